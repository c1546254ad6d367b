/*
 * Shows a list of comic products that can be bought with an in-app wallet currency, above a header
 * with the signed-in user's name, balance and avatar. onCreate wires the views and calls
 * startRunnableGetAsset. When logged in, that method first fetches the user's wallets and only
 * then calls startRunnableGetAllPic for the product list. setChangeListViewData then merges the
 * two on the main thread: purchased flags come from the wallets and "new" flags from cached
 * hot-point data. The product and wallet lists, the last product response, the click-debounce flag
 * and the static instance are shared by the network callbacks, the retry dialog and the
 * detail-page listener.
 */
package com.raltanor.headportrait.beanmall.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.beanmall.adapter.BeanMallListViewAdapter;
import com.raltanor.headportrait.beanmall.entity.BeanMallAllPicJson;
import com.raltanor.headportrait.beanmall.entity.BeanMallAssetJson;
import com.raltanor.headportrait.beanmall.entity.Products;
import com.raltanor.headportrait.beanmall.entity.Wallets;
import com.raltanor.headportrait.beanmall.request.BeanMallAllRequest;
import com.raltanor.headportrait.beanmall.request.BeanMallAssetRequest;
import com.raltanor.headportrait.beanmall.util.DeleteInvalidDecimal;
import com.raltanor.headportrait.beanmall.util.SendMessageUpdateComicTheme;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.activity.DetailUserMissionActivity;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles header and button clicks itself. Product taps come through the adapter's listener set up
 * in init.
 */
public class BeanMallActivity extends BaseActivity implements View.OnClickListener {
    //初始化View 控件
    private XListViewWithImage bean_mall_activity_listview;
    private LinearLayout md_detail__to_login, md_detail_login_in;
    private TextView md_loginIn, number_mb_login, username_email, md_purchased;
    /**
     * Set in onCreate and cleared in onDestroy. The product click handler uses it to start the
     * detail page, and the retry button of the server-busy dialog uses it to reach the handler.
     */
    public static BeanMallActivity instance = null;
    public static final String TAG = "BeanMallActivity";
    /**
     * Message code handled by the handler. It empties the cached product and wallet lists and
     * reloads everything with the loading dialog shown.
     */
    public static final int REQUEST_ALL = 10000;
    //初始化游标位置
    private int scrollIndex = 0;
    /**
     * -1 means no scroll state has been reported yet. Because it differs from SCROLL_STATE_IDLE
     * (0), the saved position is not restored until the user has scrolled at least once.
     */
    private int scrollStateListView = -1;
    private BeanMallListViewAdapter listViewAdapter = null;
    private CachedImageCircleView imageView_head;
    /**
     * Replaced as a whole by the product array of each successful product response. It is the same
     * list object as infoPic.Products, so clearing it also empties that response's list.
     */
    private ArrayList<Products> listProducts;//ListView展示数据
    /**
     * Replaced only when the asset request answers with status 18003. A non-empty list enables the
     * purchased button and drives the purchased marks on products.
     */
    private ArrayList<Wallets> listWalletsPic;//Pic
    private ArrayList<Wallets> listWalletsMD;//MD

    public static int walletsPicLimit = 5;

