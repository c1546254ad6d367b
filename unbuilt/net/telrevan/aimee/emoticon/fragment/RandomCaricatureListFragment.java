/*
 * Shows a one-column list of random caricature items for the checked heads, and handles what the
 * user can do with each item. Every load goes through loadData, which allows one request at a time
 * through the isLoading flag. It sends the gender string built from the checked heads and two
 * filter ids to SSDataProvider, then posts the result to the RecyclerView and drops items that
 * need more faces than there are heads. Locked items can be unlocked by an interstitial ad. When
 * no ad can be shown, a fallback web page opens instead, and onResume grants the item if the user
 * stayed away more than five seconds. Items can also be opened in HD through a subscription,
 * shared, or shown in a full-screen bottom sheet of store products.
 */
package net.telrevan.aimee.emoticon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.raltanor.headportrait.R;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.telrevan.aimee.aa_stores.StoreAdapter;
import net.telrevan.aimee.aa_stores.zazzles.ZazzleObject;
import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import net.telrevan.aimee.advs.InterstitialAdUtil;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean;
import net.telrevan.aimee.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.CShareActUtil;
import net.telrevan.aimee.emoticon.activity.CartoonShareActivity;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment;
import net.telrevan.aimee.emoticon.adapter.ComicGifAdapter;
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import net.telrevan.aimee.emoticon.dialog.SSAdLoadingDialog;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.emoticon.util.JumpUtil;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.UrlConfigs;
import net.telrevan.headline.utils.TTAdLoadingDialog;
import net.telrevan.keyboard.operate.KeyboardUIManager;

import org.jcodec.common.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Serves as its own swipe-refresh listener and click listener; setupViews registers it for clicks
 * only on the empty view's retry button.
 */
