/*
 * Shows random caricature and emoticon items in a single-column RecyclerView inside a
 * SwipeRefreshLayout, with an empty-state view whose button reloads. Every load goes through
 * requestData: it uses isLoading to drop overlapping calls, records lastGenderFilter, and starts a
 * worker thread that runs fetchData. SSDataProvider then reports to CaricatureListCallback, which
 * moves to the UI thread, clears isLoading and posts ShowListTask to refill cartoonList and the
 * adapter. Taps on items arrive through CaricatureClickListener. A share tap first loads a
 * rewarded ad, and the share screen is opened from the ad callbacks. The nested static classes
 * reach fragment state through package-level static accessors.
 */
package com.raltanor.headportrait.emoticon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.emoticon.activity.CShareActUtil;
import com.raltanor.headportrait.emoticon.activity.CartoonShareActivity;
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.BaseMainFragment;
import com.raltanor.headportrait.emoticon.adapter.ComicGifAdapter;
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;
import com.telriro.ads.PhAdListener;
import com.telriro.ads.PhFullScreenContentCallback;
import com.telriro.ads.PhLoadAdError;
import com.telriro.ads.PhOnUserEarnedRewardListener;

import java.util.ArrayList;
import java.util.List;

import org.jcodec.common.StringUtils;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Main-page list of random caricatures and emoticons. Loading runs on a worker thread, and the
 * CaricatureListCallback applies results on the UI thread. isLoading keeps requests from overlapping.
 */
