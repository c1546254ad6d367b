/*
 * Shows a theme's daily resources in a single-column RecyclerView, loaded page by page through
 * RequestManage, with swipe-to-refresh, load-more near the end of the list, and an empty state
 * with a retry button. The list `resources`, `pageIndex`, `hasMore` and `isLoading` are shared by
 * the request callbacks, the scroll listener and the refresh paths. They decide which page is
 * fetched and whether a call is dropped. Taps on a row go to a cartoon share or an emoticon share
 * screen. The action tap first loads and shows a rewarded ad through PhUtils. `initViews` must run
 * before any `loadData` call, because the callbacks use `swipeRefresh`, `adapter` and the empty
 * views.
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
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.anewrequests.serverbeans.dailynew.DailyReourceResult;
import com.raltanor.headportrait.anewrequests.serverbeans.dailynew.DailyResource;
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;
import com.raltanor.headportrait.emoticon.activity.CShareActUtil;
import com.raltanor.headportrait.emoticon.activity.CartoonShareActivity;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.BaseMainFragment;
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyNewAdapter;
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import com.raltanor.headportrait.emoticon.util.LoadingState;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;
import com.telriro.ads.PhAdListener;
import com.telriro.ads.PhFullScreenContentCallback;
import com.telriro.ads.PhLoadAdError;
import com.telriro.ads.PhOnUserEarnedRewardListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DailyNewListFragment
        extends BaseMainFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static String TAG = DailyNewListFragment.class.getSimpleName();



    protected Activity activity;

    /**
     * Copied from the fragment arguments in onCreate.
     */
    private int page;
    private int themeId;

    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private TextView emptyButton;
    private RecyclerView recyclerView;
    private DailyNewAdapter adapter;
    private GridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;
    /**
     * Set before a request is sent and cleared in both callbacks and in onDestroy, so only one
     * request is in flight at a time.
     */
    private boolean isLoading = false;
    private boolean refreshRequested = false;

    /**
     * Number of the last page loaded successfully; load-more asks for the page after it.
     */
    int pageIndex = 1;
    int pageSize = 10;
    private boolean hasPendingState = false;
    private long lastPauseTime = 0;
    private boolean needsShareOnResume = false;
    private List<DailyResource> resources = new ArrayList<>();
    /**
     * Cleared when a page comes back empty; while false, load-more calls return at once.
     */
    boolean hasMore = true;
    /**
     * Read by onResume when a share is pending, so it must be non-null whenever needsShareOnResume
     * is true.
     */
    DailyResource clickedResource;
    private boolean isAttached = false;
    /**
     * Stores the page and the bean's id under the keys onCreate reads back; bean must be non-null.
     */
    public static DailyNewListFragment newInstance(SSEmoticonThemeBean bean, int page) {
        Print.i(TAG,TAG,"newInstance");
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", page);
        args.putInt("THEME_ID", bean.getId());
        DailyNewListFragment fragment = new DailyNewListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 列表非空时隐藏空态，否则显示空态
    private void updateEmptyView() {
        if (resources != null && resources.size() > 0) {
            emptyView.setVisibility(View.GONE);
            return;
        }
        // 空态：显示空view与按钮，隐藏副标题
        emptyView.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyTitle.setVisibility(View.VISIBLE);
        emptyButton.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.mipmap.empty_theme_icon);
        emptyTitle.setText(activity.getString(R.string.Empty_Theme_msg));
        emptySubtitle.setVisibility(View.GONE);
        emptyButton.setText(activity.getString(R.string.empty_theme_btn));
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always reloads from page 1.
        refreshRequested = true;
        loadData(false);
        FBEvent.logEvent(FBEventTypes.Refresh_main_page, "Refresh_slide");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initActivity() {
        // Later code uses this field as its Context for views, requests and share screens, so it
        // must be set before initView runs.
        activity = getActivity();
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_daily_new_list_recycler;
    }

    @Override
    public void initView() {
        initViews();
        // First load starts as soon as the views and adapter exist.
        loadData(false);
    }

    /**
     * Loads nothing if any resource is already held, so calling it repeatedly costs no extra
     * requests.
     */
    public void loadIfEmpty() {
        if (resources == null || resources.size() <= 0) {
            loadData(false);
        }
    }

    protected void initViews() {
        emptyView = thisView.findViewById(R.id.layout_empty_theme);
        emptyImage = (ImageView) thisView.findViewById(R.id.image_empty_theme);
        emptyTitle = (TextView) thisView.findViewById(R.id.text_theme_msg);
        emptySubtitle = (TextView) thisView.findViewById(R.id.text_theme_msg_ex);
        emptyButton = (TextView) thisView.findViewById(R.id.text_btn_theme);
        recyclerView = (RecyclerView) thisView.findViewById(R.id.rlv_recyclerview);


        layoutManager = new GridLayoutManager(activity, 1);
        emptyButton.setOnClickListener(this);
        emptyView.setVisibility(View.GONE);// 先隐藏empty view
        swipeRefresh = thisView.findViewById(R.id.swiper_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        // The spinner starts 20 px above the top and settles 100 px down, scaling as it appears.
        swipeRefresh.setProgressViewOffset(true, -20, 100);
        swipeRefresh.setColorSchemeResources(R.color.main_green_selected);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 接近列表末尾时加载下一页
                int count = layoutManager.getItemCount();
                // Fires on every scroll-state change once the last visible position is past the
                // fourth-last item. For example, with 10 items, positions 7 to 9 trigger it and
                // position 6 does not. loadData's own guards stop repeated triggers from sending
                // duplicate requests.
                if (layoutManager.findLastVisibleItemPosition() > count - 4) {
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
            public void onHdClick(DailyResource resource, View view) {
                // The event is logged before the render-path check, so taps on items that are not
                // rendered yet are counted too.
                FBEvent.logEvent(FBEventTypes.Mainpage_hd, resource.getResourceCode());

                if (TextUtils.isEmpty(resource.getMyRenderPath())) {
                    return;
                }
                // When subscriptions are available, only subscribers get the share screen; others
                // only record a "save_hd" screen view. When subscriptions are not available, the
                // share screen opens with the unlock flag false.
                if (GoogleSubscriptionUtil.isSubscriptionAvailable(activity)) {
                    boolean hasUnlock = resource.getNeedPayView() && !GoogleSubscriptionUtil.isSubscribed() ? true : false;
                    if (GoogleSubscriptionUtil.isSubscribed()) {
                        CShareActUtil.INSTANCE.openCartoonShareAct(activity, resource.toSSRenderBean(), resource.getMyRenderPath(), resource.getNeedPayHD(), hasUnlock, null, "billingStartPayHd", view);
                    } else {
                        PhUtils.trackScreenView(activity, "save_hd");
                    }
                    return;
                }
                CShareActUtil.INSTANCE.openCartoonShareAct(activity, resource.toSSRenderBean(), resource.getMyRenderPath(), resource.getNeedPayHD(), false, null, "billingStartPayHd", view);
            }

            @Override
            public void onLikeClick(DailyResource resource) {
                // A like tap only records a screen view; the resource is not used.
                PhUtils.trackScreenView(requireActivity(), "cta_clicked");
            }

            @Override
            public void onImageClick(DailyResource resource, View view) {
                // Resource type 1 or a GIF goes to the cartoon share, and anything else to the
                // emoticon share. Only the emoticon path logs the shared-content event here.
                if (resource.getResourceTypeId() == 1 || resource.getHasGif()) {
                    openCartoonShare(resource, view);
                } else {
                    openEmoticonShare(resource, view);
                    FBEvent.logEvent(FBEventTypes.Mainpage_Shared_Content, resource.getResourceTypeId() == 1 ? "Caricature" : "Emoticon", "tap_content", resource.getResourceCode());
                }
            }

            @Override
            public void onActionClick(DailyResource resource, View view) {
                // Loads an ad first. The override `b` shows an error toast, `d` shows the rewarded
                // ad, and that ad's callbacks mark the resource and open its share.
                PhUtils.loadAd(requireActivity(),
                        new PhAdListener() {
                            @Override
                            public void b(@NonNull PhLoadAdError loadAdError) {
                                super.b(loadAdError);
                                // requireActivity throws once the fragment is detached, so a late
                                // callback must stop here.
                                if (getActivity() == null) return;
                                requireActivity().runOnUiThread(() -> showAdLoadError());
                            }

                            private void showAdLoadError() {
                                new SystemBlackToast(activity, getString(R.string.reward_load_error)).show();
                            }

                            @Override
                            public void d() {
                                super.d();

                                // The reward listener and the full-screen callback act
                                // independently: one marks and rebinds, the other opens the share.
                                PhUtils.showRewardedAd2(activity, new PhOnUserEarnedRewardListener() {
                                    @Override
                                    public void a(int i) {
                                        // Marks the resource code through DailyUtil before
                                        // rebinding, so the rows redraw with the new mark.
                                        DailyUtil.markAdvertised(resource.getResourceCode());
                                        // This local shadows the field, so the null check reflects
                                        // whether the fragment is still attached right now.
                                        Activity activity = getActivity();
                                        if (activity == null) return;
                                        activity.runOnUiThread(() -> notifyAdapterChanged());
                                    }

                                    private void notifyAdapterChanged() {
                                        adapter.notifyDataSetChanged();
                                    }
                                }, new PhFullScreenContentCallback() {
                                    @Override
                                    public void b() {
                                        Activity activity = getActivity();
                                        if (activity == null) return;
                                        activity.runOnUiThread(() -> {
                                            openShareAfterAd(resource, view);
                                        });

                                    }

                                    private void openShareAfterAd(DailyResource resource, View view) {
                                        // Uses the same type rule as onImageClick for choosing the
                                        // share screen.
                                        if (resource.getResourceTypeId() == 1 || resource.getHasGif()) {
                                            openCartoonShare(resource, view);
                                        } else {
                                            openEmoticonShare(resource, view);
                                        }
                                    }
                                });

                            }
                        }
                );
            }

            @Override
            public void onPlayClick(DailyResource resource, View view) {
                // Logged before the render-path check, so it counts taps even when nothing opens.
                FBEvent.logEvent(FBEventTypes.Mainpage_Shared_Content, resource.getResourceTypeId() == 1 ? "Caricature" : "Emoticon", "share_button", resource.getResourceCode());

                if (resource.getResourceTypeId() == 1 || resource.getHasGif()) {
                    // A cartoon share needs a rendered file; without one the tap does nothing.
                    if (TextUtils.isEmpty(resource.getMyRenderPath())) {
                        return;
                    }
                    // Starts CartoonShareActivity directly with its extras, marked as a cartoon
                    // share with unlock false.
                    Intent intent = new Intent(activity, CartoonShareActivity.class);
                    intent.putExtra("cartoonbean", resource.toSSRenderBean());
                    intent.putExtra("showpath", resource.getMyRenderPath());
                    intent.putExtra("hashd", resource.getNeedPayHD());
                    intent.putExtra("hasUnlock", false);
                    intent.putExtra("isShareCartoon", true);
                    activity.startActivity(intent);
                } else {
                    CShareActUtil.INSTANCE.openEmoticonShareAct(activity, resource.toUIEmoticonBean(), resource.getMyRenderPath(), true, null, view);
                }


            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Hides the empty view so it does not show during the retry; updateEmptyView shows it
        // again if the reload still yields nothing.
        if (v.getId() == R.id.text_btn_theme) {
            emptyView.setVisibility(View.GONE);
            loadData(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is not null-checked, so the fragment must be created through newInstance.
        themeId = getArguments().getInt("THEME_ID");
        page = getArguments().getInt("ARG_PAGE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a later loadData call on this instance is not blocked by a request that never
        // finished.
        isLoading = false;
        // Pushes an empty list to the adapter so it holds no stale rows after destruction.
        if (resources != null && resources.size() > 0) {
            resources.clear();
            adapter.setResources(resources);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onHeadChanged() {
        super.onHeadChanged();
        refreshAdapter();
    }

    @Override
    protected void onLoginChanged() {
        super.onLoginChanged();
        refreshAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        long currentTime = new Date().getTime();

        if (needsShareOnResume) {
            needsShareOnResume = false;
            // A pending share opens only if more than 5000 ms passed since lastPauseTime. For
            // example, a pause at t and a resume at t+6000 marks the resource and opens its share,
            // while a resume at t+3000 only shows the back_to_complete toast.
            if (currentTime - lastPauseTime > 5000) {
                DailyUtil.markAdvertised(clickedResource.getResourceCode());
                adapter.notifyDataSetChanged();
                if (clickedResource.getResourceTypeId() == 1 || clickedResource.getHasGif()) {
                    openCartoonShare(clickedResource, null);
                } else {
                    openEmoticonShare(clickedResource, null);
                }
            } else {
                new SystemBlackToast(activity, getString(R.string.back_to_complete)).show();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds all rows each time the fragment starts, picking up state changed while it was
        // hidden; adapter must already exist.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onVipChanged() {
        super.onVipChanged();
        refreshAdapter();
    }


    public void loadData(boolean isLoadMore) {

        // Load-more stops after an empty page has been received, until a full reload brings a
        // page again.
        if (isLoadMore && !hasMore) {
            return;
        }

        // A call made while a request is running is dropped, not queued, and only the refresh
        // spinner is shown.
        if (!isLoading) {
            isLoading = true;
        }else {
            swipeRefresh.setRefreshing(true);
            return;
        }

        // For example, with pageIndex 3, load-more asks for page 4; a refresh always asks for page
        // 1.
        int loadIndex = isLoadMore ? pageIndex + 1 : 1;
        RequestManage.Inst(activity).requestDailyNews(getContext(), loadIndex, pageSize, new BaseReqListener<DailyReourceResult>() {
            @Override
            public void onSuccess(DailyReourceResult result) {
                isLoading = false;
                swipeRefresh.setRefreshing(false);
                if (result.getResponse().size() == 0) {
                    hasMore = false;
                    adapter.setFooterState(LoadingState.loadEnd);
                }
                // A refresh resets pageIndex to 1, and paging goes on unless page 1 is empty. A
                // load-more advances it only on success, so after a failure the same page is
                // requested again.
                if (!isLoadMore) {
                    // A refresh replaces the list rather than appending, and resets the page
                    // counter to match.
                    resources.clear();
                    pageIndex = 1;
                    hasMore = result.getResponse().size() > 0;
                } else {
                    // Advanced only on success, so a failed load-more asks for the same page again
                    // next time.
                    ++pageIndex;

                }
                // The adapter is given the same list instance each time, then the empty state is
                // updated from it.
                resources.addAll(result.getResponse());
                adapter.setResources(resources);
                updateEmptyView();
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                // A failure leaves the list and pageIndex unchanged; the empty view appears only
                // if nothing was loaded before.
                isLoading = false;
                swipeRefresh.setRefreshing(false);
                updateEmptyView();
                UIUtil.getInstance().dismissLoadingDialog();
            }
        });
    }

    /**
     * Rebinds every row without reloading data; used after head, login and VIP changes.
     */
    public void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    /**
     * 打开卡通分享界面
     */
    void openCartoonShare(DailyResource resource, View view) {
        // Without a rendered file there is nothing to share, so the call does nothing.
        if (TextUtils.isEmpty(resource.getMyRenderPath())) {
            return;
        }
        CShareActUtil.INSTANCE.openCartoonShareAct(activity, resource.toSSRenderBean(), resource.getMyRenderPath(), resource.getNeedPayHD(), false, null, null, view);
    }

    /**
     * 打开表情分享界面
     */
    void openEmoticonShare(DailyResource resource, View view) {
        // No render-path check here, so an empty path is passed straight to the emoticon share.
        CShareActUtil.INSTANCE.openEmoticonShareAct(activity, resource.toUIEmoticonBean(), resource.getMyRenderPath(), false, null, view);
    }

}
