/*
 * Shows a swipeable detail pager of bean-mall products, loads the user's owned items and bean
 * balance before the product catalogue, and runs the purchase flow for the product on screen.
 * onCreate calls startRunnableGetAsset, which (when logged in) fetches wallets and then always
 * hands off to startRunnableGetAllPic; that fills listProducts and infoPic, and
 * setChangeListViewData marks owned products and fills the pager and info panel. A tap on the
 * purchase button either opens an owned product (isPurchasedClick true) or goes through the
 * visitor login step, a price and balance request, a confirm dialog and the purchase request,
 * which on success reloads assets and the catalogue. currentIndex, isFullScreen, instance and the
 * purchase listener are static and shared across these steps, and leaving the screen reports
 * success or failure and hasRemove to that listener.
 */
package com.raltanor.headportrait.beanmall.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.beanmall.adapter.BeanMallDetailAdapter;
import com.raltanor.headportrait.beanmall.entity.BaseJson;
import com.raltanor.headportrait.beanmall.entity.BeanMallAllPicJson;
import com.raltanor.headportrait.beanmall.entity.BeanMallAssetJson;
import com.raltanor.headportrait.beanmall.entity.BeanMallPriceAndBeanJson;
import com.raltanor.headportrait.beanmall.entity.PreferentialTypesJson;
import com.raltanor.headportrait.beanmall.entity.Products;
import com.raltanor.headportrait.beanmall.entity.Wallets;
import com.raltanor.headportrait.beanmall.request.BeanMallAllRequest;
import com.raltanor.headportrait.beanmall.request.BeanMallAssetRequest;
import com.raltanor.headportrait.beanmall.request.BeanMallPriceAndBeanRequest;
import com.raltanor.headportrait.beanmall.request.BeanMallPurchasedRequest;
import com.raltanor.headportrait.beanmall.util.DeleteInvalidDecimal;
import com.raltanor.headportrait.beanmall.util.SendMessageUpdateComicTheme;
import com.raltanor.headportrait.comicinfo.customviews.WatermarkView;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MyProgressDialog;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BeanDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate; showCustomDialog and NeedBeanDialog use it as the context for
     * resources and the dialog builder.
     */
    public static BeanDetailActivity instance;
    private ViewPager viewPager;
    private TextView md_detail_title, md_detail_content, md_detail_purchase, md_detail_author, md_detail_tip;
    /**
     * Toggled by a tap on a page and sent with the swipe log event, so each swipe records whether
     * the info panel was hidden.
     */
    public static boolean isFullScreen = false;
    private BeanMallAllPicJson infoPic;
    private View image_info, set_go_back;
    private BeanMallDetailAdapter adapter;
    /**
     * Index into both the pager and listProducts; starts from the "Products_index" intent extra
     * (default 0) and follows onPageSelected, and the purchase click and confirm dialog read the
     * product at this index.
     */
    public static int currentIndex = 0;
    /**
     * Null until the catalogue request succeeds; setChangeListViewData sets isPurchased on its
     * items before giving it to the adapter.
     */
    private ArrayList<Products> listProducts;
    /**
     * Pictures the user owns, from the asset request; used to flag owned products and to find the
     * position sent with SendMessageUpdateComicTheme.
     */
    private ArrayList<Wallets> listWalletsPic;

    /**
     * Only the first entry is read; its Amount is cached under "isMdNumber".
     */
    private ArrayList<Wallets> listWalletsMD;
    /**
     * Bean balance as text; parsed with Float.parseFloat when compared with price and when the
     * balance is reduced after a purchase.
     */
    private String mdNumber = "";
    /**
     * Price of the product in view; set from Products.Price by refreshProuctInfo and overwritten
     * by ProductPrice when the price request succeeds.
     */
    private float price;
    /**
     * True when the button shows "Already Purchased" and a tap opens the product; false when a tap
     * starts a purchase. Set by setPurchasedNotClick, setPurchasedClick and the purchase fail
     * handler.
     */
    private boolean isPurchasedClick;
    /**
     * Set true once a purchase request succeeds; backToBeanMallActivity uses it to choose
     * purchaseSuccess or purchaseFail.
     */
    private boolean isPurchaseSuccess = false;
    /**
     * Set true when a hot-point mark is cleared and never set back to false in this class; passed
     * to the purchase listener on exit.
     */
    boolean hasRemove;
    /**
     * Static, so the listener set through setGetComicListener stays in place across instances of
     * this activity until it is replaced.
     */
    private static BeanMallPurchaseListener beanMallPurchaseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.bean_detail_activity);
        instance = this;
        // Read before the data requests start so setChangeListViewData can jump the pager to the
        // product that was chosen.
        currentIndex = getIntent().getIntExtra("Products_index", 0);
        // init must run before the requests because their callbacks use the adapter, pager and
        // text views it sets up.
        init();
        // true shows the loading dialog for this first load.
        startRunnableGetAsset(true);

        // Uses the cached balance only when logged in; the value was written by an earlier asset,
        // price or purchase result.
        if (SharedPreferencesManager.getInstance().getBoolean2("isLogin") && SharedPreferencesManager.getInstance().getString2("isMdNumber") != null) {
            mdNumber = SharedPreferencesManager.getInstance().getString2("isMdNumber");
        }
    }

    public void init() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new BeanMallDetailAdapter(BeanDetailActivity.this);
        viewPager.setAdapter(adapter);
        // Keeps currentIndex and the info panel in step with the visible page, then logs the
        // swipe.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                currentIndex = index;
                // The guard allows page changes before the catalogue has loaded.
                if (listProducts != null && listProducts.size() > 0) {
                    refreshProuctInfo(listProducts.get(currentIndex));
                }
                // Walks the pager's child pages for the watermark view whose tag equals the
                // current item; the loop stops at the first match, otherwise _waterView ends as
                // the last child's view.
                WatermarkView _waterView = null;
                //遍历子view,找当前页的waterView
                int maxIndex = viewPager.getChildCount();
                for (int i = 0; i < maxIndex; i++) {
                    _waterView = (WatermarkView) ((ViewGroup) viewPager.getChildAt(i)).findViewById(R.id.watermarkID);
                    if ((int) _waterView.getTag() == viewPager.getCurrentItem()) {
                        break;
                    }
                }
                //没有子view,return
                if (_waterView == null) {
                    return;
                }
                //翻页,log埋点
                MCEventManager.inst.EventLog(EventTypes.ComicBeanMallDetail_Slipe_Page, isFullScreen);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // A tap on a page toggles fullscreen: it hides or shows the info panel and back button
        // with the matching animations, updates isFullScreen and logs both the direction and the
        // tap.
        adapter.setBeanMallOnClickListener(new BeanMallDetailAdapter.BeanMallListener() {
            @Override
            public void onClick(BeanMallDetailAdapter.ViewHolder v) {
                WatermarkView waterView = null;
                if (v != null && v.waterView != null) {
                    waterView = v.waterView;
                }
                // Only VISIBLE counts as shown, so the initial GONE state is treated as hidden and
                // the first tap brings the panel in.
                if (image_info.getVisibility() == View.VISIBLE) {
                    image_info.startAnimation(AnimationManager.getInstance().infoOutAnimation);
                    // INVISIBLE rather than GONE keeps the views' space in the layout while they
                    // are hidden.
                    image_info.setVisibility(View.INVISIBLE);
                    set_go_back.startAnimation(AnimationManager.getInstance().backOutAnimation);
                    set_go_back.setVisibility(View.INVISIBLE);
                    isFullScreen = true;

                    MCEventManager.inst.EventLog(EventTypes.ComicBeanMallDetail_FullScreen_In);
                } else {
                    image_info.startAnimation(AnimationManager.getInstance().infoInAnimation);
                    image_info.setVisibility(View.VISIBLE);
                    set_go_back.startAnimation(AnimationManager.getInstance().backInAnimation);
                    set_go_back.setVisibility(View.VISIBLE);
                    isFullScreen = false;

                    MCEventManager.inst.EventLog(EventTypes.ComicBeanMallDetail_FullScreen_Out);
                }
                //全屏单击,log埋点
                MCEventManager.inst.EventLog(EventTypes.ComicBeanMallDetail_Click_FullScreen, isFullScreen);

            }
        });

        // These lookups come after the listeners are registered; the listeners read image_info and
        // set_go_back only when they fire, which is later.
        set_go_back = findViewById(R.id.set_go_back);//后退键
        md_detail_title = (TextView) this.findViewById(R.id.md_detail_title);
        md_detail_content = (TextView) this.findViewById(R.id.set_login_md_number);
        md_detail_purchase = (TextView) this.findViewById(R.id.md_detail_purchase);
        md_detail_author = (TextView) this.findViewById(R.id.md_detail_author);
        md_detail_tip = (TextView) this.findViewById(R.id.md_detail_tip);
        image_info = findViewById(R.id.image_info);
        // Stays hidden until refreshProuctInfo shows it for the first product.
        image_info.setVisibility(View.GONE);

        set_go_back.setOnClickListener(this);
        // Both views are handled by onClick in this class.
        md_detail_purchase.setOnClickListener(this);
    }


    /**
     * Fills the info panel for one product and sets the button's mode from isPurchased. It reads
     * infoPic's server time and LimitDays, so it is only reached once the catalogue has loaded. If
     * CommunityUtil returns a non-empty time the tip reads "Lapse" plus that time; otherwise each
     * PreferentialTypes entry makes the tip visible and sets text only for "Lapse", "Discount" or
     * "LimitFree", so the last recognised entry's text is the one that stays.
     */
    private void refreshProuctInfo(Products products) {
        //夹层移除热点
        removeResourceHotPointData(products.PicNumber);
        if (image_info.getVisibility() == View.GONE) {
            image_info.setVisibility(View.VISIBLE);
        }
        // Cached for the confirm dialog and the balance comparison.
        price = products.Price;
        if (products.isPurchased) {
            setPurchasedNotClick();
        } else {
            // The float is turned into text by concatenation, so 20.0f becomes "20.0", and that
            // text goes through DeleteInvalidDecimal before it is shown.
            setPurchasedClick(DeleteInvalidDecimal.deleteInvalidDecimal(price + ""));
        }
        md_detail_author.setText(String.format(getResources().getString(R.string.beanmall_author), products.ArtistName));

        // A null or empty result means no time limit is shown, and the discount list decides the
        // tip.
        String topicTime = CommunityUtil.ComputingTopicTime(context, products.EndTime, infoPic.CurrentServerTime, infoPic.LimitDays);
        if (topicTime != null && topicTime.length() > 0) {
            md_detail_tip.setText(context.getResources().getString(R.string.Lapse) + " " + topicTime);
            md_detail_tip.setVisibility(View.VISIBLE);
        } else {
            List<PreferentialTypesJson> PreferentialTypesJsonList = products.DiscountProxy.PreferentialTypes;
            if (PreferentialTypesJsonList != null && PreferentialTypesJsonList.size() > 0) {
                for (PreferentialTypesJson json : PreferentialTypesJsonList) {
                    md_detail_tip.setVisibility(View.VISIBLE);
                    if (json.PreferentialType.equals("Lapse")) {
                        md_detail_tip.setText(context.getResources().getString(R.string.Lapse));
                    } else if (json.PreferentialType.equals("Discount")) {
                        md_detail_tip.setText(context.getResources().getString(R.string.Discount));
                    } else if (json.PreferentialType.equals("LimitFree")) {
                        md_detail_tip.setText(context.getResources().getString(R.string.LimitFree));
                    }
                }
            } else {
                md_detail_tip.setVisibility(View.GONE);
            }
        }
        md_detail_title.setText(products.Name);
        md_detail_content.setText(products.Description);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }


    @Override
    public void onBackPressed() {
        // Logs the same back events as the on-screen back button, then notifies the listener and
        // finishes before the default back handling.
        HashMap<String, String> keyAndValue = new HashMap<String, String>();
        keyAndValue.put("moman_bean_mall_detail_back", "click");
        Util.logEvent(this, "event_bean_mall", "moman_bean_mall_detail_back", keyAndValue);

        MCEventManager.inst.EventLog(EventTypes.ComicBeanMallDetail_Btn_Back);
        backToBeanMallActivity();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.set_go_back:
                HashMap<String, String> keyAndValue1 = new HashMap<String, String>();
                keyAndValue1.put("moman_bean_mall_detail_back", "click");
                Util.logEvent(this, "event_bean_mall", "moman_bean_mall_detail_back", keyAndValue1);

                MCEventManager.inst.EventLog(EventTypes.ComicBeanMallDetail_Btn_Back);
                backToBeanMallActivity();
                break;
            //购买和查看作品
            case R.id.md_detail_purchase:
                // Debounce: clicked stays true until runnable resets it one second later, so
                // repeat taps in that window are ignored.
                if (clicked) {
                    return;
                }
                clicked = true;
                // Depends on the catalogue having loaded, because listProducts is null before
                // that.
                final Products products = listProducts.get(currentIndex);
                // Owned product: log the event, send the matching wallet position to update the
                // comic theme, then close this screen and the mall screen.
                if (isPurchasedClick) {
                    if (products != null && products.PicNumber != null) {
                        try {
                            HashMap<String, String> keyAndValue3 = new HashMap<String, String>();
                            keyAndValue3.put("moman_bean_mall_click_canbuy", "click");
                            keyAndValue3.put("moman_bean_mall_pic_number", products.PicNumber);
                            Util.logEvent(this, "event_bean_mall", "moman_bean_mall_click_buy", keyAndValue3);

                            MCEventManager.inst.EventLog(EventTypes.ComicBeanMallDetail_Btn_CreateComic, products.PicNumber);
                            FBEvent.logFBEvent(FBEventTypes.MomieMall_ToComics, products.PicNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listWalletsPic != null) {
                            // If no wallet has a matching PicNumber, position 0 is sent.
                            int pos = 0;
                            for (int i = 0; i < listWalletsPic.size(); i++) {
                                if (listWalletsPic.get(i).PicNumber.equals(products.PicNumber)) {
                                    pos = i;
                                    break;
                                }
                            }
                            SendMessageUpdateComicTheme.sendUpdateMsg(this, listWalletsPic, pos);
                        }
                    }
                    finish();
                    // Closes the mall list too, if it is still alive, so the user lands on the
                    // screen below both.
                    if (BeanMallActivity.instance != null) {
                        BeanMallActivity.instance.finish();
                    }
                } else {
                    // Captured before the login step so the callback can tell that the user has
                    // just logged in and reload assets for the new account.
                    final boolean isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
                    if (GetPhoneInfo.isNetworkAvailable()) {
                        // The purchase steps run only inside this success callback.
                        VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.BeanMallBuy, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                if (!isLogin) {
                                    startRunnableGetAsset(true);
                                }
                                if (products != null && products.PicNumber != null) {
                                    HashMap<String, String> keyAndValue = new HashMap<String, String>();
                                    keyAndValue.put("moman_bean_mall_click_canbuy", "click");
                                    keyAndValue.put("moman_bean_mall_pic_number", products.PicNumber);
                                    Util.logEvent(BeanDetailActivity.this, "event_bean_mall", "moman_bean_mall_click_canbuy", keyAndValue);

                                    MCEventManager.inst.EventLog(EventTypes.ComicBeanMallDetail_Btn_Purchased, products.PicNumber);
                                    FBEvent.logFBEvent(FBEventTypes.MomieMall_BuyCaricature, products.PicNumber);
                                }
                                String userId = UserInfoManager.instance().getUserStringId();
                                // Next step: fetch the current balance and price before the
                                // confirm dialog is offered.
                                startRequestModou(userId, products.productUID);
                            }
                        });
                    } else {
                        UIUtil.ShowNoNetwork();
                    }
                }
                Patterns.EMAIL_ADDRESS.matcher("").matches();

                //首先删除runnable
                v.removeCallbacks(runnable);
                //一秒之后可以再次进入
                v.postDelayed(runnable, 1000);
                break;
        }
    }


    /**
     * Fetches the user's bean balance and the product's price. Offline, nothing happens. On
     * failure, "-50002" shows the picture-missing message and closes the screen, "-4", "-5", "-7"
     * and "404" show a server failure message, and any other code shows nothing. On success the
     * balance and price are stored, the button text is refreshed, and the balance is compared with
     * the price: a balance of "15" against a price of 20 opens NeedBeanDialog, while "20" against
     * 20 opens the confirm dialog.
     */
    public void startRequestModou(String userId, final String productUID) {
        if (GetPhoneInfo.isNetworkAvailable()) {
            final MyProgressDialog progressDialog = MyProgressDialog.createAndShow(this, "", "", true, true, null);
            new BeanMallPriceAndBeanRequest().requestBean(this, new BeanMallPriceAndBeanRequest.IAllMdAndPriceListener() {
                @Override
                public void fail(final BeanMallPriceAndBeanJson obj) {
                    // Dismissed before the UI-thread work is posted, so the spinner closes even
                    // for codes that show no message.
                    progressDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (obj != null && obj.getStatusCode() != null && obj.getStatusCode().equalsIgnoreCase("-50002")) {
                                UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, context.getResources().getString(R.string.beanmall_activity_pic_not_exist), null);
                                finish();
                            } else if (obj != null && obj.getStatusCode() != null && (obj.getStatusCode().equalsIgnoreCase("-4") || obj.getStatusCode().equalsIgnoreCase("-5") || obj.getStatusCode().equalsIgnoreCase("-7") || obj.getStatusCode().equalsIgnoreCase("404"))) {
                                UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, context.getResources().getString(R.string.Server_fail), null);
                            }
                        }
                    });
                }

                @Override
                public void succeed(final BeanMallPriceAndBeanJson obj) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The balance is stored in the same text form the confirm dialog shows
                            // and the purchase handler later parses.
                            mdNumber = DeleteInvalidDecimal.deleteInvalidDecimal(obj.Modou + "");
                            SharedPreferencesManager.getInstance().putString("isMdNumber", mdNumber);
                            price = obj.ProductPrice;
                            setPurchasedClick(DeleteInvalidDecimal.deleteInvalidDecimal(obj.ProductPrice + ""));

                            // Equal balance and price counts as enough beans.
                            if (Float.parseFloat(mdNumber) < price) {
                                NeedBeanDialog();
                            } else {
                                showCustomDialog();
                            }
                        }
                    });
                    progressDialog.dismiss();
                }
            }, userId, productUID);
        }
    }


    /**
     * Debounce flag for the purchase button; runnable resets it after the delay posted in onClick.
     */
    private boolean clicked = false;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            clicked = false;
        }
    };

    /**
     * Asks the user to confirm spending price beans out of the balance mdNumber, for example "You
     * have 50 … spend 20 …". Cancel only logs. Confirm logs, shows a loading dialog and sends the
     * purchase request. On success the result is flagged for MyActivityGroup, assets and the
     * catalogue reload, and the cached balance is reduced.
     */
    private void showCustomDialog() {
        final Products products = listProducts.get(currentIndex);
        MaterialDialogUtils.showMessageDialog(this,
                new StringBuffer().append(getResources().getString(R.string.You_have)).append(" " + mdNumber + " ").append(getResources().getString(R.string.MMB_you_are_about_to_spend))
                        .append(" " + DeleteInvalidDecimal.deleteInvalidDecimal(price + "") + " ").append(getResources().getString(R.string.MMB))
                        .append(getResources().getString(R.string.Purchase_Caricatures)).toString(),
                getResources().getString(R.string.cancel), getResources().getString(R.string.Purchase),
                new MaterialDialogClickListener() {

                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {
                        // Logging errors are caught and printed so they do not escape the dialog
                        // callback.
                        try {
                            HashMap<String, String> keyAndValue = new HashMap<String, String>();
                            keyAndValue.put("moman_bean_mall_photo_dialog_cancel", "click");
                            keyAndValue.put("moman_bean_mall_pic_number", products.PicNumber);
                            Util.logEvent(BeanDetailActivity.this, "event_bean_mall", "moman_bean_mall_photo_dialog_cancel", keyAndValue);


                            FBEvent.logFBEvent(FBEventTypes.MomieMall_BuyCaricature_Cancel, products.PicNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        if (products != null && products.PicNumber != null) {
                            try {
                                HashMap<String, String> keyAndValue = new HashMap<String, String>();
                                keyAndValue.put("moman_bean_mall_photo_dialog_ok", "click");
                                keyAndValue.put("moman_bean_mall_pic_number", products.PicNumber);
                                Util.logEvent(BeanDetailActivity.this, "event_bean_mall", "moman_bean_mall_photo_dialog_ok", keyAndValue);

                                FBEvent.logFBEvent(FBEventTypes.MomieMall_BuyCaricature_Confirm, products.PicNumber);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        //弹出loading页面.
                        UIUtil.GetInstance().showNotificationDialog(BeanDetailActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, instance.getResources().getString(R.string.loading_purchase), null);
                        try {
                            new BeanMallPurchasedRequest(products.productUID).requestBean(BeanDetailActivity.this, new BeanMallPurchasedRequest.ISignInListenerPurchased() {
                                @Override
                                public void succeed(Object obj) {
                                    // The refresh flag is set only while MyActivityGroup has a
                                    // live instance.
                                    if (MyActivityGroup.instance != null) {
                                        MyActivityGroup.needRefreshComic = true;
                                    }

                                    //购买成功log埋点
                                    try {
                                        HashMap<String, String> keyAndValue = new HashMap<String, String>();
                                        keyAndValue.put("moman_bean_mall_photo_dialog_ok_success", "click");
                                        keyAndValue.put("moman_bean_mall_pic_number", products.PicNumber);
                                        Util.logEvent(BeanDetailActivity.this, "event_bean_mall", "moman_bean_mall_photo_dialog_ok_success", keyAndValue);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    //购买成功关闭loading页面
                                    UIUtil.GetInstance().hideLoading();

                                    // Set before the reload so that leaving the screen reports
                                    // purchaseSuccess even before the refresh finishes.
                                    isPurchaseSuccess = true;
                                    //刷新页面数据
                                    startRunnableGetAsset(false);

                                    final BaseJson info = (BaseJson) obj;
                                    // Deducts locally for the cache: "50" minus 20.0 gives 30.0f,
                                    // stored as "30.0".
                                    SharedPreferencesManager.getInstance().putString("isMdNumber", (Float.parseFloat(mdNumber) - price) + "");
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // The button becomes "Already Purchased" and the toast
                                            // is shown only for status "60005".
                                            if (info != null && info.getStatusCode() != null && info.getStatusCode().equalsIgnoreCase("60005")) {
                                                setPurchasedNotClick();
                                                new SystemBlackToast(context, CrashApplicationLike.getAppContext().getResources().getString(R.string.Successfully_purchased));
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void fail(Object obj) {
                                    //购买失败log埋点
                                    try {
                                        HashMap<String, String> keyAndValue = new HashMap<String, String>();
                                        keyAndValue.put("moman_bean_mall_photo_dialog_ok_failed", "click");
                                        keyAndValue.put("moman_bean_mall_pic_number", products.PicNumber);
                                        Util.logEvent(BeanDetailActivity.this, "event_bean_mall", "moman_bean_mall_photo_dialog_ok_failed", keyAndValue);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    //购买失败关闭loading页面
                                    UIUtil.GetInstance().hideLoading();
                                    final BaseJson info = (BaseJson) obj;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // "-18017" shows the not-enough message and keeps the
                                            // button in buy mode, "-18027" switches it to
                                            // purchased, and any other result shows the generic
                                            // failure message.
                                            if (info != null && info.getStatusCode() != null && info.getStatusCode().equalsIgnoreCase("-18017")) {
                                                UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, context.getResources().getString(R.string.not_enough), null);
                                                isPurchasedClick = false;
                                            } else if (info != null && info.getStatusCode() != null && info.getStatusCode().equalsIgnoreCase("-18027")) {
                                                setPurchasedNotClick();
                                            } else {
                                                isPurchasedClick = false;
                                                UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, context.getResources().getString(R.string.failed_purchased), null);
                                            }
                                        }
                                    });

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Puts the button in open mode: the text reads Already_Purchased and the drawables are
     * cleared, so the next tap takes the isPurchasedClick branch in onClick.
     */
    public void setPurchasedNotClick() {
        isPurchasedClick = true;
        md_detail_purchase.setText(getResources().getString(R.string.Already_Purchased));
        md_detail_purchase.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Puts the button in buy mode with the bean icon on the left. The price parameter is only the
     * display text; it shadows the float field, which this method leaves unchanged.
     */
    public void setPurchasedClick(String price) {
        isPurchasedClick = false;
        md_detail_purchase.setText(price);
        md_detail_purchase.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_detail_beans, 0, 0, 0);
    }

    /**
     * Non-cancelable notice that the balance is too low. The button has no action of its own and
     * only closes the dialog, as AlertDialog buttons do.
     */
    private void NeedBeanDialog() {
        try {
            AlertDialog.Builder builder = MaterialDialogUtils.createBuilder(instance);
            builder.setMessage(R.string.error_money_negative);
            builder.setPositiveButton(R.string.bean_i_know, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setCancelable(false);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports to the static listener whether a purchase succeeded during this visit and whether a
     * hot point was cleared, then closes the activity.
     */
    private void backToBeanMallActivity() {
        if (beanMallPurchaseListener != null) {
            if (isPurchaseSuccess) {
                beanMallPurchaseListener.purchaseSuccess(hasRemove);
            } else {
                beanMallPurchaseListener.purchaseFail(hasRemove);
            }
        }
        finish();
    }

    /**
     * Loads the catalogue. Offline, it shows the no-network message on the UI thread and returns.
     * On success it stores infoPic and listProducts and hands off to setChangeListViewData. On
     * failure it hides the loading dialog and shows the busy message only for status "404". The
     * first flag is passed through from startRunnableGetAsset.
     */
    public void startRunnableGetAllPic(final boolean first) {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIUtil.ShowNoNetwork();
                }
            });
            return;
        }
        try {
            new BeanMallAllRequest().requestBean(this, new BeanMallAllRequest.IAllListener() {
                @Override
                public void succeed(final Object obj) {
                    // Closes the dialog that startRunnableGetAsset opened when first was true.
                    UIUtil.GetInstance().hideLoading();
                    infoPic = (BeanMallAllPicJson) obj;
                    listProducts = infoPic.Products;
                    setChangeListViewData();
                }

                @Override
                public void fail(final Object obj) {
                    UIUtil.GetInstance().hideLoading();
                    BeanMallAllPicJson beanMallAllPicJson = ((BeanMallAllPicJson) obj);
                    if (beanMallAllPicJson != null && "404".equals(beanMallAllPicJson.getStatusCode())) {
                        UIUtil.GetInstance().showNotificationDialog(BeanDetailActivity.this,
                                CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                getResources().getString(R.string.community_service_busy), null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of every data reload. Offline, it shows the no-network message and returns before
     * any loading dialog appears. When first is true it opens a loading dialog with a no-op cancel
     * listener. A logged-in user's "modou,pic" asset request runs before the catalogue so that
     * listWalletsPic is ready for marking owned products; a guest goes straight to the catalogue.
     */
    public void startRunnableGetAsset(final boolean first) {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIUtil.ShowNoNetwork();
                }
            });
            return;
        }
        if (first) {
            UIUtil.GetInstance().showNotificationDialog(BeanDetailActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, instance.getResources().getString(R.string.loading_load), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
        boolean isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
        if (isLogin) {
            new BeanMallAssetRequest("modou,pic").requestBean(this, new BeanMallAssetRequest.ISignInListener() {
                @Override
                public void succeed(Object obj) {
                    BeanMallAssetJson info = (BeanMallAssetJson) obj;
                    // Wallets and the balance are taken only for status "18003"; for other results
                    // the earlier lists are kept and the catalogue still loads.
                    if (info != null && info.getStatusCode() != null && info.getStatusCode().equalsIgnoreCase("18003")) {
                        listWalletsPic = info.Wallets_Pic;
                        listWalletsMD = info.Wallets_Modou;
                        if (listWalletsMD != null && listWalletsMD.size() > 0) {
                            SharedPreferencesManager.getInstance().putString("isMdNumber", listWalletsMD.get(0).Amount + "");
                        }
                    }
                    startRunnableGetAllPic(first);
                }

                @Override
                public void fail(Object obj) {
                    startRunnableGetAllPic(first);
                    // A failed asset request clears the cached balance, so onCreate will not pick
                    // up a stale value next time.
                    SharedPreferencesManager.getInstance().putString("isMdNumber", "");
                }

                @Override
                public void tokenError() {

                }
            });
        } else {
            startRunnableGetAllPic(first);
        }
    }


    /**
     * Runs on the UI thread. It flags each product as owned when any wallet picture has the same
     * PicNumber, stopping at the first match; with products A, B, C and wallet B, only B is
     * flagged. Flags are only ever set to true here. It then updates the adapter, jumps to
     * currentIndex and fills the info panel. A null or empty list leaves everything unchanged.
     */
    public void setChangeListViewData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listProducts != null && listProducts.size() > 0) {
                    if (listWalletsPic != null && listWalletsPic.size() > 0) {
                        for (Products pics : listProducts) {
                            for (Wallets wallets : listWalletsPic) {
                                if (pics.PicNumber.equals(wallets.PicNumber)) {
                                    pics.isPurchased = true;
                                    break;
                                }
                            }
                        }
                    }

                    adapter.setList(listProducts);
                    adapter.notifyDataSetChanged();
                    // No scroll animation, and refreshProuctInfo is called directly so the panel
                    // fills even when the page does not change.
                    viewPager.setCurrentItem(currentIndex, false);
                    refreshProuctInfo(listProducts.get(currentIndex));
                }
            }
        });
    }

    /**
     * Told on exit whether a purchase succeeded during the visit, together with whether a hot
     * point was cleared.
     */
    public interface BeanMallPurchaseListener {
        void purchaseSuccess(boolean hasRemove);

        void purchaseFail(boolean hasRemove);
    }

    /**
     * Stores the listener in a static field, so it applies to the next instance of this activity
     * that is opened.
     */
    public static void setGetComicListener(BeanMallPurchaseListener beanMallPurchaseListener) {
        BeanDetailActivity.beanMallPurchaseListener = beanMallPurchaseListener;
    }

    /**
     * 热点移除
     */
    private void removeResourceHotPointData(String picNumber) {
        // The resource type value 60 is used for the per-picture mark and is passed on to
        // removeClassHotPointData when a mark was cleared.
        if (DataManager.Inst(this).markTipsInfo(60, picNumber)) {
            hasRemove = true;
            removeClassHotPointData(60);
        }
    }

    /**
     * Sets hasRemove when DataManager reports that it changed a mark for this resource type; a
     * false result leaves the flag as it was.
     */
    private void removeClassHotPointData(int resourceType) {
        if (DataManager.Inst(this).markTipsInfo(resourceType, false)) {
            hasRemove = true;
        }
    }
}