public class RandomCaricatureListFragment extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Passed to Print.i as both the tag and the first message argument.
     */
    private static String TAG = "RandomCaricatureListFragment";
    /**
     * Set in initActivity by casting the host. initViews, fetchData and every nested listener read
     * it.
     */
    protected MainHomeActivity activity;
    /**
     * Read from the ARG_PAGE argument in onCreate and used only in the lifecycle log lines.
     */
    private int pageIndex;
    /**
     * Holds the most recent worker started by requestData. cancelLoadThread interrupts and drops
     * it before a new one starts, and again in onDestroy.
     */
    private Thread loadThread;

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private TextView emptyButton;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ComicGifAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * ShowListTask clears and refills this list and then gives the same object to the adapter.
     * While it is empty, updateEmptyView shows the empty state and loadIfEmpty starts a load.
     */
    private List<UIRandomCaricatureBean> cartoonList = new ArrayList<>();

    private boolean hasLoaded = false;
    /**
     * Set to true in requestData and set back to false in deliverList (on the UI thread) and in
     * onDestroy. While it is true, further requests only show the spinner and return.
     */
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    private boolean isPaused = false;
    /**
     * Both ids start at "0" and pass unchanged through requestData to each CaricatureListCallback.
     */
    private String minId = "0";
    private String maxId = "0";
    /**
     * Holds the genderStringFM() values of the checked heads, joined in list order. An empty value
     * means no head is chosen, and fetchData then passes 1 instead of 0 to the provider.
     */
    private String genderFilter = "";
    /**
     * This field is static, so it outlives fragment instances. It keeps the filter used by the
     * previous request so the next one can compare its count of "F" against it.
     */
    static String lastGenderFilter = null;
    /**
     * Calls getId on emojiThemeBean, so the bean must not be null. onCreate reads back only
     * ARG_PAGE.
     */
    public static RandomCaricatureListFragment newInstance(SSEmoticonThemeBean emojiThemeBean, int pageIndex) {
        Print.i(TAG, TAG, "newInstance");
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", pageIndex);
        args.putInt("THEME_ID", emojiThemeBean.getId());
        RandomCaricatureListFragment fragment = new RandomCaricatureListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When the list is null or empty, shows the empty container with its image, title and refresh
     * button and hides the subtitle. Otherwise it hides the whole container, children included.
     */
    private void updateEmptyView() {
        if (cartoonList == null || cartoonList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyTitle.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.emoji_empty_none);
            emptyTitle.setText(activity.getString(R.string.emoji_noemojidata));
            emptySubtitle.setVisibility(View.GONE);
            emptyButton.setText(activity.getString(R.string.experience_refresh));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    // 供同包回调类使用的访问方法
    static ComicGifAdapter adapterOf(RandomCaricatureListFragment fragment) {
        return fragment.adapter;
    }

    static List<UIRandomCaricatureBean> cartoonListOf(RandomCaricatureListFragment fragment) {
        return fragment.cartoonList;
    }

    static String maxIdOf(RandomCaricatureListFragment fragment) {
        return fragment.maxId;
    }

    static RecyclerView recyclerViewOf(RandomCaricatureListFragment fragment) {
        return fragment.recyclerView;
    }

    static String minIdOf(RandomCaricatureListFragment fragment) {
        return fragment.minId;
    }

    static SwipeRefreshLayout swipeRefreshOf(RandomCaricatureListFragment fragment) {
        return fragment.swipeRefresh;
    }

    static void setGenderFilter(RandomCaricatureListFragment fragment, String genderFilter) {
        fragment.genderFilter = genderFilter;
    }

    static void setLoading(RandomCaricatureListFragment fragment, boolean isLoading) {
        fragment.isLoading = isLoading;
    }

    static boolean isActive(RandomCaricatureListFragment fragment) {
        return fragment.isFragmentActive();
    }

    static void refreshEmptyView(RandomCaricatureListFragment fragment) {
        fragment.updateEmptyView();
    }

    /**
     * Only the empty-state refresh button is handled. It hides the empty view, rebuilds the filter
     * from the checked heads and reloads with the spinner shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.caricaturemain_empty_refresh://没网刷新
                emptyView.setVisibility(View.GONE);
                updateGenderFilter();
                requestData(true,true,minId,maxId);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Leaves a flag so the shared caricature data is reloaded.
        super.onCreate(savedInstanceState);
        Util.shouldReloadCaricatures=true;
        pageIndex = getArguments().getInt("ARG_PAGE");
        // After a logout, marks the first head as checked, adopts its gender as the filter and
        // clears the logout flag. If there are no heads, the exception is logged and the flag
        // stays set, so a later creation tries again.
        if(CrashApplicationLike.getInstance().isLoggedOut){
            try{
                HeadManager.getInstance().getHeadInfos().get(0).isChecked = true;
                genderFilter = HeadManager.getInstance().getHeadInfos().get(0).genderStringFM();
                CrashApplicationLike.getInstance().isLoggedOut = false;
            }catch(IndexOutOfBoundsException e){
                Timber.d(e);
            }
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_random_caricature_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The views must exist before the first load, because requestData touches swipeRefresh and
        // may touch the adapter.
        initViews();
        Util.randomListShown = true;
        requestData(true,true,minId,maxId);
    }

    protected void initViews() {
        emptyView = thisView.findViewById(R.id.caricaturemain_empty_notnet);
        emptyImage = (ImageView) thisView.findViewById(R.id.caricaturemain_empty_image);
        emptyTitle = (TextView) thisView.findViewById(R.id.caricaturemain_empty_title);
        emptySubtitle = (TextView) thisView.findViewById(R.id.caricaturemain_empty_subtitle);
        emptyButton = (TextView) thisView.findViewById(R.id.caricaturemain_empty_refresh);
        recyclerView = (RecyclerView) thisView.findViewById(R.id.fragment_random_caricature_list_generalrec);
        // A span count of 1 gives every item a full row.
        layoutManager = new GridLayoutManager(activity,1);

        emptyButton.setOnClickListener(this);

        emptyView.setVisibility(View.GONE);
        swipeRefresh = (SwipeRefreshLayout) thisView.findViewById(R.id.listcls);
        swipeRefresh.setOnRefreshListener(this);
        // Scales the spinner in and moves it from -20 to 100 pixels on its way down.
        swipeRefresh.setProgressViewOffset(true, -20, 100);
        swipeRefresh.setColorSchemeResources(R.color.main_red);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ComicGifAdapter(activity, new CaricatureClickListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }
        });
    }

    /**
     * Counts non-overlapping matches recursively. Each hit adds one and searches again after the
     * end of that match. Example: ("FMF","F",0) finds index 0 (count 1) and recurses on "MF". That
     * finds index 1 (count 2) and recurses on "", which returns 2. findStr must not be empty: an
     * empty string matches at index 0 every time, so the recursion never ends. A null str throws.
     */
    public static int countOccurrences(String str, String findStr, int count) {
        int lastIndex = str.indexOf(findStr);

        if (lastIndex == -1) {
            return count;
        } else {
            if (lastIndex != -1) {
                // 如果包含这个字符串,计数+1
                count++;

                // 从findStr之后的位置继续查找
                String newString = str.substring(lastIndex + findStr.length());

                return countOccurrences(newString, findStr, count);
            }
        }
        return 0;
    }
    /**
     * 更新性别过滤条件
     */
    private void updateGenderFilter() {
        // Rebuilds the filter from scratch so that heads which are no longer checked drop out.
        List<HeadInfoBean> headinfolist = HeadManager.getInstance().getHeadInfos();
        genderFilter = "";
        for (int i = 0; i < headinfolist.size(); i++) {
            if (headinfolist.get(i).isChecked)
                genderFilter += headinfolist.get(i).genderStringFM();
        }
        // Applies the same rule as onResume: appVersion becomes "6" when no head is checked and
        // "0" when at least one is.
        if (StringUtils.isEmpty(genderFilter)) {
            CrashApplicationLike.getInstance().appVersion = "6";

        } else {
            CrashApplicationLike.getInstance().appVersion = "0";
        }
    }

    /**
     * 刷新适配器
     */
    public void refreshAdapter(){
        // Before initViews runs there is no adapter, so calling this early does nothing.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消加载线程
     */
    private void cancelLoadThread() {
        // interrupt only sets the thread's interrupt flag. A fetch already handed to the provider
        // may still reach its callback.
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
    }

    /**
     * 检查当前Fragment是否存活
     *
     * @return true=存活,false=已销毁
     */
    private boolean isFragmentActive() {
        // getView() becomes null after onDestroyView, so a result that arrives after the view is
        // torn down is rejected here even while the activity is still alive.
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && getView() != null;
    }

    /**
     * 拉取数据的方法体
     *
     * @param isRefresh
     * @param minId
     * @param maxId
     */
    private void fetchData(boolean isRefresh, String minId, String maxId) {
        // The provider serves the whole list (from the bundled resources) for the head's gender, or
        // for all when none is chosen. The flag goes to it as forceRefresh, and the callback
        // captures the ids.
        SSDataProvider.INSTANCE.getRandomCaricatures(activity, isRefresh, genderFilter.isEmpty() ? 1 : 0, genderFilter, "", "",
                new CaricatureListCallback(this, minId, maxId));
    }

    //开启卡通分享
    void openCartoonShareAct(UIRandomCaricatureBean caricatureBean, View view) {
        // Without a rendered image path nothing opens and no feedback is shown.
        if(TextUtils.isEmpty(caricatureBean.getMyRenderPath())){
            return;
        }
        CShareActUtil.INSTANCE.openCartoonShareAct(activity,caricatureBean.toSSRenderBean(),caricatureBean.getMyRenderPath(),
                caricatureBean.getNeedPayHD(),false,null,null, view);
    }

    //开启表情分享
    void openEmoticonShareAct(UIRandomCaricatureBean caricatureBean, View view) {
        // Unlike the cartoon path, this opens without checking the render path.
        CShareActUtil.INSTANCE.openEmoticonShareAct(activity,caricatureBean.toUIEmoticonBean(),caricatureBean.getMyRenderPath(),false,null, view);
    }

    public void loadIfEmpty() {
        // Lets callers request data only when nothing is shown yet, so a list that already has
        // content is not reloaded.
        if (cartoonList == null || cartoonList.size() <= 0) {
            requestData(true,true,minId,maxId);
        }
    }

    //自定义的加载数据方法
    public void requestData(boolean needReload, boolean needReloadGenderFilter, String minId, String maxId) {
        // A busy call only shows the spinner and returns. Its flags and ids are not queued, so the
        // request already running decides what appears.
        if (isLoading) {
            swipeRefresh.setRefreshing(true);
            return;
        } else {
            isLoading = true;
        }
        if(needReload){
            swipeRefresh.setRefreshing(true);
        }
        // The hint is raised only when the caller does not reload the filter, a previous filter
        // exists, and the number of "F" characters differs. Example: previous "FM" (1) against
        // current "MM" (0) shows the hint.
        if(!needReloadGenderFilter && lastGenderFilter!= null && countOccurrences(lastGenderFilter,"F",0) !=  countOccurrences(genderFilter,"F",0)){
            ComicGifAdapter.showHint = true;
            adapter.notifyDataSetChanged();
        }
        // Saved after the comparison, so the next request compares against this one.
        lastGenderFilter = genderFilter;
        cancelLoadThread();
        // The worker passes needReloadGenderFilter, not needReload, as fetchData's first argument.
        loadThread = new Thread( () -> fetchData(needReloadGenderFilter, minId, maxId));
        loadThread.start();
    }

    /**
     * List SwipeRefresh调用方法
     */
    @Override
    public void onRefresh() {
        // The swipe gesture already shows the spinner, so needReload is false here.
        isRefreshing = true;
        updateGenderFilter();
        requestData(false,true,minId,maxId);
        FBEvent.logEvent(FBEventTypes.Refresh_main_page, "Refresh_slide");
    }

    /**
     * 重新加载List
     */
    public void reloadList(String minId, String maxId) {
        // Before initViews there is no adapter, and the call is ignored.
        if (adapter == null) return;
        ComicGifAdapter.showHint = false;
        isRefreshing = false;
        // The request starts before the list is cleared. Results reach the list only through
        // UI-thread posts, so when this runs on the UI thread the clear below happens before any
        // new items are shown.
        requestData(true,true,minId,maxId);
        FBEvent.logEvent(FBEventTypes.Refresh_main_page, "Dice");
        if(cartoonList!=null){
            cartoonList.clear();
            adapter.setCaricatures(cartoonList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only asks the adapter to refresh its banner. cartoonList is left as it is.
     */
    public void clearAdapter(){
        if(adapter!=null){
            adapter.refreshBanner();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the items when the fragment becomes visible again, which picks up VIP or ad
        // state that changed elsewhere. It relies on initViews having created the adapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * 预设gender修改状态回调
     */
    @Override
    protected void onHeadChanged(){
        // Marks the head and caricature data as changed, rebuilds the filter from the checked
        // heads, and reloads without forcing the spinner.
        super.onHeadChanged();
        Util.headChanged=true;
        Util.shouldReloadCaricatures=true;
        updateGenderFilter();
        requestData(false,true,minId,maxId);
    }

    /**
     * 预设VIP修改状态回调
     */
    @Override
    protected void onVipChanged(){
        super.onVipChanged();
        refreshAdapter();
    }

    /**
     * 预设登录状态修改状态回调
     */
    @Override
    protected void onLoginChanged(){
        super.onLoginChanged();
        refreshAdapter();
    }

    @Override
    public void initActivity() {
        // Throws ClassCastException if the host is not a MainHomeActivity.
        activity = (MainHomeActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the same appVersion rule as updateGenderFilter but leaves genderFilter
        // unchanged. "6" is the default and becomes "0" as soon as any head is checked.
        CrashApplicationLike.getInstance().appVersion = "6";
        for (int i = 0; i < HeadManager.getInstance().getHeadInfos().size(); i++) {
            if (HeadManager.getInstance().getHeadInfos().get(i).isChecked) {
                CrashApplicationLike.getInstance().appVersion = "0";
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Print.i(TAG, TAG,  "onDestroyView"+pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Print.i(TAG, TAG,  "onDestroy"+pageIndex);
        // Stops the worker and resets isLoading so that a new instance is not blocked. Then it
        // empties the list and the adapter if they hold items.
        cancelLoadThread();
        isLoading = false;
        if (cartoonList != null && cartoonList.size() > 0) {
            cartoonList.clear();
            adapter.setCaricatures(cartoonList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A static class, so it keeps only the explicit fragment reference. It turns adapter events
     * into share screens, analytics events, reloads and ad flows.
     */
    static class CaricatureClickListener implements ComicGifAdapter.ComicGifClickListerner {
        final RandomCaricatureListFragment fragment;

        CaricatureClickListener(RandomCaricatureListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onEditClicked(UIRandomCaricatureBean bean, View view) {
            // Logs "Caricature" only for resource type 1. GIF items of other types are logged as
            // "Emoticon" even though they take the cartoon branch.
            FBEvent.logEvent(FBEventTypes.Mainpage_Shared_Content, bean.getResourceTypeId() == 1 ? "Caricature" : "Emoticon", "share_button", bean.getResourceCode());
            // Type 1 and GIF items open CartoonShareActivity directly with intent extras. All
            // other items go through CShareActUtil as emoticons, with true as the flag where
            // openEmoticonShareAct passes false.
            if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
                if (TextUtils.isEmpty(bean.getMyRenderPath())) {
                    return;
                }

                Intent intent = new Intent(this.fragment.activity, CartoonShareActivity.class);
                intent.putExtra("cartoonbean", bean.toSSRenderBean());
                intent.putExtra("showpath", bean.getMyRenderPath());
                intent.putExtra("hashd", bean.getNeedPayHD());
                intent.putExtra("hasUnlock", false);
                intent.putExtra("isShareCartoon", true);
                this.fragment.activity.startActivity(intent);
            } else {
                CShareActUtil.INSTANCE.openEmoticonShareAct(this.fragment.activity, bean.toUIEmoticonBean(), bean.getMyRenderPath(), true, null, view);
            }

        }

        @Override
        public void onHdClicked(UIRandomCaricatureBean bean, View view) {
            // Does nothing without a render path. When billing is available, subscribers open the
            // HD share screen and non-subscribers only get a "save_hd" screen view tracked. When
            // billing is unavailable, the screen opens with needPayView set to false.
            FBEvent.logEvent(FBEventTypes.Mainpage_hd, bean.getResourceCode());
            if (!TextUtils.isEmpty(bean.getMyRenderPath())) {
                if (GoogleSubscriptionUtil.isBillingAvailable(this.fragment.activity)) {
                    // Inside the subscribed branch below this evaluates to false, unless the
                    // subscription state changes between the two isSubscribed calls.
                    boolean needPayView = bean.getNeedPayView() && !GoogleSubscriptionUtil.isSubscribed();
                    if (GoogleSubscriptionUtil.isSubscribed()) {
                        CShareActUtil.INSTANCE.openCartoonShareAct(this.fragment.activity, bean.toSSRenderBean(), bean.getMyRenderPath(), bean.getNeedPayHD(), needPayView, null, "billingStartPayHd", view);
                    } else {
                        PhUtils.trackScreenView(this.fragment.activity, "save_hd");
                    }
                } else {
                    CShareActUtil.INSTANCE.openCartoonShareAct(this.fragment.activity, bean.toSSRenderBean(), bean.getMyRenderPath(), bean.getNeedPayHD(), false, null, "billingStartPayHd", view);
                }
            }

        }

        @Override
        public void onHeadChanged(String genderFilter) {
            // Uses the filter string sent by the adapter instead of rebuilding it from
            // HeadManager, then reloads with the current ids.
            RandomCaricatureListFragment.setGenderFilter(this.fragment, genderFilter);
            this.fragment.reloadList(RandomCaricatureListFragment.minIdOf(this.fragment), RandomCaricatureListFragment.maxIdOf(this.fragment));
        }

        @Override
        public void onImageClicked(UIRandomCaricatureBean bean, View view) {
            // The "tap_content" event is logged only for the emoticon branch.
            if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
                this.fragment.openCartoonShareAct(bean, view);
            } else {
                this.fragment.openEmoticonShareAct(bean, view);
                FBEvent.logEvent(FBEventTypes.Mainpage_Shared_Content, bean.getResourceTypeId() == 1 ? "Caricature" : "Emoticon", "tap_content", bean.getResourceCode());
            }

        }

        @Override
        public void onItemClicked(UIRandomCaricatureBean bean, int index) {
            // Only type 1 or GIF items record the "cta_clicked" screen view. The index argument is
            // not used.
            if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
                PhUtils.trackScreenView(this.fragment.requireActivity(), "cta_clicked");
            }

        }

        @Override
        public void onLoadMore() {
            // Reloads the whole list with the same ids instead of appending, because reloadList
            // clears cartoonList.
            this.fragment.reloadList(RandomCaricatureListFragment.minIdOf(this.fragment), RandomCaricatureListFragment.maxIdOf(this.fragment));
        }

        @Override
        public void onShareClicked(UIRandomCaricatureBean bean, int index, View view) {
            // Nothing opens directly here. The share screen is opened only from
            // ShareAdDismissedCallback after the rewarded ad.
            PhUtils.loadAd(this.fragment.requireActivity(), new ShareAdListener(this, bean, view));
        }
    }

    /**
     * Carries the clicked item and its view through the ad flow so the later callbacks can open
     * the matching share screen.
     */
    static class ShareAdListener extends PhAdListener {
        final CaricatureClickListener clickListener;
        final UIRandomCaricatureBean bean;
        final View view;

        ShareAdListener(CaricatureClickListener clickListener, UIRandomCaricatureBean bean, View view) {
            this.clickListener = clickListener;
            this.bean = bean;
            this.view = view;
        }

        /**
         * Reads the activity and the string from the fragment, so it must run while the fragment
         * is attached.
         */
        private void showShareFailToast() {
            RandomCaricatureListFragment fragment = this.clickListener.fragment;
            (new SystemBlackToast(fragment.activity, fragment.getString(R.string.sticker_share_fail))).show();
        }

        @Override
        public void b(@NonNull PhLoadAdError error) {
            super.b(error);
            // Checked first because requireActivity throws when the fragment is detached.
            if (this.clickListener.fragment.getActivity() != null) {
                this.clickListener.fragment.requireActivity().runOnUiThread(() -> {
                    this.showShareFailToast();
                });
            }

        }

        @Override
        public void d() {
            // Shows the ad through the fragment's stored activity field, not through
            // requireActivity.
            super.d();
            // ShareRewardListener handles the reward, and ShareAdDismissedCallback opens the share screen.
            PhUtils.showRewardedAd2(this.clickListener.fragment.activity, new ShareRewardListener(this), new ShareAdDismissedCallback(this));
        }
    }

    /**
     * Records the reward so that the adapter can draw the item as already advertised.
     */
    static class ShareRewardListener implements PhOnUserEarnedRewardListener {
        final ShareAdListener adListener;

        ShareRewardListener(ShareAdListener adListener) {
            this.adListener = adListener;
        }

        private void notifyAdapter() {
            RandomCaricatureListFragment.adapterOf(this.adListener.clickListener.fragment).notifyDataSetChanged();
        }

        @Override
        public void a(int amount) {
            DailyUtil.markAdvertised(this.adListener.bean.getResourceCode());
            this.adListener.clickListener.fragment.requireActivity().runOnUiThread(() -> {
                this.notifyAdapter();
            });
        }
    }

    /**
     * Opens the share screen for the stored item, using the same type 1 or GIF rule as
     * onImageClicked.
     */
    static class ShareAdDismissedCallback extends PhFullScreenContentCallback {
        final ShareAdListener adListener;

        ShareAdDismissedCallback(ShareAdListener adListener) {
            this.adListener = adListener;
        }

        private void openShareAct(UIRandomCaricatureBean bean, View view) {
            if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
                this.adListener.clickListener.fragment.openCartoonShareAct(bean, view);
            } else {
                this.adListener.clickListener.fragment.openEmoticonShareAct(bean, view);
            }

        }

        @Override
        public void b() {
            // requireActivity throws IllegalStateException if the fragment is no longer attached.
            Activity activity = this.adListener.clickListener.fragment.requireActivity();
            UIRandomCaricatureBean bean = this.adListener.bean;
            View view = this.adListener.view;
            activity.runOnUiThread(() -> {
                this.openShareAct(bean, view);
            });
        }
    }

    /**
     * One instance is created for each fetch, holding the ids of its request.
     */
    static class CaricatureListCallback implements SSDataProvider.OnGetRandomCaricatureListerner {
        final RandomCaricatureListFragment fragment;
        final String minId;
        final String maxId;

        CaricatureListCallback(RandomCaricatureListFragment fragment, String minId, String maxId) {
            this.fragment = fragment;
            this.minId = minId;
            this.maxId = maxId;
        }

        /**
         * isLoading is cleared first so a new request may start. The rebuild is then posted on the
         * RecyclerView, so it runs on the UI thread after messages already queued there.
         */
        private void deliverList(List list) {
            RandomCaricatureListFragment.setLoading(this.fragment, false);
            RandomCaricatureListFragment.recyclerViewOf(this.fragment).post(new ShowListTask(this, list));
        }

        @Override
        public void onSuccess(@NotNull List<UIRandomCaricatureBean> list) {
            // When the fragment is no longer active the list is dropped, and isLoading is not
            // cleared on this path. onDestroy resets it.
            if (RandomCaricatureListFragment.isActive(this.fragment)) {
                this.fragment.getActivity().runOnUiThread(() -> {
                    this.deliverList(list);
                });
            }
        }


    }

    /**
     * Clears a non-empty list and its adapter. It always updates the empty view and dismisses the
     * loading dialog, even when the list was already empty.
     */
    static class ClearListTask implements Runnable {
        CaricatureListCallback callback;

        @Override
        public void run() {
            if (RandomCaricatureListFragment.cartoonListOf(this.callback.fragment) != null && RandomCaricatureListFragment.cartoonListOf(this.callback.fragment).size() > 0) {
                RandomCaricatureListFragment.cartoonListOf(this.callback.fragment).clear();
                RandomCaricatureListFragment.adapterOf(this.callback.fragment).setCaricatures(RandomCaricatureListFragment.cartoonListOf(this.callback.fragment));
                RandomCaricatureListFragment.adapterOf(this.callback.fragment).notifyDataSetChanged();
            }

            RandomCaricatureListFragment.refreshEmptyView(this.callback.fragment);
            UIUtil.getInstance().dismissLoadingDialog();
        }
    }

    /**
     * Runs on the UI thread. It replaces the list contents, stops the spinner and the dialog, then
     * sets the empty state.
     */
    static class ShowListTask implements Runnable {
        final List list;
        final CaricatureListCallback callback;

        ShowListTask(CaricatureListCallback callback, List list) {
            this.callback = callback;
            this.list = list;
        }

        private void showList() {
            RandomCaricatureListFragment.cartoonListOf(this.callback.fragment).clear();
            // Reads headInfoList directly, while the rest of the class calls getHeadInfos().
            int size = HeadManager.getInstance().headInfoList.size();

            for(int i = 0; i < this.list.size(); ++i) {
                UIRandomCaricatureBean bean = (UIRandomCaricatureBean)this.list.get(i);
                // Keeps a bean only if its headGender string is no longer than the number of
                // heads. Example: with 2 heads, "FM" (length 2) is kept and "FFM" (length 3) is
                // skipped.
                if (bean.getHeadGender().length() <= size) {
                    RandomCaricatureListFragment.cartoonListOf(this.callback.fragment).add(bean);
                }
            }

            RandomCaricatureListFragment.adapterOf(this.callback.fragment).setCaricatures(RandomCaricatureListFragment.cartoonListOf(this.callback.fragment));
            RandomCaricatureListFragment.adapterOf(this.callback.fragment).notifyDataSetChanged();
            // The spinner is stopped before updateEmptyView, so an empty result shows the empty
            // state with no spinner running.
            RandomCaricatureListFragment.swipeRefreshOf(this.callback.fragment).setRefreshing(false);
            UIUtil.getInstance().dismissLoadingDialog();
            RandomCaricatureListFragment.refreshEmptyView(this.callback.fragment);
        }

        @Override
        public void run() {
            showList();

        }
    }
}
