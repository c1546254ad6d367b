package com.raltanor.headportrait.activities;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.buycomicutil.UserBuyComicUtils;
import com.raltanor.headportrait.activities.dialog.ComicFilterStatus;
import com.raltanor.headportrait.activities.fragments.BaseFragment;
import com.raltanor.headportrait.activities.fragments.BaseFragmentActivity;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.changebody.CustomViewPager;
import com.raltanor.headportrait.changebody.customview.ChangeBodyView;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.HeadBoderImageView;
import com.raltanor.headportrait.changebody.customview.viewpager.RefreshViewPager;
import com.raltanor.headportrait.changebody.customview.viewpager.XViewPagerHeaderTimeLine;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.comic.ClassificationBean;
import com.raltanor.headportrait.comic.ComicClassification;
import com.raltanor.headportrait.comic.ComicGetHelper;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.comic.ComicShareHelper;
import com.raltanor.headportrait.comic.ComicTopLayoutHelper;
import com.raltanor.headportrait.comic.UpdatedDailyTipHelper;
import com.raltanor.headportrait.community.util.GoogleAdvUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.daohang.NewbieGuideUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.head.HeadList;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.search.service.GetComicPackageService;
import com.raltanor.headportrait.set.util.UpdateUserHeadDialog;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.TestMaterialUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.customviews.ComicRenderGoods;
import com.raltanor.headportrait.utils.customviews.UserHeadView;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.utils.Print;
import java.util.ArrayList;
import java.util.List;

