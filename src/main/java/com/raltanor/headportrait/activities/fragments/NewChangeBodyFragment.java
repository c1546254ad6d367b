/*
 * Fragment that shows a horizontal strip of caricature items under a horizontal list of category
 * titles, and keeps both in step with the host MyActivityGroup's view pager. loadComicSource picks
 * where items come from according to MyActivityGroup.comicSource: categories, search pages,
 * buffered or cached packages, or test material. loadPackagesForClass fetches one category, with
 * separate paths for the liked, favorite and hot themes. The static currentClassIndex and
 * currentItemIndex carry the chosen category and item between calls and the host, while requests
 * start on AsyncTask pool threads and most results come back on the UI thread through
 * OnGetResPagkageCallback.
 */
package com.raltanor.headportrait.activities.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.entities.local.ResourceLocalEntity;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.datas.listeners.SearchBeansListener;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.buycomicutil.UserBuyComicUtils;
import com.raltanor.headportrait.activities.dialog.ComicFilterDialog;
import com.raltanor.headportrait.activities.dialog.ComicFilterDialogInterface;
import com.raltanor.headportrait.activities.dialog.ComicFilterStatus;
import com.raltanor.headportrait.activities.interestbean.HotResourceRequestModel;
import com.raltanor.headportrait.activities.interestbean.HotResourceResultModel;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.changebody.HChangeBodyIconsGalleryAdapter;
import com.raltanor.headportrait.changebody.customview.hlist.HListViewWithImage;
import com.raltanor.headportrait.classification.ComicClassificationActivity;
import com.raltanor.headportrait.classification.util.ClassificationDataTool;
import com.raltanor.headportrait.comic.ClassificationBean;
import com.raltanor.headportrait.comic.ClassificationTitleAdapter;
import com.raltanor.headportrait.comic.ComicClassification;
import com.raltanor.headportrait.comic.IHideShowLayout;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.comicinfo.FeelingUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.Item;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.daohang.NewbieGuideUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.search.SearchController;
import com.raltanor.headportrait.search.db.ComicThemeBean;
import com.raltanor.headportrait.search.service.GetComicPackageService;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.MaterialDialogClickWidthCancelListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.TestMaterialUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IHideShowLayout, so the host can slide the gallery in and out through showLayout and
 * hideLayout; everything else is driven by the host calling refresh, selectItem,
 * selectClassification and the reload methods.
 */
public class NewChangeBodyFragment extends BaseFragment implements IHideShowLayout {

    /**
     * Set to the most recently created fragment in onCreateView; showGallery and showLayout reach
     * the gallery through this reference rather than through this.
     */
    public static NewChangeBodyFragment instance;
    /**
     * Direction of the last horizontal movement of the item strip, derived in iconScrollListener
     * by comparing computeHorizontalScrollOffset with lastScrollOffset.
     */
    private boolean scrolledRight;
    private int lastScrollOffset;
    /**
     * Zero-based page of favorites currently shown, 50 items per page; loadFavorites only moves it
     * when the fetched page had items, and updateRefreshEnable turns pull-to-refresh off while it
     * is 0.
     */
    private int favoritePage;
    private RelativeLayout filterInitLayout;
    private RelativeLayout filterResultLayout;
    private View filterShadowView;
    private TextView filterResultFirstText, filterResultMoreText;
    private RelativeLayout filterInitSearchLayout;
    private RelativeLayout filterResultSearchLayout;
    private TextView filterResultFirstSearchText, filterResultMoreSearchText;
    private View newTagView;
    public static int savedPosition;
    /**
     * Index of the selected item within the list currently shown, shared with the host pager; most
     * loads reset it to 0, pulling back from a category sets it to the last item, and jumps from
     * favorites split it into page and offset.
     */
    public static int currentItemIndex;
    /**
     * Index of the selected category into ComicClassification.classifications, which is the same
     * list object handed to titleAdapter by buildClassificationBeans, so both are indexed alike.
     */
    public static int currentClassIndex;

    /**
     * Unfiltered copy of the items last loaded; applyFilters reads from it, and setComicBeans
     * refills it in place so this reference never changes.
     */
    ArrayList<ComicBean> comicBeans = new ArrayList<>();

    /**
     * Search page window: after a successful page load both bounds are set to the loaded page, so
     * a refresh asks for leftPageNum - 1 and a load-more for rightPageNum + 1; they are static and
     * survive fragment recreation.
     */
    private static int leftPageNum = 1;
    private static int rightPageNum = 1;
    /**
     * Page number of the search request in flight, computed by loadPage from the load type and
     * read again inside its result callback.
     */
    private int pendingPageNum = 0;

    /**
     * Adapter of the item strip; other code reads getComicBeans() from it to find what is on
     * screen, for example to decide whether a hot list can be extended.
     */
    public HChangeBodyIconsGalleryAdapter iconGalleryAdapter;
    private ClassificationTitleAdapter titleAdapter;


    private View titleLayout;
    public View titleListLayout;
    public HListView titleListView;
    public HListViewWithImage iconListView;
    private TextView titleText;
    public LinearLayout searchLayout;
    public HorizontalScrollView filterScrollView;
    public FrameLayout filterLayout;


    private TextView manButton;
    private TextView womanButton;
    private TextView singleButton;
    private TextView multiButton;
    private TextView blackButton;
    private TextView colorButton;
    private TextView filterButton;
    private View titleCloseView;

    /**
     * 要基于哪个Context打开
     */
    private Context appContext;

    /**
     * Logs the creation event, inflates the layout and records the application context and the
     * static instance; views are looked up later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        MCEventManager.inst.ActivityCreate(this.getClass());

        View view = inflater.inflate(R.layout.new_change_body_activity, container, false);
        // Taken before initViews runs, because the adapters, toasts and DataManager calls all use
        // this context.
        appContext = CrashApplicationLike.getAppContext();
        instance = this;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews is called here because it uses getView(), which is only set after onCreateView
        // has returned.
        initViews();
        Print.i("NewChangeBodyFragment", "", "Dressing....onActivityCreated..............");
    }

    /**
     * Always clears the quick-filter toggles; the list is reloaded only when no adapter has been
     * attached yet or the caller asks for it, otherwise the current items stay.
     */
    public void refresh(boolean clearCache_userServet) {
        clearFilters();
        if (iconListView.getAdapter() == null) {
            loadComicSource();
            return;
        }
        if (clearCache_userServet) {
            loadComicSource();
            return;
        }
    }

