/*
 * Shows one category of emoticon themes as a paged, pull-to-refresh grid and handles taps on it: a
 * free emoticon is shared or saved, and a paid theme is bought. loadThemes fetches a first page
 * ("getnew") or a next page ("getmore", keyed by the last grid theme's id) into emoticonList,
 * which the adapter renders. Each fetched batch then goes through querySkuPrices, which attaches
 * store price details to the items. A paid tap runs purchaseEmoticon, which goes through a
 * visitor/login step and a paid check before the store purchase or the virtual-order flow; both
 * mark the theme paid in the adapter on success. The loading flag serializes page requests, and
 * clickLocked debounces taps for one second.
 */
package com.raltanor.headportrait.emoticon.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.events.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.pay.billing.BillingUtil;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.ecommerce.activity.CmbPayActivity;
import com.raltanor.headportrait.ecommerce.activity.PaymentVirtualActivity;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.enties.remote.SubmitVirtualOrderResponse;
import com.raltanor.headportrait.ecommerce.interfaces.OnChoosePaymentCallback;
import com.raltanor.headportrait.ecommerce.operators.PaymentUtil;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.emoticon.LocalEmotionUtil;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.adapter.RecommendRecyclerViewAdapter;
import com.raltanor.headportrait.emoticon.dialog.EmoticonShareDialog;
import com.raltanor.headportrait.emoticon.dialog.EmoticonShowCommunityOKDialog;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.holder.GridViewHolder;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonButtonListener;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonOnCallBack;
import com.raltanor.headportrait.emoticon.listenerinterface.OnPayCallback;
import com.raltanor.headportrait.emoticon.listenerinterface.OnSavedListener;
import com.raltanor.headportrait.emoticon.operate.ETransformUtil;
import com.raltanor.headportrait.emoticon.operate.EmoticonRequestManager;
import com.raltanor.headportrait.emoticon.operate.PaidEmoticonUtil;
import com.raltanor.headportrait.emoticon.util.EmoticonSaveFormatUtil;
import com.raltanor.headportrait.emoticon.util.GetPriceFromPriceList;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.search.SearchUtil;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;
import com.raltanor.utils.gif.GifAnimUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static String TAG = "RecommendListFragment";
    /**
     * Host set by a cast in onCreateView; the fragment calls its login, finish and afterFinish
     * hooks and its static image-path callback.
     */
    protected EmoticonScrollingActivity activity;
    //弹窗
    EmoticonShowCommunityOKDialog communityDialog;
    private View rootView;
    /**
     * Position passed to newInstance; only written into log lines.
     */
    private int page;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyContent1;
    private TextView emptyContent2;
    private TextView emptyButton;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private RecommendRecyclerViewAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Ad handed over by the share dialog; onResume shows it once it is loaded and then drops the
     * reference.
     */
    private InterstitialAd interstitialAd;
    /**
     * At most one share dialog is kept; opening a new one dismisses the one still showing.
     */
    private EmoticonShareDialog shareDialog;
    /**
     * Backing list for the adapter. A successful non-empty "getnew" replaces this field with the
     * callback's own list object, so after the first load it is no longer the list created here.
     */
    private List<EmoticonItemBean> emoticonList = new ArrayList<EmoticonItemBean>();
    /**
     * Column count from LocalEmotionUtil, read in initViews and used by the span size lookup.
     */
    int spanCount;
    /**
     * Category id from the arguments; sent with every theme request and compared with -3 in
     * initViews to choose the top padding.
     */
    private int themeId;
    /**
     * Set true when a payment path starts and set false again by the payment callbacks.
     */
    boolean paying = false;
    /**
     * True while a theme request is in flight; loadThemes drops calls made while it is set.
     */
    boolean loading = false;
    int pageIndex = 1;
    /**
     * Look-ahead for paging rather than a request size: a "getmore" fires once the last visible
     * position comes within this many items of the end of the list.
     */
    int pageSize = 9;
    /**
     * Set by a handled tap and cleared 1000 ms later by lockClicksTemporarily, or cleared directly
     * before a price retry in purchaseEmoticon.
     */
    private boolean clickLocked = false; // 防止重复点击

    //推荐页
    public static RecommendListFragment newInstance(DataClassTreeBean mClassificationItem, int page) {
        // Category id and page go into the arguments bundle so they survive recreation; onCreate
        // reads them back without a null check, so the fragment has to be built through this
        // method.
        Print.i(TAG, TAG, "newInstance: " + mClassificationItem.classID + ": " + page);
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", page);
        args.putInt("THEME_ID", mClassificationItem.classID);
        RecommendListFragment fragment = new RecommendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeId = getArguments().getInt("THEME_ID");
        page = getArguments().getInt("ARG_PAGE");
        Print.i(TAG, TAG, "onCreate" + page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Print.i(TAG, TAG, "onCreateView" + page);
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.list_fragment, null);
        // Throws ClassCastException if the host is any other activity type.
        activity = (EmoticonScrollingActivity) getActivity();
        // Views must exist first because loadThemes drives swipeLayout and posts its results to
        // recyclerView.
        initViews();
        // Every new view starts with a first-page request that shows the refresh spinner.
        loadThemes("getnew", true);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Print.i(TAG, TAG, "onActivityCreated" + page);
    }

    @Override
    public void onStart() {
        super.onStart();
        Print.i(TAG, TAG, "onStart" + page);
    }


    @Override
    public void onStop() {
        super.onStop();
        Print.i(TAG, TAG, "onStop" + page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is only shown when the fragment next resumes and is loaded by then; clearing the
        // field keeps it from showing twice.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Print.d(TAG, TAG, "显示插页式广告：分享表情");
            interstitialAd.show();
            interstitialAd = null;
        }
    }

    protected void initViews() {
        // Must be read before the layout manager is built, since both the grid width and the span
        // lookup use it.
        spanCount = LocalEmotionUtil.getSpanCount();
        emptyView = rootView.findViewById(R.id.emoticon_empty_view);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_imageView);
        emptyContent1 = (TextView) rootView.findViewById(R.id.empty_content1);
        emptyContent2 = (TextView) rootView.findViewById(R.id.empty_content2);
        emptyButton = (TextView) rootView.findViewById(R.id.empty_button);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(activity, spanCount);
        emptyButton.setOnClickListener(this);
        emptyView.setVisibility(View.GONE);
        // 10 dp converted to pixels; category -3 gets no top padding and every other category gets
        // this much.
        int tempPadding = Util.dip2px(activity, 10);
        if (themeId == -3) {
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            recyclerView.setPadding(0, tempPadding, 0, 0);
        }
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        // The spinner scales in while moving from -20 px to 100 px below the top.
        swipeLayout.setProgressViewOffset(true, -20, 100);
        swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1);
        // With spanCount 3, three type-2 cells share one row and an item of any other view type
        // fills the whole row. The lookup reads adapter, which is assigned below before it is
        // attached to the list.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // 只有类型 2 的条目占一格，其余占满整行
                return adapter.getItemViewType(i) != 2 ? spanCount : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommendRecyclerViewAdapter(activity, new EmoticonButtonListener() {
            @Override
            public void onBuyClick(EmoticonItemBean item) {
                // The buy button runs the same purchase flow as tapping a paid emoticon in that
                // theme.
                purchaseEmoticon(item);
            }

            @Override
            public void onEmoticonClick(View view, View redImage, EmoticonBean emoticon, EmoticonItemBean lastItem) {
                try {
                    // A hot-marked emoticon clears the hot flag on its item's resource list and
                    // records the tip through markTips with its parent and resource ids.
                    if (emoticon.state == 1) { //小红点
                        lastItem.resourceLst.isShowHot = false;
                        RecommendListFragment.this.markTips(emoticon.parID, emoticon.resID);
                    }
                    if (com.raltanor.headportrait.utils.Util.isDebug) {
                        SystemBlackToast toast = new SystemBlackToast(RecommendListFragment.this.activity, emoticon.resID, 1);
                    }
                    // The return means paid emoticons skip the click logging at the end of this
                    // method.
                    if (emoticon.isNeedPay == ETransformUtil.payCharge) { //需要付费情况下，会跳转到购买页
                        purchaseEmoticon(lastItem);
                        return;
                    } else { //免费
                        EventManager.inst.EventLog(EventTypes.Emoticon_Click_Emotion, emoticon.resID, emoticon.isNeedPay);
                        FBEvent.logFBEvent(FBEventTypes.Emoticon_Name, emoticon.resID);
                        // The JOIN_EMOTION preference selects the community dialog, which saves
                        // the emoticon and returns its path to the host; otherwise the share
                        // dialog opens.
                        if (SharedPreferencesManager.getInstance().getBoolean("JOIN_EMOTION")) {
                            RecommendListFragment.this.showCommunityOkDialog(view, redImage, lastItem, emoticon);
                        } else {
                            //弹出菜单准备分享
                            RecommendListFragment.this.handleEmoticonClick(view, redImage, lastItem, emoticon);
                        }
                    }


                    // Logged only for free emoticons; the resource id gets a type suffix from
                    // SearchUtil before going into the event map.
                    String suffixedId = SearchUtil.appendTypeSuffix(emoticon.resID
                            , 10010);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("emoticon_gif_play_to_show_gif", "click");
                    map.put("emoticon_click_name", "click" + suffixedId);
                    com.raltanor.headportrait.utils.Util.logEvent(activity, "event_emoticon", "emoticon_gif_play_to_show_gif", map);

                } catch (Exception e) {
                    // Any exception in the tap handling is printed and swallowed, so one bad item
                    // cannot crash the click.
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All three states fall into empty cases; paging is driven by onScrolled alone.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with pageSize 9 and 30 items: last visible position 21 gives 30 < 30, so
                // nothing happens; position 22 gives 30 < 31, so the next page is requested.
                if (layoutManager.getItemCount() < layoutManager.findLastVisibleItemPosition() + pageSize) {
                    // Repeated scroll events while a page is loading are dropped by the loading
                    // flag, so this does not stack requests.
                    loadThemes("getmore", false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The retry button on the error view hides it and reloads the first page with the spinner.
        if (view.getId() == R.id.empty_button) {
            emptyView.setVisibility(View.GONE);
            loadThemes("getnew", true);
        }
    }

    /**
     * 刷新页面
     */
    public void refreshAdapter() {
        // Redraws from the items the adapter already holds; nothing is fetched.
        adapter.notifyDataSetChanged();
    }

    public void ensureLoaded(String loadType, boolean showAnimation) {
        // Loads the first page only when nothing is loaded yet; with items present the call does
        // nothing.
        if (emoticonList == null || emoticonList.size() <= 0) {
            loadThemes("getnew", true);
        }
    }

    private void loadThemes(final String loadType, final boolean focusLoading) {
        // Captured once so the request and both callbacks use the same category id.
        final int themeID = themeId;
        // Only one request runs at a time. A call made while another is in flight is dropped, not
        // queued, so a refresh during a page load is ignored. The failure callback clears the flag
        // before posting its UI work; the success callback clears it inside that work.
        if (!loading) {
            loading = true;
            Print.i(TAG, TAG, "RecommendListFragment pagerAdapter loadType = " + loadType);
            int lastID = 0;
            // A first-page load only forces the spinner when asked; onRefresh passes false because
            // pull-to-refresh already shows one.
            if (loadType.equalsIgnoreCase("getnew")) {
                if (focusLoading) {
                    swipeLayout.setRefreshing(true);
                }
            } else { //上拉加载数据，需要传最后一个主题ID
                // With nothing to page after, "getmore" releases the flag and returns without
                // sending a request.
                if (emoticonList == null || emoticonList.size() <= 0) {
                    loading = false;
                    return;
                } else {
                    if (emoticonList != null && emoticonList.size() > 0) {
                        int endIndex = emoticonList.size() - 1;
                        // Scans from the end for the last type-2 item with data; its ThemeID is
                        // the paging cursor. If no such item exists, lastID stays 0.
                        for (int i = endIndex; i >= 0; i--) {
                            EmoticonItemBean emoticonItem = emoticonList.get(i);
                            if (emoticonItem != null && emoticonItem.type == 2 && emoticonItem.dataList != null) {
                                lastID = emoticonItem.dataList.ThemeID;
                                break;
                            }

                        }
                    }
                }
            }
            // Both callbacks post their UI work to recyclerView, so list and view changes happen
            // on the main thread whatever thread answers.
            EmoticonRequestManager.instance().getThemeFinalShowData(activity, pageIndex, loadType, themeID, lastID, themeID, new EmoticonOnCallBack() {
                @Override
                public void onSuccess(final List<EmoticonItemBean> beanList) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                            if (loadType.equalsIgnoreCase("getnew")) {
                                // The list is cleared first. A non-empty result then becomes the
                                // field itself; a null or empty result leaves the cleared list, so
                                // the error view appears below.
                                emoticonList.clear();
                                if (beanList != null && beanList.size() > 0) {
                                    emoticonList = beanList;
                                }
                                adapter.setItems(emoticonList);
                                adapter.notifyDataSetChanged();
                                // The whole new first page is priced in one query.
                                querySkuPrices(emoticonList, null);
                                UIUtil.GetInstance().hideLoading();
                            } else {

                                if (beanList != null && beanList.size() > 0) {
                                    // "getmore" appends, and only the new batch is priced; an
                                    // empty batch changes nothing.
                                    emoticonList.addAll(beanList);
                                    adapter.setItems(emoticonList);
                                    adapter.notifyDataSetChanged();
                                    querySkuPrices(beanList, null);
                                }

                            }
                            // Runs after both branches, so a first page that comes back empty
                            // shows the same error view as a failed load.
                            updateEmptyView();//没有数据的时候，展示没有数据
                            swipeLayout.setRefreshing(false);

                        }
                    });
                }

                @Override
                public void onFailure(ServerErrorTypes type) {
                    loading = false;
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a failed first-page load empties the grid and shows the error
                            // view; a failed "getmore" keeps what is on screen and just stops the
                            // spinner.
                            if (loadType.equalsIgnoreCase("getnew")) {

                                if (emoticonList != null && emoticonList.size() > 0) {
                                    emoticonList.clear();
                                    adapter.setItems(emoticonList);
                                    adapter.notifyDataSetChanged();
                                }
                                updateEmptyView();

                            }
                            swipeLayout.setRefreshing(false);
                            UIUtil.GetInstance().hideLoading();
                        }
                    });
                }
            });
        }
    }

    /**
     * Collects the first platform id in each type-1 item's SkuIdList and asks BillingUtil for
     * store details, which are written into each matching item's dataList.skuDetails. When
     * paymentCallback is given, it gets onFailure from onFail and onSuccess after the prices are
     * stored. A null or empty list sends no query and calls no callback.
     */
    private void querySkuPrices(List<EmoticonItemBean> emoticonItemList, final InitPaymentCallback paymentCallback) {
        if (emoticonItemList != null && emoticonItemList.size() > 0) {
            // The copy keeps the set being priced fixed even if emoticonList is cleared or
            // replaced before the billing callback arrives.
            final List<EmoticonItemBean> copied = new ArrayList<>();
            copied.addAll(emoticonItemList);
            List<String> googleSkuIds = new ArrayList<>();
            for (EmoticonItemBean itemBean : copied) {
                if (itemBean != null && itemBean .type == 1 && itemBean.dataList != null) {
                    DataList data = itemBean.dataList;
                    String skuID = "";
                    if (data.SkuIdList != null && !data.SkuIdList.isEmpty()) {
                        skuID = data.SkuIdList.get(0).PlatFormID;
                    }
                    // Items with no platform id are left out of the query.
                    if (!TextUtils.isEmpty(skuID)) {
                        Print.i(TAG, TAG, "dataList：ThemeID=" + data.ThemeID + " ThemeName=" + data.ThemeName + "   skuID = " + skuID);
                        googleSkuIds.add(skuID);
                    }
                }
            }

            BillingUtil.setupAndQuerySkus(activity, googleSkuIds, 101, new BillingUtil.OnCallback() {
                @Override
                public void onSucess() {
                }

                @Override
                public void onFail(SkuDetails skuDetail) {
                    // The failure callback runs before the null check, so the caller hears about a
                    // failure even when no details came back.
                    if (paymentCallback != null) {
                        paymentCallback.onFailure();
                    }
                    if (skuDetail == null) {
                        return;
                    }

                }

                @Override
                public void updateAllPrice(List<SkuDetails> skuDetails) {
                    // Every item with data is matched, not only type 1; ids compare
                    // case-insensitively and the first matching detail wins.
                    for (EmoticonItemBean itemBean : copied) {
                        if (itemBean != null && itemBean.dataList != null) {
                            DataList dataList = itemBean.dataList;
                            String skuID = "";
                            if (dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()) {
                                skuID = dataList.SkuIdList.get(0).PlatFormID;
                            }
                            for (SkuDetails skuDetail : skuDetails) {
                                if (skuDetail != null && skuDetail.getSku().equalsIgnoreCase(skuID)) {
                                    dataList.skuDetails = skuDetail;
                                    Print.i(TAG, TAG, "skuID= " + skuID + "  skuDetail = " + skuDetail.getSku() + " : " + skuDetail.getCurrency() + " : " + skuDetail.getPrice() + ": " + dataList.ThemeName);
                                    break;
                                }
                            }
                        }
                    }

                    // Keeps the view near where it was: -1 (nothing laid out) becomes 0, and if
                    // the list shrank to 5 items while row 7 was first, it becomes 4. An empty
                    // list skips the scroll.
                    int firstVisibleRow = layoutManager.findFirstVisibleItemPosition();
                    adapter.notifyDataSetChanged();
                    if (firstVisibleRow < 0) {
                        firstVisibleRow = 0;
                    } else if (firstVisibleRow > adapter.getItems().size() - 1) {
                        firstVisibleRow = adapter.getItems().size() - 1;
                    }
                    if (adapter.getItems().size() > 0) {
                        recyclerView.smoothScrollToPosition(firstVisibleRow);
                    }

                    // Called only after the details are stored, so purchaseEmoticon's retry sees
                    // the new skuDetails.
                    if (paymentCallback != null) {
                        paymentCallback.onSuccess();
                    }
                }

                public void onSkuDetailsLoaded(SkuDetails skuDetails) {

                }

            });
        }
    }

    private void updateEmptyView() {
        // Any empty list, whether from a failure or from an empty result, shows the same offline
        // image, error text and retry button; the second text line stays hidden.
        if ((emoticonList != null && emoticonList.size() > 0)) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyContent1.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.emoticons_not_wifi);
            emptyContent1.setText(activity.getString(R.string.error_html_tips));
            emptyContent2.setVisibility(View.GONE);
            emptyButton.setText(activity.getString(R.string.error_html_retry));
        }
    }

    /**
     * Entry point for buying a theme item. Items without data are ignored, and a second tap within
     * a second is dropped. Items with no store details yet either get priced and retried, or go to
     * the in-app virtual order; items with details go to the store purchase. Every path passes
     * through VisitorAccountManager and then checkPaidAndPurchase.
     */
    private void purchaseEmoticon(final EmoticonItemBean item) {
        final DataList dataList = item.dataList;
        if (dataList == null) {
            return;
        }
        if (clickLocked) {
            return;
        }
        // Locked here and unlocked after one second, so rapid taps start at most one attempt.
        clickLocked = true;
        lockClicksTemporarily();
        // No store details yet: without local payment the item is priced and retried, otherwise
        // the virtual-order path is used.
        if (dataList.skuDetails == null) {
            if (!LanguageManager.isLocalPaymentAvailable()){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Prices just this item. On success the lock is cleared by hand so the
                        // recursive call passes the guard, and that call then takes the skuDetails
                        // branch. If no details matched, or the query failed, a
                        // not-available-in-region toast is shown.
                        List<EmoticonItemBean> emoticonItemBeen = new ArrayList<EmoticonItemBean>();
                        emoticonItemBeen.add(item);
                        querySkuPrices(emoticonItemBeen, new InitPaymentCallback() {
                            @Override
                            public void onSuccess() {
                                clickLocked = false;
                                if (item.dataList.skuDetails != null) {
                                    purchaseEmoticon(item);
                                } else {
                                    SystemBlackToast toast = new SystemBlackToast(activity,activity.getString(R.string.emoticons_purchase_notavailableinregion));
                                    toast.show();
                                }
                            }

                            @Override
                            public void onFailure() {
                                SystemBlackToast toast = new SystemBlackToast(activity,activity.getString(R.string.emoticons_purchase_notavailableinregion));
                                toast.show();
                            }
                        });
                    }
                });

            } else {
                paying = true;
                // A user who is not logged in goes through the visitor step. A full login only
                // refreshes the host's login state and does not continue the purchase, while
                // visitorSuccess continues it. A logged-in user continues on either callback;
                // false routes to the virtual order.
                if (!UserInfoManager.isLogin()) {

                    VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.BuyEmoticon,
                            new TargetPointLoginSuccessCallBack() {
                                @Override
                                public void success() {
                                    if (activity != null) {
                                        activity.onUserLoggedIn();
                                        activity.refreshAfterLogin();
                                    }
                                }

                                @Override
                                public void visitorSuccess() {
                                    checkPaidAndPurchase(dataList, false);
                                }
                            });

                } else {
                    VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.BuyEmoticon,
                            new TargetPointLoginSuccessCallBack() {
                                @Override
                                public void success() {
                                    if (activity != null) {
                                        activity.onUserLoggedIn();
                                    }
                                    checkPaidAndPurchase(dataList, false);
                                }

                                @Override
                                public void visitorSuccess() {
                                    checkPaidAndPurchase(dataList, false);
                                }
                            });
                }
            }
        } else {
            // Same login split as above, but true routes to the store purchase because the store
            // details are already known.
            if (!UserInfoManager.isLogin()) { //未登录情况
                VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.BuyEmoticon,
                        new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                if (activity != null) {
                                    activity.onUserLoggedIn();
                                    activity.refreshAfterLogin();
                                }
                            }

                            @Override
                            public void visitorSuccess() {
                                checkPaidAndPurchase(dataList, true);
                            }
                        });
            } else {
                VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.BuyEmoticon,
                        new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                if (activity != null) {
                                    activity.onUserLoggedIn();
                                }
                                checkPaidAndPurchase(dataList, true);
                            }

                            @Override
                            public void visitorSuccess() {
                                checkPaidAndPurchase(dataList, true);
                            }
                        });
            }


        }

    }


    /**
     * Starts a store purchase for a theme whose store details are already loaded. The product id
     * comes from the non-MMC entry in PriceList and the store id from the first SkuIdList entry,
     * or an empty string. On success every adapter item of that theme is marked paid, the grid
     * redraws, and a success toast is shown.
     */
    private void payWithGooglePlay(final DataList dataList, PaymentPlat paymentPlat) {
        paying = true;
        // This local themeId is the theme being bought and hides the fragment's category field
        // inside this method and its callbacks.
        final int themeId = dataList.ThemeID;
        String productID = GetPriceFromPriceList.getNonMmcPrice(dataList.PriceList).ID;
        String skuID = "";
        if (dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()) {
            skuID = dataList.SkuIdList.get(0).PlatFormID;
        }
        EventManager.inst.EventLog(EventTypes.Emoticon_Btn_Pay);
        //fb 打点：InitiatedCheckout
        try {
            // Micros divided by 1,000,000 give the amount: 990000 becomes 0.99. The catch keeps
            // any logging failure from stopping the purchase.
            String tempPrice = dataList.skuDetails.getPriceMicros();
            String currency = dataList.skuDetails.getCurrency();

            FBEvent.logFBEvent(FBEventTypes.Emoticon_Buy, "" + dataList.skuDetails.getSku(), "" + UserInfoManager.instance().getUserIntId(),
                    "" + Double.valueOf(tempPrice) / 1000000, currency);

            Map loggingMap = new HashMap();
            loggingMap.put("accountID", "" + UserInfoManager.instance().getUserIntId());
            FBEvent.logInitiatedCheckoutEvent(dataList.skuDetails.getSku(), "Emoticons", 1, currency, Double.valueOf(tempPrice) / 1000000, loggingMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Only reached with dataList.skuDetails set, because purchaseEmoticon chooses this path
        // only in its skuDetails branch.
        BillingUtil.startPurchase(activity, skuID, productID, dataList.skuDetails, 101, "", new BillingUtil.OnCallback() {
            @Override
            public void onSucess() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Marks every adapter item with the bought ThemeID as paid, then redraws
                        // and restores the first visible row with the same clamping as
                        // querySkuPrices.
                        paying = false;
                        // mark the purchased theme as paid
                        List<EmoticonItemBean> list = adapter.getItems();
                        EmoticonItemBean emoticonItemBean;
                        for (int i = 0; i < list.size(); i++) {
                            emoticonItemBean = list.get(i);
                            if (emoticonItemBean.dataList != null) {
                                if (emoticonItemBean.dataList.ThemeID == themeId) {
                                    emoticonItemBean.dataList.payState = ETransformUtil.userPaid;
                                }
                            }
                        }
                        int firstVisibleRow = layoutManager.findFirstVisibleItemPosition();
                        adapter.notifyDataSetChanged();
                        if (firstVisibleRow < 0) {
                            firstVisibleRow = 0;
                        } else if (firstVisibleRow > adapter.getItems().size() - 1) {
                            firstVisibleRow = adapter.getItems().size() - 1;
                        }

                        recyclerView.smoothScrollToPosition(firstVisibleRow);

                        SystemBlackToast toast = new SystemBlackToast(activity, activity.getString(R.string.emoticons_purchasesuccessful_gotopurchased_notice));
                        toast.show();

                        //fb 打点：Purchase
                        try {
                            // Purchase logging uses the same micros-to-amount conversion as the
                            // checkout event and is also kept from interrupting the success
                            // handling.
                            String tempPrice = dataList.skuDetails.getPriceMicros();
                            String currency = dataList.skuDetails.getCurrency();

                            FBEvent.logFBEvent(FBEventTypes.Emoticon_Buy_Succeed, "" + dataList.skuDetails.getSku()
                                    , "" + UserInfoManager.instance().getUserIntId(), "" + Double.valueOf(tempPrice) / 1000000, currency);

                            HashMap loggingMap = new HashMap();


                            loggingMap.put("packageID", "" + dataList.skuDetails.getSku());
                            loggingMap.put("accountID", "" + UserInfoManager.instance().getUserIntId());
                            loggingMap.put("productType", "Emoticons");
                            FBEvent.logFBEventPurchase(Double.valueOf(tempPrice) / 1000000, currency, loggingMap);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void updateAllPrice(List<SkuDetails> skuDetails) {

            }

            public void onSkuDetailsLoaded(SkuDetails skuDetails) {


            }

            @Override
            public void onFail(SkuDetails skuDetail) {


            }

        });
    }


    /**
     * Asks PaidEmoticonUtil whether the theme id is already owned. If it is, the page reloads to
     * show the paid state; otherwise the purchase starts on the path isGooglePlay selects.
     */
    private void checkPaidAndPurchase(final DataList dataList, final boolean isGooglePlay) {
        PaidEmoticonUtil.currentPackageIsPaid(activity, true, dataList.ThemeID + "",
                new OnPayCallback() {

                    @Override
                    public void onPaid() {
                        //已经购买过了，刷新页面
                        onRefresh();
                    }

                    @Override
                    public void onPurchase() {
                        if (isGooglePlay) {
                            payWithGooglePlay(dataList, PaymentPlat.GooglePlay);
                        } else {
                            payWithVirtualOrder(dataList);
                        }
                    }
                });
    }

    /**
     * Submits a virtual order for the theme's non-MMC product, then opens PaymentVirtualActivity
     * with the order response. The platform chosen there comes back through a static listener and
     * is sent to RemoteDataManager; success marks the theme paid the same way as the store path.
     */
    private void payWithVirtualOrder(DataList dataList) {
        final int themeId = dataList.ThemeID;
        String productID = GetPriceFromPriceList.getNonMmcPrice(dataList.PriceList).ID;
        EventManager.inst.EventLog(EventTypes.Emoticon_Btn_Pay);

        // The loading overlay stays up until the order is submitted or the request fails.
        UIUtil.GetInstance().showLoading(activity, null);
        PaymentUtil.requestPayment(activity, productID, 101, null, null, new PaymentUtil.OnCallback() {
            @Override
            public void onError(ServerErrorTypes errorType) {
                paying = false;
                // Hidden through the main handler so the overlay is touched on the UI thread
                // whatever thread reports the error.
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                    }
                });
                // ERROR_OTHER shows the payment error toast; any other error goes to UIUtil's
                // network error display.
                if (errorType == ServerErrorTypes.ERROR_OTHER) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            SystemBlackToast toast = new SystemBlackToast(activity, activity.getString(R.string.shop_order_payment_paymenterror_popup));
                            toast.show();
                        }
                    });
                } else {
                    UIUtil.ShowNetworkError(errorType);
                }
            }

            @Override
            public void onOrderSubmitted(final SubmitVirtualOrderResponse response) {
                Intent paymentIntent = new Intent(activity, PaymentVirtualActivity.class);
                try {
                    // The order response travels to the payment screen as JSON; if serialization
                    // throws, the screen is started without it.
                    paymentIntent.putExtra("PARAM_JSON", Util.toJSONString(response));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                UIUtil.GetInstance().hideLoading();
                // This static listener is set before the screen starts, so the screen can hand
                // back the chosen platform; the payment request then uses the response captured
                // here.
                PaymentVirtualActivity.paymentListener = new PaymentVirtualActivity.OnChoosePaymentListener() {
                    @Override
                    public void onPaymentChosen(final PaymentPlat paymentPlat) {
                        RemoteDataManager.getInstance().requestVirtualPayment(activity, paymentPlat, response, new OnChoosePaymentCallback() {
                            @Override
                            public void success(ServerBaseBean baseBean) {
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIUtil.GetInstance().hideLoading();
                                    }
                                });

                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        paying = false;
                                        // A successful CmbPay payment closes its open screens
                                        // before the grid updates.
                                        if (paymentPlat == PaymentPlat.CmbPay) {
                                            CmbPayActivity.finishAllInstances();
                                        }
                                        // mark the purchased theme as paid
                                        List<EmoticonItemBean> list = adapter.getItems();
                                        EmoticonItemBean emoticonItemBean;
                                        for (int i = 0; i < list.size(); i++) {
                                            emoticonItemBean = list.get(i);
                                            if (emoticonItemBean.dataList != null) {

                                                if (emoticonItemBean.dataList.ThemeID == themeId) {
                                                    emoticonItemBean.dataList.payState = ETransformUtil.userPaid;
                                                }

                                            }
                                        }
                                        int firstVisibleRow = layoutManager.findFirstVisibleItemPosition();
                                        adapter.notifyDataSetChanged();
                                        if (firstVisibleRow < 0) {
                                            firstVisibleRow = 0;
                                        } else if (firstVisibleRow > adapter.getItems().size() - 1) {
                                            firstVisibleRow = adapter.getItems().size() - 1;
                                        }

                                        recyclerView.smoothScrollToPosition(firstVisibleRow);

                                        SystemBlackToast toast = new SystemBlackToast(activity, activity.getString(R.string.emoticons_purchasesuccessful_gotopurchased_notice));
                                        toast.show();

                                        //bi数据添加
                                        EventManager.inst.EventLog(EventTypes.Emoticon_Payment_Success_Platform, response.OrderIds, paymentPlat.name());
                                    }
                                });
                            }

                            @Override
                            public void failed(ServerErrorTypes serverError) {
                                paying = false;
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIUtil.GetInstance().hideLoading();
                                    }
                                });

                                // Same split as the order error: ERROR_OTHER gets the payment
                                // error toast and other errors the network error display.
                                if (serverError == ServerErrorTypes.ERROR_OTHER) {
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            SystemBlackToast toast = new SystemBlackToast(activity, activity.getString(R.string.shop_order_payment_paymenterror_popup));
                                            toast.show();
                                        }
                                    });
                                } else {
                                    UIUtil.ShowNetworkError(serverError);
                                }
                            }
                        });
                    }
                };
                activity.startActivity(paymentIntent);
            }
        });
    }




    /**
     * Guarded by clickLocked like the other taps. The dialog opens only if the tapped cell's gif
     * holder has rendered; otherwise the tap is dropped and the lock is released after a second.
     * Saving from the dialog ends in returnImagePath, which hands the path to the host and closes
     * it.
     */
    public void showCommunityOkDialog(final View view, final View redImage, final EmoticonItemBean lastItem, final EmoticonBean emoticon) {
        if (clickLocked) {
            return;
        } else {
            clickLocked = true;
        }
        ImageView imageView = (ImageView) view;
        GridViewHolder holder = (GridViewHolder) imageView.getTag();
        // The tag of the tapped ImageView is expected to be its GridViewHolder.
        if (holder != null && holder.gifView != null && holder.isRendered) {
            if (emoticon.state == 1) { //小红点
                emoticon.state = 0;
                redImage.setVisibility(View.INVISIBLE);
            }
            //删除掉分享表情的窗口
            if (shareDialog != null && shareDialog.dialog.isShowing()) {
                shareDialog.dismiss();
                shareDialog = null;
            }
            //弹出弹窗表情的窗口
            communityDialog = new EmoticonShowCommunityOKDialog(activity, lastItem, emoticon.saved);
            communityDialog.setShareSource(emoticon.resID);

            communityDialog.setClickListener(new EmoticonShowCommunityOKDialog.CustomDialogClickListener() {
                @Override
                public void onDismiss() {

                    communityDialog = null;

                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onSave(final GifAnimUtil.GifPlayAsyncTask gifPlayAsyncTask, OnSavedListener onSavedListener) {
                    if (communityDialog != null) {
                        communityDialog.dismiss();
                    }
                    // An emoticon that is already saved returns its stored path at once. Otherwise
                    // the gif frames are saved first and emoticon.savePath is returned from
                    // onSaved; a failed save returns nothing.
                    if (emoticon.saved) {
                        returnImagePath(emoticon.savePath);
                    } else {
                        new EmoticonSaveFormatUtil(activity, emoticon).saveFrames(gifPlayAsyncTask.getFrames(), new EmoticonSaveFormatUtil.PlatformSaveListener() {
                            @Override
                            public void onSaved(EmoticonBean emoticonBean) {
                                returnImagePath(emoticon.savePath);
                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    }
                    lockClicksTemporarily();
                }
            }).show();
            lockClicksTemporarily();
        } else {
            lockClicksTemporarily();
        }
    }

    /**
     * With a gif limit active, the new count must not exceed 1: if one gif is already counted,
     * total is 2, a notification with limit 1 is shown, and the method returns with the host still
     * open. Otherwise the path goes to the host's static callback, which is then cleared so it
     * fires once, and the new count is stored.
     */
    private void returnImagePath(String result) {

        if (ActivityController.GetInstance().isHasGifLimit()) {
            int total = ActivityController.GetInstance().getGifCount() + 1;
            if (total > 1) {
                String tips = activity.getString(R.string.imagescan_gif_count_limit);
                tips = String.format(tips, 1);
                UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, tips, null);
                return;
            }
            activity.finish();
            //判断不为空，并且回调不为空时，执行回调
            if (activity != null && EmoticonScrollingActivity.imagePathCallback != null) {
                EmoticonScrollingActivity.imagePathCallback.getImagePath(result);
                EmoticonScrollingActivity.imagePathCallback = null;
            }
            ActivityController.GetInstance().setGifCount(total);
        } else {
            if (activity != null && EmoticonScrollingActivity.imagePathCallback != null) {
                EmoticonScrollingActivity.imagePathCallback.getImagePath(result);
                EmoticonScrollingActivity.imagePathCallback = null;
            }
        }

        // Both branches that reach here finish the host and run its afterFinish hook.
        activity.finish();
        activity.afterFinish();
    }

    /**
     * Share path for a free emoticon: debounced by clickLocked, it clears the red dot and opens
     * the share dialog.
     */
    public void handleEmoticonClick(View view, View redImage, final EmoticonItemBean lastItem, final EmoticonBean emoticon) {
        if (clickLocked) {
            return;
        } else {
            clickLocked = true;
        }
        lockClicksTemporarily();
        ImageView imageView = (ImageView) view;
        // The holder comes from the view's tag and may be null; it is handed on unchecked.
        GridViewHolder holder = (GridViewHolder) imageView.getTag();
        if (emoticon.state == 1) { //小红点
            emoticon.state = 0;
            redImage.setVisibility(View.INVISIBLE);
        }
        showShareDialog(lastItem, emoticon, holder);
    }


    /**
     * Dismisses any share dialog still showing, then opens a new one for the tapped emoticon; its
     * onDismissed callback clears the field again.
     */
    private void showShareDialog(final EmoticonItemBean bean, final EmoticonBean emoticon, final GridViewHolder holder) {
        //删除掉分享表情的窗口
        if (shareDialog != null && shareDialog.dialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        //弹出分享表情的窗口
        shareDialog = new EmoticonShareDialog(activity, bean);
        shareDialog.setPictureId(emoticon.resID); //资源id
        shareDialog.setClickListener(new EmoticonShareDialog.CustomDialogClickListener() {

            @Override
            public void onDismissed() {

                shareDialog = null;

            }

            @Override
            public void onCancelled() {
            }
        })
                .show();
        // Registered after show(); the ad the dialog hands over is stored for onResume to display.
        shareDialog.setInterstitialAdListener(new EmoticonShareDialog.OnShowInterstitialAdListener() {
            @Override
            public void onShowInterstitialAd(InterstitialAd interstitialAd) {
                RecommendListFragment.this.interstitialAd = interstitialAd;
            }
        });
    }

    /**
     * Clears clickLocked one second later on the main thread by posting to recyclerView, so taps
     * within that second are ignored.
     */
    private void lockClicksTemporarily() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 1000L);
    }

    /**
     * If recording the tip for this id returns true, the tip flag for the whole tipsType is also
     * set to false.
     */
    private void markTips(int tipsType, String id) {
        if (DataManager.Inst(activity).markTipsInfo(tipsType, id)) {
            DataManager.Inst(activity).markTipsInfo(tipsType, false);
        }
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh and the already-paid case in checkPaidAndPurchase both reload the first
        // page; the layout already shows its spinner, so none is forced.
        loadThemes("getnew", false);
    }

    /**
     * Lets querySkuPrices report back to purchaseEmoticon once prices are stored or the query
     * fails.
     */
    public interface InitPaymentCallback {
        public void onSuccess();

        public void onFailure();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Print.i(TAG, TAG, "onDestroyView" + page);
        // Reset so the next view's first-page load in onCreateView is not dropped as a duplicate
        // request.
        loading = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Print.i(TAG, TAG, "onDestroy" + page);
        // Empties the list and pushes the empty list to the adapter, so the items are released
        // when the fragment is destroyed.
        if (emoticonList != null && emoticonList.size() > 0) {
            emoticonList.clear();
            if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
                adapter.setItems(emoticonList);
                adapter.notifyDataSetChanged();
            }
        }

    }
}