public class MyActivityGroup extends BaseFragmentActivity
        implements View.OnClickListener, ChangeBodyView.ChangeBodyViewListener,
        ChangeHeadView.ChangeHeadViewListener, ComicRenderGoods.ComicRenderGoodsListerner {

    public static boolean canEditLastSavePic = false;
    public static boolean alive;
    public static boolean isFullScreen;
    private static final Paint bitmapPaint = new Paint();

    static {
        // With filtering on, bitmaps drawn scaled through this paint are smoothed instead of
        // showing hard pixel steps.
        bitmapPaint.setFilterBitmap(true);
    }

    public View rootView;
    public static boolean isLoading;
    public static boolean isActivityVisible;
    public static boolean isAutoRefreshEnabled = true;
    /**
     * Static fields outlive this activity and are shared by every instance. instance is set in
     * onCreate.
     */
    public static MyActivityGroup instance;

    /**
     * Told by MSGPollingService when the comic classes were updated on the server.
     */
    public UpdateNotifier updateNotifier;

    public interface UpdateNotifier {
        void onComicUpdate();
    }

    public static IN_WHICH_ACTIVITY currentActivityType;
    public static boolean isFirstLoad = true;
    public static int currentPosition = -10000;
    private UpdateUserHeadDialog updateHeadDialog;
    public ComicShareHelper shareHelper;
    public UpdatedDailyTipHelper dailyTipHelper;
    public static boolean hasClassificationSelected;
    protected AsyncTask<Void, Float, Boolean> loadTask;
    public enum TypeComicSource {
        DEFAULT,
        SEARCH,
        NOT_REFRESH,
        EXCHANGE,
        EXCHANGE_SPECIFIC,
        test
    }
    public static TypeComicSource comicSource = TypeComicSource.DEFAULT;
    ImageView animationImage;
    public static boolean isCanceled;
    private static final Matrix adjustMatrix = new Matrix();
    /**
     * Updates the bottom panel only while the comic panel is visible.
     */
    private Runnable bottomCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (comicPanel.getVisibility() == View.VISIBLE)
                updateBottomPanel();
        }
    };
    private ComicGetHelper comicGetHelper = new ComicGetHelper();
    private FragmentManager fragmentManager;
    private BaseFragment currentFragment;
    private NewChangeBodyFragment changeBodyFragment;
    private View backgroundView;
    private View comicPanel;
    private View comicTopBar;
    private View cameraBar;
    public CustomViewPager viewPager;
    private UserHeadView userHeadView;
    public ChangeBodyViewPagerAdapter viewPagerAdapter;
    public XViewPagerHeaderTimeLine headerTimeLine;
    public HeadList headList;
    public HeadBoderImageView headBorderView;
    public ChangeBodyView changeBodyView;
    private LinearLayout.LayoutParams contentLayoutParams;
    public RenderManager renderManager;
    public TextView dressIcon;
    public RelativeLayout baseLayout;
    public static String currentHeadName;
    TextView titleText;
    public OnPageLoadedListener pageLoadedListener;
    public RefreshViewPager refreshPager;
    public List<ComicFilterStatus> filterStatuses = new ArrayList<>();
    private View overlayView = null;
    private int comicMode = -1;
    protected boolean isBusy = false;
    private boolean isLikeStyleShown;
    public enum IN_WHICH_ACTIVITY {
        IN_NEW_CHANGE_BODY_ACTIVITY, IN_SHARE_ACTIVITY, IN_SIGN_ACTIVITY
    }
    public static String removedHeadId;
    public static String selectedHeadId;
    public static String[] comicTags;
    public static String comicTag = "comic";
    boolean isCameraMode = false;
    private boolean canHandleBack = true;
    public ComicTopLayoutHelper topLayoutHelper = new ComicTopLayoutHelper();
    private boolean isBackingOut;
    public static boolean firstGuideDone = true;
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Ends a busy period started by 7001. The pending page-loaded listener fires at
                // most once, because it is cleared right after the call. If isBusy is already
                // false, the message does nothing.
                case 7011: {
                    if (isBusy) {
                        isBusy = false;
                        if (pageLoadedListener != null) {
                            pageLoadedListener.onPageLoaded();
                            pageLoadedListener = null;
                        }
                    }
                }
                break;
                // Starts again from the first item. If the change-body fragment is not current,
                // the panel and layer changes wait until that fragment has started. Otherwise they
                // are applied at once.
                case 8020:
                    NewChangeBodyFragment.currentItemIndex = 0;
                    refreshComicList();
                    if (MyActivityGroup.currentActivityType != MyActivityGroup.IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY) {
                        showChangeBodyFragment(new BaseFragment.OnStartListener() {
                            @Override
                            public void onFragmentStart() {
                                comicPanel.setVisibility(View.VISIBLE);
                                showChangeBodyLayer(true);
                                if (NewChangeBodyFragment.instance != null) {
                                    NewChangeBodyFragment.instance.refresh(true);
                                }
                            }
                        });
                    } else {
                        comicPanel.setVisibility(View.VISIBLE);
                        showChangeBodyLayer(true);
                        if (NewChangeBodyFragment.instance != null) {
                            NewChangeBodyFragment.instance.refresh(true);
                        }
                    }
                    headList.hideDeleteMode();
                    break;
                // Head removal runs on the render thread so it stays in order with rendering. Only
                // isBusy and the adapter refresh are sent back to the UI thread, and setting
                // isBusy there makes the next 7011 deliver pageLoadedListener.
                case 7001: {
                    RenderThread.CreateInstance().onRT(new OnRTListener() {
                        @Override
                        public void onRenderThread() {
                            HeadManager.getInstance().removeOtherOrders(removedHeadId, 0);
                            renderManager.removeAllHeads();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isBusy = true;
                                    viewPagerAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });

                }
                break;
            }
        }
    };
    boolean isDirty = false;

    /**
     * Identifies this activity by the current comic id.
     */
    @Override
    public String getName() {
        return getCurrentComicId();
    }

    /**
     * Reports stopped while camera mode is on.
     */
    @Override
    public boolean isStopped() {
        return isCameraMode;
    }

    /**
     * Turns back-button handling on again.
     */
    private Runnable enableRefreshTask = new Runnable() {
        @Override
        public void run() {
            canHandleBack = true;
        }
    };
    private String lastQuery = "";
    public interface GetComicImageListener {
        void getImagePath(String path);
    }
    public static ComicSaveHelper.SaveResult lastSaveResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The native core is loaded here only when Util reports it is not loaded yet.
        if (!Util.isNativeLoaded) {
            System.loadLibrary("TelreVanCore");
            GifAnimUtil.init();
        }
        MCEventManager.inst.StartEventLog();
        MCEventManager.inst.ActivityCreate(this.getClass());
        // When alive is false the activity closes before any layout or static state is set up. The
        // event log has already started by this point.
        if (!alive) {
            finish();
            return;
        }

        setContentView(R.layout.my_activity_group);
        BaseActivityUtils.setupShadowView(findViewById(R.id.shadow_view),2);
        isFullScreen = true;
        setFullScreen(isFullScreen);

        findViewById(R.id.mygroup_base_layout).setBackgroundColor(0xFFAEAEAE);
        Print.i("MyActivityGroup", "", "MyActivityGroup......onCreate..............");
        isBackingOut = false;
        // instance must be assigned before HeadList is built, since HeadList gets it as its
        // context.
        instance = this;
        CrashApplicationLike.activityList.add(this);
        initViews();
        initViewPager();
        initRenderViews();
        bindTopLayoutClicks();
        View headView = findViewById(R.id.comic_select_head_layout);
        headList = new HeadList(instance, headView);

        // showChangeBodyFragment below needs fragmentManager, so this assignment must come first.
        fragmentManager = this.getSupportFragmentManager();
        checkCreateResult();

        showChangeBodyFragment(null);
        NewbieGuideUtil.showClickCamTips(instance, findViewById(R.id.comics_main_top_view_to_camera_iv));
        loadComicPackages();

        // onCreate runs on the UI thread, so this action runs immediately rather than being
        // queued. Full-screen is therefore off again by the time onCreate returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isFullScreen = false;
                setFullScreen(isFullScreen);
            }
        });
        GoogleAdvUtil.loadRewardedVideoAd(this);

        if (LanguageManager.getLanguageIndex() == 1) showLikeStyleDialog();
    }

    private void initRenderViews() {
        // changeBodyView.init below takes renderManager, so the manager must exist first.
        renderManager = RenderManager.CreateInstance("CACHE_SURFACE", this, MCRenderClientProvider.instance);
        headBorderView = (HeadBoderImageView) findViewById(R.id.head_boder_view);
        changeBodyView = (ChangeBodyView) findViewById(R.id.change_body_view);
        changeBodyView.init(renderManager,headBorderView, this);
        RenderManager.resetSpecificColors();
    }

    public void refreshComicList() {
        isAutoRefreshEnabled = true;
        // In non-release builds with test material turned on, the default source is replaced by
        // the local test list.
        if (!Util.isReleaseBuild && Util.isTestMaterialEnabled && comicSource == TypeComicSource.DEFAULT) {
            comicSource = TypeComicSource.test;
        }
        // Both exchange sources need a login. Without one, the exchange cache is dropped and the
        // source goes back to DEFAULT before the switch below reads it.
        if (!SharedPreferencesManager.getInstance().getBoolean2("isLogin") && (comicSource == TypeComicSource.EXCHANGE || comicSource == TypeComicSource.EXCHANGE_SPECIFIC)) {
            GetComicPackageService.comicCache.clear();
            comicSource = TypeComicSource.DEFAULT;
        }
        setComicState(ComicState.normal);
        String infoString = null;
        switch (comicSource) {
            case DEFAULT: {
                bindBuyListener();
                // While the newbie guide is showing, id 155 is loaded with position kept.
                // showComicList looks for the guide comic by that same id.
                if (NewbieGuideUtil.newGuideShown) {
                    firstGuideDone = false;
                    loadComicById(155, false, true, true, false);
                } else if (isActivityVisible) {
                    isActivityVisible = false;
                    ClassificationBean currentClassification;
                    if (ComicClassification.classifications.size() > 2) {
                        NewChangeBodyFragment.currentClassIndex = 2;
                        currentClassification = ComicClassification.classifications.get(NewChangeBodyFragment.currentClassIndex);
                    } else {
                        NewChangeBodyFragment.currentClassIndex = 0;
                        currentClassification = ComicClassification.classifications.get(0);
                    }
                    loadComicById((int) currentClassification.getComicTheme().getId(), false, true, false, false);
                } else {
                    if (hasClassificationSelected) {
                        NewChangeBodyFragment.currentClassIndex = ComicClassification.getInstance().indexOfComic(-2);
                    }

                    loadComicById((int) ComicClassification.classifications.get(NewChangeBodyFragment.currentClassIndex).getComicTheme().getId(), false, true, isAutoPlay, firstGuideDone);
                    // isAutoPlay is passed as keepPosition only once, then cleared.
                    if (isAutoPlay) {
                        isAutoPlay = false;
                    }
                }
                break;
            }
            case SEARCH: {
                List<ComicBean> filteredComics = getFilteredComics(GetComicPackageService.comicList);
                // If the search returned items but the filters removed all of them, a placeholder
                // with empty fields keeps the pager from being empty and the state becomes
                // filterEmpty. An empty search result stays empty with state normal.
                if (GetComicPackageService.comicList.size() != 0 && filteredComics.size() == 0) {
                    ComicBean item = new ComicBean(MCClientProvider.instance);
                    item.resID = "";
                    item.iconPath = "";
                    item.materialBlackPath = "";
                    item.version = 0;
                    filteredComics.add(item);
                    setComicState(ComicState.filterEmpty);
                } else {
                    setComicState(ComicState.normal);
                }
                // packageList must be non-empty here, or get(0) throws.
                String defaultText = GetComicPackageService.packageList.get(0).getName();
                String tip = SharedPreferencesManager.getInstance().getStringWithDefault("search_theme_recommend_desc", defaultText);
                // If the stored tip equals the package name (case ignored), the search-failed text
                // is shown instead of the loading tip.
                if (defaultText.equalsIgnoreCase(tip)) {
                    infoString = getResources().getString(R.string.search_comic_failed);

                } else {
                    infoString = String.format(getString(R.string.comic_searching_result_loading_tip), GetComicPackageService.packageList.get(0).getName());
                }

                viewPagerAdapter.setData(filteredComics);
                viewPager.setCurrentItem(NewChangeBodyFragment.currentItemIndex, false);
            }
            break;
            // This source only shows the toast. The pager data is left unchanged.
            case EXCHANGE: {
                infoString = String.format(getString(R.string.comic_searching_result_loading_tip), GetComicPackageService.packageCache.get(0).getName());
            }
            break;
            case NOT_REFRESH: {
                // Same as SEARCH, but it reads the buffered list and its package name.
                List<ComicBean> filteredComics = getFilteredComics(GetComicPackageService.comicBuffer);
                if (GetComicPackageService.comicBuffer.size() != 0 && filteredComics.size() == 0) {
                    ComicBean item = new ComicBean(MCClientProvider.instance);
                    item.resID = "";
                    item.iconPath = "";
                    item.materialBlackPath = "";
                    item.version = 0;
                    filteredComics.add(item);
                    setComicState(ComicState.filterEmpty);
                } else {
                    setComicState(ComicState.normal);
                }
                infoString = String.format(getString(R.string.comic_searching_result_loading_tip), GetComicPackageService.packageBuffer.get(0).getName());
                viewPagerAdapter.setData(filteredComics);
                viewPager.setCurrentItem(NewChangeBodyFragment.currentItemIndex, false);
            }
            break;
            case EXCHANGE_SPECIFIC: {
                infoString = String.format(getString(R.string.comic_searching_result_loading_tip), GetComicPackageService.packageCache.get(0).getName());
                viewPagerAdapter.setData(GetComicPackageService.comicCache);
                viewPager.setCurrentItem(NewChangeBodyFragment.currentItemIndex, false);
            }
            break;
            case test: {
                viewPagerAdapter.setData(TestMaterialUtil.loadComicList(this));
                viewPager.setCurrentItem(NewChangeBodyFragment.currentItemIndex, false);
            }
            break;
            default:
                break;
        }
        // DEFAULT and test never set infoString, so they show no toast.
        if (infoString != null) {
            new SystemBlackToast(this, infoString);
        }
    }

    /**
     * comicMode is stored before branching, so the ids -2, 66666 and 123456 skip the network
     * fetch. Any other id requests the detail list for that id.
     */
    private void loadComicById(int comicId, final boolean showLoading, final boolean toFirstPage, final boolean keepPosition, final boolean clearFirstGuide) {
        comicMode = comicId;
        if (showLoading)
            UIUtil.GetInstance().showLoadingWithText(MyActivityGroup.instance,
                    this.getResources().getString(R.string.dressing_loading), null);
        if (comicMode == -2) {
            notifyChangeBodyFragment();
            if (showLoading)
                UIUtil.GetInstance().hideLoading();
        } else if (comicMode == 66666) {
            if (NewChangeBodyFragment.instance != null)
                NewChangeBodyFragment.instance.reselectCurrent();
        } else if (comicMode == 123456) {
            if (NewChangeBodyFragment.instance != null)
                NewChangeBodyFragment.instance.reselectCurrent();
        } else {
            isLikeStyleShown = true;
            // The cached list is used only when no update is flagged and the current position is
            // not being kept.
            boolean isCache = !SharedPreferencesManager.getInstance().getBooleanWithDefault("comic_need_update", false) && !keepPosition;
            UserBuyComicUtils.getInstance().getDetailsInfo2(instance, comicMode, isCache, true, new UserBuyComicUtils.OnGetDetailsInfoListenerBuy() {
                @Override
                public void onSuccess7(List<ResourceLst> comics, boolean isNewestData) {
                    // The else belongs to the inner if. When keepPosition is true the index is
                    // left unchanged. Otherwise it goes to 0 for toFirstPage or to the last item:
                    // 10 comics give 9, and an empty list gives -1.
                    if (!keepPosition) if (toFirstPage) NewChangeBodyFragment.currentItemIndex = 0;
                    else NewChangeBodyFragment.currentItemIndex = comics.size() - 1;
                    isLikeStyleShown = false;
                    // isNewestData goes into showComicList's isCache parameter, which controls the
                    // per-item resource check.
                    showComicList(comics, showLoading, comicMode, isNewestData);
                    if (clearFirstGuide) {
                        firstGuideDone = false;
                    }
                }

                @Override
                public void onFail7(ServerErrorTypes errorTypes) {
                    // On failure the pager is cleared and the index reset to 0 on the UI thread.
                    isLikeStyleShown = false;
                    if (showLoading)
                        UIUtil.GetInstance().hideLoading();
                    UIUtil.ShowNetworkError(errorTypes);
                    final List<ComicBean> comics = new ArrayList<ComicBean>();
                    NewChangeBodyFragment.currentItemIndex = 0;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showLoading)
                                UIUtil.GetInstance().hideLoading();
                            viewPagerAdapter.setData(comics);
                            viewPager.setCurrentItem(NewChangeBodyFragment.currentItemIndex, false);
                        }
                    });
                }
            });
        }
    }

    /**
     * Turns the fetched items into ComicBeans, applies the filters (except for the guide comic),
     * sets the start index and hands the list to the pager on the UI thread.
     */
    private void showComicList(final List<ResourceLst> comics, final boolean showLoading, int parID, boolean isCache) {
        List<ComicBean> comicBeens = new ArrayList<>();
        if (comics != null) {
            for (ResourceLst item : comics) {
                ComicBean temp = new ComicBean(MCClientProvider.instance);
                temp.resID = item.Name;
                temp.version = item.Version;
                temp.iconPath = DataManager.Inst(instance).realDataPath(item.ICOPath);
                temp.materialBlackPath = DataManager.Inst(instance).realDataPath(item.BlackSourcePath);
                temp.parID = parID;
                temp.resItem = item;
                comicBeens.add(temp);
                // Only for the newest data, and only for items with a name, is the local resource
                // for that version checked against the comic folder.
                if (isCache && item.Name != null)
                    DataManager.Inst(instance).checkAndDeleteRes(instance, "comic/", item.Name, temp.version);
            }
        }
        List<ComicBean> filteredComics;
        // The filters are skipped for the guide's id 155 while the guide is showing, so
        // findComicIndex searches the full list.
        if (!NewbieGuideUtil.newGuideShown || 155 != parID) {
            filteredComics = getFilteredComics(comicBeens);
            if (filteredComics == null) filteredComics = new ArrayList<>();
            if (comicBeens.size() != 0 && filteredComics.size() == 0) {
                ComicBean item = new ComicBean(MCClientProvider.instance);
                item.resID = "";
                item.iconPath = "";
                item.materialBlackPath = "";
                item.version = 0;
                filteredComics.add(item);
                setComicState(ComicState.filterEmpty);
            } else {
                setComicState(ComicState.normal);
            }
        } else {
            filteredComics = comicBeens;
        }

        // If findComicIndex throws, the index keeps its previous value. The guide flag and
        // first-load flag are cleared either way.
        if (parID == 155 && NewbieGuideUtil.newGuideShown) {
            try {
                NewChangeBodyFragment.currentItemIndex = NewbieGuideUtil.findComicIndex(filteredComics);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NewbieGuideUtil.newGuideShown = false;
            isFirstLoad = false;
        } else if (isFirstLoad) {
            NewChangeBodyFragment.currentItemIndex = 0;
            isFirstLoad = false;
        }
        final List comics2 = filteredComics;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showLoading)
                    UIUtil.GetInstance().hideLoading();
                viewPagerAdapter.setData(comics2);
                viewPager.setCurrentItem(NewChangeBodyFragment.currentItemIndex, false);
                // Posting to iconListView delays the reattach, scroll and selection until after
                // the current UI pass, using the index set above.
                NewChangeBodyFragment.instance.iconListView.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPagerAdapter.notifyDataSetChanged();
                        NewChangeBodyFragment.instance.iconListView.setAdapter(NewChangeBodyFragment.instance.iconGalleryAdapter);
                        NewChangeBodyFragment.instance.iconGalleryAdapter.notifyDataSetChanged();
                        NewChangeBodyFragment.instance.iconListView.scrollToItem(NewChangeBodyFragment.currentItemIndex);
                        NewChangeBodyFragment.instance.iconListView.setSelection(NewChangeBodyFragment.currentItemIndex);
                    }
                });
            }
        });
    }

    public interface OnPageLoadedListener {
        void onPageLoaded();
    }

    public enum ComicState {
        toLogin, notBuyComic, loadDataFail, normal, notMatch, filterEmpty
    }

    enum FragmentTypes {
        CHANGEBODY, SIGN
    }

    public boolean isSignPending;

    private static GetComicImageListener comicImageListener;

    public static void setComicImageListener(
            GetComicImageListener comicImageListener) {
        MyActivityGroup.comicImageListener = comicImageListener;
    }
    private static boolean hasCheckedUpdate = false;
    String[] comicPaths;
    private TextView tipText;
    private TextView hintText;
    private String currentResId;
    private View bottomBar;
    private ComicBean currentComic;
    private ComicSaveHelper saveHelper;
    public boolean isEditMode = false;
    private boolean isRefreshing = false;
    public boolean isFirstResume = true;
    public boolean isAutoPlay = true;
    private ComicState comicState = ComicState.normal;
    public boolean isSharing = false;
    public boolean isSaving = false;
    private final int requestFirst;
    private final int requestSecond;
    private boolean isPaused;
    private boolean isResumed;

    /**
     * The request codes are fixed at 1 and 2. Pause and resume state start as false.
     */
    public MyActivityGroup() {
        requestFirst = 1;
        requestSecond = 2;
        isSignPending = false;
        isPaused = false;
        isResumed = false;
    }

}