    /**
     * Kept because setChangeListViewData reads CurrentServerTime and LimitDays from it. It is
     * assigned together with listProducts, so it is set whenever that list has items.
     */
    BeanMallAllPicJson infoPic;//单次请求结果

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_ALL:
                    Print.d(TAG, "", "handleMessage   REQUEST_ALL");
                    // The lists are emptied before the reload so stale purchases and products are
                    // not merged with the fresh response.
                    if (listProducts != null && listProducts.size() > 0) {
                        listProducts.clear();
                    }
                    if (listWalletsPic != null && listWalletsPic.size() > 0) {
                        listWalletsPic.clear();
                    }
                    if (listWalletsMD != null && listWalletsMD.size() > 0) {
                        listWalletsMD.clear();
                    }
                    startRunnableGetAsset(true);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bean_mall_activity);
        // Order matters here: instance is set before init because the click listener uses it, the
        // hot-point class is marked next, and the first load then shows the loading dialog.
        BaseActivityUtils.setupShadowView(findViewById(R.id.shadow_view), 2);
        instance = this;
        init();
        removeClassHotPointData(60);
        startRunnableGetAsset(true);
    }

    private void init() {
        imageView_head = (CachedImageCircleView) findViewById(R.id.imageView_head);
        bean_mall_activity_listview = (XListViewWithImage) findViewById(R.id.bean_mall_activity_listview);
        listViewAdapter = new BeanMallListViewAdapter(this);
        listViewAdapter.setBeanMallOnClickListener(new BeanMallListViewAdapter.BeanMallListener() {

            @Override
            public void onClick(View v, Products products, int index) {
                // This shares the same clicked flag as onClick. A tap on a product or on a header
                // button therefore blocks every other tap for one second.
                if (clicked)
                    return;
                clicked = true;
                restoreClickableState(v);
                //漫豆详情底部监听
                BeanDetailActivity.setGetComicListener(new BeanDetailActivity.BeanMallPurchaseListener() {
                    @Override
                    public void purchaseSuccess(boolean isStatus) {
                        //界面刷新
                        startRunnableGetAsset(true);
                    }

                    @Override
                    public void purchaseFail(boolean isStatus) {
                        setChangeListViewData();
                    }
                });
                if (Util.isDebug) {
                    SystemBlackToast toast = new SystemBlackToast(context, products.PicNumber, 1);
                }
                Intent intent = new Intent(instance, BeanDetailActivity.class);
                // Only the row position is passed, not the product object itself.
                intent.putExtra("Products_index", index);
                instance.startActivity(intent);
                // Analytics run after the detail page has started. Any exception is swallowed so
                // logging cannot break the tap.
                try {
                    HashMap<String, String> values = new HashMap<>();
                    values.put("entry_album_cartoon_click", "click");
                    values.put("entry_album_cartoon_selected", "click" + products.PicNumber);
                    Util.logEvent(BeanMallActivity.this, "event_bean_mall", "entry_album_cartoon_click", values);
                    MCEventManager.inst.EventLog(EventTypes.ComicBeanMall_Click_Comic, products.PicNumber);
                    FBEvent.logFBEvent(FBEventTypes.MomieMall_Caricature, products.PicNumber);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        //漫豆漫画列表
        bean_mall_activity_listview.setAdapter(listViewAdapter);
        //刷新
        bean_mall_activity_listview.setPullLoadEnable(false);
        bean_mall_activity_listview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Without a network the pull indicator is stopped as failed at once. Otherwise the
                // reload passes false, so no loading dialog appears over the pull indicator.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    onRefreshFinish(false);
                    return;
                }
                startRunnableGetAsset(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more is disabled just above, so this only dismisses the footer if it is
                // ever triggered.
                onLoadMoreFinish();
            }
        });
        bean_mall_activity_listview.setNeedShowMore(false);
        bean_mall_activity_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrollStateListView = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollIndex = firstVisibleItem;
            }
        });
        md_detail__to_login = (LinearLayout) findViewById(R.id.md_detail__to_login);
        md_loginIn = (TextView) findViewById(R.id.md_loginIn);
        md_loginIn.setOnClickListener(this);

        md_detail_login_in = (LinearLayout) findViewById(R.id.md_detail_login_in);
        number_mb_login = (TextView) findViewById(R.id.md_detail_purchase_in);
        username_email = (TextView) findViewById(R.id.set_login_md_number);//用户名 UserNicName UserName

        md_purchased = (TextView) findViewById(R.id.md_purchased);
        md_purchased.setOnClickListener(this);

        ImageView imageView_help = (ImageView) findViewById(R.id.bean_mall_help);
        imageView_help.setOnClickListener(this);
        TextView textView_help = (TextView) findViewById(R.id.bean_mall_help_text);
        textView_help.setOnClickListener(this);
        // The language setting decides whether help is offered as a text label or as an icon. Both
        // views share the same click case.
        if (LanguageManager.useTextHelp()) {
            imageView_help.setVisibility(View.GONE);
            textView_help.setVisibility(View.VISIBLE);
        } else {
            imageView_help.setVisibility(View.VISIBLE);
            textView_help.setVisibility(View.GONE);
        }
        findViewById(R.id.set_goback).setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared only if it still points to this object, so a newer page created
        // before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the page becomes visible, for example after returning from login or from
        // the detail page, so the header reflects the current login state.
        refreshViewContent();
    }

    private void refreshViewContent() {
        SharedPreferencesManager sharedpreferences = SharedPreferencesManager.getInstance();
        // Login state comes from the shared preferences flag, not from UserInfoManager.
        if (sharedpreferences.getBoolean2("isLogin")) {
            md_detail_login_in.setVisibility(View.VISIBLE);
            md_detail__to_login.setVisibility(View.GONE);
            String userName = UserInfoManager.instance().getUserNicName();
            String userEmail = UserInfoManager.instance().getUserName();
            // Shows the nickname when there is one, otherwise the account name.
            if (userName != null) {
                username_email.setText(userName);
            } else {
                username_email.setText(UserInfoManager.instance().getUserName());
            }
            // Shows the balance cached under "isMdNumber", written by the asset request. A missing
            // value shows "0"; otherwise the stored string goes through DeleteInvalidDecimal.
            if (sharedpreferences.getString2("isMdNumber") == null) {
                number_mb_login.setText("0");
            } else {
                number_mb_login.setText(DeleteInvalidDecimal.deleteInvalidDecimal(sharedpreferences.getString2("isMdNumber")));
            }
            // On the first onStart the wallet list is still null, so the button gets the
            // unavailable style. The asset callback switches it once purchases arrive.
            if (listWalletsPic != null && listWalletsPic.size() > 0) {
                md_purchased.setBackgroundResource(R.drawable.bean_purchased_selector);
                md_purchased.setTextColor(getResources().getColor(R.color.md_mall_purchased));
            } else {
                md_purchased.setBackgroundResource(R.drawable.md_purchased_for);
                md_purchased.setTextColor(getResources().getColor(R.color.md_mall_purchased_for));
            }
            String url = UserInfoManager.instance().getUserHeadIcon();
            if (url != null && !url.equals("")) {
                // If the callback reports the image did not come from the cache, the default head
                // icon replaces it.
                imageView_head.setUrl(url, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean isCache) {
                        if (!isCache) {
                            imageView_head.setImageResource(R.drawable.user_head_icon);
                        }
                    }
                });
            } else {
                imageView_head.setImageResource(R.drawable.user_head_icon);
            }

        } else {
            md_detail_login_in.setVisibility(View.GONE);
            md_detail__to_login.setVisibility(View.VISIBLE);
            SharedPreferencesManager.getInstance().getString2("isMdNumberLogOut");
        }
    }

    @Override
    public void onBackPressed() {
        HashMap<String, String> value = new HashMap<>();
        value.put("moman_bean_mall_back", "click");
        Util.logEvent(this, "event_bean_mall", "moman_bean_mall_back", value);
        // Flags the comic screen for reload before finishing, the same as the back button in
        // onClick.
        returnComicRefresh();
        finish();
        super.onBackPressed();
    }

    /**
     * 返回时通知漫画界面刷新
     */
    private void returnComicRefresh() {
        // Nothing is flagged when no activity group exists.
        if (MyActivityGroup.instance != null) {
            // The comic screen is flagged to reload later. A change-body fragment on screen is
            // refreshed at once.
            MyActivityGroup.needRefreshComic = true;
            if (NewChangeBodyFragment.instance != null && NewChangeBodyFragment.instance.isVisible()) {
                NewChangeBodyFragment.instance.refresh(true);
            }
        }
    }

    /**
     * 防止重复点击
     */
    private boolean clicked = false;

    @Override
    public void onClick(View v) {
        if (clicked)
            return;
        clicked = true;
        restoreClickableState(v);
        // Network availability is read once, before the switch, and each case uses that snapshot.
        int _id = v.getId();
        boolean hasNetwork = GetPhoneInfo.isNetworkAvailable();
        switch (_id) {
            case R.id.bean_mall_help:
            case R.id.bean_mall_help_text:
                HashMap<String, String> value = new HashMap<>();
                value.put("moman_bean_mall_help", "click");
                Util.logEvent(this, "event_bean_mall", "moman_bean_mall_help", value);
                MCEventManager.inst.EventLog(EventTypes.ComicBeanMall_Btn_GetMB);
                if (hasNetwork) {
                    Intent intent = new Intent();
                    intent.setClass(BeanMallActivity.this, DetailUserMissionActivity.class);
                    startActivity(intent);
                } else {
                    UIUtil.ShowNoNetwork();
                }
                break;
            case R.id.md_loginIn:
                value = new HashMap<>();
                value.put("moman_bean_mall_login", "click");
                Util.logEvent(this, "event_bean_mall", "moman_bean_mall_login", value);
                MCEventManager.inst.EventLog(EventTypes.ComicBeanMall_Btn_Login);
                // The guest/login flow runs with a callback. After a successful login the header
                // is redrawn and wallets and products are reloaded with the loading dialog.
                VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        //登录界面刷新
                        refreshViewContent();
                        startRunnableGetAsset(true);
                    }
                });
                break;
            case R.id.md_purchased:
                value = new HashMap<>();
                value.put("moman_bean_mall_photo_album", "click");
                Util.logEvent(this, "event_bean_mall", "moman_bean_mall_photo_album", value);
                MCEventManager.inst.EventLog(EventTypes.ComicBeanMall_Btn_Purchased);
                // With purchased comics, the wallet list is sent to the comic theme update with 0
                // and the page closes. With none, only the no-network notice can appear; with a
                // network the tap does nothing.
                if (listWalletsPic != null && listWalletsPic.size() > 0) {
                    SendMessageUpdateComicTheme.sendUpdateMsg(this, listWalletsPic, 0);
                    finish();
                } else {
                    if (!hasNetwork) {
                        UIUtil.ShowNoNetwork();
                    }
                }
                break;
            case R.id.set_goback:
                value = new HashMap<>();
                value.put("moman_bean_mall_back", "click");
                Util.logEvent(this, "event_bean_mall", "moman_bean_mall_back", value);
                MCEventManager.inst.EventLog(EventTypes.ComicBeanMall_Btn_Back);
                returnComicRefresh();
                finish();
                break;
        }
    }

    /**
     * 获取全部最新漫画展示
     *
     * @param isFirst true  View 未展示
     */
    public void startRunnableGetAllPic(final boolean isFirst) {
        // Does nothing when offline. Callers reach it through startRunnableGetAsset, which has
        // already checked the network.
        if (GetPhoneInfo.isNetworkAvailable()) {
            try {
                BeanMallAllRequest request = new BeanMallAllRequest();
                request.requestBean(BeanMallActivity.this, new BeanMallAllRequest.IAllListener() {
                    @Override
                    public void succeed(Object object) {
                        // Hides the loading dialog that startRunnableGetAsset may have shown, then
                        // binds the products and stops both list indicators.
                        UIUtil.GetInstance().hideLoading();
                        infoPic = (BeanMallAllPicJson) object;
                        listProducts = infoPic.Products;
                        setChangeListViewData();
                        onRefreshFinish(true);
                        onLoadMoreFinish();
                    }

                    @Override
                    public void fail(Object object) {
                        UIUtil.GetInstance().hideLoading();
                        BeanMallAllPicJson stateChanged = (BeanMallAllPicJson) object;
                        // Only a 404 status shows the service-busy notice. Any other failure just
                        // stops the indicators.
                        if (stateChanged != null && "404".equals(stateChanged.getStatusCode())) {
                            UIUtil.GetInstance().showNotificationDialog(BeanMallActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_service_busy), null);
                        }
                        onRefreshFinish(false);
                        onLoadMoreFinish();
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登陆获取资产
     *
     * @param isFirst true  显示加载对话框
     */
    public void startRunnableGetAsset(final boolean isFirst) {
        // Returning here leaves any loading state untouched. After a REQUEST_ALL message it also
        // leaves the lists it cleared empty.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }
        if (isFirst) {
            UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT,
                    getResources().getString(R.string.loading_load), new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
        }
        // Logged-out users skip the wallet request and go straight to the product list, so no
        // purchased marks are set.
        if (SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
            //获取虚拟资产
            //getAssetType ,两种资产：1.modou,2.pic
            final BeanMallAssetRequest request = new BeanMallAssetRequest("modou,pic");
            request.requestBean(this, new BeanMallAssetRequest.ISignInListener() {
                @Override
                public void succeed(Object object) {
                    BeanMallAssetJson info = (BeanMallAssetJson) object;
                    if (info != null && info.getStatusCode() != null) {
                        // Wallet data is taken only when the status is 18003. Any other code keeps
                        // the previous wallet lists but still continues to the products.
                        if (info.getStatusCode().equalsIgnoreCase("18003")) {
                            listWalletsPic = info.Wallets_Pic;
                            listWalletsMD = info.Wallets_Modou;
                            // The lists are assigned before this post and before the product
                            // request below, so the merge always sees them. Only the view updates
                            // are posted to the UI thread.
                            md_purchased.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listWalletsPic != null && listWalletsPic.size() > 0) {
                                        md_purchased.setBackgroundResource(R.drawable.bean_purchased_selector);
                                        md_purchased.setTextColor(getResources().getColor(R.color.md_mall_purchased));
                                    }
                                    if (listWalletsMD != null && listWalletsMD.size() > 0) {
                                        // The first entry's Amount is cached and shown. For
                                        // example, an Amount of 12.5 is stored as "12.5" and
                                        // passed through DeleteInvalidDecimal for display.
                                        SharedPreferencesManager.getInstance().putString("isMdNumber", "" + listWalletsMD.get(0).Amount);
                                        number_mb_login.setText(DeleteInvalidDecimal.deleteInvalidDecimal("" + listWalletsMD.get(0).Amount));

                                    }
                                }
                            });
                        }
                    }
                    // Products are requested only after the wallets answer, which is what lets
                    // setChangeListViewData mark purchased items.
                    startRunnableGetAllPic(isFirst);
                }

                @Override
                public void fail(Object object) {
                    // The product list loads even when the wallet request fails.
                    startRunnableGetAllPic(isFirst);
                    final BeanMallAssetJson info = (BeanMallAssetJson) object;
                    number_mb_login.post(new Runnable() {
                        @Override
                        public void run() {
                            // Status -18014, or any status other than 404 and -18028, resets the
                            // balance to "0". A 404 or -18028 keeps the old balance and offers the
                            // retry dialog.
                            if (info != null && info.getStatusCode() != null
                                    && info.getStatusCode().equalsIgnoreCase("-18014")) {
                                SharedPreferencesManager.getInstance().putString("isMdNumber", "0");
                                number_mb_login.setText("0");
                            } else if (info != null && info.getStatusCode() != null && (info.getStatusCode().equalsIgnoreCase("404") ||//服务器繁忙
                                    info.getStatusCode().equalsIgnoreCase("-18028"))) {//服务器繁忙
                                showCustomDialog();
                            } else {
                                SharedPreferencesManager.getInstance().putString("isMdNumber", "0");
                                number_mb_login.setText("0");
                            }
                        }
                    });
                }

                @Override
                public void tokenError() {
                }
            });
        } else {
            startRunnableGetAllPic(isFirst);
        }
    }

    /**
     * 重新设置Adapter数据 展示
     */
    public void setChangeListViewData() {
        // Posted to the main-thread handler because it is called from request callbacks and from
        // the detail page's purchase listener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listProducts != null && listProducts.size() > 0) {
                    // Pic numbers gathered from hot-point id 6. A product is shown as new when its
                    // PicNumber is among them.
                    List<String> hotPoints = refreshHotPointData(6);
                    for (Products products : listProducts) {
                        // Nested search with an early break. For 20 products and 5 wallets that is
                        // at most 100 comparisons. The purchased flag is only ever set to true
                        // here, never cleared.
                        if (listWalletsPic != null && listWalletsPic.size() > 0) {
                            for (Wallets wallets : listWalletsPic) {
                                if (products.PicNumber.equals(wallets.PicNumber)) {
                                    products.isPurchased = true;
                                    break;
                                }

                            }
                        }
                        products.isShowNew = hotPoints != null && hotPoints.contains(products.PicNumber);
                    }
                    // The adapter is reattached before new data is set. Server time and limit days
                    // from the last response go along with the list. The scroll position comes
                    // back only when the list is idle.
                    bean_mall_activity_listview.setAdapter(listViewAdapter);
                    listViewAdapter.setList(listProducts, infoPic.CurrentServerTime, infoPic.LimitDays);
                    listViewAdapter.notifyDataSetChanged();
                    if (scrollStateListView == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        bean_mall_activity_listview.setSelection(scrollIndex);
                    }
                }
            }
        });
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    /**
     * 弹出框展示
     */
    private void showCustomDialog() {
        StringBuffer main = new StringBuffer();
        main.append(getResources().getString(R.string.Server_busy));
        // The cancel button does nothing. The retry button sends REQUEST_ALL, but only while a
        // page instance and its handler exist.
        GeneralCustomDialog.getInstance().showTwoButtonDialog(this, main.toString(),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.Try_again),
                new GeneralCustomDialog.IBtnClickListener() {
                    @Override
                    public void clickEventForOneButton() {

                    }

                    @Override
                    public void leftClick() {
                    }

                    @Override
                    public void rightClick() {
                        if (instance != null && instance.handler != null) {
                            instance.handler.sendEmptyMessage(BeanMallActivity.REQUEST_ALL);
                        }
                    }
                }, null);
    }

    /**
     * 隐藏刷新View
     *
     * @param isSuccess 刷新是否成功
     */
    private void onRefreshFinish(final boolean isSuccess) {
        // Marshalled to the UI thread because request callbacks may call it from elsewhere.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                bean_mall_activity_listview.stopRefresh(isSuccess);
            }
        });
    }

    /**
     * 隐藏刷新View
     */
    private void onLoadMoreFinish() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                bean_mall_activity_listview.stopLoadMore();
            }
        });
    }

    /**
     * Re-enables taps one second after the click by posting to the tapped view. Until then onClick
     * and the product listener both return early.
     */
    private void restoreClickableState(View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 1000);
    }

    /**
     * Two-level lookup: the cached tip info for the given id lists child classes, and every
     * child's tipResources are appended in order. Duplicates are kept, and the result is empty
     * when nothing is cached. For example, two child classes with two resources each give four
     * entries.
     */
    private List<String> refreshHotPointData(int HotPointId) {
        List<String> pics = new ArrayList<String>();
        TipsListBean tipsListBean = DataManager.Inst(this).getCacheTipsInfo(this, HotPointId);
        if (tipsListBean != null && tipsListBean.tipClasses != null) {
            for (int i = 0; i < tipsListBean.tipClasses.size(); i++) {
                TipsListBean tipsBean = DataManager.Inst(this).getCacheTipsInfo(this, tipsListBean.tipClasses.get(i));
                if (tipsBean != null && tipsBean.tipResources != null) {
                    for (String tip : tipsBean.tipResources)
                        pics.add(tip);
                }
            }
        }
        return pics;
    }

    /**
     * Called once in onCreate with class 60, passing true to DataManager.markTipsInfo.
     */
    private void removeClassHotPointData(int HotPointId) {
        DataManager.Inst(this).markTipsInfo(HotPointId, true);
    }


}
