/*
 * Shows a paged, pull-to-refresh list of daily resources and sends taps on them to share screens,
 * the subscription page, a product sheet or an ad-or-web-page unlock. initView builds the views
 * and loads page 1. loadData requests pages through RequestManage: the loading flag blocks
 * overlapping requests, hasMore stops load-more after an empty page, and each reply goes into the
 * shared resources list that the adapter is handed. When the ad is dismissed, the unlock opens the
 * share screen at once. The web-page fallback instead sets waitingReward and pendingResource so
 * that onResume can grant the unlock on return.
 */
package net.telrevan.aimee.emoticon.fragment;

import android.app.Activity;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.raltanor.headportrait.R;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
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
import net.telrevan.aimee.advs.InterstitialAdUtil;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.anewrequests.serverbeans.dailynew.DailyReourceResult;
import net.telrevan.aimee.anewrequests.serverbeans.dailynew.DailyResource;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.CShareActUtil;
import net.telrevan.aimee.emoticon.activity.CartoonShareActivity;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment;
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyNewAdapter;
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import net.telrevan.aimee.emoticon.dialog.SSAdLoadingDialog;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.emoticon.util.JumpUtil;
import net.telrevan.aimee.emoticon.util.LoadingState;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.UrlConfigs;

public class DailyNewListFragment extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static String TAG = "DailyNewListFragment";

    /**
     * Theme id and page number taken from the arguments that newInstance packs, read in onCreate.
     */
    private int themeId;
    /**
     * Host activity captured in initActivity, used as the context for views, dialogs, requests and
     * share screens.
     */
    protected Activity activity;
    /**
     * pageIndex is the last page loaded, counted from 1. Load-more asks for pageIndex + 1 and
     * raises it only on success, and a refresh resets it to 1. pageSize is the item count sent
     * with each request.
     */
    int pageIndex = 1, pageSize = 10;
    /**
     * True while a request is in flight; loadData sends nothing new until onSuccess or onFail
     * clears it.
     */
    private boolean loading = false;
    /**
     * Set by onRefresh. The next loadData consumes it, creating a new loading dialog, but only for
     * a non-subscriber.
     */
    private boolean forceReload = false;
    /**
     * Becomes false once a page comes back empty, after which load-more calls return at once
     * until a refresh loads page 1 again.
     */
    boolean hasMore = true;
    /**
     * All resources loaded so far, in page order; after each change the adapter is handed this
     * same list.
     */
    private List<DailyResource> resources = new ArrayList<DailyResource>();
    /**
     * Products shown in the sheet. loadProducts reassigns it by resource type before StoreAdapter
     * is built with it.
     */
    private ArrayList<ZazzleProductBean> zazzleProducts = new ArrayList<ZazzleProductBean>();
    private int page;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyContent1, emptyContent2, emptyButton;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private DailyNewAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Rebuilt each time the sheet opens, for resource type 1 or 2; the product adapter's click and
     * image callbacks all delegate to it.
     */
    private ZazzleUtil zazzleUtil = null;
    private StoreAdapter storeAdapter = null;
    private BottomSheetDialog bottomSheet;
    private SSAdLoadingDialog loadingDialog;
    /**
     * Time in milliseconds when the reward web page was opened; onResume measures the elapsed time
     * against it.
     */
    private long lastAdTime = 0;
    /**
     * Set when the reward web page is opened, and cleared by the next onResume, which decides
     * whether pendingResource is unlocked.
     */
    private boolean waitingReward = false;
    DailyResource pendingResource;

    /**
     * Builds and shows a full-screen product sheet for the tapped resource. Products are loaded
     * before StoreAdapter is made, so the adapter gets the list for this resource's type. The
     * ZazzleUtil its listener delegates to is built right after the adapter and before the sheet
     * is shown, so it exists before any click can arrive.
     */
    private void showBottomSheet(DailyResource resource) {

        if (activity.isFinishing()) return;

        View zazzleView;

        bottomSheet = new BottomSheetDialog(
                activity,
                R.style.BottomSheetDialog);
        bottomSheet.setContentView(R.layout.zazzle_show);
        bottomSheet.i(true);


        // The sheet container is looked up in the dialog by its design_bottom_sheet id so that its
        // behavior and size can be set.
        zazzleView = bottomSheet.findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior.from(zazzleView).x0(ScreenConstants.getScreenHeight());

        BottomSheetBehavior.from(zazzleView).S(createBottomSheetCallback());

        LinearLayout layout = (LinearLayout) zazzleView.findViewById(R.id.bottom_drawer_2);

        // The drawer is stretched to the full screen width and height.
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = ScreenConstants.getScreenWidth();
        params.height = ScreenConstants.getScreenHeight();
        layout.setLayoutParams(params);

        ImageView close = (ImageView) zazzleView.findViewById(R.id.btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.cancel();
            }
        });

        RecyclerView recyclerView = (RecyclerView) zazzleView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.O2(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Must come before StoreAdapter is created, because the adapter takes whatever list
        // zazzleProducts holds at construction; for types other than 1 or 2 the previous list
        // stays.
        loadProducts(resource.getResourceTypeId());

        storeAdapter = new StoreAdapter(activity, new StoreAdapter.StoreAdapterListener() {

            @Override
            public void onClickProduct(@NonNull String zazzleId) {
                zazzleUtil.onClickProduct(zazzleId);
            }

            @Override
            public void onClickMore() {
                zazzleUtil.onClickMore();
            }

            @Nullable
            @Override
            public String getImageUrl4ProductId(@NonNull String zazzleId) {
                return zazzleUtil.getImageUrl4ProductId(zazzleId);
            }
        }, zazzleProducts);
        recyclerView.setAdapter(storeAdapter);
        // Runs after storeAdapter is assigned, because initZazzleUtil calls notifyDataSetChanged
        // on it.
        initZazzleUtil(resource);

        bottomSheet.show();


    }

    /**
     * Shows the no-network state with a retry button only when nothing is loaded. If resources
     * already hold items, a failed request leaves the list on screen and keeps the empty view
     * hidden.
     */
    private void showEmptyView() {
        if (resources == null || resources.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyContent1.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.a_not_wifi);
            emptyContent1.setText(activity.getString(R.string.error_html_tips));
            emptyContent2.setVisibility(View.GONE);
            emptyButton.setText(activity.getString(R.string.error_html_retry));
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 asks the provider with argument 1 and type 2 with argument 0; any other type leaves
     * the current list in place.
     */
    private void loadProducts(int resourceTypeId) {
        if (resourceTypeId == 1) {
            zazzleProducts = SSDataProvider.INSTANCE.getZazzleProducts(activity, 1);
        } else if (resourceTypeId == 2) {
            zazzleProducts = SSDataProvider.INSTANCE.getZazzleProducts(activity, 0);
        }
    }

    /**
     * Packs the page number and the theme's id into the arguments that onCreate reads back, so
     * fragments must be made here.
     */
    public static DailyNewListFragment newInstance(SSEmoticonThemeBean ssEmoticonThemeBean, int page) {
        Print.i(TAG, TAG, "newInstance");
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_PAGE", page);
        bundle.putInt("THEME_ID", ssEmoticonThemeBean.getId());
        DailyNewListFragment result = new DailyNewListFragment();
        result.setArguments(bundle);
        return result;
    }

    @Override
    public int getLayoutID() {
        return R.layout.rclf_list_fragment;
    }

    @Override
    public void initActivity() {
        activity = getActivity();
    }

    /**
     * Creates ZazzleUtil for type 1 or 2, the two differing only in the fourth constructor
     * argument (true for type 1, false for type 2). Once the util reports its products loaded, the
     * store adapter is redrawn.
     */
    private void initZazzleUtil(DailyResource resource) {
        if (resource.getResourceTypeId() == 1) {
            zazzleUtil = new ZazzleUtil(activity, new ZazzleObject(resource.toSSRenderBean()), null, true, true);
        } else if (resource.getResourceTypeId() == 2) {
            zazzleUtil = new ZazzleUtil(activity, new ZazzleObject(resource.toSSRenderBean()), null, false, true);
        }
        storeAdapter.notifyDataSetChanged();
        zazzleUtil.setProductsLoadedListener(new Function1<ArrayList<String>, Unit>() {
            @Override
            public Unit invoke(ArrayList<String> stringArrayList) {
                storeAdapter.notifyDataSetChanged();
                return null;
            }
        });
    }

    /**
     * Pull-to-refresh reloads page 1; forceReload marks the call so that a non-subscriber gets a
     * new loading dialog.
     */
    @Override
    public void onRefresh() {
        forceReload = true;
        loadData(false);
    }

    @Override
    public void initView() {
        // Views must exist before the first load, since loadData's callbacks use swipeLayout and
        // adapter.
        initViews();
        loadData(false);
    }


    /**
     * Requests page 1 for a refresh or the page after pageIndex for load-more. With pageIndex 3,
     * load-more asks for page 4 and on success sets pageIndex to 4. A refresh asks for page 1,
     * then clears resources and sets pageIndex to 1. A call made while another is in flight sends
     * nothing and only shows the refresh spinner.
     */
    public void loadData(boolean isLoadMore) {
        // Load-more after an empty page is dropped; refreshes always get past this check.
        if (isLoadMore && !hasMore) {
            return;
        }
        if (!loading) {
            loading = true;
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                if (forceReload) {
                    forceReload = false;
                    loadingDialog = new SSAdLoadingDialog(activity);
                }
            }
            // Refresh always asks for page 1, whatever pageIndex holds.
            int pageForRequest = isLoadMore ? pageIndex + 1 : 1;

            RequestManage.Inst(activity).requestDailyNews(pageForRequest, pageSize, new BaseReqListener<DailyReourceResult>() {
                @Override
                public void onSuccess(DailyReourceResult result) {
                    loading = false;
                    swipeLayout.setRefreshing(false);
                    // A refresh starts paging over, so more pages may follow again.
                    if (!isLoadMore) {
                        hasMore = true;
                    }
                    // An empty page ends paging and switches the footer to the end state. For
                    // load-more pageIndex still advances, but hasMore false blocks any further
                    // load-more.
                    if (result.getResponse().size() == 0) {
                        hasMore = false;
                        adapter.updateFooterState(LoadingState.loadEnd);
                    }
                    if (isLoadMore) {
                        pageIndex += 1;
                    } else {
                        pageIndex = 1;
                        // Clearing only on success keeps the old items on screen until new data
                        // arrives.
                        resources.clear();
                    }
                    resources.addAll(result.getResponse());
                    adapter.setDailyResources(resources);
                }

                @Override
                public void onFail(ServerErrorTypes error) {
                    loading = false;
                    swipeLayout.setRefreshing(false);
                    showEmptyView();
                    UIUtil.getInstance().hideLoading();
                }
            });
        }else {
            // The request already in flight will clear the spinner when it completes.
            swipeLayout.setRefreshing(true);
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {
        // Retry hides the error view and reloads page 1.
        if (v.getId() == R.id.empty_button) {
            emptyView.setVisibility(View.GONE);
            loadData(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance.
        themeId = getArguments().getInt("THEME_ID");
        page = getArguments().getInt("ARG_PAGE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the loading flag and, if anything was loaded, pushes an emptied list to the
        // adapter.
        loading = false;
        if (resources != null && resources.size() > 0) {
            resources.clear();
            adapter.setDailyResources(resources);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onHeadChanged() {
        super.onHeadChanged();
        // Head changes reload from page 1, while login and VIP changes below only redraw rows
        // without a request.
        loadData(false);
    }

    @Override
    protected void onLoginChanged() {
        super.onLoginChanged();
        refreshAdapter();
    }

    @Override
    protected void onVipChanged() {
        super.onVipChanged();
        refreshAdapter();
    }


    @Override
    public void onResume() {
        super.onResume();

        long now = new Date().getTime();
        if (waitingReward) {
            waitingReward = false;
            // The reward counts only if the reward page stayed open for more than 5 seconds
            if (now - lastAdTime > 5 * 1000) {
                DailyUtil.saveUnlocked(pendingResource.getResourceCode());
                adapter.notifyDataSetChanged();
                // Type 1 or GIF resources go to the cartoon share screen and the rest to the
                // emoticon one, the same rule the favorite tap uses.
                if (pendingResource.getResourceTypeId() == 1 || pendingResource.getHasGif())
                    openCartoonShare(pendingResource, null);
                else
                    openEmoticonShare(pendingResource, null);
            } else {
                new SystemBlackToast(activity, getString(R.string.tip_web_watch_reward)).show();
            }
        }
    }

    /**
     * Loads page 1 only when nothing has been loaded yet, so an existing list is left as it is.
     */
    public void reloadIfEmpty() {
        if (resources == null || resources.size() <= 0) {
            loadData(false);
        }
    }

    /**
     * Binds views from thisView and sets up pull-to-refresh, the near-end scroll trigger and the
     * adapter, whose listener routes each row action.
     */
    protected void initViews() {

        emptyView = thisView.findViewById(R.id.emoticon_empty_view);
        emptyImage = (ImageView) thisView.findViewById(R.id.empty_imageView);
        emptyContent1 = (TextView) thisView.findViewById(R.id.empty_content1);
        emptyContent2 = (TextView) thisView.findViewById(R.id.empty_content2);
        emptyButton = (TextView) thisView.findViewById(R.id.empty_button);
        recyclerView = (RecyclerView) thisView.findViewById(R.id.recycler_view);
        // A grid with span count 1, so rows stack in a single column.
        layoutManager = new GridLayoutManager(activity, 1);

        emptyButton.setOnClickListener(this);
        emptyView.setVisibility(View.GONE);

        swipeLayout = (SwipeRefreshLayout) thisView.findViewById(R.id.swipe_layout);


        swipeLayout.setOnRefreshListener(this);
        swipeLayout.t(true, -20, 100);
        swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.m(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                int lastItemIndex = layoutManager.j0() - 1;
                int currentItemIndex = layoutManager.k2();
                if (currentItemIndex > lastItemIndex - 3) {
                    loadData(true);
                }



            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter = new DailyNewAdapter(activity, new DailyNewAdapter.DailyNewClickListerner() {

            @Override
            public void onFavoriteClick(DailyResource resource, View animView) {
                // Type 1 or GIF resources open the cartoon share screen, the rest the emoticon
                // share screen.
                if (resource.getResourceTypeId() == 1 || resource.getHasGif())
                    openCartoonShare(resource, animView);
                else
                    openEmoticonShare(resource, animView);

            }

            @Override
            public void onStoreClick(DailyResource resource) {
                showBottomSheet(resource);
            }

            @Override
            public void onMoreClick(DailyResource resource, View animView) {
                // Type 1 or GIF resources need a render path and open CartoonShareActivity
                // directly, with hasUnlock false and isShareCartoon true. Others go to the
                // emoticon share screen with the fourth argument true, where openEmoticonShare
                // passes false.
                if (resource.getResourceTypeId() == 1 || resource.getHasGif()) {
                    if (TextUtils.isEmpty(resource.getMyRenderPath())) {
                        return;
                    }
                    Intent intent = new Intent(activity, CartoonShareActivity.class);
                    intent.putExtra("cartoonbean", resource.toSSRenderBean());
                    intent.putExtra("showpath", resource.getMyRenderPath());
                    intent.putExtra("hashd", resource.getNeedPayHD());
                    intent.putExtra("hasUnlock", false);
                    intent.putExtra("isShareCartoon", true);
                    activity.startActivity(intent);
                } else {
                    CShareActUtil.INSTANCE.openEmoticonShareAct(activity, resource.toUIEmoticonBean(), resource.getMyRenderPath(), true, null, animView);
                }
            }

            @Override
            public void onHdClick(DailyResource resource, View animView) {
                if (TextUtils.isEmpty(resource.getMyRenderPath())) {
                    return;
                }

                // Computed once, before any subscription page, so the callback reuses this value:
                // false for subscribers, otherwise the resource's own flag.
                boolean needPayView = resource.getNeedPayView() && !GoogleSubscriptionUtil.isSubscribed();

                if (GoogleSubscriptionUtil.isSubscribed()) {
                    CShareActUtil.INSTANCE.openCartoonShareAct(activity, resource.toSSRenderBean(), resource.getMyRenderPath(), resource.getNeedPayHD(), needPayView, null, "billingStartPayHd", animView);
                } else {
                    SubscriptionActivity.startWithCallback(activity, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                        @Override
                        public void SubscriptionSuccess() {
                            CShareActUtil.INSTANCE.openCartoonShareAct(activity, resource.toSSRenderBean(), resource.getMyRenderPath(), resource.getNeedPayHD(), needPayView, null, "billingStartPayHd", animView);
                        }
                    });
                }
            }

            @Override
            public void onPreviewClick(DailyResource resource) {
                // Opens the subscription page whatever resource was tapped.
                SubscriptionActivity.start(activity);
            }

            @Override
            public void onVipClick(DailyResource resource) {
                final InterstitialAd interstitialAd = CrashApplicationLike.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(activity);

                    CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError loadAdError) {
                            //广告不展示显示页面
                            pendingResource = resource;
                            JumpUtil.openWebPage(activity, (UrlConfigs.getRewardUrl()));
                            lastAdTime = new Date().getTime();
                            waitingReward = true;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {

                            DailyUtil.saveUnlocked(resource.getResourceCode());
                            adapter.notifyDataSetChanged();
                            if (resource.getResourceTypeId() == 1 || resource.getHasGif())
                                openCartoonShare(resource, null);
                            else
                                openEmoticonShare(resource, null);

                        }
                    });

                    InterstitialAdUtil.loadInterstitial(CrashApplicationLike.getAppContext());
                } else {
                    // No ad available: start loading one for next time and fall back to the reward
                    // web page, which onResume finishes.
                    InterstitialAdUtil.loadInterstitial(CrashApplicationLike.getAppContext());
                    pendingResource = resource;
                    JumpUtil.openWebPage(activity, (UrlConfigs.getRewardUrl()));
                    lastAdTime = new Date().getTime();
                    waitingReward = true;
                }
            }

        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Unlike openCartoonShare, this opens even when the render path is empty, passing false as the
     * fourth argument.
     */
    void openEmoticonShare(DailyResource resource, View animView) {
        CShareActUtil.INSTANCE.openEmoticonShareAct(activity, resource.toUIEmoticonBean(), resource.getMyRenderPath(), false, null, animView);
    }

    void openCartoonShare(DailyResource resource, View animView) {
        // Without a render path there is nothing to share, so the tap does nothing.
        if (TextUtils.isEmpty(resource.getMyRenderPath())) {
            return;
        }
        // Opens with needPayView false and no billing tag, unlike the HD path.
        CShareActUtil.INSTANCE.openCartoonShareAct(activity, resource.toSSRenderBean(), resource.getMyRenderPath(), resource.getNeedPayHD(), false, null, null, animView);
    }

    @NonNull
    private BottomSheetBehavior.BottomSheetCallback createBottomSheetCallback() {
        return new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
    }

    /**
     * Redraws the rows from the current list without sending a request.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
}