public class RandomCaricatureListFragment extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Assigned in initActivity by a cast, so the host activity must be a MainHomeActivity or a
     * ClassCastException is thrown.
     */
    protected MainHomeActivity activity;
    private static String TAG = "RandomCaricatureListFragment";
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One list object that is cleared and refilled in place and handed to the adapter after each
     * change; whether it is empty decides if the empty view shows.
     */
    private List<UIRandomCaricatureBean> caricatureList = new ArrayList<>();
    private ComicGifAdapter comicGifAdapter;
    private SSAdLoadingDialog adLoadingDialog;
    /**
     * Read from the arguments in onCreate; page only appears in the destroy log lines here.
     */
    private int page;
    private int themeId;
    private boolean hasLoaded = false;
    /**
     * True from the start of a request until its success or failure callback runs; while it is
     * true, loadData starts no new request and only shows the spinner.
     */
    private boolean isLoading = false;
    /**
     * Set by pull-to-refresh, the refresh button and the two filter changes, but not by gender
     * selection; the next loadData call consumes it only for users without a subscription.
     */
    private boolean showAdOnLoad = false;
    /**
     * Both filters default to "0" and are passed as firstId and secondId on every reload from this
     * fragment.
     */
    private String firstFilter = "0";
    private String secondFilter = "0";
    /**
     * The genderStringFM results of the checked heads, joined in head order; an empty string means
     * no head is checked.
     */
    private String genderString = "";
    //emptyview
    private View emptyView;
    private ImageView emptyImageView;
    private TextView emptyContent1;
    private TextView emptyContent2;
    private TextView emptyButton;
    //zazzle
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Written when the ad fallback web page opens; onResume reads both to decide whether the
     * reward was earned.
     */
    private long rewardTimestamp = 0;
    private boolean rewardPending = false;


    /**
     * Replaced by loadProducts for resource types 1 and 2; for any other type the earlier list
     * stays.
     */
    private ArrayList<ZazzleProductBean> zazzleProducts = new ArrayList<>();
    private ZazzleUtil zazzleUtil = null;
    private StoreAdapter storeAdapter = null;
    /**
     * Static, so all instances share it; it is null until the first loadData call and lets a load
     * see the previous gender string, even one set by another instance.
     */
    static String lastGenderString;


    /**
     * The item waiting on a web-page reward; onResume uses it only while rewardPending is set.
     */
    UIRandomCaricatureBean pendingBean;

    @Override
    public int getLayoutID() {
        return R.layout.rclf_list_fragment;
    }

    @Override
    public void initActivity() {
        activity = (MainHomeActivity) getActivity();

    }

    /**
     * Rebuilds genderString from the checked heads. For example, checked heads giving "F" then "M"
     * produce "FM" and set typeCode to "0"; with no head checked it is "" and typeCode becomes
     * "6".
     */
    private void updateHeadGender() {
        List<HeadInfoBean> headInfos = HeadManager.getInstance().getHeadInfos();
        String gender = "";
        for (int i = 0; i < headInfos.size(); i++) {
            if (headInfos.get(i).isChecked) {
                gender += headInfos.get(i).genderStringFM();
            }
        }
        genderString = gender;
        if (StringUtils.isEmpty(genderString)) {
            CrashApplicationLike.getInstance().typeCode = "6";
        } else {

            CrashApplicationLike.getInstance().typeCode = "0";
        }
    }

    //zazzeloading
    private TTAdLoadingDialog ttAdLoadingDialog = null;

    /**
     * Resource type 1 asks the provider with argument 1, and type 2 asks with argument 0.
     */
    private void loadProducts(int resourceType) {
        if (resourceType == 1) {
            zazzleProducts = SSDataProvider.INSTANCE.getZazzleProducts(activity, 1);
        } else if (resourceType == 2) {
            zazzleProducts = SSDataProvider.INSTANCE.getZazzleProducts(activity, 0);
        }
    }


    /**
     * Stores only the page and the theme's id in the arguments, so theme must not be null.
     */
    public static RandomCaricatureListFragment newInstance(SSEmoticonThemeBean theme, int page) {
        Print.i(TAG, TAG, "newInstance");
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", page);
        args.putInt("THEME_ID", theme.getId());
        RandomCaricatureListFragment fragment = new RandomCaricatureListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raises the shared refreshHeadSelection flag every time an instance is created.
        Util.refreshHeadSelection = true;

        // getArguments() must be non-null here, which holds when the instance comes from
        // newInstance; an instance made any other way throws a NullPointerException.
        themeId = getArguments().getInt("THEME_ID");
        page = getArguments().getInt("ARG_PAGE");
        // When flagL is set, this checks the first head and seeds genderString from it, then
        // clears flagL, so only the first fragment created after the flag was raised does this; at
        // least one head must exist, or get(0) throws.
        if (CrashApplicationLike.getInstance().flagL) {
            HeadManager.getInstance().getHeadInfos().get(0).isChecked = true;
            genderString = HeadManager.getInstance().getHeadInfos().get(0).genderStringFM();
            CrashApplicationLike.getInstance().flagL = false;
        }
    }

    /**
     * Needs thisView to be inflated already; it finds the views, wires the refresh and click
     * listeners, and builds the adapter whose callbacks drive reloads, unlocking, sharing and the
     * store sheet.
     */
    protected void setupViews() {
        emptyView = thisView.findViewById(R.id.emoticon_empty_view);
        emptyImageView = (ImageView) thisView.findViewById(R.id.empty_imageView);
        emptyContent1 = (TextView) thisView.findViewById(R.id.empty_content1);
        emptyContent2 = (TextView) thisView.findViewById(R.id.empty_content2);
        emptyButton = (TextView) thisView.findViewById(R.id.empty_button);
        recyclerView = (RecyclerView) thisView.findViewById(R.id.recycler_view);

        // A span count of 1 lays the grid out as a single column.
        gridLayoutManager = new GridLayoutManager(activity, 1);

        emptyButton.setOnClickListener(this);

        emptyView.setVisibility(View.GONE);
        //下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) thisView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner scales in and travels from -20 to 100 pixels below the top.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1);
        recyclerView.setLayoutManager(gridLayoutManager);

        comicGifAdapter = new ComicGifAdapter(activity, new ComicGifAdapter.ComicGifClickListerner() {
            @Override
            public void onGenderSelected(String gender) {
                genderString = gender;
                //性别筛选
                showAdOnLoad = false;
                reloadList(firstFilter, secondFilter);
            }

            @Override
            public void onRefreshClick() {
                //获取新数据
                showAdOnLoad = true;
                reloadList(firstFilter, secondFilter);
            }

            @Override
            public void onItemClick(final UIRandomCaricatureBean comicBean, View transitionView) {
                if (comicBean.getResourceTypeId() == 1 || comicBean.getHasGif()) {
                    openCartoonShare(comicBean, transitionView);
                } else {
                    openEmoticonShare(comicBean, transitionView);
                }
            }

            @Override
            public void onWatchAd(final UIRandomCaricatureBean comicBean, int page, final View transitionView) {
                if (CrashApplicationLike.interstitialAd != null) {
                    CrashApplicationLike.interstitialAd.show(activity);
                    //消失回调
                    CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Passes the item's resource code to DailyUtil.markUnlocked and
                            // redraws the list before opening the item.
                            DailyUtil.markUnlocked(comicBean.getResourceCode());
                            comicGifAdapter.notifyDataSetChanged();
                            if (comicBean.getResourceTypeId() == 1 || comicBean.getHasGif()) {
                                openCartoonShare(comicBean, transitionView);
                            } else {
                                openEmoticonShare(comicBean, transitionView);
                            }

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            //展示失败
                            pendingBean = comicBean;
                            JumpUtil.openWebView(activity, UrlConfigs.getAdFallbackUrl());//跳转到Web页
                            // onResume measures from this timestamp, in milliseconds, to decide
                            // whether the reward was earned.
                            rewardTimestamp = new Date().getTime();
                            rewardPending = true;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
                    InterstitialAdUtil.loadInterstitial(CrashApplicationLike.getAppContext());//重新加载广告

                } else {
                    InterstitialAdUtil.loadInterstitial(CrashApplicationLike.getAppContext());//重新加载广告
                    //展示失败
                    pendingBean = comicBean;
                    JumpUtil.openWebView(activity, UrlConfigs.getAdFallbackUrl());//跳转到Web页
                    rewardTimestamp = new Date().getTime();
                    rewardPending = true;
                }


            }

            @Override
            public void onZazzleClick(UIRandomCaricatureBean comicBean) {
                showBottomSheet(comicBean);
            }

            @Override
            public void onHdClick(UIRandomCaricatureBean comicBean, View transitionView) {
                if (TextUtils.isEmpty(comicBean.getMyRenderPath())) {
                    return;
                }

                final boolean needPay = comicBean.getNeedPayView() && !GoogleSubscriptionUtil.isSubscribed();

                if (GoogleSubscriptionUtil.isSubscribed()) {
                    CShareActUtil.INSTANCE.openCartoonShareAct(activity, comicBean.toSSRenderBean(), comicBean.getMyRenderPath(), comicBean.getNeedPayHD(), needPay, null, "billingStartPayHd", transitionView);
                } else {
                    SubscriptionActivity.startWithCallback(activity, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                        @Override
                        public void SubscriptionSuccess() {
                            CShareActUtil.INSTANCE.openCartoonShareAct(activity, comicBean.toSSRenderBean(), comicBean.getMyRenderPath(), comicBean.getNeedPayHD(), needPay, null, "billingStartPayHd", transitionView);
                        }
                    });
                }
            }

            @Override
            public void onSeeAllClick(final UIRandomCaricatureBean comicBean, int position) {
                if (comicBean.getResourceTypeId() != 1 && !comicBean.getHasGif()) {
                    KeyboardUIManager.showKeyboardGuide(activity);
                } else {
                    SubscriptionActivity.start(activity);
                }

            }

            @Override
            public void onShareClick(final UIRandomCaricatureBean comicBean, View transitionView) {
                if (comicBean.getResourceTypeId() == 1 || comicBean.getHasGif()) {
                    //这里需要校验path
                    if (TextUtils.isEmpty(comicBean.getMyRenderPath())) {
                        return;
                    }
                    Intent hdIntent = new Intent(activity, CartoonShareActivity.class);
                    hdIntent.putExtra("cartoonbean", comicBean.toSSRenderBean());
                    hdIntent.putExtra("showpath", comicBean.getMyRenderPath());
                    hdIntent.putExtra("hashd", comicBean.getNeedPayHD());
                    hdIntent.putExtra("hasUnlock", false);
                    hdIntent.putExtra("isShareCartoon", true);
                    activity.startActivity(hdIntent);
                } else {
                    CShareActUtil.INSTANCE.openEmoticonShareAct(activity, comicBean.toUIEmoticonBean(), comicBean.getMyRenderPath(), true, null, transitionView);
                }
            }

            @Override
            public void onSecondFilterSelected(String themeId) {
                //更新Adapter
                secondFilter = themeId;
                showAdOnLoad = true;
                reloadList(firstFilter, secondFilter);
            }

            @Override
            public void onFirstFilterSelected(String themeId) {
                //更新Adapter
                firstFilter = themeId;
                showAdOnLoad = true;
                reloadList(firstFilter, secondFilter);
            }

        });
        recyclerView.setAdapter(comicGifAdapter);

        // Both overrides only forward to the base class.
        recyclerView.m(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Starts one page request of 12 items. showRefreshing turns the spinner on, and isReset is
     * passed to the provider and also suppresses the hint check. For example, a non-reset load
     * with lastGenderString "FM" and genderString "MM" counts one "F" against none and sets
     * showHint.
     */
    public void loadData(final boolean showRefreshing, final boolean isReset, final String firstId, final String secondId) {
        if (isLoading == false) {
            isLoading = true;
            if (showRefreshing) {
                swipeRefreshLayout.setRefreshing(true);
            }

            // 订阅后不再显示广告
            if (GoogleSubscriptionUtil.isSubscribed() == false) {
                if (showAdOnLoad) {
                    showAdOnLoad = false;
                    // Each call replaces any dialog held earlier in adLoadingDialog.
                    adLoadingDialog = new SSAdLoadingDialog(activity);
                }
            }


            // 换脸触发Hint
            if (!isReset && lastGenderString != null && countOccurrences(lastGenderString, "F", 0) != countOccurrences(genderString, "F", 0)) {
                ComicGifAdapter.showHint = true;
                comicGifAdapter.notifyDataSetChanged();
            }
            lastGenderString = genderString;
            // Captured so onFail can tell whether this particular request was made with no gender,
            // even if genderString has changed meanwhile.
            final String requestGender = genderString;

            SSDataProvider.INSTANCE.getRandomCaricatureList(activity, isReset, 12, genderString, firstId, secondId, new SSDataProvider.OnGetRandomCaricatureListerner() {
                @Override
                public void onSuccess(@NotNull List<UIRandomCaricatureBean> list) {
                    // Cleared on the callback's thread right away, so another load may start
                    // before the posted UI update runs.
                    isLoading = false;

                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Keeps only items whose head-gender string is no longer than the
                            // number of heads. With 2 heads, an item with "FM" is kept and one
                            // with "FFM" is dropped.
                            caricatureList.clear();
                            int faceCount = HeadManager.getInstance().headInfoList.size();
                            for (int i = 0; i < list.size(); i++) {
                                UIRandomCaricatureBean item = list.get(i);
                                if (item.getHeadGender().length() <= faceCount) {
                                    caricatureList.add(item);
                                }
                            }
                            comicGifAdapter.setData(caricatureList);//添加数据
                            comicGifAdapter.notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);
                            UIUtil.getInstance().hideLoading();
                            showEmptyView();
                        }
                    });
                }

                @Override
                public void onFail(@NotNull ServerErrorTypes errorType) {
                    isLoading = false;
                    // This error clears the head selection and the gender filter, then reloads
                    // once from the start with no gender. If a load with no gender fails so, the
                    // empty view below shows instead.
                    if (errorType.name().equals("ERROR_OTHER") && !(isReset && TextUtils.isEmpty(requestGender))) {
                        new SystemBlackToast(activity, activity.getResources().getString(R.string.search_noresults)).show();
                        Util.refreshHeadSelection = true;
                        for (int i = 0; i < HeadManager.getInstance().getHeadInfos().size(); i++) {
                            HeadManager.getInstance().getHeadInfos().get(i).isChecked = false;
                        }
                        genderString = "";
                        CrashApplicationLike.getInstance().typeCode = "6";
                        // isLoading was cleared above, so this nested call starts a new request
                        // instead of only turning the spinner on.
                        loadData(false, true, firstId, secondId);

                    } else {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Old items are removed so the empty view, not stale results,
                                // shows after a failure.
                                if (caricatureList != null && caricatureList.size() > 0) {
                                    caricatureList.clear();
                                    comicGifAdapter.setData(caricatureList);//添加数据
                                    comicGifAdapter.notifyDataSetChanged();
                                }
                                showEmptyView();
                                swipeRefreshLayout.setRefreshing(false);
                                UIUtil.getInstance().hideLoading();
                            }
                        });
                    }
                }
            });
        } else {
            // The request in flight turns the spinner off when it succeeds or fails.
            swipeRefreshLayout.setRefreshing(true);
        }
    }


    /**
     * The adapter is null until setupViews runs, so calls made before then do nothing.
     */
    public void refreshAdapter() {
        if (comicGifAdapter != null) {
            comicGifAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the empty view when there are items; otherwise it shows the image, the first text and
     * the retry button, sets their texts and hides the second text.
     */
    private void showEmptyView() {
        if (caricatureList != null && caricatureList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.VISIBLE);
            emptyContent1.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.VISIBLE);
            emptyImageView.setImageResource(R.drawable.a_not_wifi);
            emptyContent1.setText(activity.getString(R.string.error_html_tips));
            emptyContent2.setVisibility(View.GONE);
            emptyButton.setText(activity.getString(R.string.error_html_retry));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty_button) {
            emptyView.setVisibility(View.GONE);
            updateHeadGender();
            loadData(true, true, firstFilter, secondFilter);
        }
    }

    @Override
    protected void onVipChanged() {
        super.onVipChanged();
        refreshAdapter();
    }

    @Override
    protected void onLoginChanged() {
        super.onLoginChanged();
        refreshAdapter();
    }

    @Override
    protected void onHeadChanged() {
        super.onHeadChanged();
        Util.headChanged = true;
        Util.refreshHeadSelection = true;
        updateHeadGender();
        loadData(false, true, firstFilter, secondFilter);

    }

    @Override
    public void onRefresh() {
        showAdOnLoad = true;
        updateHeadGender();
        loadData(false, true, firstFilter, secondFilter);
    }

    @Override
    public void initView() {
        setupViews();
        Util.randomListInited = true;
        loadData(true, true, firstFilter, secondFilter);

    }

    @Override
    public void initData() {

    }

    /**
     * Also true while a first request is still running with an empty list; then loadData only
     * turns the spinner on.
     */
    public void loadIfEmpty() {
        if (caricatureList == null || caricatureList.size() <= 0) {
            loadData(true, true, firstFilter, secondFilter);
        }
    }


    public void pauseGifs() {
        if (comicGifAdapter != null) {
            comicGifAdapter.pauseGifs();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Print.i(TAG, TAG, "onDestroyView" + page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Print.i(TAG, TAG, "onDestroy" + page);
        isLoading = false;
        if (caricatureList != null && caricatureList.size() > 0) {
            caricatureList.clear();
            comicGifAdapter.setData(caricatureList);//添加数据
            comicGifAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断是否获取到了奖励
        long now = new Date().getTime();
        if (rewardPending) {
            rewardPending = false;
            if (now - rewardTimestamp > 5000) {
                DailyUtil.markUnlocked(pendingBean.getResourceCode());
                comicGifAdapter.notifyDataSetChanged();
                if (pendingBean.getResourceTypeId() == 1 || pendingBean.getHasGif()) {
                    // No transition view is passed here, since the tapped view is not kept across
                    // the web page.
                    openCartoonShare(pendingBean, null);
                } else {
                    openEmoticonShare(pendingBean, null);
                }

            } else {
                new SystemBlackToast(activity, getString(R.string.tip_web_watch_reward)).show();

            }

        } else {

            CrashApplicationLike.getInstance().typeCode = "6";
            for (int i = 0; i < HeadManager.getInstance().getHeadInfos().size(); i++) {
                if (HeadManager.getInstance().getHeadInfos().get(i).isChecked) {
                    CrashApplicationLike.getInstance().typeCode = "0";
                }
            }
        }
    }

    /**
     * Returns without opening anything when the item has no render path; passes false for needPay
     * and null for both optional arguments.
     */
    void openCartoonShare(UIRandomCaricatureBean comicBean, View transitionView) {
        //漫画gif主动分享
        if (TextUtils.isEmpty(comicBean.getMyRenderPath())) {
            return;
        }
        CShareActUtil.INSTANCE.openCartoonShareAct(activity, comicBean.toSSRenderBean(), comicBean.getMyRenderPath(), comicBean.getNeedPayHD(), false, null, null, transitionView);
    }

    /**
     * Unlike openCartoonShare, this does not check the render path first.
     */
    void openEmoticonShare(UIRandomCaricatureBean comicBean, View transitionView) {
        //表情主动分享
        CShareActUtil.INSTANCE.openEmoticonShareAct(activity, comicBean.toUIEmoticonBean(), comicBean.getMyRenderPath(), false, null, transitionView);
    }

    /**
     * Does nothing before setupViews has built the adapter. It clears the hint and starts a reset
     * load, then empties the displayed list at once so the old items disappear; the request's
     * success callback refills the list later on a posted runnable.
     */
    public void reloadList(String firstId, String secondId) {
        if (comicGifAdapter == null) {
            return;
        }
        ComicGifAdapter.showHint = false;
        loadData(true, true, firstId, secondId);
        if (caricatureList != null) {
            caricatureList.clear();
            comicGifAdapter.setData(caricatureList);//添加数据
            comicGifAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts non-overlapping matches by recursion, cutting the haystack just past each match. For
     * example, ("FMF", "F", 0) counts 1 and recurses on "MF", counts 2 and recurses on "", then
     * returns 2. Callers here always pass "F" and start at 0.
     */
    public static int countOccurrences(String haystack, String needle, int count) {
        if (haystack.indexOf(needle) == -1) {
            return count;
        } else if (haystack.indexOf(needle) != -1) {
            count++;
            return countOccurrences(haystack.substring(haystack.indexOf(needle) + needle.length()), needle, count);
        }
        return 0;
    }

    /**
     * Returns at once if the activity is finishing. The product list is loaded before the adapter
     * is built, and the adapter exists before setupZazzleUtil notifies it. Its listener calls
     * zazzleUtil, which is set just after the adapter. For resource types other than 1 or 2,
     * zazzleProducts and zazzleUtil keep whatever earlier value they had.
     */
    private void showBottomSheet(final UIRandomCaricatureBean comicBean) {
        if (activity.isFinishing()) {
            return;
        }

        bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.zazzle_show);

        bottomSheetDialog.i(true);

        // design_bottom_sheet is the id of the container that Material's BottomSheetDialog wraps
        // the content in.
        View bottomSheetInternal = (View) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheetInternal).x0(ScreenConstants.getScreenHeight());
        BottomSheetBehavior.from(bottomSheetInternal).S(createSheetCallback());
        LinearLayout linearLayout = (LinearLayout) bottomSheetInternal.findViewById(R.id.bottom_drawer_2);
        ViewGroup.LayoutParams layoutParams2 = linearLayout.getLayoutParams();
        // The drawer layout is given the full screen width and height.
        layoutParams2.width = ScreenConstants.getScreenWidth();
        layoutParams2.height = ScreenConstants.getScreenHeight();
        linearLayout.setLayoutParams(layoutParams2);
        ImageView close = (ImageView) bottomSheetInternal.findViewById(R.id.btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });

        RecyclerView recyclerView1 = (RecyclerView) bottomSheetInternal.findViewById(R.id.recycler_view);
        // Two columns; the variable is declared with the supertype LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(activity, 2);
        linearLayoutManager.O2(RecyclerView.VERTICAL); //수직
        recyclerView1.setLayoutManager(linearLayoutManager);

        loadProducts(comicBean.getResourceTypeId());
        storeAdapter = new StoreAdapter(activity, new StoreAdapter.StoreAdapterListener() {
            @Nullable
            @Override
            public String getImageUrl4ProductId(@NonNull String productId) {
                return zazzleUtil.getImageUrl(productId);
            }

            @Override
            public void onClickProduct(@NonNull String productId) {
                zazzleUtil.openProduct(productId);
            }

            @Override
            public void onClickMore() {
                zazzleUtil.openMore();
            }
        }, zazzleProducts);

        recyclerView1.setAdapter(storeAdapter);
        setupZazzleUtil(comicBean);

        bottomSheetDialog.show();
    }

    /**
     * Both resource types wrap the item's render bean; type 1 passes true as the fourth argument
     * and type 2 false. The product-loaded callback redraws the store list once ids arrive, and
     * returns null as its Unit result.
     */
    private void setupZazzleUtil(final UIRandomCaricatureBean comicBean) {
        if (comicBean.getResourceTypeId() == 1) {
            zazzleUtil = new ZazzleUtil(activity, new ZazzleObject(comicBean.toSSRenderBean()), null, true, true);
        } else if (comicBean.getResourceTypeId() == 2) {
            zazzleUtil = new ZazzleUtil(activity, new ZazzleObject(comicBean.toSSRenderBean()), null, false, true);
        }

        storeAdapter.notifyDataSetChanged();
        zazzleUtil.setOnProductsLoaded(new Function1<ArrayList<String>, Unit>() {
            @Override
            public Unit invoke(ArrayList<String> productIds) {
                storeAdapter.notifyDataSetChanged();
                return null;
            }
        });
    }

    /**
     * Both callbacks are empty, so the sheet behavior gets a callback that reacts to no state
     * change or slide.
     */
    private BottomSheetBehavior.BottomSheetCallback createSheetCallback() {
        return new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

        };
    }

}