    private void loadComicSource() {
        // A detached fragment has no resources or activity, and the branches below use both, so
        // nothing is loaded in that case.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // In debug builds that use test resources, a DEFAULT source is switched to test before
        // branching.
        if (Util.isDebug && Util.useTestResources && MyActivityGroup.comicSource == MyActivityGroup.TypeComicSource.DEFAULT) {
            MyActivityGroup.comicSource = MyActivityGroup.TypeComicSource.test;
        }
        // Every branch below dereferences MyActivityGroup.instance, so without a host nothing is
        // shown.
        if (MyActivityGroup.instance == null) {
            return;
        }
        // State is reset to normal first; the SEARCH and NOT_REFRESH branches may change it to
        // filterEmpty when the host filters remove every item.
        MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.normal);
        switch (MyActivityGroup.comicSource) {
            case DEFAULT:
                // DEFAULT shows the category title list, hides the search title bar and the search
                // filter row, and uses the larger bottom margin from adjustBottomMargin(true).
                titleLayout.setVisibility(View.INVISIBLE);
                searchLayout.setVisibility(View.GONE);
                adjustBottomMargin(true);

                titleListLayout.setVisibility(View.VISIBLE);
                // Refreshes the new-tip flags on the shared category list before it is given to
                // the title adapter.
                ArrayList<ClassificationBean> classificationBeans = buildClassificationBeans();
                titleAdapter.setItems(classificationBeans);
                titleListView.setAdapter(titleAdapter);
                // Loads the current category; the callback attaches the adapter, jumps to
                // currentItemIndex and enables both pulls, then updateLoadEnable and
                // updateRefreshEnable narrow them by position.
                // MyActivityGroup.instance.specialLoad is passed as isSpecial, which turns off the
                // binYes flag of the default request.
                loadPackagesForClass(new OnGetResPagkageCallback() {
                    @Override
                    public void onResult(List<ComicBean> comicBeans) {
                        setComicBeans(comicBeans);
                        iconGalleryAdapter.setComicBeans(comicBeans);
                        iconListView.setAdapter(iconGalleryAdapter);
                        iconListView.setSelection(currentItemIndex);
                        iconListView.setPullLoadEnable(true);
                        iconListView.setPullRefreshEnable(true);
                        updateLoadEnable();
                        updateRefreshEnable();
                    }
                }, MyActivityGroup.instance.specialLoad);
                break;
            // Search results come from GetComicPackageService.comicList run through the host
            // filters. When results exist but the filters leave none, a single placeholder bean
            // with empty ids is added and the state becomes filterEmpty, so the strip and pager
            // still have one entry; for example 12 results with 0 matches give a list of 1
            // placeholder.
            case SEARCH:
                titleLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                adjustBottomMargin(false);

                List<ComicBean> comicBeens = MyActivityGroup.instance.getFilteredComics(GetComicPackageService.comicList);
                if (GetComicPackageService.comicList.size() != 0 && comicBeens.size() == 0) {
                    ComicBean comicBean = new ComicBean(MCClientProvider.instance);
                    comicBean.resID = "";
                    comicBean.iconPath = "";
                    comicBean.materialBlackPath = "";
                    comicBean.version = 0;
                    comicBeens.add(comicBean);
                    MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.filterEmpty);
                } else {
                    MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.normal);
                }
                titleListLayout.setVisibility(View.INVISIBLE);
                // The title shows the first search package's name, so packageList must hold at
                // least one entry here.
                titleText.setText(GetComicPackageService.packageList.get(0).getName());
                iconGalleryAdapter.setComicBeans(comicBeens);
                setComicBeans(comicBeens);
                iconListView.setAdapter(iconGalleryAdapter);
                updateLoadEnable();
                updateRefreshEnable();
                // Places the selected item flush with the left edge of the strip.
                iconListView.setSelectionFromLeft(currentItemIndex, 0);
                break;
            // NOT_REFRESH works like SEARCH but reads comicBuffer and packageBuffer, and switches
            // off both pull directions on the strip and both loading edges on the host pager.
            case NOT_REFRESH:
                titleLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                adjustBottomMargin(false);
                List<ComicBean> retList = MyActivityGroup.instance.getFilteredComics(GetComicPackageService.comicBuffer);
                if (GetComicPackageService.comicBuffer.size() != 0 && retList.size() == 0) {
                    ComicBean comicBean = new ComicBean(MCClientProvider.instance);
                    comicBean.resID = "";
                    comicBean.iconPath = "";
                    comicBean.materialBlackPath = "";
                    comicBean.version = 0;
                    retList.add(comicBean);
                    MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.filterEmpty);
                } else {
                    MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.normal);
                }
                titleListLayout.setVisibility(View.INVISIBLE);
                titleText.setText(GetComicPackageService.packageBuffer.get(0).getName());
                iconGalleryAdapter.setComicBeans(retList);
                setComicBeans(retList);
                iconListView.setAdapter(iconGalleryAdapter);
                iconListView.setPullLoadEnable(false);
                iconListView.setPullRefreshEnable(false);
                MyActivityGroup.instance.refreshPager.setEnableLeftLoading(false);
                MyActivityGroup.instance.refreshPager.setEnableRightLoading(false);
                iconListView.setSelectionFromLeft(currentItemIndex, 0);
                break;
            // Both exchange sources first resolve resource infos for
            // GetComicPackageService.comicCache, then fill the adapter already attached and notify
            // it instead of attaching it again.
            case EXCHANGE:
            case EXCHANGE_SPECIFIC:
                titleLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                adjustBottomMargin(false);
                titleListLayout.setVisibility(View.INVISIBLE);
                titleText.setText(GetComicPackageService.packageCache.get(0).getName());

                queryResourceInfos(GetComicPackageService.comicCache, new OnGetResPagkageCallback() {
                    @Override
                    public void onResult(List<ComicBean> list) {
                        setComicBeans(list);
                        iconGalleryAdapter.setComicBeans(list);
                        iconGalleryAdapter.notifyDataSetChanged();
                        // setSelection moves at once and smoothScrollToPosition then settles the
                        // strip on the same item.
                        iconListView.setSelection(currentItemIndex);
                        iconListView.smoothScrollToPosition(currentItemIndex);
                        iconListView.setPullLoadEnable(false);
                        iconListView.setPullRefreshEnable(false);
                        MyActivityGroup.instance.refreshPager.setEnableLeftLoading(false);
                        MyActivityGroup.instance.refreshPager.setEnableRightLoading(false);
                        // The pager is given the cached list itself, not the resolved list passed
                        // to this callback.
                        MyActivityGroup.instance.viewPagerAdapter.setData(GetComicPackageService.comicCache);
                        MyActivityGroup.instance.viewPager.setCurrentItem(currentItemIndex, false);
                    }
                });
                break;
            // Test material is loaded twice, once for the local copy and once for the adapter, so
            // each holds the list returned by its own call.
            case test:
                titleLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                adjustBottomMargin(false);
                titleListLayout.setVisibility(View.INVISIBLE);
                titleText.setText("test");
                setComicBeans(TestMaterialUtil.loadComicList(appContext));
                iconGalleryAdapter.setComicBeans(TestMaterialUtil.loadComicList(appContext));
                iconListView.setAdapter(iconGalleryAdapter);
                iconListView.setPullLoadEnable(false);
                iconListView.setPullRefreshEnable(false);
                iconListView.setSelectionFromLeft(currentItemIndex, 0);
                break;
            default:
                break;
        }

        // Makes the next strip onScroll call sync the title list to currentItemIndex; the next
        // scroll state change clears it again.
        needsSelectionSync = true;
        final int categoryIdx = currentClassIndex;
        // Categories past the fourth are brought to the front of the title list, lower ones leave
        // it at the start; for example index 2 selects 0 while index 5 selects 5.
        titleListView.setSelection(categoryIdx > 3 ? categoryIdx : 0);
    }

    /**
     * Sets the bottom margin of the host's goods view and the theme_check view, larger with the
     * category list visible. The work is posted to the main handler, so it runs after the current
     * message and acts on whichever pager page is current then.
     */
    private void adjustBottomMargin(final boolean hasClass) {
        final int bottomMargin = hasClass ? getResources().getDimensionPixelOffset(R.dimen.comic_render_goods_margin_bottom):
                getResources().getDimensionPixelOffset(R.dimen.comic_render_goods_margin_bottom_search);
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (MyActivityGroup.instance == null) {
                    return;
                }
                ChangeBodyViewPagerAdapter.ViewHolder viewHolder = MyActivityGroup.instance.getCurrentViewHolder();
                if (viewHolder != null) {
                    // Both the right and bottom margins are rewritten, so any margin set elsewhere
                    // on this view is replaced.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.comicRenderGoods.getLayoutParams();
                    lp.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.comic_render_goods_margin_right), bottomMargin);
                    viewHolder.comicRenderGoods.setLayoutParams(lp);

                    View themeCheckView = MyActivityGroup.instance.findViewById(R.id.theme_check);
                    RelativeLayout.LayoutParams themeCheckLP = (RelativeLayout.LayoutParams) themeCheckView.getLayoutParams();
                    // theme_check sits 2dp above its anchor with categories showing and is pulled
                    // 33dp down without them.
                    if (hasClass) {
                        themeCheckLP.setMargins(0, 0, 0, com.raltanor.utils.Util.dip2px(getActivity(), 2.0F));
                    }else {
                        themeCheckLP.setMargins(0, 0, 0, com.raltanor.utils.Util.dip2px(getActivity(), -33.0F));
                    }
                }
            }
        });

    }

    /**
     * Returns the shared ComicClassification.classifications list itself after setting each
     * theme's flag, so the title adapter and the rest of the app see the same bean objects.
     */
    @NonNull
    private ArrayList<ClassificationBean> buildClassificationBeans() {
        // Theme id of the current category, or 0 when the list is missing or the index is out of
        // range.
        int curThemeId = ComicClassification.classifications != null && currentClassIndex < ComicClassification.classifications.size()
                ? (int) ComicClassification.classifications.get(currentClassIndex).getComicTheme().getId() : 0;
        TipsListBean tipsListBean = getTipsInfo(14);
        ArrayList<ClassificationBean> classificationBeans = ComicClassification.classifications;
        // Without tip data the flags are left as they were; with it, flag 1 marks a theme listed
        // in tipClasses, while an unlisted theme, or a listed one that is current and whose id
        // differs from ClassificationDataTool.dataVersion, gets 0.
        if (tipsListBean != null && tipsListBean.tipClasses != null) {
            for (int i = 0; i < classificationBeans.size(); i++) {
                ClassificationBean bean = classificationBeans.get(i);
                ComicThemeBean comicThemeBean = bean.getComicTheme();
                if (comicThemeBean != null) {
                    if (tipsListBean.tipClasses.contains((int) comicThemeBean.getId())) {
                        if (comicThemeBean.getId() != ClassificationDataTool.dataVersion && curThemeId == comicThemeBean.getId()) {
                            comicThemeBean.setFlag(0);
                        } else {
                            comicThemeBean.setFlag(1);
                        }
                    } else {
                        comicThemeBean.setFlag(0);
                    }
                }
            }
        }
        // Also refreshes the separate new-tag badge from tips type 7.
        updateNewTag();

        return classificationBeans;
    }


    /**
     * Plain category load with isSpecial false, used by every caller after the first show.
     */
    private void loadPackages(final OnGetResPagkageCallback resultCallback) {
        loadPackagesForClass(resultCallback, false);
    }

    /**
     * Fetches the items of currentClassIndex and passes them, or null on failure, to
     * resultCallback. The liked, favorite and hot themes each have their own request; any other
     * theme goes through getDetailsInfo2.
     */
    private void loadPackagesForClass(final OnGetResPagkageCallback resultCallback,
                                      final boolean isSpecial) {
        // The static classification list must be non-null here.
        int size = ComicClassification.classifications.size();
        if (MyActivityGroup.instance != null) {
            MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.normal);
            // While the host is visible this replaces whatever currentClassIndex callers set
            // beforehand, picking the third category or the first when there are at most two; for
            // example 5 categories give 2.
            if (MyActivityGroup.isActivityVisible) {
                if (size > 2) {
                    currentClassIndex = 2;
                } else {
                    currentClassIndex = 0;
                }
            }
        }
        // With the newbie guide shown, the category found by findCoffeeIndex takes over unless it
        // returns -1.
        if (NewbieGuideUtil.newGuideShown) {
            int index = GetComicPackageService.findCoffeeIndex();
            if (index != -1) {
                currentClassIndex = index;
            }
        }
        // An index outside the list loads nothing and resultCallback is never called.
        if (currentClassIndex < size) {
            // MyActivityGroup.currentPosition holds a pending category position; -10000 is treated
            // as nothing pending and is written back once the position has been used.
            if (MyActivityGroup.currentPosition != -10000) {
                int clickClassIndex = ComicClassification.findClassificationIndex(MyActivityGroup.currentPosition);
                if (clickClassIndex != -1) {
                    currentClassIndex = clickClassIndex;
                }
                MyActivityGroup.currentPosition = -10000;
            }
            // Theme ids that are not served by getDetailsInfo2; any other id falls through to the
            // default request below.
            int THEME_ID_FAVORIED = -2;
            int THEME_ID_LIKE = 123456;
            int THEME_ID_HOT = 66666;
            int curThemeId = (int) ComicClassification.classifications.get(currentClassIndex).getComicTheme().getId();
            if (curThemeId == THEME_ID_FAVORIED || curThemeId == THEME_ID_HOT || curThemeId == THEME_ID_LIKE) {
                if (curThemeId == THEME_ID_LIKE) {
                    // Liked items are fetched per user; a session without data leads to onNoData,
                    // which logs out.
                    UserBuyComicUtils.getInstance().getLikeComics(getActivity(), new UserBuyComicUtils.GetLikeComicListener() {

                        @Override
                        public void onSuccess5(List<ResourceLst> list) {

                            // Hiding the loading view is posted to the main handler, because this
                            // listener may run off the UI thread.
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtil.GetInstance().hideLoading();
                                }
                            });

                            // Each ResourceLst becomes a ComicBean: Name is the id, icon and black
                            // paths are resolved through realDataPath, parID is tagged with the
                            // liked theme id and resItem keeps the raw record for filtering.
                            List<ComicBean> comicBeans = new ArrayList<>();
                            if (list != null) {
                                for (ResourceLst resourceLst : list) {
                                    ComicBean bean = new ComicBean(MCClientProvider.instance);
                                    bean.resID = resourceLst.Name;
                                    bean.version = resourceLst.Version;
                                    bean.iconPath = DataManager.Inst(appContext).realDataPath(resourceLst.ICOPath);
                                    bean.materialBlackPath = DataManager.Inst(appContext).realDataPath(resourceLst.BlackSourcePath);
                                    bean.parID = THEME_ID_LIKE;
                                    bean.resItem = resourceLst;
                                    comicBeans.add(bean);
                                }
                            }

                            // The host filters are applied; if items existed but none passed, one
                            // placeholder bean is added and the state becomes filterEmpty.
                            final List<ComicBean> retList = MyActivityGroup.instance.filterComics(comicBeans, true);
                            if (comicBeans.size() != 0 && retList.size() == 0) {
                                ComicBean comicBean = new ComicBean(MCClientProvider.instance);
                                comicBean.resID = "";
                                comicBean.iconPath = "";
                                comicBean.materialBlackPath = "";
                                comicBean.version = 0;
                                retList.add(comicBean);
                                MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.filterEmpty);
                            } else {
                                MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.normal);
                            }
                            // The result is delivered on the UI thread because the callbacks touch
                            // views.
                            if (MyActivityGroup.instance != null) {
                                MyActivityGroup.instance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultCallback.onResult(retList);
                                    }
                                });
                            }
                        }

                        // A failed request still hides the loading view and reports null, so
                        // callers can end their pull indicators.
                        @Override
                        public void onFail5(ServerErrorTypes errorTypes) {
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtil.GetInstance().hideLoading();
                                    resultCallback.onResult(null);
                                }
                            });
                        }

                        // No data for the liked list clears the session and shows a dialog; every
                        // choice finishes the activity, and confirming also opens the quick login
                        // screen.
                        @Override
                        public void onNoData() {
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            LogOutManager.getInstance().clearSession(activity, true);
                            MaterialDialogUtils.showMessageDialogWithCancelListener(activity, activity.getResources().getString(R.string.log_out_dialog_title),
                                    activity.getResources().getString(R.string.log_out_dialog_cancel),
                                    activity.getResources().getString(R.string.log_out_dialog_retry_log), new MaterialDialogClickWidthCancelListener() {
                                        @Override
                                        public void ConfirmClick(DialogInterface confirmDialog, int which) {
                                            getActivity().finish();
                                            SetUIManager.getinstance().entryQuickLoginActivity(activity, null);
                                        }

                                        @Override
                                        public void CancelClick(DialogInterface cancelDialog, int which) {
                                            getActivity().finish();
                                        }

                                        @Override
                                        public void CancelListener(DialogInterface cancelDialog) {
                                            getActivity().finish();
                                        }
                                    });
                        }
                    });
                    return;
                } else if (curThemeId == THEME_ID_FAVORIED) {
                    // Favorites require the host; without it no callback is made.
                    if (MyActivityGroup.instance == null) {
                        return;
                    }

                    // Logged-in state comes from the isLogin preference; otherwise a single
                    // placeholder and the toLogin state are shown through loadLoginPrompt.
                    if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                        Print.i("NewChangeBodyFragment", "NewChangeBodyFragment", "JumpFromFavorite test ======= ==========");
                        // When arriving from the favorites screen, currentItemIndex is an absolute
                        // position in all favorites; it is split into a 50-item page and an
                        // offset. For example 123 gives page 2 and index 23. The flag is cleared
                        // so the split happens once.
                        if (MyActivityGroup.jumpFromFavorite) {
                            Print.i("NewChangeBodyFragment", "NewChangeBodyFragment", "JumpFromFavorite index = " + currentItemIndex);
                            int fromFavoritePage = currentItemIndex / 50;
                            Print.i("NewChangeBodyFragment", "NewChangeBodyFragment", "JumpFromFavorite page = " + currentItemIndex);

                            currentItemIndex = currentItemIndex % 50;
                            Print.i("NewChangeBodyFragment", "NewChangeBodyFragment", "JumpFromFavorite current_item_postion = " + currentItemIndex);

                            favoritePage = fromFavoritePage;
                            MyActivityGroup.jumpFromFavorite = false;
                        }
                        // Loads the page in favoritePage, which also holds the page set by earlier
                        // refresh and load-more calls.
                        loadFavorites(resultCallback, favoritePage);
                    } else {
                        loadLoginPrompt(resultCallback);
                    }
                    return;
                } else if (curThemeId == THEME_ID_HOT) {
                    // Chooses between a first page and a continuation: when the strip already
                    // shows hot items, identified by parID on the first bean, the request asks for
                    // more after the name of the last shown item. For example 50 hot items on
                    // screen send getmore with the 50th item's name.
                    String last_name = "";
                    String getter = "getnew";
                    if(iconGalleryAdapter!=null){
                        List<ComicBean> comicBeans = iconGalleryAdapter.getComicBeans();
                        if(comicBeans!=null && comicBeans.size()!=0){
                            if(comicBeans.get(0).parID==THEME_ID_HOT){
                                //数据有效
                                getter = "getmore";
                                last_name = comicBeans.get(comicBeans.size()-1).resItem.Name;
                            }
                        }
                    }

                    // Hot requests ask for 50 items of resource type 1.
                    final HotResourceRequestModel param = new HotResourceRequestModel();
                    param.GetType = getter;
                    param.pagesize = 50;
                    param.LastResName = last_name;
                    param.ResType = 1;
                    UIUtil.GetInstance().showLoading(getActivity(), null);
                    UserBuyComicUtils.getInstance().getHotResources(getActivity(), param, new UserBuyComicUtils.GetHotResourceListenerBut() {

                        @Override
                        public void onSuccess4(HotResourceResultModel model) {
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtil.GetInstance().hideLoading();
                                }
                            });
                            // Only status 80008 builds a result. With any other status the loading
                            // indicator is hidden and resultCallback receives null.
                            if (model.StatusCode == 80008) {
                                // The list of records returned by the server; it may be null, in
                                // which case only earlier items are kept.
                                List<ResourceLst> list = model.ResourceLst;
                                List<ComicBean> comicBeans = new ArrayList<>();
                                // For a continuation with a last name, the hot items already on
                                // screen are put first and the new page is appended; for example
                                // 50 shown plus 50 fetched gives 100 before filtering.
                                if (!"getmore".equals(param.GetType) || param.LastResName == null || param.LastResName.isEmpty()) {
                                    // 非追加加载时只使用新数据
                                } else if(iconGalleryAdapter!=null){
                                    //insert loadmore
                                    List<ComicBean> list1 = iconGalleryAdapter.getComicBeans();
                                    if (list1 != null && list1.size() != 0) {
                                        if (list1.get(0).parID == THEME_ID_HOT) {
                                            comicBeans.addAll(list1);
                                        }
                                    }
                                }
                                if (list != null) {
                                    for (ResourceLst resourceLst : list) {
                                        ComicBean bean = new ComicBean(MCClientProvider.instance);
                                        bean.resID = resourceLst.Name;
                                        bean.version = resourceLst.Version;
                                        bean.iconPath = DataManager.Inst(appContext).realDataPath(resourceLst.ICOPath);
                                        bean.materialBlackPath = DataManager.Inst(appContext).realDataPath(resourceLst.BlackSourcePath);
                                        bean.parID = THEME_ID_HOT;
                                        bean.resItem = resourceLst;
                                        comicBeans.add(bean);
                                    }
                                }

                                // Same filter and placeholder rule as the liked list.
                                final List<ComicBean> retList = MyActivityGroup.instance.filterComics(comicBeans, true);
                                if (comicBeans.size() != 0 && retList.size() == 0) {
                                    ComicBean comicBean = new ComicBean(MCClientProvider.instance);
                                    comicBean.resID = "";
                                    comicBean.iconPath = "";
                                    comicBean.materialBlackPath = "";
                                    comicBean.version = 0;
                                    retList.add(comicBean);
                                    MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.filterEmpty);
                                } else {
                                    MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.normal);
                                }
                                if (MyActivityGroup.instance != null) {
                                    MyActivityGroup.instance.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            resultCallback.onResult(retList);
                                        }
                                    });
                                }
                            } else {
                                // Any other status code is reported as null on the main handler.
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultCallback.onResult(null);
                                    }
                                });
                            }

                        }

                        // A transport failure hides the loading view and reports null.
                        @Override
                        public void onFail4(ServerErrorTypes errorTypes) {
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    UIUtil.GetInstance().hideLoading();
                                    resultCallback.onResult(null);
                                }
                            });
                        }

                    });
                    return;
                }
            }
            // Default path: items of an ordinary category, tagged with its theme id as parID.
            final int parID = (int) ComicClassification.classifications.get(currentClassIndex).getComicTheme().getId();
            // binYes is true only for a non-special load while the comic_need_update preference is
            // false; it is passed as the third argument of getDetailsInfo2.
            boolean hotEnabled = !SharedPreferencesManager.getInstance().getBooleanWithDefault("comic_need_update", false);
            boolean binYes = !isSpecial && hotEnabled;
            final UserBuyComicUtils.OnGetDetailsInfoListenerBuy listener = new UserBuyComicUtils.OnGetDetailsInfoListenerBuy() {

                // Converts the returned records to beans; when deleteOld is set, each named
                // record's stored resource under comic/ is passed to checkAndDeleteRes with its
                // version.
                @Override
                public void onSuccess7(List<ResourceLst> resourceLsts_old, boolean deleteOld) {
                    List<ComicBean> comicBeans = new ArrayList<>();
                    if (resourceLsts_old != null) {
                        for (ResourceLst resourceLst : resourceLsts_old) {
                            ComicBean bean = new ComicBean(MCClientProvider.instance);
                            bean.resID = resourceLst.Name;
                            bean.version = resourceLst.Version;
                            bean.iconPath = DataManager.Inst(appContext).realDataPath(resourceLst.ICOPath);
                            bean.materialBlackPath = DataManager.Inst(appContext).realDataPath(resourceLst.BlackSourcePath);
                            bean.parID = parID;
                            bean.resItem = resourceLst;
                            comicBeans.add(bean);
                            //删除已删除或更新的素材
                            if (deleteOld && resourceLst.Name != null) {
                                DataManager.Inst(getContext()).checkAndDeleteRes(getContext(), "comic/", resourceLst.Name, bean.version);
                            }
                        }
                    }

                    List<ComicBean> formatComicBeans = new ArrayList<>();
                    //特殊处理引导页
                    if (NewbieGuideUtil.newGuideShown && 155 == parID) {
                        // With the newbie guide shown and parID 155, the unfiltered list is used
                        // and the host filters are skipped.
                        formatComicBeans.addAll(comicBeans);
                    } else if (MyActivityGroup.instance == null) {
                        // Without a host there is nothing to filter with, so no result is
                        // delivered.
                        return;
                    } else {
                        // Filtered list with the usual placeholder and filterEmpty rule when
                        // filtering removes every item.
                        formatComicBeans = MyActivityGroup.instance.getFilteredComics(comicBeans);
                        if (comicBeans.size() != 0 && formatComicBeans.size() == 0) {
                            ComicBean comicBean = new ComicBean(MCClientProvider.instance);
                            comicBean.resID = "";
                            comicBean.iconPath = "";
                            comicBean.materialBlackPath = "";
                            comicBean.version = 0;
                            formatComicBeans.add(comicBean);
                            MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.filterEmpty);
                        } else if (MyActivityGroup.instance != null) {
                            MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.normal);
                        }
                    }
                    // Delivered on the UI thread, as in the other paths.
                    if (MyActivityGroup.instance != null) {
                        final List<ComicBean> comicBeans2 = formatComicBeans;
                        MyActivityGroup.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resultCallback.onResult(comicBeans2);
                            }
                        });
                    }

                }

                // Failure reports null on the main handler.
                @Override
                public void onFail7(ServerErrorTypes errorTypes) {
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onResult(null);
                        }
                    });
                }
            };

            // The request is sent with the current context; the listener above receives the reply
            // and re-posts every result to the UI thread.
            UserBuyComicUtils.getInstance().getDetailsInfo2(getContext(), parID, binYes, true, listener);
        }
    }


    /**
     * Turns cached beans into full beans by fetching their resource infos, then hands them to
     * callback on the UI thread. An empty input is reported as a single placeholder with the
     * notBuyComic state, without any request.
     */
    private void queryResourceInfos(ArrayList<ComicBean> arrayList,
                                    final OnGetResPagkageCallback callback) {
        if (MyActivityGroup.instance == null) {
            return;
        }
        // Ids are gathered before the empty check, so an empty input just produces an empty list
        // here.
        final List<String> resIDs = new ArrayList<>();
        for (ComicBean comicBean : arrayList) {
            resIDs.add(comicBean.resID);
        }
        if (arrayList.size() <= 0) {
            if (MyActivityGroup.instance != null) {
                MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.notBuyComic);
            }
            final List<ComicBean> comicBeans = new ArrayList<>();
            ComicBean comicBean = new ComicBean(MCClientProvider.instance);
            comicBean.resID = "";
            comicBean.iconPath = "";
            comicBean.materialBlackPath = "";
            comicBean.version = 0;
            comicBeans.add(comicBean);
            if (MyActivityGroup.instance != null) {
                MyActivityGroup.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(comicBeans);
                    }
                });
            }
            return;
        }
        // Resource infos are looked up for all ids in one call.
        DataManager.Inst(getContext()).getResourceInfos(getContext(),
                resIDs, new OnGetResourceInfosListener() {

                    @Override
                    public void OnSuccess(List<ResourceLst> resourceLsts) {
                        List<ComicBean> comicBeans = new ArrayList<>();
                        // A null reply returns without calling callback.
                        if (resourceLsts == null) {
                            return;
                        }
                        for (ResourceLst resourceLst : resourceLsts) {
                            ComicBean bean = new ComicBean(MCClientProvider.instance);
                            bean.resID = resourceLst.Name;
                            bean.version = resourceLst.Version;
                            bean.iconPath = DataManager.Inst(appContext).realDataPath(resourceLst.ICOPath);
                            bean.materialBlackPath = DataManager.Inst(appContext).realDataPath(resourceLst.BlackSourcePath);
                            bean.resItem = resourceLst;
                            comicBeans.add(bean);
                            // The stored entity with uid -2 (or a new one with that uid when none
                            // is stored) supplies the version compared below; a differing version
                            // sends the record to checkAndDeleteRes.
                            ResourceLocalEntity comicExchangeData = (ResourceLocalEntity) DataManager.Inst(appContext).getLocalResDataByName(ResourceLocalEntity.class, appContext, -2);
                            if (comicExchangeData == null) {
                                comicExchangeData = new ResourceLocalEntity();
                                comicExchangeData.uid = -2;
                            }
                            boolean needDelete = false;
                            if (bean.version != comicExchangeData.versionCode) {
                                needDelete = true;
                                comicExchangeData.versionCode = bean.version;
                            }

                            //删除已删除或更新的素材
                            if (needDelete && resourceLst.Name != null) {
                                DataManager.Inst(getContext()).checkAndDeleteRes(getContext(), "comic/", resourceLst.Name, bean.version);
                            }
                        }
                        // A successful lookup sets the state back to normal before the list is
                        // delivered.
                        if (MyActivityGroup.instance != null) {
                            MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.normal);
                        }

                        if (MyActivityGroup.instance != null) {
                            final List<ComicBean> comicBeans2 = comicBeans;
                            MyActivityGroup.instance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(comicBeans2);
                                }
                            });
                        }
                    }

                    @Override
                    public void OnFaild(ServerErrorTypes errorTypes) {
                        // do nothing
                    }

                });
    }

    /**
     * Fetches one 50-item page of favorites and turns the entries of theme 1 into beans.
     * favoritePage is only moved to page when that page had items, so asking for a page past the
     * end leaves the current page unchanged.
     */
    private void loadFavorites(final OnGetResPagkageCallback resultCallback, final int page) {
        FavoriteUtil.fetchFavorites(appContext, page, 50, 1, new FavoriteUtil.OnCallback() {

            @Override
            public void onSucess(List<Item> list) {
                // An empty page and a failed request both go through handleFavorites(null), which
                // reports nothing to show.
                if (list.isEmpty()) {
                    handleFavorites(null);
                } else {
                    favoritePage = page;
                    handleFavorites(list);
                }
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                handleFavorites(null);
            }

            // Keeps only items whose ThemeID equals "1" and uses their ResNumber as the resource
            // id; items of other themes are dropped.
            private void handleFavorites(final List<Item> mlist) {
                final List<String> resIDs = new ArrayList<>();
                if (mlist != null) {
                    for (Item i : mlist) {
                        if (i.ThemeID.equals("1")) {
                            resIDs.add(i.ResNumber);
                        }
                    }
                }

                // With no usable ids, page 0 shows a placeholder with the notBuyComic state, while
                // later pages report null, which refresh and load-more treat as no more items.
                if (resIDs.size() <= 0) {
                    if (resultCallback == null) {
                        return;
                    }
                    if (page == 0) {
                        if (MyActivityGroup.instance != null) {
                            MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.notBuyComic);
                        }
                        final List<ComicBean> comicBeans = new ArrayList<>();
                        ComicBean comicBean = new ComicBean(MCClientProvider.instance);
                        comicBean.resID = "";
                        comicBean.iconPath = "";
                        comicBean.materialBlackPath = "";
                        comicBean.version = 0;
                        comicBeans.add(comicBean);

                        if (MyActivityGroup.instance == null || resultCallback == null) {
                            return;
                        }
                        // Filtering runs on the UI thread here, unlike the other paths that filter
                        // before posting.
                        MyActivityGroup.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final List<ComicBean> retList;
                                if (MyActivityGroup.instance != null) {
                                    retList = MyActivityGroup.instance.filterComics(comicBeans, true);
                                    if (comicBeans.size() != 0 && retList.size() == 0) {
                                        ComicBean comicBean = new ComicBean(MCClientProvider.instance);
                                        comicBean.resID = "";
                                        comicBean.iconPath = "";
                                        comicBean.materialBlackPath = "";
                                        comicBean.version = 0;
                                        retList.add(comicBean);
                                        MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.filterEmpty);
                                    } else if (MyActivityGroup.instance == null ||
                                            MyActivityGroup.ComicState.filterEmpty.equals(MyActivityGroup.instance.getComicState())) {
                                        // When filtering kept the placeholder, a state left at
                                        // filterEmpty goes back to normal, while notBuyComic set
                                        // above stays.
                                        MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.normal);
                                    }
                                } else {
                                    retList = null;
                                }
                                resultCallback.onResult(retList);
                            }
                        });
                    } else {
                        // Null tells the caller there is no further page.
                        resultCallback.onResult(null);
                        return;
                    }
                    return;
                }
                // Resolves the favorite ids to full records, with the same version check as
                // queryResourceInfos.
                DataManager.Inst(getContext()).getResourceInfos(getContext(), resIDs, new OnGetResourceInfosListener() {

                    @Override
                    public void OnSuccess(List<ResourceLst> resourceLsts) {
                        List<ComicBean> comicBeans = new ArrayList<>();
                        if (resourceLsts != null) {
                            for (ResourceLst resourceLst : resourceLsts) {
                                ComicBean bean = new ComicBean(MCClientProvider.instance);
                                bean.resID = resourceLst.Name;
                                bean.version = resourceLst.Version;
                                bean.iconPath = DataManager.Inst(appContext).realDataPath(resourceLst.ICOPath);
                                bean.materialBlackPath = DataManager.Inst(appContext).realDataPath(resourceLst.BlackSourcePath);
                                bean.resItem = resourceLst;
                                comicBeans.add(bean);
                                ResourceLocalEntity comicExchangeData = (ResourceLocalEntity) DataManager.Inst(appContext).getLocalResDataByName(ResourceLocalEntity.class, appContext, -2);
                                if (comicExchangeData == null) {
                                    comicExchangeData = new ResourceLocalEntity();
                                    comicExchangeData.uid = -2;
                                }
                                boolean needDelete = false;
                                if (bean.version != comicExchangeData.versionCode) {
                                    needDelete = true;
                                    comicExchangeData.versionCode = bean.version;
                                }

                                //删除已删除或更新的素材
                                if (needDelete && resourceLst.Name != null) {
                                    DataManager.Inst(getContext()).checkAndDeleteRes(getContext(), "comic/", resourceLst.Name, bean.version);
                                }
                            }

                            // State goes to normal only when a result will be delivered.
                            if (MyActivityGroup.instance != null && resultCallback != null) {
                                MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.normal);
                            }

                            // Without a host or a callback nothing is delivered.
                            if (MyActivityGroup.instance == null || resultCallback == null) {
                                return;
                            }
                            final List<ComicBean> comicBeans2 = comicBeans;
                            MyActivityGroup.instance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final List<ComicBean> retList;
                                    if (MyActivityGroup.instance != null) {
                                        retList = MyActivityGroup.instance.filterComics(comicBeans2, true);
                                        if (comicBeans2.size() != 0 && retList.size() == 0) {
                                            ComicBean comicBean = new ComicBean(MCClientProvider.instance);
                                            comicBean.resID = "";
                                            comicBean.iconPath = "";
                                            comicBean.materialBlackPath = "";
                                            comicBean.version = 0;
                                            retList.add(comicBean);
                                            MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.filterEmpty);
                                        } else {
                                            MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.normal);
                                        }
                                    } else {
                                        retList = null;
                                    }
                                    resultCallback.onResult(retList);
                                }
                            });
                        }
                    }

                    // A lookup failure reports null directly on the listener's thread, not through
                    // runOnUiThread.
                    @Override
                    public void OnFaild(ServerErrorTypes errorTypes) {
                        resultCallback.onResult(null);
                    }
                });

            }

        });
    }

    /**
     * Shows one placeholder bean at index 0 with the toLogin state, used for favorites when the
     * user is not logged in.
     */
    private void loadLoginPrompt(final OnGetResPagkageCallback callback) {
        final List<ComicBean> comicBeans = new ArrayList<>();
        ComicBean comicBean = new ComicBean(MCClientProvider.instance);
        comicBean.resID = "";
        comicBean.iconPath = "";
        comicBean.materialBlackPath = "";
        comicBean.version = 0;
        comicBeans.add(comicBean);
        currentItemIndex = 0;
        if (MyActivityGroup.instance != null) {
            MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.toLogin);
            MyActivityGroup.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(comicBeans);
                }
            });
        } else {
            MyActivityGroup.instance.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(new ArrayList<ComicBean>());
                        }
                    });
        }
    }

    /**
     * Receives the list to show, or null when a request failed or a page had nothing more;
     * implementations run on the UI thread in most paths.
     */
    private interface OnGetResPagkageCallback {
        void onResult(List<ComicBean> comicBeens);
    }

    /**
     * Container of the whole bottom gallery, toggled by showGallery, hideGallery, showLayout and
     * hideLayout.
     */
    public ViewGroup galleryLayout;

    /**
     * Looks up views and wires the listeners; must run after the view exists, and leaves the
     * gallery invisible until the host shows it.
     */
    private void initViews() {

        filterLayout = (FrameLayout) getView().findViewById(R.id.filter_layout);
        filterScrollView = (HorizontalScrollView) getView().findViewById(R.id.scrollView_filter_list);
        manButton = (TextView) getView().findViewById(R.id.btn_select_man);
        womanButton = (TextView) getView().findViewById(R.id.btn_select_woman);
        singleButton = (TextView) getView().findViewById(R.id.btn_select_single);
        multiButton = (TextView) getView().findViewById(R.id.btn_select_multi);
        blackButton = (TextView) getView().findViewById(R.id.btn_select_black);
        colorButton = (TextView) getView().findViewById(R.id.btn_select_color);
        filterButton = (TextView) getView().findViewById(R.id.btn_select_filter);
        // Clears toggles and resets button backgrounds before listeners are attached, so the
        // buttons start unselected.
        clearFilters();
        manButton.setOnClickListener(filterClickListener);
        womanButton.setOnClickListener(filterClickListener);
        singleButton.setOnClickListener(filterClickListener);
        multiButton.setOnClickListener(filterClickListener);
        blackButton.setOnClickListener(filterClickListener);
        colorButton.setOnClickListener(filterClickListener);
        filterButton.setOnClickListener(filterClickListener);
        // The filter row and filter button start hidden; hideGalleryShowFilter and showGallery
        // reveal them.
        filterScrollView.setVisibility(View.INVISIBLE);
        filterButton.setVisibility(View.INVISIBLE);

        galleryLayout = (ViewGroup) getView().findViewById(R.id.change_body_gallery_layout);
        galleryLayout.setVisibility(View.INVISIBLE);

        titleAdapter = new ClassificationTitleAdapter(appContext);
        titleListView = (HListView) getView().findViewById(R.id.hlv_changbody_title);
        titleListView.setOnItemClickListener(titleItemClickListener);
        titleListView.setOnScrollListener(titleScrollListener);
        // Five times the system scroll friction makes flings on the title list stop sooner; the
        // item strip gets the same value below.
        titleListView.setFriction(ViewConfiguration.getScrollFriction() * 5);
        iconGalleryAdapter = new HChangeBodyIconsGalleryAdapter(appContext);
        iconListView = (HListViewWithImage) getView().findViewById(R.id.hlv_changbody_icons);
        iconListView.setOnScrollListener(iconScrollListener);
        iconListView.setOnItemClickListener(iconItemClickListener);
        iconListView.setFriction(ViewConfiguration.getScrollFriction() * 5);
        iconListView.setBackgroundResource(R.drawable.change_body_bottom_bg);
        // Pull-to-refresh on the strip moves to the previous category or page and load-more to the
        // next; both do their work from an AsyncTask on the thread pool.
        iconListView.setHListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // isRequestPending blocks a second refresh while one is waiting for its reply;
                // isLoading from another load ends the refresh gesture at once.
                if (isRequestPending) {
                    return;
                }
                if (isLoading) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iconListView.stopRefresh(false);
                        }
                    });
                    return;
                }
                // The loading view is shown before the background task; every branch below hides
                // it again.
                UIUtil.GetInstance().showLoading(getActivity(), null);
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... voids) {
                        switch (MyActivityGroup.comicSource) {
                            case DEFAULT:
                                // The first category has nothing before it, so the refresh just
                                // stops.
                                if (currentClassIndex > 0) {
                                    isLoading = true;
                                    isRequestPending = true;
                                    long classId = titleAdapter.getItems().get(currentClassIndex).getComicTheme().getId();
                                    // In favorites, refresh steps one page back while favoritePage
                                    // is above 0. For example from page 2 it loads page 1, and
                                    // with 50 items the selection lands on index 49, the item next
                                    // to the page just left.
                                    if (classId == -2) {
                                        if (favoritePage != 0) {
                                            loadFavorites(new OnGetResPagkageCallback() {
                                                @Override
                                                public void onResult(List<ComicBean> comicBeans) {
                                                    if (comicBeans == null) {
                                                        isLoading = false;
                                                        isRequestPending = false;
                                                        iconListView.stopRefresh(false);
                                                        UIUtil.GetInstance().hideLoading();
                                                        return;
                                                    }
                                                    updateRefreshEnable();
                                                    updateLoadEnable();
                                                    final int last_positon = comicBeans.size();
                                                    // The pager and strip both end on the last item of
                                                    // the earlier page.
                                                    NewChangeBodyFragment.currentItemIndex = comicBeans.size() - 1;
                                                    MyActivityGroup.instance.viewPagerAdapter.setData(comicBeans);
                                                    MyActivityGroup.instance.viewPager.setCurrentItem(currentItemIndex, false);

                                                    clearFilters();
                                                    setComicBeans(comicBeans);
                                                    iconGalleryAdapter.setComicBeans(comicBeans);
                                                    iconGalleryAdapter.notifyDataSetChanged();
                                                    // Posted to the strip, so selection and indicator
                                                    // changes run after the adapter change has been laid
                                                    // out.
                                                    iconListView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            iconListView.setSelection(last_positon - 1);
                                                            isLoading = false;
                                                            isRequestPending = false;

                                                            ClassificationBean classificationBean = titleAdapter.getItems().get(currentClassIndex);
                                                            ComicThemeBean themeBean = classificationBean.getComicTheme();
                                                            // Consumes a pending new-tip flag of the category
                                                            // now shown.
                                                            if (themeBean.getFlag() == 1) {
                                                                markClassTip(themeBean.getId(), true);
                                                                themeBean.setFlag(0);
                                                            }
                                                            titleListView.smoothScrollToPosition(currentClassIndex);
                                                            titleAdapter.notifyDataSetChanged();
                                                            iconListView.stopRefresh(true);
                                                            UIUtil.GetInstance().hideLoading();
                                                        }
                                                    });

                                                }
                                            }, favoritePage - 1);

                                        } else {
                                            // Page 0 of favorites has nothing before it: flags are
                                            // cleared and the refresh stops without a request.
                                            isLoading = false;
                                            isRequestPending = false;
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    iconListView.stopRefresh(false);
                                                    UIUtil.GetInstance().hideLoading();
                                                }
                                            });
                                            return null;
                                        }
                                    } else {
                                        // Otherwise the previous category is loaded and, as in
                                        // favorites, the selection lands on its last item.
                                        currentClassIndex -= 1;
                                        loadPackages(new OnGetResPagkageCallback() {
                                            @Override
                                            public void onResult(List<ComicBean> comicBeans) {
                                                if (comicBeans == null) {
                                                    isLoading = false;
                                                    isRequestPending = false;
                                                    iconListView.stopRefresh(false);
                                                    UIUtil.GetInstance().hideLoading();
                                                    return;
                                                }
                                                updateRefreshEnable();
                                                updateLoadEnable();
                                                final int last_positon = comicBeans.size();
                                                NewChangeBodyFragment.currentItemIndex = comicBeans.size() - 1;
                                                MyActivityGroup.instance.viewPagerAdapter.setData(comicBeans);
                                                MyActivityGroup.instance.viewPager.setCurrentItem(currentItemIndex, false);

                                                clearFilters();
                                                setComicBeans(comicBeans);
                                                iconGalleryAdapter.setComicBeans(comicBeans);
                                                iconGalleryAdapter.notifyDataSetChanged();
                                                iconListView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        iconListView.setSelection(last_positon - 1);
                                                        isLoading = false;
                                                        isRequestPending = false;

                                                        ClassificationBean classificationBean = titleAdapter.getItems().get(currentClassIndex);
                                                        ComicThemeBean themeBean = classificationBean.getComicTheme();
                                                        if (themeBean.getFlag() == 1) {
                                                            markClassTip(themeBean.getId(), true);
                                                            themeBean.setFlag(0);
                                                        }
                                                        titleListView.smoothScrollToPosition(currentClassIndex);
                                                        titleAdapter.notifyDataSetChanged();
                                                        iconListView.stopRefresh(true);
                                                        UIUtil.GetInstance().hideLoading();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } else {
                                    // Called through runOnUiThread because this code runs on the
                                    // background thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            iconListView.stopRefresh(false);
                                            UIUtil.GetInstance().hideLoading();
                                        }
                                    });
                                }
                                break;
                            // Search results page back one page through loadPage.
                            case SEARCH:
                                loadPage(SearchLoad.leftRefresh, 0);
                                break;
                            default:
                                break;
                        }
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onLoadMore() {
                // Load-more only checks isLoading; isRequestPending is not consulted here.
                if (isLoading) {
                    return;
                }
                UIUtil.GetInstance().showLoading(getActivity(), null);
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... voids) {
                        switch (MyActivityGroup.comicSource) {
                            case DEFAULT:
                                int size = ComicClassification.classifications.size();
                                ClassificationBean classificationBean = titleAdapter.getItems().get(currentClassIndex);
                                // The last category has no next one, except favorites, which still
                                // pages forward.
                                if (currentClassIndex >= size - 1 && classificationBean.getComicTheme().getId() != -2) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            iconListView.stopLoadMore();
                                            UIUtil.GetInstance().hideLoading();
                                        }
                                    });
                                    break;
                                }
                                isLoading = true;
                                // Favorites load-more asks for favoritePage + 1; null means no
                                // more: the pager jumps to its last item, a no-more toast shows
                                // and the indicator stops.
                                if (classificationBean.getComicTheme().getId() == -2) {
                                    loadFavorites(new OnGetResPagkageCallback() {

                                        @Override
                                        public void onResult(List<ComicBean> comicBeans) {
                                            if (comicBeans == null) {
                                                currentItemIndex = MyActivityGroup.instance.viewPagerAdapter.getCount() - 1;
                                                MyActivityGroup.instance.viewPager.setCurrentItem(currentItemIndex, false);
                                                MCThreadManager.getMainHandler().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MyActivityGroup.instance.viewPagerAdapter.notifyDataSetChanged();
                                                        new SystemBlackToast(appContext, getString(R.string.community_nomore), 1500).show();
                                                    }
                                                });
                                                isLoading = false;
                                                MCThreadManager.getMainHandler().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        iconListView.stopLoadMore();
                                                    }
                                                });
                                                UIUtil.GetInstance().hideLoading();
                                                return;
                                            } else {
                                                // A new favorites page starts at its first item.
                                                updateRefreshEnable();
                                                updateLoadEnable();
                                                clearFilters();
                                                setComicBeans(comicBeans);
                                                iconGalleryAdapter.setComicBeans(comicBeans);
                                                iconGalleryAdapter.notifyDataSetChanged();

                                                currentItemIndex = 0;
                                                MyActivityGroup.instance.viewPagerAdapter.setData(comicBeans);
                                                MyActivityGroup.instance.viewPager.setCurrentItem(currentItemIndex, false);
                                            }
                                            iconListView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    iconListView.setSelection(0);
                                                    isLoading = false;
                                                    ClassificationBean classificationBean = titleAdapter.getItems().get(currentClassIndex);
                                                    ComicThemeBean themeBean = classificationBean.getComicTheme();
                                                    if (themeBean.getFlag() == 1) {
                                                        markClassTip(themeBean.getId(), true);
                                                        themeBean.setFlag(0);
                                                    }
                                                    titleListView.smoothScrollToPosition(currentClassIndex);
                                                    titleAdapter.notifyDataSetChanged();
                                                    iconListView.stopLoadMore();
                                                    UIUtil.GetInstance().hideLoading();
                                                }
                                            });

                                        }
                                    }, favoritePage + 1);
                                }else if(classificationBean.getComicTheme().getId() == 66666)
                                {
                                    // Hot lists grow in place: loadPackages sends getmore and
                                    // returns the old items plus the new ones.
                                    loadPackages(new OnGetResPagkageCallback() {
                                        @Override
                                        public void onResult(List<ComicBean> comicBeens) {
                                            // Length of the hot list before the update, read
                                            // before the adapter is replaced.
                                            List<ComicBean>  oldcomic= iconGalleryAdapter.getComicBeans();
                                            int last_postion = 0;
                                            if(oldcomic!=null && oldcomic.size()>0 && oldcomic.get(0).parID == 66666){
                                                last_postion = oldcomic.size();
                                            }
                                            updateRefreshEnable();
                                            updateLoadEnable();
                                            clearFilters();
                                            setComicBeans(comicBeens);
                                            iconGalleryAdapter.setComicBeans(comicBeens);
                                            iconGalleryAdapter.notifyDataSetChanged();

                                            // A list shorter than the current index, or null, puts
                                            // the selection back at 0.
                                            if (comicBeens == null || comicBeens.size() < currentItemIndex) {
                                                currentItemIndex = 0;
                                            }

                                            MyActivityGroup.instance.viewPagerAdapter.setData(comicBeens);
                                            MyActivityGroup.instance.viewPager.setCurrentItem(currentItemIndex, false);
                                            final int finalLast_postion = last_postion;
                                            iconListView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Scrolls to four items before where the old list
                                                    // ended, so some earlier items stay in view; for
                                                    // example an old length of 50 selects 46, while
                                                    // lengths up to 4 are used as they are.
                                                    iconListView.setSelection(finalLast_postion>4?finalLast_postion-4:finalLast_postion);


                                                    iconListView.smoothScrollToPosition(finalLast_postion>4?finalLast_postion-4:finalLast_postion);

                                                    isLoading = false;
                                                    ClassificationBean classificationBean = titleAdapter.getItems().get(currentClassIndex);
                                                    ComicThemeBean themeBean = classificationBean.getComicTheme();
                                                    if (themeBean.getFlag() == 1) {
                                                        markClassTip(themeBean.getId(), true);
                                                        themeBean.setFlag(0);
                                                    }
                                                    titleListView.smoothScrollToPosition(currentClassIndex);
                                                    titleAdapter.notifyDataSetChanged();
                                                    iconListView.stopLoadMore();
                                                    UIUtil.GetInstance().hideLoading();
                                                }
                                            });

                                        }
                                    });

                                }else {
                                    // Any other category moves to the next one, starting at its
                                    // first item, and marks the drag guide as shown.
                                    currentClassIndex += 1;
                                    NewbieGuideUtil.dragGuideShown = true;
                                    loadPackages(new OnGetResPagkageCallback() {
                                        @Override
                                        public void onResult(List<ComicBean> comicBeans) {
                                            updateRefreshEnable();
                                            updateLoadEnable();
                                            clearFilters();
                                            setComicBeans(comicBeans);
                                            iconGalleryAdapter.setComicBeans(comicBeans);
                                            iconGalleryAdapter.notifyDataSetChanged();

                                            currentItemIndex = 0;
                                            MyActivityGroup.instance.viewPagerAdapter.setData(comicBeans);
                                            MyActivityGroup.instance.viewPager.setCurrentItem(currentItemIndex, false);
                                            iconListView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    iconListView.setSelection(0);
                                                    isLoading = false;
                                                    ClassificationBean classificationBean = titleAdapter.getItems().get(currentClassIndex);
                                                    ComicThemeBean themeBean = classificationBean.getComicTheme();
                                                    if (themeBean.getFlag() == 1) {
                                                        markClassTip(themeBean.getId(), true);
                                                        themeBean.setFlag(0);
                                                    }
                                                    titleListView.smoothScrollToPosition(currentClassIndex);
                                                    titleAdapter.notifyDataSetChanged();
                                                    iconListView.stopLoadMore();
                                                    UIUtil.GetInstance().hideLoading();
                                                }
                                            });
                                        }
                                    });
                                }
                                break;
                            case SEARCH:
                                // Search results page forward one page through loadPage.
                                loadPage(SearchLoad.rightLoad, 0);
                                break;
                            default:
                                break;
                        }
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onRefreshFinished() {
            }
        });

        titleLayout = getView().findViewById(R.id.llayout_changebody_title);
        titleLayout.setVisibility(View.INVISIBLE);

        //标题列表布局
        titleListLayout = getView().findViewById(R.id.hlv_changbody_title_layout);
        titleText = (TextView) getView().findViewById(R.id.tv_changbody_title);
        titleCloseView = getView().findViewById(R.id.iv_changebody_tile_close);
        // Closing the search title clears toggles, returns to the DEFAULT source and sends message
        // 8020 to the host handler.
        titleCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.Comic_Btn_ClassClose);
                clearFilters();
                MyActivityGroup.comicSource = MyActivityGroup.TypeComicSource.DEFAULT;
                MyActivityGroup.instance.messageHandler.sendEmptyMessage(8020);
            }
        });

        // Opens the category editing screen with an upward animation after logging the click.
        getView().findViewById(R.id.classification_layout)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Class);
                        {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("classification_click_add", "click");
                            Util.onEvent(appContext, "event_classification", "classification_click_add", map);
                        }
                        //进入分类编辑界面
                        Intent intent = new Intent(appContext,
                                ComicClassificationActivity.class);
                        startActivity(intent);
                        MyActivityGroup.instance.overridePendingTransition(R.anim.up_anim_only, R.anim.up_anim_only_oe);
                    }
                });

        // The new-tag badge starts hidden; updateNewTag shows it when tips type 7 lists classes.
        newTagView = getView().findViewById(R.id.cl_new_tag);
        newTagView.setVisibility(View.INVISIBLE);

        filterInitLayout = (RelativeLayout) getView().findViewById(R.id.comic_filter_init_layout);
        filterResultLayout = (RelativeLayout) getView().findViewById(R.id.comic_filter_result_layout);
        filterResultFirstText = (TextView) getView().findViewById(R.id.comic_filter_result_filterfirst_text);
        filterResultMoreText = (TextView) getView().findViewById(R.id.comic_filter_result_more_text);

        searchLayout = (LinearLayout) getView().findViewById(R.id.comic_filter_search_layout);
        filterInitSearchLayout = (RelativeLayout) getView().findViewById(R.id.comic_filter_init_search_layout);
        filterResultSearchLayout = (RelativeLayout) getView().findViewById(R.id.comic_filter_result_search_layout);
        filterResultFirstSearchText = (TextView) getView().findViewById(R.id.comic_filter_result_filterfirst_search_text);
        filterResultMoreSearchText = (TextView) getView().findViewById(R.id.comic_filter_result_more_search_text);

        // Starting layout: the search filter row is hidden, and in both filter rows the summary is
        // hidden and the placeholder shown; showFilterDialog swaps them once filters are chosen.
        searchLayout.setVisibility(View.GONE);
        filterInitLayout.setVisibility(View.VISIBLE);
        filterResultLayout.setVisibility(View.GONE);
        filterInitSearchLayout.setVisibility(View.VISIBLE);
        filterResultSearchLayout.setVisibility(View.GONE);

        filterShadowView = getView().findViewById(R.id.classification_filter_shadow);
        // The shadow view and the four filter rows all open the same dialog with the host's
        // current filter statuses.
        filterShadowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                {
                    MCEventManager.inst.EventLog(EventTypes.Comic_Filter_Btn_Click);
                    FBEvent.logFBEvent(FBEventTypes.caricatures_filters);
                    showFilterDialog(getActivity(), MyActivityGroup.instance.comicFilterStatuses);
                }
            }
        });

        filterInitLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                {
                    MCEventManager.inst.EventLog(EventTypes.Comic_Filter_Btn_Click);
                    FBEvent.logFBEvent(FBEventTypes.caricatures_filters);
                    showFilterDialog(getActivity(), MyActivityGroup.instance.comicFilterStatuses);
                }
            }
        });

        filterResultLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                {
                    MCEventManager.inst.EventLog(EventTypes.Comic_Filter_Btn_Click);
                    FBEvent.logFBEvent(FBEventTypes.caricatures_filters);
                    showFilterDialog(getActivity(), MyActivityGroup.instance.comicFilterStatuses);
                }
            }
        });
        filterInitSearchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                {
                    MCEventManager.inst.EventLog(EventTypes.Comic_Filter_Btn_Click);
                    FBEvent.logFBEvent(FBEventTypes.caricatures_filters);
                    showFilterDialog(getActivity(), MyActivityGroup.instance.comicFilterStatuses);
                }
            }
        });
        filterResultSearchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                {
                    MCEventManager.inst.EventLog(EventTypes.Comic_Filter_Btn_Click);
                    FBEvent.logFBEvent(FBEventTypes.caricatures_filters);
                    showFilterDialog(getActivity(), MyActivityGroup.instance.comicFilterStatuses);
                }
            }
        });
    }

    /**
     * Opens the filter dialog and applies a confirmed selection. An unchanged selection does
     * nothing; otherwise the host statuses are replaced, both summary rows are updated, and the
     * list is refiltered in search mode or the current category is reloaded.
     */
    private void showFilterDialog(final Activity mActivity, final List<ComicFilterStatus> filterStatuses) {
        ComicFilterDialog mDialog = new ComicFilterDialog(mActivity, filterStatuses,
                new ComicFilterDialogInterface() {

                    @Override
                    public void onFilterConfirmed(List<ComicFilterStatus> selectedComicsFilters) {
                        if (selectedComicsFilters.equals(MyActivityGroup.instance.comicFilterStatuses)) return;
                        MyActivityGroup.instance.comicFilterStatuses = selectedComicsFilters;

                        if (MyActivityGroup.instance.comicFilterStatuses != null && MyActivityGroup.instance.comicFilterStatuses.size() != 0) {
                            filterInitLayout.setVisibility(View.GONE);
                            filterResultLayout.setVisibility(View.VISIBLE);

                            filterInitSearchLayout.setVisibility(View.GONE);
                            filterResultSearchLayout.setVisibility(View.VISIBLE);

                            // The summary shows the first filter's label, and the more marker only
                            // when two or more filters are set; for example three filters show one
                            // label plus the marker.
                            if (MyActivityGroup.instance.comicFilterStatuses.size() <= 1) {
                                filterResultMoreText.setVisibility(View.GONE);
                                filterResultMoreSearchText.setVisibility(View.GONE);
                            } else {
                                filterResultMoreText.setVisibility(View.VISIBLE);
                                filterResultMoreSearchText.setVisibility(View.VISIBLE);
                            }
                            filterResultFirstText.setText(getResources().getText(MyActivityGroup.instance.comicFilterStatuses.get(0).getLabelRes()));
                            filterResultFirstSearchText.setText(getResources().getText(MyActivityGroup.instance.comicFilterStatuses.get(0).getLabelRes()));
                        } else {
                            filterInitLayout.setVisibility(View.VISIBLE);
                            filterResultLayout.setVisibility(View.GONE);

                            filterInitSearchLayout.setVisibility(View.VISIBLE);
                            filterResultSearchLayout.setVisibility(View.GONE);
                        }

                        // A visible search row means a search or buffer source, whose items are
                        // refiltered locally from comicList or comicBuffer and shown from the
                        // first item.
                        if (searchLayout.getVisibility() == View.VISIBLE) {
                            List<ComicBean> comicBeans = null;
                            if (MyActivityGroup.comicSource == MyActivityGroup.TypeComicSource.SEARCH) {
                                comicBeans = filterBeans(GetComicPackageService.comicList);
                            } else if (MyActivityGroup.comicSource == MyActivityGroup.TypeComicSource.NOT_REFRESH) {
                                comicBeans = filterBeans(GetComicPackageService.comicBuffer);
                            }
                            iconGalleryAdapter.setComicBeans(comicBeans);
                            currentItemIndex = 0;
                            iconGalleryAdapter.notifyDataSetChanged();
                            iconListView.setSelection(currentItemIndex);
                            if (MyActivityGroup.instance != null) {
                                MyActivityGroup.instance.viewPagerAdapter.setData(comicBeans);
                                MyActivityGroup.instance.viewPagerAdapter.notifyDataSetChanged();
                                MyActivityGroup.instance.viewPager.setCurrentItem(currentItemIndex, false);
                            }
                        } else {
                            // getChildAt(index - firstVisible) gives the on-screen row of the
                            // current category, or null when it is scrolled off;
                            // selectClassification accepts a null view.
                            selectClassification(currentClassIndex, titleListView.getChildAt(currentClassIndex - titleListView.getFirstVisiblePosition()), true, true);
                        }
                    }
                });
        mDialog.show();
    }

    /**
     * Sets whether the strip's load-more and the host pager's right edge can load, and the hint
     * text. Search always allows it with the package name. Favorites and hot always allow it with
     * an empty hint. Other categories allow it only when a next category exists, naming it; for
     * example index 3 of 6 shows the name at index 4, index 5 of 6 turns loading off.
     */
    private void updateLoadEnable() {
        switch (MyActivityGroup.comicSource) {
            case SEARCH:
                iconListView.setPullLoadEnable(true);
                MyActivityGroup.instance.refreshPager.setEnableRightLoading(true);
                iconListView.setLoadText(GetComicPackageService.packageList.get(0).getName());
                break;
            default:
            {
                String nextName = "";
                ClassificationBean classificationBean = null;
                // The bounds check leaves classificationBean null when the index is past the
                // adapter's items, and the code then falls through to the category rule.
                if (titleAdapter.getItems().size() > currentClassIndex) {
                    classificationBean = titleAdapter.getItems().get(currentClassIndex);
                }

                if(classificationBean!=null&&(classificationBean.getComicTheme().getId() == -2
                   || classificationBean.getComicTheme().getId() == 66666 )){
                    iconListView.setPullLoadEnable(true);
                    if(MyActivityGroup.instance!=null){
                        MyActivityGroup.instance.refreshPager.setEnableRightLoading(true);
                    }
                    iconListView.setLoadText(nextName);
                    return;
                }

                int size = ComicClassification.classifications.size();
                if (currentClassIndex < size - 1) {
                    nextName = ComicClassification.classifications.get(currentClassIndex + 1).getComicTheme().getName();
                    iconListView.setPullLoadEnable(true);
                    if (MyActivityGroup.instance != null){
                        MyActivityGroup.instance.refreshPager.setEnableRightLoading(true);
                    }
                }else {
                    iconListView.setPullLoadEnable(false);
                    if(MyActivityGroup.instance!=null){
                        MyActivityGroup.instance.refreshPager.setEnableRightLoading(false);
                    }
                }
                iconListView.setLoadText(nextName);
            }
            break;
        }
    }

    /**
     * Sets whether pull-to-refresh and the pager's left edge can load, plus the header hint and
     * edge text. Search disables it on page 1. Favorites and hot depend on favoritePage being
     * above 0. Other categories allow it from the second category on, naming the previous one.
     */
    private void updateRefreshEnable() {
        switch (MyActivityGroup.comicSource) {
            case SEARCH:
                if (leftPageNum == 1) {
                    iconListView.setPullRefreshEnable(false);
                    if (MyActivityGroup.instance != null)
                        MyActivityGroup.instance.refreshPager.setEnableLeftLoading(false);
                } else {
                    iconListView.setPullRefreshEnable(true);
                    if (MyActivityGroup.instance != null)
                        MyActivityGroup.instance.refreshPager.setEnableLeftLoading(true);
                }
                iconListView.setHeaderHint(GetComicPackageService.packageList.get(0).getName(), false);
                if (MyActivityGroup.instance != null)
                    MyActivityGroup.instance.refreshPager.setChangeText(MyActivityGroup.instance.getResources().getString(R.string.comic_slide_more));
                break;
            default:
            {
                String preName = "";
                ClassificationBean classificationBean = null;
                if (titleAdapter.getItems().size() > currentClassIndex) {
                    classificationBean = titleAdapter.getItems().get(currentClassIndex);
                }
                if ((classificationBean != null && (classificationBean.getComicTheme().getId() == -2
                        || classificationBean.getComicTheme().getId() == 66666))) {
                    // Hot lists also use favoritePage, so their refresh state follows the
                    // favorites page counter.
                    if (favoritePage == 0) {
                        iconListView.setPullRefreshEnable(false);
                        if (MyActivityGroup.instance != null)
                            MyActivityGroup.instance.refreshPager.setEnableLeftLoading(false);
                    } else {
                        iconListView.setPullRefreshEnable(true);
                        if (MyActivityGroup.instance != null)
                            MyActivityGroup.instance.refreshPager.setEnableLeftLoading(true);
                        iconListView.setHeaderHint(preName, false);
                    }
                    if (MyActivityGroup.instance != null)
                        MyActivityGroup.instance.refreshPager.setChangeText(MyActivityGroup.instance.getResources().getString(R.string.comic_slide_more));
                    break;
                }
                if (currentClassIndex > 0) {
                    preName = ComicClassification.classifications.get(currentClassIndex - 1).getComicTheme().getName();
                    iconListView.setPullRefreshEnable(true);
                    if (MyActivityGroup.instance != null)
                        MyActivityGroup.instance.refreshPager.setEnableLeftLoading(true);
                    iconListView.setHeaderHint(preName, false);
                } else {
                    // The first category disables pull-to-refresh and calls setLoadingMode(true,
                    // true) on the pager instead of disabling its left edge.
                    iconListView.setPullRefreshEnable(false);
                    if (MyActivityGroup.instance != null)
                        MyActivityGroup.instance.refreshPager.setLoadingMode(true, true);
                    iconListView.setHeaderHint("", true);
                }
                if (MyActivityGroup.instance != null)
                    MyActivityGroup.instance.refreshPager.setChangeText(MyActivityGroup.instance.getResources().getString(R.string.comic_slide_left));
            }
            break;
        }
    }

    /**
     * Set while any load is running; blocks refresh, load-more, selectClassification and title
     * syncing until cleared.
     */
    protected boolean isLoading;
    /**
     * Set from request start until its reply is handled; only onRefresh checks it.
     */
    protected boolean isRequestPending;
    /**
     * Fetches one page of search results with the current quick filters and replaces comicList
     * with it. leftRefresh asks for leftPageNum - 1 and stops below page 1, rightLoad asks for
     * rightPageNum + 1, filterLoad asks for page 1; page is the item index selected afterwards.
     */
    public void loadPage(final SearchLoad type, final int page) {
        isLoading = true;
        isRequestPending = true;
        pendingPageNum = 0;
        switch (type) {
            case leftRefresh:
                // For example with both bounds at 3, refresh asks for page 2 and load-more for
                // page 4; at page 1 refresh ends at once with a successful stop.
                pendingPageNum = leftPageNum - 1;
                if (pendingPageNum < 1) {
                    isLoading = false;
                    isRequestPending = false;
                    UIUtil.GetInstance().hideLoading();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iconListView.stopRefresh(true);
                        }
                    });
                    return;
                }
                break;
            case rightLoad:
                pendingPageNum = rightPageNum + 1;
                break;
            case filterLoad:
                pendingPageNum = 1;
                break;
            default:
                break;
        }

        final int loadingPageNum = pendingPageNum;
        // Pull-to-refresh is allowed for any page after the first.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingPageNum == 1) {
                    //上拉刷新设为不可用
                    iconListView.setPullRefreshEnable(false);
                    MyActivityGroup.instance.refreshPager.setEnableLeftLoading(false);
                } else {
                    iconListView.setPullRefreshEnable(true);
                    MyActivityGroup.instance.refreshPager.setEnableLeftLoading(true);
                }
            }
        });
        // Searches always use the name of the first package in packageList.
        String packageName = GetComicPackageService.packageList.get(0).getName();
        String gender, Color, Person;

        // Each pair of toggles maps to one parameter: man alone gives "1", woman alone "2", both
        // or neither "".
        gender = "";
        if (filterTypes.contains(FilterType.GENDER_MAN)) {
            gender = "1";
        }
        if (filterTypes.contains(FilterType.GENDER_WOMAN)) {
            gender = "2";
        }
        if (filterTypes.contains(FilterType.GENDER_MAN) && filterTypes.contains(FilterType.GENDER_WOMAN)) {
            gender = "";
        }

        // Black alone gives "1", color alone "2", both or neither "".
        Color = "";
        if (filterTypes.contains(FilterType.COLOR)) {
            Color = "2";
        }
        if (filterTypes.contains(FilterType.BLACK)) {
            Color = "1";
        }
        if (filterTypes.contains(FilterType.COLOR) && filterTypes.contains(FilterType.BLACK)) {
            Color = "";
        }

        // Single alone gives "1", multi alone "2", both or neither "".
        Person = "";
        if (filterTypes.contains(FilterType.MULTI_PEOPLE)) {
            Person = "2";
        }
        if (filterTypes.contains(FilterType.SINGLE_PEOPLE)) {
            Person = "1";
        }
        if (filterTypes.contains(FilterType.MULTI_PEOPLE) && filterTypes.contains(FilterType.SINGLE_PEOPLE)) {
            Person = "";
        }
        SearchController.getInstance().searchAndShow(getActivity(),
                1, pendingPageNum, packageName, Person, Color, gender, 0,
                new SearchBeansListener() {

                    @Override
                    public void complete(final List<ComicBean> comicBeens) {
                        // The loading view is hidden on the listener's thread, the rest runs on
                        // the UI thread.
                        UIUtil.GetInstance().hideLoading();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<ComicBean> comicBeans = comicBeens;
                                switch (type) {
                                    // A filter search resets to page 1. An empty reply leaves the
                                    // page bounds unchanged and puts one placeholder into
                                    // comicList; a non-empty reply sets both bounds to page 1 and
                                    // replaces comicList.
                                    case filterLoad:
                                        updateFilterBackgrounds();
                                        int selectIndex = page;
                                        if (comicBeans.size() <= 0) {
                                            GetComicPackageService.comicList.clear();
                                            List<ComicBean> comicBeans_tmp = filterBeans(GetComicPackageService.comicList);
                                            iconGalleryAdapter
                                                    .setComicBeans(comicBeans_tmp);
                                            iconGalleryAdapter.notifyDataSetChanged();
                                            iconListView.setSelection(selectIndex);
                                            if(MyActivityGroup.instance != null){
                                                MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.notMatch);
                                            }
                                            ComicBean comicBean = new ComicBean(MCClientProvider.instance);
                                            comicBean.resID = "";
                                            comicBean.iconPath = "";
                                            comicBean.materialBlackPath = "";
                                            comicBean.version = 0;
                                            comicBeans.add(comicBean);
                                            GetComicPackageService.comicList.addAll(comicBeans);

                                            setComicBeans(comicBeans_tmp);
                                        } else {
                                            leftPageNum = rightPageNum = pendingPageNum;
                                            GetComicPackageService.comicList.clear();
                                            GetComicPackageService.comicList.addAll(comicBeans);
                                            List<ComicBean> comicBeans_tmp = filterBeans(GetComicPackageService.comicList);
                                            setComicBeans(comicBeans_tmp);
                                            iconGalleryAdapter
                                                    .setComicBeans(comicBeans_tmp);
                                            iconGalleryAdapter.notifyDataSetChanged();
                                            iconListView.setSelection(selectIndex);
                                        }
                                        currentItemIndex = selectIndex;
                                        List<ComicBean> comicBeans_tmp2 = filterBeans(GetComicPackageService.comicList);
                                        MyActivityGroup.instance.viewPagerAdapter
                                                .setData(comicBeans_tmp2);
                                        MyActivityGroup.instance.viewPager
                                                .setCurrentItem(currentItemIndex, false);
                                        break;
                                    default:
                                        if (comicBeans != null) {
                                            // An empty page leaves comicList and the page bounds
                                            // unchanged, stops the gesture, jumps the pager to its
                                            // last item and shows a no-more toast.
                                            if (comicBeans.size() <= 0) {
                                                switch (type) {
                                                    case leftRefresh:
                                                        iconListView.stopRefresh(false);
                                                        break;
                                                    case rightLoad:
                                                        iconListView.stopLoadMore();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                currentItemIndex = MyActivityGroup.instance.viewPagerAdapter.getCount() - 1;
                                                MyActivityGroup.instance.viewPager.setCurrentItem(currentItemIndex, false);
                                                MyActivityGroup.instance.viewPagerAdapter.notifyDataSetChanged();
                                                new SystemBlackToast(appContext, getString(R.string.community_nomore), 1500).show();
                                                updateRefreshEnable();
                                                updateLoadEnable();
                                                isLoading = false;
                                                isRequestPending = false;
                                                return;
                                            }
                                            // The new page replaces the old one and both bounds
                                            // collapse onto it; for example loading page 4 from
                                            // page 3 sets both to 4, so the next refresh asks for
                                            // 3.
                                            GetComicPackageService.comicList.clear();
                                            GetComicPackageService.comicList.addAll(comicBeans);

                                            selectIndex = page;

                                            switch (type) {
                                                case filterLoad:
                                                    break;
                                                default:
                                                    leftPageNum = rightPageNum = pendingPageNum;
                                                    break;
                                            }
                                            switch (type) {
                                                case filterLoad:
                                                    updateFilterBackgrounds();
                                                    break;
                                                default:
                                                    // Moving between pages clears the quick-filter
                                                    // toggles.
                                                    clearFilters();
                                                    break;
                                            }

                                            Print.i("NewChangeBodyFragment", "NewChangeBodyFragment", "leftPageNum = " + leftPageNum + " rightPageNum = " + rightPageNum);

                                            List<ComicBean> comicBeans_tmp = filterBeans(GetComicPackageService.comicList);
                                            setComicBeans(comicBeans_tmp);
                                            iconGalleryAdapter
                                                    .setComicBeans(comicBeans_tmp);
                                            iconGalleryAdapter.notifyDataSetChanged();
                                            iconListView.setSelection(selectIndex);

                                            currentItemIndex = selectIndex;
                                            MyActivityGroup.instance.viewPagerAdapter
                                                    .setData(comicBeans_tmp);
                                            MyActivityGroup.instance.viewPager
                                                    .setCurrentItem(currentItemIndex, false);
                                            // Flags are cleared and the gesture stopped after the
                                            // strip has laid out the new list.
                                            iconListView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    isLoading = false;
                                                    isRequestPending = false;
                                                    switch (type) {
                                                        case leftRefresh:
                                                            iconListView.stopRefresh(true);
                                                            break;
                                                        case rightLoad:
                                                            iconListView.stopLoadMore();
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            });

                                        }
                                        // Pull states are recomputed from the new page bounds.
                                        updateRefreshEnable();
                                        updateLoadEnable();
                                        break;
                                }
                                // Flags are also cleared here, at the end of every result path of
                                // this runnable.
                                isLoading = false;
                                isRequestPending = false;
                            }
                        });

                    }

                    @Override
                    public void onFaild(final ServerErrorTypes type2) {
                        UIUtil.GetInstance().hideLoading();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isLoading = false;
                                isRequestPending = false;
                                UIUtil.ShowNetworkError(type2);

                                switch (type) {
                                    case leftRefresh:
                                        iconListView.stopRefresh(false);
                                        break;
                                    case rightLoad:
                                        iconListView.stopLoadMore();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                    }
                });

    }

    /**
     * Scrolls the title list to currentClassIndex and refreshes its highlights, unless a category
     * change asked to suppress it, a load is running or the strip reports idle.
     */
    private void syncTitleSelection(final int positionToSelect) {
        if (scrollSuppressed) {
            return;
        }

        if (isLoading) {
            return;
        }

        if (iconListView.isIdle()) {
            return;
        }

        titleListView.smoothScrollToPosition(currentClassIndex);
        titleAdapter.notifyDataSetChanged();
    }

    /**
     * Set after loadComicSource so the next strip scroll syncs the title list once; cleared by the
     * next scroll state change.
     */
    protected boolean needsSelectionSync;

    /**
     * Tapping a title loads that category and resets the item selection to 0.
     */
    protected AdapterView.OnItemClickListener titleItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectClassification(position, view, false, true);
        }
    };

    /**
     * Shakes the edit-classes button when the user drags the title list to its end and it comes to
     * rest with the last title fully visible; only runs while titleLoadEnabled is true.
     */
    private AbsHListView.OnScrollListener titleScrollListener = new AbsHListView.OnScrollListener() {

        boolean touchScroll = false;

        @Override
        public void onScrollStateChanged(AbsHListView view, int scrollState) {
            if (titleLoadEnabled && touchScroll && (titleListView.getCount() - 1) == titleListView.getLastVisiblePosition() && titleListView.getChildAt(titleListView.getChildCount() - 1).getRight()
                    <= titleListView.getWidth() && scrollState == 0) {
                touchScroll = false;

                View rightReiver = getView().findViewById(R.id.edit_classes_btn);
                Animation animation1 = AnimationUtils.loadAnimation(appContext, R.anim.shake);
                rightReiver.startAnimation(animation1);
            }
            // State 1 is a touch-driven scroll, so only a drag by the user arms the shake.
            if (scrollState == 1) {
                touchScroll = true;
            }
        }

        @Override
        public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    };

    private boolean titleLoadEnabled = false;

    /**
     * First visible item seen by the last strip onScroll; used to detect that the strip moved and
     * by selectItem to tell whether it scrolled.
     */
    private int lastFirstVisible = 0;
    /**
     * Set after a category load so the strip scroll that follows doesn't move the title list;
     * cleared when the strip goes idle, on an item tap and in selectItem.
     */
    private boolean scrollSuppressed = false;

    /**
     * Selecting an item by tap: the adapter position minus header views is the list index, and
     * out-of-range taps are ignored. The pager follows, tips and hot points are consumed, and
     * analytics are logged; any exception is printed and swallowed.
     */
    private AdapterView.OnItemClickListener iconItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                currentItemIndex = position
                        - iconListView.getHeaderViewsCount();
                if (currentItemIndex < 0 || currentItemIndex >= iconGalleryAdapter.getComicBeans().size()) {
                    return;
                }
                ComicBean comicBean = iconGalleryAdapter.getComicBeans().get(currentItemIndex);
                // A hot point is cleared once, through markTipsInfo2 with the item's parID and id.
                if (comicBean.hasHotPoint) {
                    markTipsInfo2(comicBean.parID, comicBean.resID);
                    comicBean.hasHotPoint = false;
                }
                FeelingUtil.logCaricatureView(comicBean.resID);
                if (Util.showResTips) {
                    new SystemBlackToast(appContext, comicBean.resID, 1);
                }
                iconGalleryAdapter.notifyDataSetChanged();

                scrollSuppressed = false;
                syncTitleSelection(currentItemIndex);
                // Tells the host the shown item changed.
                MyActivityGroup.comicItemChanged = true;

                ComicBean comicBean_v1 = iconGalleryAdapter.getComicBeans().get(currentItemIndex - 0);

                MyActivityGroup.instance.viewPager
                        .setCurrentItem(currentItemIndex, false);


                MyActivityGroup.instance.dailyTipHelper.hideTip();
                MyActivityGroup.instance.invalidateComicInfoViews();

                // When getFileInfoById returns null for the item, the pager adapter is notified so
                // its pages are rebuilt.
                if (DataManager.Inst(appContext).getFileInfoById(appContext,
                        "comic/", comicBean_v1.resID, false, false) == null) {
                    MyActivityGroup.instance.viewPagerAdapter.notifyDataSetChanged();
                }
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("changebody_id", "click");
                    map.put("changebody_value", "" + comicBean_v1.resID);
                    Util.onEvent(appContext, "event_comic_changebody", "changebody_id", map);
                    if (Util.debugMode) {
                        if (Util.debugMode) {
                            Toast.makeText(appContext, "" + comicBean_v1.resID,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(appContext, "" + comicBean_v1.resID,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //新手引导_触屏拖动
                try {
                    NewbieGuideUtil.dragGuideShown = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };
    /**
     * Keeps the title list in step with the strip while it scrolls.
     */
    private AbsHListView.OnScrollListener iconScrollListener = new AbsHListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsHListView view, int scrollState) {

            // State 0 is idle; reaching it ends the suppression set by a category change.
            if (scrollState == 0) {
                scrollSuppressed = false;
            }
            if (needsSelectionSync) {
                needsSelectionSync = false;
            }
        }

        @Override
        public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Direction comes from the horizontal offset; for example 300 then 420 marks a move to
            // the right, an equal offset keeps the previous direction.
            int offset = iconListView.computeHorizontalScrollOffset();
            if (offset > lastScrollOffset) {
                scrolledRight = true;
            } else if (offset < lastScrollOffset) {
                scrolledRight = false;
            }
            lastScrollOffset = offset;

            // When the first visible item changes, the title list is synced from the right-most
            // visible item when moving right, otherwise from the first one.
            if (firstVisibleItem != lastFirstVisible) {
                if (scrolledRight) {
                    int idx = firstVisibleItem + visibleItemCount - 1;
                    if (idx < iconGalleryAdapter.getCount()) {
                        syncTitleSelection(idx);
                    }
                } else {
                    syncTitleSelection(firstVisibleItem);
                }
            }
            lastFirstVisible = firstVisibleItem;

            if (needsSelectionSync) {
                syncTitleSelection(currentItemIndex);
            }
        }

    };
    /**
     * Quick-filter toggles currently selected; an entry is only added when absent, so each type
     * appears at most once.
     */
    List<FilterType> filterTypes = new ArrayList<>();

    enum FilterType {
        GENDER_MAN, GENDER_WOMAN, SINGLE_PEOPLE, MULTI_PEOPLE, BLACK, COLOR
    }

    /**
     * The filter button opens the filter row and hides itself; every other button toggles its type
     * and reapplies filters at once.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_select_filter:
                    setIconGalleryVisible(true);
                    setFilterButtonVisible(false);
                    break;
                case R.id.btn_select_man:
                    if (filterTypes.contains(FilterType.GENDER_MAN)) {
                        filterTypes.remove(FilterType.GENDER_MAN);
                    } else {
                        filterTypes.add(FilterType.GENDER_MAN);
                    }
                    applyFilters();
                    break;
                case R.id.btn_select_woman:
                    if (filterTypes.contains(FilterType.GENDER_WOMAN)) {
                        filterTypes.remove(FilterType.GENDER_WOMAN);
                    } else {
                        filterTypes.add(FilterType.GENDER_WOMAN);
                    }
                    applyFilters();
                    break;
                case R.id.btn_select_single:
                    if (filterTypes.contains(FilterType.SINGLE_PEOPLE)) {
                        filterTypes.remove(FilterType.SINGLE_PEOPLE);
                    } else {
                        filterTypes.add(FilterType.SINGLE_PEOPLE);
                    }
                    applyFilters();
                    break;
                case R.id.btn_select_multi:
                    if (filterTypes.contains(FilterType.MULTI_PEOPLE)) {
                        filterTypes.remove(FilterType.MULTI_PEOPLE);
                    } else {
                        filterTypes.add(FilterType.MULTI_PEOPLE);
                    }
                    applyFilters();
                    break;
                case R.id.btn_select_black:
                    if (filterTypes.contains(FilterType.BLACK)) {
                        filterTypes.remove(FilterType.BLACK);
                    } else {
                        filterTypes.add(FilterType.BLACK);
                    }
                    applyFilters();
                    break;
                case R.id.btn_select_color:
                    if (filterTypes.contains(FilterType.COLOR)) {
                        filterTypes.remove(FilterType.COLOR);
                    } else {
                        filterTypes.add(FilterType.COLOR);
                    }
                    applyFilters();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Empties the toggles and resets the button backgrounds; called on every category or page
     * change.
     */
    private void clearFilters() {
        filterTypes.clear();
        updateFilterBackgrounds();
    }

    /**
     * Clears all six backgrounds first, then highlights only the selected types.
     */
    private void updateFilterBackgrounds() {
        womanButton.setBackgroundResource(0);
        manButton.setBackgroundResource(0);
        multiButton.setBackgroundResource(0);
        singleButton.setBackgroundResource(0);
        colorButton.setBackgroundResource(0);
        blackButton.setBackgroundResource(0);

        if (filterTypes.contains(FilterType.GENDER_MAN)) {
            manButton.setBackgroundResource(R.drawable.home_cartoon_screen_sel);
        }
        if (filterTypes.contains(FilterType.GENDER_WOMAN)) {
            womanButton.setBackgroundResource(R.drawable.home_cartoon_screen_sel);
        }
        if (filterTypes.contains(FilterType.COLOR)) {
            colorButton.setBackgroundResource(R.drawable.home_cartoon_screen_sel);
        }
        if (filterTypes.contains(FilterType.BLACK)) {
            blackButton.setBackgroundResource(R.drawable.home_cartoon_screen_sel);
        }
        if (filterTypes.contains(FilterType.MULTI_PEOPLE)) {
            multiButton.setBackgroundResource(R.drawable.home_cartoon_screen_sel);
        }
        if (filterTypes.contains(FilterType.SINGLE_PEOPLE)) {
            singleButton.setBackgroundResource(R.drawable.home_cartoon_screen_sel);
        }
    }

    /**
     * Copies the list into the field's own list, so later changes to the caller's list don't reach
     * it; null empties it.
     */
    private void setComicBeans(List<ComicBean> comicBeans) {
        if (this.comicBeans != null) {
            this.comicBeans.clear();
            this.comicBeans.addAll(comicBeans == null ? new ArrayList<ComicBean>() : comicBeans);
        }
    }

    /**
     * Shows or hides the filter button row, filterScrollView.
     */
    private void setIconGalleryVisible(boolean visible) {
        if (visible) {
            filterScrollView.setVisibility(View.VISIBLE);
        } else {
            filterScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the filter row and shows the filter button instead.
     */
    public void hideGalleryShowFilter() {
        setIconGalleryVisible(false);
        setFilterButtonVisible(true);
    }

    private void setFilterButtonVisible(final boolean visible) {
        if (visible) {
            filterButton.setVisibility(View.VISIBLE);
        } else {
            filterButton.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the quick filters: search mode refetches page 1 from the server, every other source
     * filters the local comicBeans copy. An item passes only if it meets the gender, people-count
     * and color rules together; each rule is skipped when both or neither of its toggles are set.
     */
    private void applyFilters() {
        if (MyActivityGroup.instance != null)
            MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.normal);
        switch (MyActivityGroup.comicSource) {
            case SEARCH:
                loadPage(SearchLoad.filterLoad, 0);
                return;
            default:
                updateFilterBackgrounds();

                ArrayList<ComicBean> src = comicBeans;
                ArrayList<ComicBean> dest = new ArrayList<>();

                // Beans without a resource record, such as placeholders, are always dropped.
                for (ComicBean bean : src) {
                    if (bean == null || bean.resItem == null) {
                        continue;
                    }
                    boolean isFit = true;
                    boolean isColored = DataUtil.isColor(bean.resItem.Name);
                    // people is the number of header entries; ContentExtend and its Header list
                    // must be non-null for records that reach this point.
                    int people = bean.resItem.ContentExtend.Header.size();
                    if (people > 0) {
                        for (int i = 0; i < people; i++) {
                            Header header = bean.resItem.ContentExtend.Header.get(i);

                            // A gender toggle keeps the item when any header's Gender is 0 or the
                            // chosen value (1 for man, 2 for woman); items without headers keep
                            // passing. For example two headers with Gender 2 fail the man filter.
                            if ((filterTypes.contains(FilterType.GENDER_MAN) && filterTypes.contains(FilterType.GENDER_WOMAN)) ||
                                    (!filterTypes.contains(FilterType.GENDER_MAN) && !filterTypes.contains(FilterType.GENDER_WOMAN))) {
                                isFit = true;
                            } else {
                                if (filterTypes.contains(FilterType.GENDER_MAN)) {
                                    if (header.Gender == 0 || header.Gender == 1) {
                                        isFit = true;
                                        break;
                                    }else {
                                        isFit = false;
                                    }
                                } else if (filterTypes.contains(FilterType.GENDER_WOMAN)) {
                                    if (header.Gender == 0 || header.Gender == 2) {
                                        isFit = true;
                                        break;
                                    }else {
                                        isFit = false;
                                    }
                                }
                            }
                        }
                    }
                    // Single keeps items with at most one header, multi keeps those with two or
                    // more; for example two headers fail the single filter.
                    if (isFit) {
                        if ((filterTypes.contains(FilterType.SINGLE_PEOPLE) && filterTypes.contains(FilterType.MULTI_PEOPLE)) ||
                                (!filterTypes.contains(FilterType.SINGLE_PEOPLE) && !filterTypes.contains(FilterType.MULTI_PEOPLE))) {
                            isFit = true;
                        } else {
                            if (filterTypes.contains(FilterType.SINGLE_PEOPLE)) {
                                isFit = people <= 1;
                            } else if (filterTypes.contains(FilterType.MULTI_PEOPLE)) {
                                isFit = people > 1;
                            }
                        }
                    }
                    // Color status comes from DataUtil.isColor on the record name; black keeps
                    // non-color items, color keeps color items.
                    if (isFit) {
                        if ((filterTypes.contains(FilterType.BLACK) && filterTypes.contains(FilterType.COLOR)) ||
                                (!filterTypes.contains(FilterType.BLACK) && !filterTypes.contains(FilterType.COLOR))) {
                            isFit = true;
                        } else {
                            if (filterTypes.contains(FilterType.BLACK)) {
                                isFit = !isColored;
                            } else if (filterTypes.contains(FilterType.COLOR)) {
                                isFit = isColored;
                            }
                        }
                    }
                    if (isFit) {
                        dest.add(bean);
                    }
                }

                // The strip receives the filtered list before any placeholder is added; the pager
                // gets the list after it.
                iconGalleryAdapter.setComicBeans(dest);
                iconGalleryAdapter.notifyDataSetChanged();
                // No match sets the notMatch state and adds one placeholder so the pager still has
                // a page.
                if (dest.size() <= 0) {
                    if (MyActivityGroup.instance != null) {
                        MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.notMatch);
                    }

                    ComicBean bean = new ComicBean(MCClientProvider.instance);
                    bean.resID = "";
                    bean.iconPath = "";
                    bean.materialBlackPath = "";
                    bean.version = 0;
                    dest.add(bean);
                }
                currentItemIndex = 0;
                MyActivityGroup.instance.viewPagerAdapter
                        .setData(dest);
                MyActivityGroup.instance.viewPager
                        .setCurrentItem(currentItemIndex, false);

                // Posted so selection, tip clearing and title updates run after the strip has
                // taken the new list.
                iconListView.post(new Runnable() {
                    @Override
                    public void run() {

                        iconListView.setSelection(0);
                        isLoading = false;
                        ClassificationBean classificationBean = titleAdapter.getItems().get(currentClassIndex);
                        ComicThemeBean themeBean = classificationBean.getComicTheme();
                        if (themeBean.getFlag() == 1) {
                            markClassTip(themeBean.getId(), true);
                            themeBean.setFlag(0);
                        }
                        titleListView.smoothScrollToPosition(currentClassIndex);
                        titleAdapter.notifyDataSetChanged();
                        iconListView.stopLoadMore();
                        UIUtil.GetInstance().hideLoading();
                    }
                });
        }


    }

    private void updateNewTag() {
        // The badge shows whenever tips type 7 lists at least one class.
        TipsListBean tipsListBean = getTipsInfo(7);
        newTagView.setVisibility(View.INVISIBLE);
        if (tipsListBean != null && tipsListBean.tipClasses != null) {
            List<Integer> list = tipsListBean.tipClasses;
            if (list != null && list.size() > 0) {
                newTagView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the category at index and shows it from its first item when resetPosition is set.
     * isFromFilter is not used by this code. The hot-list preference is updated even if a load is
     * already running, while the load itself is skipped then.
     */
    public void selectClassification(final int index,
                                     final View view,
                                     boolean isFromFilter,
                                     final boolean resetPosition) {
        // The comic_theme_hot_list preference holds a JSON map keyed by theme id; a present key
        // for this theme is set to "2" and the map is saved back.
        String comicThemeString = SharedPreferencesManager.getInstance().getStringWithDefault("comic_theme_hot_list", null);
        HashMap modeClasses = com.raltanor.utils.Util.parseObject(comicThemeString, HashMap.class);
        if (modeClasses != null) {
            // index must be inside ComicClassification.classifications.
            long curThemeId = ComicClassification.classifications.get(index).getComicTheme().getId();
            if (modeClasses.containsKey("" + curThemeId)) {
                modeClasses.put("" + curThemeId, "2");
                String jsonStr = com.raltanor.utils.Util.toJSONString(modeClasses);
                SharedPreferencesManager.getInstance().setString("comic_theme_hot_list", jsonStr);
            }
        }

        if (isLoading) {
            return;
        }

        // Choosing the first category dismisses the model head tips when they show.
        if (index == 0) {
            try {
                NewbieGuideUtil.dismissModelHeadTipsIfShowing();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        UIUtil.GetInstance().showLoading(MyActivityGroup.instance, null);
        new AsyncTask<Void, Void, Void>() {
            // onPreExecute runs on the UI thread before the background work, so isLoading is set
            // before loadPackages starts.
            @Override
            protected void onPreExecute() {
                isLoading = true;
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // The index is stored on the worker thread; loadPackagesForClass may still replace
                // it while the host is visible.
                currentClassIndex = index;
                loadPackages(new OnGetResPagkageCallback() {

                    @Override
                    public void onResult(List<ComicBean> comicBeans) {
                        updateLoadEnable();
                        updateRefreshEnable();
                        clearFilters();
                        setComicBeans(comicBeans);
                        iconGalleryAdapter.setComicBeans(comicBeans);
                        ClassificationBean classificationBean = null;
                        if (titleAdapter.getItems().size() > currentClassIndex) {
                            classificationBean = titleAdapter.getItems().get(currentClassIndex);
                        }
                        ComicThemeBean themeBean = classificationBean != null ? classificationBean.getComicTheme() : null;
                        // A pending new-tip flag is consumed, and the tip icon in the tapped row
                        // is hidden, unless the theme id equals
                        // ClassificationDataTool.dataVersion.
                        if (themeBean != null && themeBean.getId() != ClassificationDataTool.dataVersion && themeBean.getFlag() == 1) {
                            markClassTip(themeBean.getId(), true);
                            if (view != null) {
                                ((ImageView) view.findViewById(R.id.iv_show_new_tip)).setVisibility(View.GONE);
                            }
                            themeBean.setFlag(0);
                        }
                        String curThemeId = "";
                        if (themeBean != null) {
                            curThemeId = "" + themeBean.getId();
                        }

                        if (resetPosition) {
                            currentItemIndex = 0;
                        }
                        iconGalleryAdapter
                                .notifyDataSetChanged();
                        // Posted so the selection applies after the adapter change.
                        iconListView.post(new Runnable() {
                            @Override
                            public void run() {
                                iconListView.setSelection(currentItemIndex);
                            }
                        });
                        // Stops the strip scroll caused by this change from moving the title list.
                        scrollSuppressed = true;
                        titleAdapter.notifyDataSetChanged();

                        if (MyActivityGroup.instance != null) {
                            MyActivityGroup.instance.markHoldersRefreshed();
                            MyActivityGroup.instance.viewPagerAdapter
                                    .setData(comicBeans);
                            MyActivityGroup.instance.viewPager
                                    .setCurrentItem(currentItemIndex, false);

                            MyActivityGroup.instance.dailyTipHelper.hideTip();
                            MyActivityGroup.instance.invalidateComicInfoViews();
                        }

                        // Analytics use the theme id and name; failures here are printed and don't
                        // stop the rest.
                        try {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("comic_beauty_face_detail", "click");
                            map.put("changebody_value", "" + curThemeId);
                            Util.onEvent(appContext, "event_comic_dressing_tag", "comic_beauty_face_detail", map);

                            FBEvent.logFBEvent(FBEventTypes.Caricature_Categories, "" + classificationBean.getComicTheme().getId());
                            MCEventManager.inst.EventLog(EventTypes.Comic_Btn_ClassTitle, classificationBean.getComicTheme().getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //新手引导_触屏拖动
                        try {
                            NewbieGuideUtil.dragGuideShown = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The loading flag and view are released at the end of the result
                        // callback.
                        isLoading = false;
                        UIUtil.GetInstance().hideLoading();
                    }
                });
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Reloads the current category but keeps the selected item, clamped into the new list; for
     * example index 30 with 20 items becomes 19, and an empty list gives 0.
     */
    public void reloadCurrentClass() {
        UIUtil.GetInstance().showLoading(MyActivityGroup.instance, null);
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                isLoading = true;
            }

            @Override
            protected Void doInBackground(Void... voids) {
                loadPackages(new OnGetResPagkageCallback() {

                    @Override
                    public void onResult(List<ComicBean> comicBeans) {
                        // A failed load only releases the loading flag and view; the old list
                        // stays.
                        if (comicBeans == null) {
                            isLoading = false;
                            UIUtil.GetInstance().hideLoading();
                            return;
                        }
                        updateLoadEnable();
                        updateRefreshEnable();
                        clearFilters();
                        setComicBeans(comicBeans);
                        iconGalleryAdapter.setComicBeans(comicBeans);
                        ClassificationBean classificationBean = titleAdapter.getItems().get(currentClassIndex);
                        ComicThemeBean themeBean = classificationBean.getComicTheme();
                        if (currentItemIndex >= comicBeans.size()) {
                            currentItemIndex = Math.max(comicBeans.size() - 1, 0);
                        }
                        iconGalleryAdapter
                                .notifyDataSetChanged();
                        iconListView.post(new Runnable() {
                            @Override
                            public void run() {
                                iconListView.setSelection(currentItemIndex);
                            }
                        });
                        scrollSuppressed = true;
                        titleAdapter.notifyDataSetChanged();

                        MyActivityGroup.instance.markHoldersRefreshed();
                        MyActivityGroup.instance.viewPagerAdapter.setData(comicBeans);
                        // Unlike the other reloads, the pager animates to the kept item.
                        MyActivityGroup.instance.viewPager.setCurrentItem(currentItemIndex, true);
                        MyActivityGroup.instance.dailyTipHelper.hideTip();
                        MyActivityGroup.instance.invalidateComicInfoViews();

                        isLoading = false;
                        UIUtil.GetInstance().hideLoading();
                    }
                });
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the static index, shared by all fragment instances.
     */
    public int getCurrentItemIndex() {
        return currentItemIndex + 0;
    }

    /**
     * Moves the selection to position, usually called from the host when its pager page changes,
     * and scrolls the strip so the item and up to two after it are in view.
     */
    public void selectItem(int position) {
        if (position == currentItemIndex) {
            return;
        }
        MyActivityGroup.comicItemChanged = true;

        scrollSuppressed = false;
        currentItemIndex = position;
        ArrayList<ComicBean> comicBeans = iconGalleryAdapter.getComicBeans();
        // Positions past the end of the strip's list update currentItemIndex but nothing else.
        if (!comicBeans.isEmpty() && comicBeans.size() > (position - 0)) {
            ComicBean comicBean = comicBeans.get(position - 0);

            if (comicBean.hasHotPoint) {
                markTipsInfo2(comicBean.parID, comicBean.resID);
                comicBean.hasHotPoint = false;
            }
            FeelingUtil.logCaricatureView(comicBean.resID);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("changebody_scroll", "click");
            map.put("changebody_value", comicBean.resID);
            Util.onEvent(appContext, "event_comic_changebody", "changebody_scroll", map);

            // Near the right edge the strip aims two items past the selection, clamped to the
            // list. For example with 20 items, index 17 and last visible 18, the target is 19;
            // being the last item, the strip jumps to 18, then after 10ms takes focus and selects
            // 19.
            if (currentItemIndex - 0 >= iconListView.getLastVisiblePosition() - 2) {
                int count = iconGalleryAdapter.getCount();
                final int target = Math.max(
                        Math.min(currentItemIndex - 0 + 2, count - 1), 0);
                if (count - target <= 1) {
                    iconListView.setSelection(target - 1);
                    iconListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iconListView.requestFocusFromTouch();
                            iconListView.setSelection(target);
                            iconGalleryAdapter.notifyDataSetChanged();
                        }
                    }, 10);
                } else {
                    iconListView.smoothScrollToPosition(target);
                    iconGalleryAdapter
                            .notifyDataSetChanged();
                }
            } else {
                // Otherwise the strip scrolls to the item; if the first visible item has not
                // changed, no scroll callback will sync the titles, so the sync is made here.
                iconListView.smoothScrollToPosition(currentItemIndex - 0);
                iconGalleryAdapter
                        .notifyDataSetChanged();
                if (iconListView.getFirstVisiblePosition() == lastFirstVisible) {
                    syncTitleSelection(currentItemIndex);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Logs the destroy event.
        MCEventManager.inst.ActivityDestroy(this.getClass());
        Print.i("NewChangeBodyFragment", "", "ChangeBodyActivity....onDestroy..............");
    }


    /**
     * Kinds of search page load handled by loadPage.
     */
    public enum SearchLoad {
        leftRefresh,
        rightLoad,
        filterLoad,
    }

    /**
     * 隐藏Layout
     */
    public void hideGallery() {
        // Hides the gallery, its filter button and filter row, and tells the host to hide its head
        // views; does nothing before initViews or without a host.
        if(galleryLayout == null || MyActivityGroup.instance == null){
            return;
        }
        galleryLayout.setVisibility(View.INVISIBLE);
        MyActivityGroup.instance.animateHeadViews(false, null);
        setFilterButtonVisible(false);
        setIconGalleryVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void showGallery() {
        instance.galleryLayout.setVisibility(View.VISIBLE);
        setFilterButtonVisible(true);
        if (MyActivityGroup.instance != null) {
            MyActivityGroup.instance.animateHeadViews(true, null);
        }
    }

    /**
     * 显示布局
     */
    @Override
    public void showLayout(IFinishListener listener) {
        // Only acts when the gallery is hidden: it shows it with the show animation, clears that
        // animation after its duration, and shows the filter button.
        if (galleryLayout.getVisibility() != View.VISIBLE) {
            instance.galleryLayout.setVisibility(View.VISIBLE);
            instance.galleryLayout.startAnimation(AnimationManager.getInstance().showAnim);
            if (MyActivityGroup.instance != null) {
                MyActivityGroup.instance.animateHeadViews(
                        true,
                        AnimationUtils.loadAnimation(appContext,
                                R.anim.up_info_anim));
            }
            MCThreadManager.getMainHandler().postDelayed(new Runnable() {
                public void run() {
                    instance.galleryLayout.clearAnimation();
                }
            }, AnimationManager.getInstance().showAnim.getDuration());
            setFilterButtonVisible(true);
        }
    }

    /**
     * Hides the gallery with the hide animation and returns true; returns false when it was
     * already hidden or not created.
     */
    @Override
    public boolean hideLayout(IFinishListener listener) {
        if (galleryLayout != null && galleryLayout.getVisibility() == View.VISIBLE) {
            setFilterButtonVisible(false);
            setIconGalleryVisible(false);
            galleryLayout.setVisibility(View.INVISIBLE);
            if (MyActivityGroup.instance != null) {
                MyActivityGroup.instance.animateHeadViews(
                        false,
                        AnimationUtils.loadAnimation(appContext,
                                R.anim.down_info_anim));
            }
            galleryLayout.startAnimation(AnimationManager.getInstance().hideAnim);
            MCThreadManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    galleryLayout.clearAnimation();
                }
            }, AnimationManager.getInstance().hideAnim.getDuration());
            return true;
        }
        return false;
    }

    /**
     * Reloads the current category and keeps currentItemIndex as it is; isLoading is cleared only
     * after the strip has applied the change.
     */
    public void reloadFromStart() {
        UIUtil.GetInstance().showLoading(MyActivityGroup.instance, null);
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                loadPackages(new OnGetResPagkageCallback() {

                    @Override
                    public void onResult(List<ComicBean> comicBeans) {
                        updateLoadEnable();
                        updateRefreshEnable();
                        clearFilters();
                        setComicBeans(comicBeans);
                        iconGalleryAdapter.setComicBeans(comicBeans);
                        iconGalleryAdapter
                                .notifyDataSetChanged();
                        iconListView.setSelection(currentItemIndex);
                        iconListView.smoothScrollToPosition(currentItemIndex);
                        MyActivityGroup.instance.markHoldersRefreshed();
                        MyActivityGroup.instance.viewPagerAdapter
                                .setData(comicBeans);
                        MyActivityGroup.instance.viewPager
                                .setCurrentItem(currentItemIndex, false);
                        MyActivityGroup.instance.dailyTipHelper.hideTip();
                        MyActivityGroup.instance.invalidateComicInfoViews();

                        //新手引导
                        try {
                            NewbieGuideUtil.dragGuideShown = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        iconListView.post(new Runnable() {

                            @Override
                            public void run() {
                                isLoading = false;
                            }

                        });
                        UIUtil.GetInstance().hideLoading();
                    }
                });
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reloads the current category through selectClassification, passing its row if visible, and
     * resets the item selection.
     */
    public void reselectCurrent() {
        int index = currentClassIndex;
        selectClassification(index, titleListView.getChildAt(index - titleListView.getFirstVisiblePosition()), false, true);
    }

    /**
     * Reads tips of the given type from DataManager's cache.
     */
    public TipsListBean getTipsInfo(int tipsType) {
        return DataManager.Inst(appContext).getCacheTipsInfo(appContext, tipsType);
    }

    /**
     * Marks a category's tip as seen. When DataManager reports a change for any id other than 14,
     * the current category's flag is cleared and the id 14 entry is marked too, which makes the
     * host refresh its tip display. For example markClassTip(37, true) clears the flag, then calls
     * markClassTip(14, false).
     */
    private void markClassTip(long themeId, boolean update) {
        if (DataManager.Inst(appContext).markTipsInfo((int) themeId, update)) {
            //刷新展示数据
            if (themeId != 14) {
                ClassificationBean classificationBean = titleAdapter.getItems().get(currentClassIndex);
                ComicThemeBean themeBean = classificationBean.getComicTheme();
                if (themeBean.getFlag() == 1) {
                    themeBean.setFlag(0);
                    titleAdapter.notifyDataSetChanged();
                }
                markClassTip(14, false);
            }
        }
        if (themeId == 14 && MyActivityGroup.instance != null) {
            //通知首页消失
            MyActivityGroup.instance.refreshTipsVisibility();
        }
    }

    /**
     * Marks one item's tip by type and value; when that changes something, the type's category tip
     * is marked in turn, and the result is returned.
     */
    private boolean markTipsInfo2(int tipsType, String value) {
        boolean markTipsInfo = DataManager.Inst(appContext).markTipsInfo(tipsType, value);
        if (markTipsInfo) {
            markClassTip(tipsType, false);
        }
        return markTipsInfo;
    }


    /**
     * Runs the host filters over a list; when items existed but none passed, one placeholder is
     * added and the state becomes filterEmpty, otherwise normal. For example 8 items with 0
     * matches give one placeholder, an empty input gives an empty list.
     */
    private List<ComicBean> filterBeans(List<ComicBean> comicBeans2) {
        List<ComicBean> comicBeans_tmp = MyActivityGroup.instance.getFilteredComics(comicBeans2);
        if (comicBeans2.size() != 0 && comicBeans_tmp.size() == 0) {
            ComicBean comicBean = new ComicBean(MCClientProvider.instance);
            comicBean.resID = "";
            comicBean.iconPath = "";
            comicBean.materialBlackPath = "";
            comicBean.version = 0;
            comicBeans_tmp.add(comicBean);
            MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.filterEmpty);
        } else {
            MyActivityGroup.instance.setComicState(MyActivityGroup.ComicState.normal);
        }
        return comicBeans_tmp;
    }

}
