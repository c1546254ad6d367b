/*
 * Hosts the comic editor: a pager of comic pages onto which the user's saved heads are rendered,
 * plus a gallery fragment, a head picker, a full-screen toggle, and purchase, save and share
 * flows. onCreate goes on only when the static alive flag is set; it then builds the views, the
 * pager, the render views and the head list in that order, and asks the class helper for the comic
 * classes. When those arrive, refreshComicList fills the pager from the source chosen by the
 * static comicSource. Rendering runs on RenderThread: a task loads a comic animation, binds heads,
 * takes a bitmap and posts it back with runOnUiThread to the page's ChangeHeadView. Much state is
 * shared through static fields, above all instance, currentHeadName, selectedHeadId and
 * NewChangeBodyFragment's class and item indexes, so other screens read and change what this
 * activity shows.
 */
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
import com.raltanor.headportrait.album.temp.CustomViewPager;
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
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.headportrait.CameraActivityUtil;
import com.raltanor.headportrait.advs.AdvActivity;
import com.raltanor.headportrait.advs.FBADOperator;
import com.raltanor.headportrait.changebody.customview.viewpager.XViewPagerFooter;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.dressing.CameraDressingInterface;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.PublicTestUtil;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.utils.bases.ScreenConstants;
import android.content.ContentResolver;
import android.net.Uri;
import android.view.ViewGroup;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.activities.buycomicutil.LikeResourceUtils;
import com.raltanor.headportrait.beanmall.activity.BeanMallActivity;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter.ViewHolder;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.dressing.DressingActivity;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.search.SearchActivity;
import com.raltanor.headportrait.text.tail.DrawControl;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import android.app.Activity;
import android.content.DialogInterface;
import com.raltanor.datas.entities.remote.Price;
import com.raltanor.headportrait.beanmall.entity.BeanMallAssetJson;
import com.raltanor.headportrait.beanmall.entity.Wallets;
import com.raltanor.headportrait.beanmall.request.BeanMallAssetRequest;
import com.raltanor.headportrait.billing.beans.GetCreditsListRespBean;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.community.util.OnLoadingShowCallback;
import com.raltanor.headportrait.ecommerce.enties.remote.SubmitVirtualOrderResponse;
import com.raltanor.headportrait.ecommerce.operators.PaymentUtil;
import com.raltanor.headportrait.helpers.MyProgressDialog;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.CreditUtil;
import com.raltanor.headportrait.text.tail.DrawGifView;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogClickListenerOneBtn;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.tencent.open.utils.ThreadManager;
import java.math.BigDecimal;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.OtherDataCache;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.headportrait.changebody.customview.RenderBgView;
import com.raltanor.headportrait.changebody.customview.hlist.HListViewWithImage;
import com.raltanor.headportrait.comic.IHideShowLayout;
import com.raltanor.headportrait.comic.interfaces.LoadingProcessInterface;
import com.raltanor.headportrait.comicinfo.AdvUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.GetResAdvResponseBean;
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.share.activity.ComicSaveAdvActivity;
import com.raltanor.headportrait.share.activity.ComicSaveShareClearWatermarkActivity;
import com.raltanor.headportrait.share.activity.ComicSaveShareForeignActivity;
import com.raltanor.headportrait.share.activity.ComicSaveShareNewActivity;
import com.raltanor.renders.entities.ResourceDataItem;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.LayerInfo;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.comicinfo.activities.ComicInfoActivity;
import com.raltanor.headportrait.head.HeadInfo;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.listeners.OnIconCacheListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.datas.entities.StickerMaterialBean;
import com.raltanor.datas.entities.TemplateStickerBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.headportrait.changebody.OnAnimFileSavedCallback;
import com.raltanor.headportrait.changebody.template.entities.TemplateStoreBean;
import com.raltanor.headportrait.classification.util.ClassificationDataTool;
import com.raltanor.headportrait.ecommerce.operators.PackageUtil;
import com.raltanor.headportrait.text.tail.DrawViewTest;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import android.os.Build;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.raltanor.headportrait.activities.interestbean.LikeStyleBean;
import com.raltanor.headportrait.activities.interestbean.LikeStyleModel;
import com.raltanor.headportrait.classification.BodyClassificationListener;
import com.raltanor.headportrait.search.SearchController;
import java.util.Date;

/**
 * Acts as its own click listener for the bottom buttons, as the ChangeBodyView listener that
 * reports when the render surface is ready, as the ChangeHeadView listener that receives taps on a
 * comic page, and as the listener for the goods strip under a page.
 */
public class MyActivityGroup extends BaseFragmentActivity
        implements View.OnClickListener, ChangeBodyView.ChangeBodyViewListener,
        ChangeHeadView.ChangeHeadViewListener, ComicRenderGoods.ComicRenderGoodsListerner {

    public static boolean canEditLastSavePic = false;
    /**
     * Must be set by whoever opens this screen before it starts; onCreate logs the creation and
     * then finishes the activity at once, before any layout is set, while this is false.
     */
    public static boolean alive;
    /**
     * Whether the title bar and the bottom panel are hidden. A tap outside any head toggles it,
     * and setFullScreen changes the window flags and margins to match it.
     */
    public static boolean isFullScreen;
    /** Set while the comic's info panel is kept off the pages (no padding is made for it). */
    public static boolean infoDisabled;
    /**
     * Shared by every render callback that scales a rendered frame onto a new canvas; bitmap
     * filtering smooths the downscale.
     */
    private static final Paint bitmapPaint = new Paint();

    static {
        bitmapPaint.setFilterBitmap(true);
    }

    /**
     * The top title bar; it slides out when full screen is entered and back in when it is left.
     */
    public View rootView;
    /**
     * Guards against a second save starting while one is running: set when a save task is started,
     * cleared in both of its callbacks.
     */
    public static boolean isLoading;
    public static boolean isActivityVisible;
    /**
     * While false and a saved result exists, saveComic reuses lastSaveResult instead of rendering
     * again, and the three-argument saveComic does nothing. Anything that changes what the page
     * shows (head switch, dressing, comic list reload, forced refresh) sets it back to true.
     */
    public static boolean isAutoRefreshEnabled = true;
    /**
     * The live editor, set in onCreate and cleared in finish; loading dialogs, HeadList and the
     * pager adapter are all handed this reference.
     */
    public static MyActivityGroup instance;

    /**
     * Told by MSGPollingService when the comic classes were updated on the server.
     */
    public UpdateNotifier updateNotifier;

    public interface UpdateNotifier {
        void onComicUpdate();
    }

    /**
     * Chooses how taps are handled; isTouchEnabled lets head touches through only in
     * IN_NEW_CHANGE_BODY_ACTIVITY, and updateBottomPanel acts only in that mode.
     */
    public static IN_WHICH_ACTIVITY currentActivityType;
    /**
     * The first showComicList after start moves the pager to item 0 and clears this, so later
     * loads keep the current index.
     */
    public static boolean isFirstLoad = true;
    /** Set once the pager has had its comics. */
    public static boolean dataLoaded;
    /** Set whenever the head list changes the heads or their order. */
    public static boolean headListChanged;
    public static int currentPosition = -10000;
    /** Set when the change-body gallery's item was tapped. */
    public static boolean comicItemChanged;
    /**
     * Closed and dropped as soon as the user starts dragging the pager.
     */
    private UpdateUserHeadDialog updateHeadDialog;
    public ComicShareHelper shareHelper;
    public UpdatedDailyTipHelper dailyTipHelper;
    public static boolean hasClassificationSelected;
    /**
     * The running save task; the cancel listener of the loading dialog cancels it, and both save
     * callbacks set it back to null.
     */
    protected AsyncTask<Void, Float, Boolean> loadTask;
    /**
     * Where refreshComicList takes the pager's comics from: DEFAULT loads a class from the server,
     * SEARCH uses the searched comic list, NOT_REFRESH the buffered list, EXCHANGE_SPECIFIC the
     * cached list without filtering, and test the local test comics; EXCHANGE only shows its
     * toast.
     */
    public enum TypeComicSource {
        DEFAULT,
        SEARCH,
        NOT_REFRESH,
        EXCHANGE,
        EXCHANGE_SPECIFIC,
        test
    }
    /**
     * Static so other screens can choose the source before returning here; finish and
     * resetComicSource put it back to DEFAULT.
     */
    public static TypeComicSource comicSource = TypeComicSource.DEFAULT;
    ImageView animationImage;
    public static boolean isCanceled;
    /**
     * One matrix reused by every render callback: it is reset and rebuilt each time before being
     * handed to the page's head view as its size-adjust matrix.
     */
    private static final Matrix adjustMatrix = new Matrix();
    /**
     * Posted through scheduleBottomCheck; it does nothing unless the bottom panel is showing.
     */
    private Runnable bottomCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (comicPanel.getVisibility() == View.VISIBLE)
                updateBottomPanel();
        }
    };
    /**
     * Fetches the comic classes; its onFinish callback drives the first fill of the pager.
     */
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
    /**
     * The gallery's filter choices read by filterComics; an empty list means no filtering at all.
     */
    public List<ComicFilterStatus> filterStatuses = new ArrayList<>();
    private View overlayView = null;
    /**
     * The class id last given to loadComicById, starting at -1. needsPurchase reads it: with -2
     * and the DEFAULT source no purchase is ever asked for.
     */
    private int comicMode = -1;
    /**
     * Set just before the pager is redrawn after a head is removed (message 7001); message 7011,
     * sent when a page's render is shown, clears it and fires pageLoadedListener once.
     */
    public boolean isBusy = false;
    /** A load of the class's packages that leaves the hot list out (the gallery's special load). */
    public boolean specialLoad;
    private boolean isLikeStyleShown;
    public enum IN_WHICH_ACTIVITY {
        IN_NEW_CHANGE_BODY_ACTIVITY, IN_SHARE_ACTIVITY, IN_SIGN_ACTIVITY
    }
    public static String removedHeadId;
    public static String selectedHeadId;
    public static String[] comicTags;
    public static String comicTag = "comic";
    boolean isCameraMode = false;
    /**
     * Debounce flag for clicks and the back key; shouldIgnoreBackPress clears it and
     * enableRefreshTask sets it again 500 ms later.
     */
    private boolean canHandleBack = true;
    public ComicTopLayoutHelper topLayoutHelper = new ComicTopLayoutHelper();
    /**
     * Set once the activity starts leaving; a second backToEntryActivity, finishMyActivityGroups
     * for this group, and any late surface-ready callback all return early while it is set.
     */
    private boolean isBackingOut;
    public static boolean firstGuideDone = true;
    /**
     * Built during construction, which happens on the main thread, so its messages and posted
     * runnables run on the UI thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by renderHead once a page's bitmap is on screen. The listener is dropped
                // after one call, so each listener is notified only for the first page that
                // finishes while isBusy is set.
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
                // Resets the gallery to its first item, reloads the comic list and makes sure the
                // change-body screen and its gallery layer are showing.
                case 8020:
                    NewChangeBodyFragment.currentItemIndex = 0;
                    refreshComicList();
                    if (MyActivityGroup.currentActivityType != MyActivityGroup.IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY) {
                        // When another mode is active, the fragment is switched first and the
                        // layer work waits for onFragmentStart, so the fragment's views exist when
                        // showChangeBodyLayer and refresh touch them.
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
                // Drops the head orders tied to removedHeadId and every loaded head on the render
                // thread; only then does the UI redraw the pager, so pages are rendered again
                // without the removed head.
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
    /**
     * Set when the user cancels the save dialog; a save that finishes afterwards stores its result
     * but shows nothing and leaves auto refresh on.
     */
    boolean isDirty = false;

    /**
     * Empty string when no page is current, since getCurrentComicId never returns null.
     */
    @Override
    public String getName() {
        return getCurrentComicId();
    }

    /**
     * True only after onDestroy, which sets isCameraMode.
     */
    @Override
    public boolean isStopped() {
        return isCameraMode;
    }

    /**
     * Ends the 500 ms window that shouldIgnoreBackPress opens.
     */
    private Runnable enableRefreshTask = new Runnable() {
        @Override
        public void run() {
            canHandleBack = true;
        }
    };
    /**
     * The resource id of the page last saved, set in startComicSave and passed to the share
     * screens as the resource id.
     */
    private String lastQuery = "";
    public interface GetComicImageListener {
        void getImagePath(String path);
    }
    /**
     * Static, so it outlives this activity; saveComic shares it again without rendering while
     * isAutoRefreshEnabled is false.
     */
    public static ComicSaveHelper.SaveResult lastSaveResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The native core library and the GIF helper are loaded here whenever Util reports native
        // code as not loaded yet.
        if (!Util.isNativeLoaded) {
            System.loadLibrary("TelreVanCore");
            GifAnimUtil.init();
        }
        MCEventManager.inst.StartEventLog();
        MCEventManager.inst.ActivityCreate(this.getClass());
        // The creation is logged before this check, so a refused start still shows up in the event
        // log.
        if (!alive) {
            finish();
            return;
        }

        setContentView(R.layout.my_activity_group);
        BaseActivityUtils.setupShadowView(findViewById(R.id.shadow_view),2);
        // Full screen is switched on for setup; the runOnUiThread below runs at once because
        // onCreate is already on the UI thread, so it is switched off again before onCreate
        // returns.
        isFullScreen = true;
        setFullScreen(isFullScreen);

        findViewById(R.id.mygroup_base_layout).setBackgroundColor(0xFFAEAEAE);
        Print.i("MyActivityGroup", "", "MyActivityGroup......onCreate..............");
        isBackingOut = false;
        // instance must be set before the view and pager setup below, because HeadList and the
        // pager adapter are built with it.
        instance = this;
        // The application's activity list lets finishMyActivityGroups and finishCreateActivities
        // find every open editor and create screen.
        CrashApplicationLike.activityList.add(this);
        // Order matters: initViews finds the panel views that initViewPager and initRenderViews
        // rely on, and the top bar clicks use the pager adapter.
        initViews();
        initViewPager();
        initRenderViews();
        bindTopLayoutClicks();
        View headView = findViewById(R.id.comic_select_head_layout);
        headList = new HeadList(instance, headView);

        // switchFragment uses fragmentManager, so it is fetched before checkCreateResult and
        // showChangeBodyFragment.
        fragmentManager = this.getSupportFragmentManager();
        checkCreateResult();

        showChangeBodyFragment(null);
        NewbieGuideUtil.showClickCamTips(instance, findViewById(R.id.comics_main_top_view_to_camera_iv));
        // Shows the loading dialog and requests the comic classes; the pager is filled only when
        // that request finishes.
        showLoadingAndFetchComics();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isFullScreen = false;
                setFullScreen(isFullScreen);
            }
        });
        GoogleAdvUtil.loadRewardedVideoAd(this);

        // The like-style screen is only offered for language index 1, and showLikeStyleDialog also
        // checks that it was not shown before.
        if (LanguageManager.getCurrentIndex() == 1) showLikeStyleDialog();
    }

    private void initRenderViews() {
        // The manager is registered as "CACHE_SURFACE"; cacheHeadIcon looks it up again by that
        // name.
        renderManager = RenderManager.CreateInstance("CACHE_SURFACE", this, MCRenderClientProvider.instance);
        headBorderView = (HeadBoderImageView) findViewById(R.id.head_boder_view);
        changeBodyView = (ChangeBodyView) findViewById(R.id.change_body_view);
        changeBodyView.init(renderManager,headBorderView, this);
        RenderManager.resetSpecificColors();
    }

    public void refreshComicList() {
        // Any reload means the next save must render anew instead of reusing the last result.
        isAutoRefreshEnabled = true;
        // In debug builds that use test resources, the default source is swapped for the local
        // test comics.
        if (Util.isDebug && Util.useTestResources && comicSource == TypeComicSource.DEFAULT) {
            comicSource = TypeComicSource.test;
        }
        // The exchange sources need a logged-in user; without one the cached exchange list is
        // dropped and the default source is used.
        if (!SharedPreferencesManager.getInstance().getBoolean2("isLogin") && (comicSource == TypeComicSource.EXCHANGE || comicSource == TypeComicSource.EXCHANGE_SPECIFIC)) {
            GetComicPackageService.comicCache.clear();
            comicSource = TypeComicSource.DEFAULT;
        }
        // The state is reset first; the SEARCH and NOT_REFRESH branches may set filterEmpty
        // afterwards.
        setComicState(ComicState.normal);
        String infoString = null;
        switch (comicSource) {
            case DEFAULT: {
                bindBuyListener();
                // The newbie guide loads comic class 155 with its position kept, and
                // firstGuideDone is cleared so later loads do not clear it again.
                if (NewbieGuideUtil.newGuideShown) {
                    firstGuideDone = false;
                    loadComicById(155, false, true, true, false);
                } else if (isActivityVisible) {
                    // isActivityVisible is consumed once. With more than two classes the third
                    // class (index 2) is loaded, otherwise the first; with five classes, for
                    // example, classifications.get(2) supplies the theme id.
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
                    // With a class chosen elsewhere, the index of the class whose id is -2 is
                    // looked up and used instead of the stored index.
                    if (hasClassificationSelected) {
                        NewChangeBodyFragment.currentClassIndex = ComicClassification.getInstance().indexOfComic(-2);
                    }

                    // isAutoPlay is true only on the first pass, so that first load keeps its
                    // position; from then on it is false and the index moves to the first page.
                    loadComicById((int) ComicClassification.classifications.get(NewChangeBodyFragment.currentClassIndex).getComicTheme().getId(), false, true, isAutoPlay, firstGuideDone);
                    if (isAutoPlay) {
                        isAutoPlay = false;
                    }
                }
                break;
            }
            case SEARCH: {
                // The filter may drop every searched comic; a non-empty list that filters down to
                // nothing gets one empty placeholder comic, so the pager still has a page on which
                // to show the filterEmpty notice.
                List<ComicBean> filteredComics = getFilteredComics(GetComicPackageService.comicList);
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
                // The first package name is the default tip. When no recommend text is stored,
                // getStringWithDefault returns that same name, the case-insensitive match succeeds
                // and the "search failed" toast is chosen; any other stored text gives the
                // "searching result" tip with the package name.
                String defaultText = GetComicPackageService.packageList.get(0).getName();
                String tip = SharedPreferencesManager.getInstance().getStringWithDefault("search_theme_recommend_desc", defaultText);
                if (defaultText.equalsIgnoreCase(tip)) {
                    infoString = getResources().getString(R.string.search_comic_failed);

                } else {
                    infoString = String.format(getString(R.string.comic_searching_result_loading_tip), GetComicPackageService.packageList.get(0).getName());
                }

                viewPagerAdapter.setData(filteredComics);
                viewPager.setCurrentItem(NewChangeBodyFragment.currentItemIndex, false);
            }
            break;
            // The EXCHANGE source leaves the pager as it is and only names the first cached
            // package in a toast.
            case EXCHANGE: {
                infoString = String.format(getString(R.string.comic_searching_result_loading_tip), GetComicPackageService.packageCache.get(0).getName());
            }
            break;
            case NOT_REFRESH: {
                // Same as SEARCH, but it reads the buffered comic and package lists that an
                // earlier search left behind.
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
            // The cached exchange list is shown as it is, without the filter or the empty
            // placeholder.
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
        // Only the search and exchange branches set a tip, so the default and test loads show no
        // toast.
        if (infoString != null) {
            new SystemBlackToast(this, infoString);
        }
    }

    private void loadComicById(int comicId, final boolean showLoading, final boolean toFirstPage, final boolean keepPosition, final boolean clearFirstGuide) {
        // Remembered for needsPurchase, which skips the purchase check for -2 with the default
        // source.
        comicMode = comicId;
        if (showLoading)
            UIUtil.GetInstance().showLoadingWithText(MyActivityGroup.instance,
                    this.getResources().getString(R.string.dressing_loading), null);
        // Ids -2, 66666 and 123456 do not go to the server: -2 reloads the gallery from its start,
        // the other two only make the gallery select its current item again.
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
            // Raised while the class request runs and lowered in both callbacks.
            isLikeStyleShown = true;
            // The cache is used unless the stored comic_need_update flag is set or the position
            // must be kept; with keepPosition true the list is always fetched fresh.
            boolean isCache = !SharedPreferencesManager.getInstance().getBooleanWithDefault("comic_need_update", false) && !keepPosition;
            // The server call answers through onSuccess7 or onFail7; either one ends up giving the
            // pager a new list.
            UserBuyComicUtils.getInstance().getDetailsInfo2(instance, comicMode, isCache, true, new UserBuyComicUtils.OnGetDetailsInfoListenerBuy() {
                @Override
                public void onSuccess7(List<ResourceLst> comics, boolean isNewestData) {
                    // The else binds to the inner if: with keepPosition false the index goes to 0
                    // (toFirstPage) or to the last comic; with keepPosition true the index is left
                    // as it is.
                    if (!keepPosition) if (toFirstPage) NewChangeBodyFragment.currentItemIndex = 0;
                    else NewChangeBodyFragment.currentItemIndex = comics.size() - 1;
                    isLikeStyleShown = false;
                    // isNewestData goes into showComicList's isCache slot; when it is true each
                    // resource's local files are checked against its version.
                    showComicList(comics, showLoading, comicMode, isNewestData);
                    if (clearFirstGuide) {
                        firstGuideDone = false;
                    }
                }

                @Override
                public void onFail7(ServerErrorTypes errorTypes) {
                    // On failure the pager is emptied and reset to item 0 on the UI thread, after
                    // the network error is shown.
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

    private void showComicList(final List<ResourceLst> comics, final boolean showLoading, int parID, boolean isCache) {
        // Each ResourceLst becomes a ComicBean carrying the class id as parID and the original
        // item as resItem, which the filter and the purchase checks read later.
        List<ComicBean> comicBeens = new ArrayList<>();
        if (comics != null) {
            for (ResourceLst item : comics) {
                ComicBean temp = new ComicBean(MCClientProvider.instance);
                temp.resID = item.Name;
                temp.version = item.Version;
                // Server paths are relative; realDataPath turns them into paths that can be
                // loaded.
                temp.iconPath = DataManager.Inst(instance).realDataPath(item.ICOPath);
                temp.materialBlackPath = DataManager.Inst(instance).realDataPath(item.BlackSourcePath);
                temp.parID = parID;
                temp.resItem = item;
                comicBeens.add(temp);
                // When the flag is set, any local copy of this comic whose version differs is
                // removed, so the newer one is fetched.
                if (isCache && item.Name != null)
                    DataManager.Inst(instance).checkAndDeleteRes(instance, "comic/", item.Name, temp.version);
            }
        }
        List<ComicBean> filteredComics;
        // The guide's class 155 is not filtered while the guide is showing, so the guide comic
        // cannot be filtered away; every other list is filtered and gets the empty placeholder the
        // same way as in refreshComicList.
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

        // During the guide, NewbieGuideUtil picks the page to open. A failure there is logged, and
        // the guide flag and isFirstLoad are cleared either way, so this runs only once.
        if (parID == 155 && NewbieGuideUtil.newGuideShown) {
            try {
                NewChangeBodyFragment.currentItemIndex = NewbieGuideUtil.findComicIndex(filteredComics);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NewbieGuideUtil.newGuideShown = false;
            isFirstLoad = false;
        } else if (isFirstLoad) {
            // The first load after start always opens on the first comic.
            NewChangeBodyFragment.currentItemIndex = 0;
            isFirstLoad = false;
        }
        // A final copy for the runnable, because the filtered list variable is assigned in more
        // than one branch.
        final List comics2 = filteredComics;

        // The request may answer off the UI thread, so the pager and gallery are updated in a
        // runnable posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showLoading)
                    UIUtil.GetInstance().hideLoading();
                viewPagerAdapter.setData(comics2);
                viewPager.setCurrentItem(NewChangeBodyFragment.currentItemIndex, false);
                // Posting to the icon list runs the gallery update after the pending layout pass,
                // so scrollToItem and setSelection land on laid-out rows.
                // NewChangeBodyFragment.instance must exist when this runs.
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

    /**
     * Notified through message 7011 when a page's render is shown while isBusy is set.
     */
    public interface OnPageLoadedListener {
        void onPageLoaded();
    }

    /** Called a second after the pager gets its comics; nothing waits on it here. */
    public void onPageReady() {
    }

    /**
     * Any state other than normal makes setComicState leave full screen, so the page's notice or
     * button can be seen.
     */
    public enum ComicState {
        toLogin, notBuyComic, loadDataFail, normal, notMatch, filterEmpty
    }

    enum FragmentTypes {
        CHANGEBODY, SIGN
    }

    public boolean isSignPending;

    /**
     * Static, so another screen can register before opening the editor; the saved image's path is
     * handed over once and the listener is then dropped.
     */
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
    /**
     * Consumed by the first default load in refreshComicList so that load keeps its position.
     */
    public boolean isAutoPlay = true;
    /**
     * Only filterEmpty is read here, by updateEmptyState, to show or hide the page's no-result
     * notice.
     */
    private ComicState comicState = ComicState.normal;
    public boolean isSharing = false;
    public boolean isSaving = false;
    private final int requestFirst;
    private final int requestSecond;
    private boolean isPaused;
    private boolean isResumed;

    public MyActivityGroup() {
        requestFirst = 1;
        requestSecond = 2;
        isSignPending = false;
        isPaused = false;
        isResumed = false;
    }
    //当前换身体界面头像
    public static String currentHeadPath;

    public OnPageLoadedListener onPageLoadedListener;
    private View comicPreviewView;
    /**
     * Head strings shared by the dressing delegate and getCandidateParts; the dressing screen
     * writes them through setDressingIds.
     */
    String[] cachedHeadStrings;
    private TextView bottomText;
    private TextView bottomText2;

    /**
     * True while the pager is being dragged; head taps are ignored and lazy head renders are put
     * off until the drag ends.
     */
    public boolean isHeadChanged = false;

    /**
     * Set when a page is selected and cleared once that page is rendered, either when scrolling
     * stops or from updateHead.
     */
    private boolean isPageChanged = false;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Print.i("MyActivityGroup", "", "onRestoreInstanceState。。。。。。。");
        // The color tables are set up again before the framework restores the saved view state.
        ColorManager.init();
        super.onRestoreInstanceState(savedInstanceState);
    }
    public static boolean isInitialized;

    @Override
    protected void onStart() {
        // The app language is applied before super.onStart, so resources read from here on use it.
        InitAppLanguage.applyLanguage();
        super.onStart();
        Print.i("MyActivityGroup", "", "MyActivityGroup......onStart..............");
        // Only registers the classification-change listener that refreshes the red dots.
        reloadComicData();
        // isPaused is false on a normal start; it is true only after the login path in
        // applyPageState, and fetchComicData clears it.
        applyPageState(isPaused);
        // Turning test mode on or off reloads the comic list on the UI thread.
        PublicTestUtil.setTestListener(new PublicTestUtil.ITestListener() {
            @Override
            public void onTestChanged() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateTestViews(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        //分享
        if (shareHelper != null && shareHelper.isContentVisible())
            shareHelper.updateMessengerVisibility();
        // The full-screen ad loop runs while the editor is started; onPause and onResume pause and
        // resume it, and finish stops it.
        FBADOperator.getInstance().startAdLoop(this, AdvActivity.FullAdvEnum.COMIC);

        //更新用户信息
        userHeadView.refresh();
        // Marks dressing as started from the comic editor for any dressing screen opened from
        // here.
        DressingDataManager.dressingType = DressingDataManager.DressingType.COMIC;
    }

    private void initViews() {
        // Decoded images are tagged with the screen's density so they are not scaled again.
        Util.decodeOptions.inDensity = ScreenConstants.currentDisplayDensity;
        animationImage = (ImageView) findViewById(R.id.img_gif);
        titleText = (TextView) findViewById(R.id.tv_gif_tips);
        rootView = findViewById(R.id.comics_main_top_view_layout);
        overlayView = findViewById(R.id.redpoint_body);
        backgroundView = findViewById(R.id.redpoint_bean);
        cameraBar = findViewById(R.id.redpoint_search);
        comicTopBar = findViewById(R.id.redpoint_dress_iv);
        comicPreviewView = findViewById(R.id.redpoint_btn_create);
        dressIcon = (TextView) findViewById(R.id.dress_iv);
        findViewById(R.id.dress_iv_layout).setOnClickListener(this);
        bottomText = (TextView) findViewById(R.id.btn_new_bg);
        findViewById(R.id.btn_new_bg_layout).setOnClickListener(this);
        bottomText2 = (TextView) findViewById(R.id.btn_create);
        findViewById(R.id.btn_create_layout).setOnClickListener(this);
        comicPanel = findViewById(R.id.footview_container);
        // The panel's height is only known after layout, so it is read in a posted runnable and
        // stored as BOTTOM_VIEW_HEIGHT.
        comicPanel.post(new Runnable() {
            @Override
            public void run() {
                int height = comicPanel.getHeight();
                SharedPreferencesManager.getInstance().putInt("BOTTOM_VIEW_HEIGHT", height);
            }
        });
        // The daily tip slides in and out with the gallery layer; showChangeBodyLayer and
        // hideChangeBodyLayer drive it.
        dailyTipHelper = new UpdatedDailyTipHelper(this, findViewById(R.id.theme_check));
        //红点位置跟随按钮文字宽度
        overlayView.post(new Runnable() {
            @Override
            public void run() {
                // The red dot is placed half the button text's width plus 4dip from the left: with
                // text 120 px wide and a 4dip offset of 12 px the left margin is 72 px. Widths are
                // zero before layout, hence the post.
                int left = bottomText.getWidth() / 2 + getResources().getDimensionPixelOffset(R.dimen.dimen_4_dip);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overlayView.getLayoutParams();
                layoutParams.setMargins(left, 0, 0, 0);
                overlayView.setLayoutParams(layoutParams);
            }
        });
        // Same placement for the red dot over the dress button, measured from its text.
        comicTopBar.post(new Runnable() {
            @Override
            public void run() {
                int left = dressIcon.getWidth() / 2 + getResources().getDimensionPixelOffset(R.dimen.dimen_4_dip);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) comicTopBar.getLayoutParams();
                layoutParams.setMargins(left, 0, 0, 0);
                comicTopBar.setLayoutParams(layoutParams);
            }
        });
        // Same placement for the red dot over the create button, measured from its text.
        comicPreviewView.post(new Runnable() {
            @Override
            public void run() {
                int left = bottomText2.getWidth() / 2 + getResources().getDimensionPixelOffset(R.dimen.dimen_4_dip);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) comicPreviewView.getLayoutParams();
                layoutParams.setMargins(left, 0, 0, 0);
                comicPreviewView.setLayoutParams(layoutParams);
            }
        });
        // The user head at the top is told which screen it sits on; onStart refreshes it.
        userHeadView = (UserHeadView) findViewById(R.id.comics_main_top_view_to_user_head);
        userHeadView.setUserHeadViewType(UserHeadView.UserHeadViewType.MY_ACTIVITY_GROUP);
    }

    //////////////////////////////////////刷新数据/////////////////////////////////////////////////////////////////
    private void initViewPager() {
        //刷新头
        headerTimeLine = new XViewPagerHeaderTimeLine(instance);
        //刷新
        refreshPager = (RefreshViewPager) findViewById(R.id.view_pager_layout);
        // The page background; setFullScreen moves it up by the status bar height when full screen
        // is left.
        baseLayout = (RelativeLayout) findViewById(R.id.mygroup_bg_layout);

        // The pager is created in code and handed to the refresh container below, which adds the
        // pull header and footer around it.
        viewPager = new CustomViewPager(instance);
        // The adapter is built with this activity, which answers its buy, login and retry buttons
        // through bindBuyListener.
        viewPagerAdapter = new ChangeBodyViewPagerAdapter(instance, viewPager);
        // Page changes drive head rendering: selecting a page marks it changed, and the render
        // starts only once scrolling comes to rest.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Consumed when the scroll state returns to idle.
                isPageChanged = true;
                updateEcommerceVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                Print.i("MyActivityGroup", "", "state:" + arg0 + "..currentItem:" + viewPager.getCurrentItem());
                switch (arg0) {
                    // Dragging closes everything tied to the old page: the head border, head list,
                    // head dialog and the chosen head name.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // While true, head taps and lazy renders are ignored.
                        isHeadChanged = true;
                        headBorderView.setVisibility(View.INVISIBLE);
                        MCEventManager.inst.EventLog(EventTypes.Comic_HeadList_Hide);
                        headList.hideDeleteMode();
                        if (updateHeadDialog != null && updateHeadDialog.isShowing()) {
                            updateHeadDialog.dismiss();
                            updateHeadDialog = null;
                        }
                        currentHeadName = null;
                        break;
                    // While settling, getCurrentItem already holds the target page, so the gallery
                    // selects it before the scroll ends.
                    case ViewPager.SCROLL_STATE_SETTLING:
                        if (NewChangeBodyFragment.instance != null) {
                            NewChangeBodyFragment.instance.selectItem(viewPager.getCurrentItem());
                            Print.i("MyActivityGroup", "", "huadong............count:" + viewPager.getChildCount());
                        }

                        break;
                    // At rest the page is rendered when auto loading is on and the page changed;
                    // otherwise updateHead does it when the page is bound.
                    case ViewPager.SCROLL_STATE_IDLE:
                        MCEventManager.inst.EventLog(EventTypes.Comic_Slide_Comic, isFullScreen, comicPanel.getVisibility() == View.VISIBLE);
                        MCEventManager.inst.EventLog(EventTypes.Comic_Slide_Comic_ID, getCurrentComicId());
                        isHeadChanged = false;
                        ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
                        // isPageChanged is cleared first, so one render is started per page
                        // change.
                        if (Util.autoLoadComic && isPageChanged) {
                            isPageChanged = false;
                            if (holder != null && holder.resourcePath != null) {
                                String resId = holder.resId;
                                renderHead(resId, holder.resourcePath, holder.isLocalPath, DataUtil.isColor(resId), holder);
                            }
                        }

                        NewbieGuideUtil.dismissModelHeadTipsIfShowing();

                        // The model-head tip shows only for a comic that still holds a model head
                        // and whose page shows neither the filter notice nor the exchange layout.
                        if (holder != null && !holder.loaded && holder.headView.bgFrame != null) {
                            boolean isHead = HeadManagerUtil.hasModelHead(holder.resId, holder.headView.headStrs);
                            Print.d("sqc", "MyActivityGroup  onPageScrollStateChanged: scroll");
                            if (isHead && (getCurrentViewHolder().filterFailedView == null || getCurrentViewHolder().filterFailedView.getVisibility() != View.VISIBLE) && (getCurrentViewHolder().exchangeLayout != null && getCurrentViewHolder().exchangeLayout.getVisibility() != View.VISIBLE)) {
                                NewbieGuideUtil.showModelHeadTips(instance);
                            }
                        }
                        // Raised after every scroll, which lets renderHead show the dressing tips
                        // once the next render is shown.
                        NewbieGuideUtil.guideShowing = true;
                        break;
                }
            }
        });

        // The adapter must be set before the pager is placed into the refresh container.
        viewPager.setAdapter(viewPagerAdapter);
        // Wraps the pager with a pull header and a load-more footer.
        refreshPager.setLayouts(viewPager, headerTimeLine, new XViewPagerFooter(instance));
        // Pulling the header or footer forwards to the gallery list's own refresh and load-more,
        // so the pager and gallery page together.
        refreshPager.setXListViewListener(new RefreshViewPager.IXViewPagerListener() {
            @Override
            public void onHeaderRefresh() {
                if (NewChangeBodyFragment.instance != null) {
                    NewChangeBodyFragment.instance.iconListView.getHListViewListener().onRefresh();
                }
            }

            @Override
            public void onFooterRefresh() {
                if (NewChangeBodyFragment.instance != null) {
                    NewChangeBodyFragment.instance.iconListView.getHListViewListener().onLoadMore();
                }
            }

        });
    }


    public void updateEcommerceVisibility() {
        ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
        // Returns quietly before the current page has been bound.
        if (holder == null || holder.headView == null) return;
        // The goods strip is shown only when ecommerce is open for the country and goods are
        // enabled for the phone; its data is refreshed whenever ecommerce is open, even while it
        // is hidden.
        if (CountryEcomerceManager.isEcommerceOpen()) {
            if (!GetPhoneInfo.isGoodsEnabled()) {
                holder.comicRenderGoods.setVisibility(View.GONE);
            } else {
                holder.comicRenderGoods.setVisibility(View.VISIBLE);
            }
            // Reads the current page's head view for the goods to show.
            holder.comicRenderGoods.refreshData(holder.headView, this);
        } else {
            holder.comicRenderGoods.setVisibility(View.GONE);
        }
    }

    ///////////////全屏的处理//////////////////////////////////////
    private boolean isClickLocked;
    private boolean isExiting;

    /**
     * 退出全屏
     */
    public void exitFullScreen() {

        // The animations run in stages; clicks are locked until the bottom panel has finished
        // sliding in.
        try {
            getCurrentHeadView();
            // Nothing animates unless full screen is on, though the outside-click event is still
            // logged.
            if (isFullScreen) {
                // onClick ignores taps until the panel's delayed runnable clears this.
                isClickLocked = true;
                this.resetChangeAnimation();
                // Animations stop before their end state is applied, so each runnable below sets
                // the final visibility itself after the animation's duration.
                this.comicPanel.startAnimation(AnimationManager.getInstance().footerInAnimation);
                // After the footer animation, the panel is made visible and the gallery comes back
                // if it was showing before full screen (isExiting).
                this.comicPanel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        comicPanel.clearAnimation();
                        comicPanel.setVisibility(View.VISIBLE);
                        // isExiting tells whether the gallery layer was open; showChangeBodyLayer
                        // sets it and hideChangeBodyLayer clears it.
                        if (isExiting) {
                            NewChangeBodyFragment.instance.showGallery();
                        }
                        isClickLocked = false;
                    }
                }, AnimationManager.getInstance().footerInAnimation.getDuration());
                // The title bar slides in over its own duration.
                this.rootView.startAnimation(AnimationManager.getInstance().topInAnimation);
                // Each page's description is slid back to 0.
                this.animateHeadViews(false, AnimationManager.getInstance().footerInAnimation);
                // isFullScreen is cleared only when the title bar is in, so the event logged just
                // below still records true.
                this.rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootView.clearAnimation();
                        rootView.setVisibility(View.VISIBLE);
                        isFullScreen = false;
                        setFullScreen(isFullScreen);
                        updateEmptyState(isFullScreen);
                        MCEventManager.inst.EventLog(EventTypes.Comic_FullScreen_Out, comicPanel.getVisibility() == View.VISIBLE);
                        invalidateComicInfoViews();
                    }
                }, AnimationManager.getInstance().topInAnimation.getDuration());
            }
            // Logged at call time, before the delayed runnables change any visibility.
            MCEventManager.inst.EventLog(EventTypes.Comic_Click_Outside, isFullScreen, comicPanel.getVisibility() == View.VISIBLE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current page's resId, and an empty string when there is no page, the page has no
     * id, or the lookup throws.
     */
    public String getCurrentComicId() {
        try {
            ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
            if (holder != null && holder.resId != null)
                return holder.resId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置文本的drawableTop和textcolor
     */
    private void setTextDrawableAndColor(TextView textview, int resId, String color) {
        // The old compound drawables are detached from the view before being replaced, so they no
        // longer call back into it.
        Drawable[] cd = textview.getCompoundDrawables();
        for (Drawable dr : cd) {
            if (dr != null) {
                dr.setCallback(null);
            }
        }

        // Only a top drawable is set; the left, right and bottom slots are cleared.
        textview.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        // Color.parseColor takes strings such as "#003a80"; any other format throws.
        textview.setTextColor(Color.parseColor(color));
    }


    public void startCameraForHead() {
        // At most 100 saved heads: at 100 or more the camera is not opened, and the first head of
        // the current page is selected instead so the user sees the head list.
        if (HeadManagerUtil.getHeadCount(false) >= 100) {
            new SystemBlackToast(instance, getResources().getString(R.string.head_max_notice));
            if (!headList.isVisible()) {
                ChangeHeadView currentHeadView = this.getCurrentHeadView();
                if (currentHeadView != null) {
                    if (currentHeadView.headStrs != null && currentHeadView.headStrs.length > 0)
                        currentHeadView.showSelectHead(currentHeadView.headStrs[0]);
                }
            }
            return;
        }

        // A head name is set either by a head tap or by backToCamera for a comic with one head;
        // without it there is no head to replace.
        if (currentHeadName == null)
            return;

        // The camera gets a dressing delegate tagged for comics, so what it captures goes back
        // into the comic flow.
        DressingDataManager.dressingType = DressingDataManager.DressingType.CAMERA_IN_COMIC;
        DressingDataManager.delegate = new CameraDressingInterface(HeadTag.Comic);
        try {
            MCEventManager.inst.EventLog(EventTypes.Comic_HeadList_AddHead_Btn_Camera);
            new SystemBlackToast(instance, getResources().getString(R.string.now_make_text));
            Intent intent = new Intent(instance, CameraActivity.class);
            // Brings an existing camera screen to the front instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra(CameraActivityUtil.cameraFrom, "comic");
            instance.startActivity(intent);
            // Set after the start call; this is still on the UI thread, so the camera has not been
            // created yet.
            CameraActivity.isComic = true;
            // The render manager's contents are cleared on the render thread, since that thread
            // owns them, before this editor finishes.
            RenderThread.CreateInstance().onRT(new OnRTListener() {
                @Override
                public void onRenderThread() {
                    if (renderManager != null)
                        renderManager.clearAll();
                }
            });
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // The ad loop is stopped on every finish, whichever way the editor closes.
        FBADOperator.getInstance().stop();
        ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
        if (holder != null) {
            // Message 2 goes to the goods strip's own handler before the page goes away.
            holder.comicRenderGoods.handler.sendEmptyMessage(2);
            System.gc();
        }
        // Cleared here and not in onDestroy, so the static reference drops as soon as closing
        // starts.
        instance = null;
        Print.i("MyActivityGroup", "", "MyActivityGroup.......finish()..............");
        // The next editor opens on the default source.
        comicSource = TypeComicSource.DEFAULT;
        super.finish();
    }

    private boolean isFooterHidden() {
        return this.comicPanel.getVisibility() != View.VISIBLE;
    }

    /**
     * Called with isPaused from onStart, with true when the render surface is ready, and with true
     * from resetComicSource.
     */
    private void applyPageState(boolean showChangeBody) {

        // When the change-body page is to be shown, the top bar is updated, and the gallery is
        // reopened if a fetch after login is pending.
        if (showChangeBody) {
            topLayoutHelper.updateVisibility();
            if (isPaused) {
                showChangeBodyLayer(true);
            }
        }
        // Fetches the comic classes again whenever the bottom panel is showing.
        if (!isFooterHidden() && showChangeBody) {
            showLoadingAndFetchComics();
        }
        // The head border and chosen head are cleared, so no stale selection carries over.
        if (showChangeBody) {
            headBorderView.setVisibility(View.INVISIBLE);
            headList.hideDeleteMode();

            currentHeadName = null;
        }
        // Set by the page's login button. Once the user comes back logged in, isPaused makes
        // fetchComicData's onFinish refresh the gallery and the list; while still logged out the
        // flag stays, and the next start checks again.
        if (isBackPressed) {
            if (UserInfoManager.isLogin()) {
                isPaused = true;
                showLoadingAndFetchComics();
                isBackPressed = false;
            }
        }
    }

    /**
     * Raised when the page's login button is tapped; applyPageState consumes it once login
     * succeeds.
     */
    public boolean isBackPressed = false;

    private void switchFragment(FragmentTypes type, BaseFragment.OnStartListener listener) {
        if (contentLayoutParams == null)
            contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Each switch builds one transaction; the change-body fragment is only hidden so its state
        // survives, and any other fragment is removed.
        FragmentTransaction ftran = fragmentManager.beginTransaction();
        BaseFragment to = null, from = this.currentFragment;
        if (from != null && from.isAdded()) {
            if (from == changeBodyFragment) {
                ftran.hide(from);
            } else {
                ftran.remove(from);
            }
        }

        switch (type) {
            case CHANGEBODY:
                this.setSoftInputAdjust(false);
                // Switching to the change-body fragment while it is already current only attaches
                // the new listener and returns; the transaction is never committed, so the hide
                // queued above does not happen.
                if (from != null && from == changeBodyFragment) {
                    if (listener != null) {
                        from.setOnStartListener(listener);
                    }
                    return;
                }
                // Created once and reused, so the gallery keeps its state between switches.
                if (changeBodyFragment == null)
                    changeBodyFragment = new NewChangeBodyFragment();
                to = changeBodyFragment;
                to.setOnStartListener(listener);
                // A new fragment calls the listener itself when it starts; an already added one is
                // shown and the listener is called right away.
                if (!to.isAdded()) {
                    ftran.add(R.id.content_container, to);
                } else {
                    ftran.show(to);
                    if (listener != null)
                        listener.onFragmentStart();
                }
                break;
            case SIGN:
                this.setSoftInputAdjust(true);
                // The sign flow is a separate activity: the listener runs first, so the editor is
                // prepared before CreateActivity opens, and the fragment stays null so the hide
                // above is committed.
                if (listener != null)

                    listener.onFragmentStart();
                startActivity(new Intent(this, CreateActivity.class));
                break;
        }
        // commit throws once the activity state has been saved; the exception is logged and the
        // new fragment is still recorded below.
        try {
            ftran.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null after a switch to SIGN, so onStop and later switches treat no fragment as current.
        this.currentFragment = to;
    }


    /**
     * The sign flow resizes the window for the keyboard; the change-body page leaves the layout
     * untouched.
     */
    private void setSoftInputAdjust(boolean isResize) {
        Window window = this.getWindow();
        if (isResize) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }


    /**
     * 检查选脸界面点击完成结果返回漫画界面
     */
    public boolean checkCreateResult() {
        // A create screen still existing means the user came back from it, so editing mode and the
        // gallery are restored.
        if (CreateActivity.instance != null) {
            switchToChangeBodyMode();
            showChangeBodyFragment(new BaseFragment.OnStartListener() {
                @Override
                public void onFragmentStart() {
                    if (NewChangeBodyFragment.instance != null)
                        NewChangeBodyFragment.instance.refresh(false);
                    isExiting = true;
                }
            });
        }
        // The result is always false, whether or not a create screen was found.
        return false;
    }

    private void switchToSignMode() {
        topLayoutHelper.reset();
        currentActivityType = IN_WHICH_ACTIVITY.IN_SIGN_ACTIVITY;
        getCurrentHeadView();
        invalidateComicInfoViews();
    }

    /**
     * 恢复漫画可编辑状态
     */
    private void switchToChangeBodyMode() {
        // The top layout helper is released so the editing top bar comes back, and each page's
        // info view redraws for the new mode.
        currentActivityType = IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY;
        topLayoutHelper.release();
        getCurrentHeadView();
        invalidateComicInfoViews();
    }

    /**
     * Used as the SIGN listener: the gallery is hidden without animation, the head border goes
     * away and the pager keeps scrolling while CreateActivity is in front.
     */
    final void prepareChangeBodyPage() {

        hideChangeBodyLayer(false);

        headBorderView.setVisibility(View.INVISIBLE);

        viewPager.setCanScroll(true);

        switchToSignMode();
    }

    public void scheduleBottomCheck() {
        // Removing first collapses repeated calls into one pending check.
        messageHandler.removeCallbacks(bottomCheckRunnable);
        messageHandler.post(bottomCheckRunnable);
    }

    /**
     * Only the editing mode acts: an open gallery means a return from the create screen, which
     * checkCreateResult handles; a closed gallery is opened again.
     */
    private void updateBottomPanel() {
        switch (currentActivityType) {
            case IN_NEW_CHANGE_BODY_ACTIVITY:
                if (NewChangeBodyFragment.instance != null && NewChangeBodyFragment.instance.galleryLayout != null) {
                    if (NewChangeBodyFragment.instance.galleryLayout.getVisibility() == View.VISIBLE) {
                        checkCreateResult();
                    } else {
                        showChangeBodyLayer(true);
                    }
                }
                break;
            default:
                break;
        }
    }
	/**
	 * Shown by nothing in this class; kept with the shared editor state.
	 */
	TextView infoText;
	public static String currentHeadResId;
	/**
	 * Static flag read by other editor screens.
	 */
	public static boolean needsReset;
	/**
	 * Set when a save for sharing starts; the share button clears it and turns auto refresh back
	 * on, so the next share renders anew.
	 */
	private static boolean gifRequested = false;
	protected boolean isReady = false;
	boolean isPending = false;
	/**
	 * True until the first class fetch finishes; that first finish refreshes the gallery and the
	 * list, and later ones do so only after a login.
	 */
	public boolean isAnimEnabled = true;

	/**
	 * 根据viewpager获取当前的holder
	 */
	public ChangeBodyViewPagerAdapter.ViewHolder getCurrentViewHolder() {

		// Called from many callbacks that may run before the pager exists.
		if (viewPager == null) {
			return null;
		}
		// Pager children are not kept in adapter order, so each page's ChangeHeadView carries its
		// adapter position as its tag and the loop looks for the one equal to the current item.
		int childCount = viewPager.getChildCount();
		Print.i("MyActivityGroup", "", "viewPager....count:" + childCount);

		ChangeHeadView c = null;
		//查找并记录当前头
		for (int i = 0; i < childCount; i++) {
			// The Integer tag is unboxed for the comparison with the current item.
			int pageIndex = viewPager.getCurrentItem();
			ViewGroup cc = (ViewGroup) viewPager.getChildAt(i);
			c = (ChangeHeadView) cc.findViewById(R.id.CustomShowViewId);
			Integer tag = (Integer) c.getTag();
			if (tag == pageIndex) {    // CustomShowView -- >  ChangeHeadView
				break;
			}
		}
		// null only when the pager has no children; when no tag matches, the loop ends on the last
		// child and that child's holder is returned.
		if (c == null) {
			return null;
		}
		// The holder is stored on the head view under a separate tag id, next to the position tag.
		ViewHolder holder = (ViewHolder) c.getTag(R.id.tag_customshowview_layout);
		return holder;
	}

	// 已加载的holder标记为copied
	public void markHoldersRefreshed() {

		// Rendered pages are marked copied; renderHead stops any pending render for a copied
		// holder and drops its bitmap.
		int childCount = viewPager.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ViewGroup cc = (ViewGroup) viewPager.getChildAt(i);
			ChangeHeadView c = (ChangeHeadView) cc.findViewById(R.id.CustomShowViewId);
			if (c != null) {
				ViewHolder tag = (ViewHolder) (c.getTag(R.id.tag_customshowview_layout));
				if (tag != null && tag.loaded == true) {
					tag.copied = true;
				}
			}
		}

	}

	/**
	 * Same search as getCurrentViewHolder, returning the head view itself; with no children it
	 * returns null.
	 */
	public ChangeHeadView getCurrentHeadView() {
		int childCount = viewPager.getChildCount();
		Print.i("MyActivityGroup", "", "viewPager....count:" + childCount);

		ChangeHeadView c = null;
		//查找并记录当前头
		for (int i = 0; i < childCount; i++) {
			int pageIndex = viewPager.getCurrentItem();
			ViewGroup cc = (ViewGroup) viewPager.getChildAt(i);
			c = (ChangeHeadView) cc.findViewById(R.id.CustomShowViewId);
			Integer tag = (Integer) c.getTag();
			if (tag == pageIndex) {
				break;
			}
		}
		return c;
	}

	/**
	 * The older screens opened over the editor (the warehouse) set its tab bar; this editor has
	 * none, so there is nothing to show or hide.
	 */
	public void setTabBarVisible(boolean visible) {
	}

	/**
	 * Every page's info view is redrawn, not only the current one, since neighbouring pages stay
	 * visible while scrolling.
	 */
	public void invalidateComicInfoViews() {
		int childCount = viewPager.getChildCount();
		Print.i("MyActivityGroup", "", "viewPager....count:" + childCount);

		for (int i = 0; i < childCount; i++) {
			ViewGroup cc = (ViewGroup) viewPager.getChildAt(i);
			View comicInfoView = cc.findViewById(R.id.ComicInfoViewId);
			comicInfoView.invalidate();
		}
	}

	/**
	 * The camera icon animation prompts the user to pick one of several heads before the camera
	 * opens.
	 */
	private void startCameraIconAnim() {
		ChangeHeadView currentHeadView = getCurrentHeadView();
		if (currentHeadView != null) {
			currentHeadView.startDummyCameraIconClickAnim();
		}
	}

	private void stopCameraIconAnim() {
		ChangeHeadView currentHeadView = getCurrentHeadView();
		if (currentHeadView != null) {
			currentHeadView.stopDummyCameraIconClickAnim();
		}
	}

	/**
	 * 保存回调接口
	 */
	public interface OnSaveListener {
		/**
		 * 保存取消时回调
		 */
		void onSaveCancelled();

		/** The save helper's names for the same two outcomes. */
		default void onSaveFailed() {
			onSaveCancelled();
		}

		default void onSaveSuccess(ComicSaveHelper.SaveResult result) {
			onSaveResult(result);
		}

		/**
		 * 保存完成后回调
		 *
		 * @param result
		 */
		void onSaveResult(ComicSaveHelper.SaveResult result);
	}

	private void bindTopLayoutClicks() {
		// Every top bar button goes through the same 500 ms debounce before its action.
		topLayoutHelper.init(findViewById(R.id.dress_again_layout), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (shouldIgnoreBackPress()) return;
				switch (view.getId()) {
					case R.id.bean:
						MCEventManager.inst.EventLog(EventTypes.Comic_Btn_BeanMall);
						FBEvent.logFBEvent(FBEventTypes.Caricature_MomieMall);
						Intent beanIntent = new Intent(MyActivityGroup.this, BeanMallActivity.class);
						startActivity(beanIntent);
						{
							HashMap<String, String> events = new HashMap<String, String>();
							events.put("moman_bean_mall_enter", "click");
							Util.logEvent(instance,
									"event_comic_public", "moman_bean_mall_enter", events);
						}
						break;
					case R.id.comics_main_top_view_to_search_iv://跳转到搜索界面
						MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Search);
						FBEvent.logFBEvent(FBEventTypes.Caricature_Search);
						try {
							{
								HashMap<String, String> events = new HashMap<String, String>();
								events.put("btn_search", "click");
								Util.logEvent(MyActivityGroup.this,
										"event_comic_public", "btn_search", events);
							}
							Intent intent2 = new Intent(MyActivityGroup.this, SearchActivity.class);
							startActivity(intent2);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.comics_main_top_view_to_camera_iv:        // camera
						// A paid comic that has not been bought blocks the camera; needsPurchase
						// decides.
						if (needsPurchase(viewPagerAdapter.getPrimaryItem())) {
							return;
						}
						MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Camera);
						FBEvent.logFBEvent(FBEventTypes.Caricature_AddAvatar);
						stopCameraIconAnim();    //停止动画
						backToCamera();
						break;
					case R.id.comics_main_top_view_to_share_iv:    // share
						// Sharing is blocked the same way, and also when the current page has no
						// resource loaded yet.
						if (needsPurchase(viewPagerAdapter.getPrimaryItem())) {
							return;
						}
						ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
						if (holder != null && holder.resourcePath == null) {
							return;
						}
						try {
							String toastString = "moman share resourceName=" + holder.headView.resourceName;
							{
								HashMap<String, String> events = new HashMap<String, String>();
								events.put("btn_savaandrshare", "click");
								events.put("comic_value", toastString);
								Util.logEvent(MyActivityGroup.this,
										"event_comic_public", "btn_savaandrshare", events);
							}
							stopCameraIconAnim();
							// A previous share left gifRequested set; clearing it turns auto
							// refresh on, so this share renders anew.
							if (gifRequested) {
								isAutoRefreshEnabled = true;
								gifRequested = false;
							}
							// saveComicDefault reorders its arguments, so this call reaches
							// saveComic with gif true and share, create and create2 all false.
							saveComicDefault(true, false, instance, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.comics_main_top_view_to_ok:
						try {
							// The ok button saves without adding to history; saveComicImage hands
							// the path to the waiting listener and closes the editors.
							saveComicImage(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.comics_main_layout: // 点击'comic'进入首页
						String comicId = getCurrentComicId();
						MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Home, comicId);
						FBEvent.logFBEvent(FBEventTypes.Caricature_Home);
						Print.i("MyActivityGroup", "", "MyActivityGroup......返回到主..............");
						// The home button leaves the editor the same way the back key does.
						backToEntryActivity();
						{
							HashMap<String, String> events = new HashMap<String, String>();
							events.put("btn_savaandrshare", "click");
							Util.logEvent(MyActivityGroup.this,
									"event_comic_public", "btn_backToHome", events);
						}
						break;
					case R.id.comics_sign_top_view_share_iv:
						stopCameraIconAnim();
						holder = getCurrentViewHolder();
						if (holder.resourcePath == null) {
							break;
						}
						new StringBuilder();
						break;
					case R.id.comics_sign_top_view_to_ok:
						stopCameraIconAnim();
						holder = getCurrentViewHolder();
						if (holder.resourcePath == null) {
							return;
						} else {
							// gifCount is 1 when the drawing holds any GIF views and 0 otherwise;
							// the ternaries guard against a missing DrawControl or view list.
							int gifCount = DrawControl.instance == null ?
									0 : DrawControl.instance.getGifViews() == null ?
									0 : DrawControl.instance.getGifViews().isEmpty() ? 0 : 1;
							// Only one GIF may be posted: with one GIF already counted, 1 + 1 > 1
							// and the save is refused with a notice.
							if (gifCount != 0 && ActivityController.GetInstance().getGifCount() + 1 > 1) {
								String gif_count_limit_alert_content = getString(R.string.imagescan_gif_count_limit);
								UIUtil.GetInstance().showNotificationDialog(MyActivityGroup.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, String.format(gif_count_limit_alert_content, 1), null);
								return;
							}
						}
						// Saves as a topic image with a tip on load failure; the dialog is then
						// shown over the create screen.
						saveComic(true, true, new OnSaveListener() {

							@Override
							public void onSaveResult(ComicSaveHelper.SaveResult result) {
								// With no waiting listener the editors are only closed.
								if (comicImageListener != null) {
									isLoading = false;
									isAutoRefreshEnabled = true;
									try {
										File file = new File(result.getFilePath());
										// The saved file is read back into memory so its real type
										// can be sniffed from its bytes.
										final Uri filePicUri = file.exists() ? Uri.fromFile(file) : null;
										ContentResolver cr = getContentResolver();
										BufferedInputStream in = new BufferedInputStream(cr.openInputStream(filePicUri));
										ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
										byte[] temp = new byte[1024];
										int size = 0;
										try {
											while ((size = in.read(temp)) != -1) {
												outStream.write(temp, 0, size);
											}
										} finally {
											in.close();
										}
										// An empty or unreadable file neither calls the listener
										// nor closes anything.
										byte[] data = outStream.toByteArray();
										if (data != null && data.length != 0) {
											CacheViewOperator.ImageType type = CommunityUtil.getImageType(data);
											// A GIF counts toward the limit only when the
											// controller has a limit set; with a count already at
											// 1 the GIF is refused, otherwise the count goes up
											// and the path is delivered.
											if (ActivityController.GetInstance().isHasGifLimit() && type == CacheViewOperator.ImageType.GIF) {
												int gifCount = ActivityController.GetInstance().getGifCount() + 1;
												if (gifCount > 1) {
													String gif_count_limit_alert_content = getString(R.string.imagescan_gif_count_limit);
													UIUtil.GetInstance().showNotificationDialog(MyActivityGroup.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, String.format(gif_count_limit_alert_content, 1), null);
													return;
												} else {
													ActivityController.GetInstance().setGifCount(gifCount);
													// The listener is dropped right after use, so a path
													// is delivered once.
													comicImageListener.getImagePath(result.getFilePath());
													comicImageListener = null;
													finishMyActivityGroups();
												}
											} else {
												comicImageListener.getImagePath(result.getFilePath());
												comicImageListener = null;
												finishMyActivityGroups();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {

									// The save finished but nobody waits for the image, so the
									// editors just close.
									finishMyActivityGroups();
								}
							}

							@Override
							public void onSaveCancelled() {
								finishMyActivityGroups();
							}
						});
						break;
					default:
						break;
				}
			}
		});

	}

	/**
	 * 点击返回相机按钮
	 */
	public void backToCamera() {
		// Logged before any checks, so every camera button tap is counted.
		HashMap<String, String> events = new HashMap<String, String>();
		events.put("btn_backToCamera", "click");
		Util.logEvent(MyActivityGroup.this,
				"event_comic_public", "btn_backToCamera", events);

		// Nothing happens until the current page has rendered its frame and knows its head
		// strings.
		ChangeHeadView currentHeadView = getCurrentHeadView();
		if (currentHeadView != null) {
			if (currentHeadView.bgFrame != null && currentHeadView.headStrs != null) {
				Object holder = currentHeadView.getTag(R.id.tag_customshowview_layout);
				if (holder != null && holder instanceof ViewHolder) {
					ViewHolder viewHolder = (ViewHolder) holder;
					if (viewHolder != null && viewHolder.resId != null) {
						// Zero or one head opens the camera straight away; more than one only
						// animates the camera icon, so the user picks a head first.
						int headCnt = currentHeadView.headStrs.length;
						if (headCnt == 1 || headCnt == 0) {
							// The single head's name is recorded with its saved head id when the
							// map has one, or with a null id for a head that has not been replaced
							// yet.
							if (headCnt == 1) {
								String headStr = currentHeadView.headStrs[0];
								if (currentHeadView.headStrToIDMap != null && headStr != null) {
									String headFiguresResIdToID = currentHeadView.headStrToIDMap.get(headStr);
									if (headFiguresResIdToID != null) {
										selectedHeadId = headFiguresResIdToID;
										currentHeadName = headStr;
										currentHeadResId = viewHolder.resId;
									} else {
										selectedHeadId = null;
										currentHeadName = headStr;
										currentHeadResId = viewHolder.resId;
									}
								}
							}
							// With no heads at all, currentHeadName keeps its earlier value, so
							// startCameraForHead may return without opening the camera.
							startCameraForHead();
						} else {
							// Several heads: the user is prompted instead of a head being guessed.
							startCameraIconAnim();
						}
					}
				}
			}
		}
	}

	// 请求获取数据
	private void showLoadingAndFetchComics() {
		// Runs only while this editor is the live instance.
		if (instance == null) return;

		UIUtil.GetInstance().showLoadingWithText(instance, instance.getResources()
				.getString(R.string.data_loading), null);
		// The liked-resource list is cleared so it is built again from the fresh classes.
		LikeResourceUtils.resources = null;
		fetchComicData();
	}

	private void fetchComicData() {
		comicGetHelper.load(new ComicGetHelper.IGetListener() {
			@Override
			public void onFinish() {
				// The special theme is taken out of the class list before any index into it is
				// used.
				if (LikeResourceUtils.containsSpecialTheme(ComicClassification.classifications)) {
					LikeResourceUtils.removeSpecialTheme(ComicClassification.classifications);
				}
				UIUtil.GetInstance().hideLoading();
				try {
					// The first finish refreshes both the gallery and the pager, then clears
					// isAnimEnabled; later finishes refresh only after a login (isPaused). Both
					// adapter branches call the same refresh.
					if (isAnimEnabled) {
						if (NewChangeBodyFragment.instance != null) {
							NewChangeBodyFragment.instance.refresh(false);
						}
						if (viewPager.getAdapter() == null) {
							refreshComicList();
						} else {
							refreshComicList();
						}
						isAnimEnabled = false;
					} else if (isPaused) {
						// The login path refreshes with true and clears isPaused, so it runs once
						// per login.
						if (NewChangeBodyFragment.instance != null) {
							NewChangeBodyFragment.instance.refresh(true);
						}
						refreshComicList();
						isPaused = false;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Every finish makes sure the change-body fragment is showing and refreshes its
				// gallery.
				showChangeBodyFragment(new BaseFragment.OnStartListener() {
					@Override
					public void onFragmentStart() {
						if (NewChangeBodyFragment.instance != null) {
							NewChangeBodyFragment.instance.refresh(false);
						}

					}
				});

				//测试模式下进入Camera界面
				PublicTestUtil.runTest(new PublicTestUtil.ITestListener() {
							@Override
							public void onTest() {
								// In test runs the camera opens right after the data arrives.
								backToCamera();
							}
						}
				);
			}

			@Override
			public void onStart() {
			}
		});
	}

	public void showChangeBodyFragment(BaseFragment.OnStartListener listener) {
		switchFragment(FragmentTypes.CHANGEBODY, listener);
		// The mode is set after the switch, so a listener that runs at once still sees the
		// previous mode.
		currentActivityType = IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY;
	}


	@Override
	public void onClick(View v) {

		// Locked while the full-screen animations run.
		if (isClickLocked) {
			return;
		}

		// The same 500 ms debounce as the back key.
		if (shouldIgnoreBackPress()) return;
		// 隐藏头部边框view
		headBorderView.setVisibility(View.INVISIBLE);
		// The head border is hidden first, whichever button was tapped.
		switch (v.getId()) {
			case R.id.btn_new_bg_layout:
				break;
			case R.id.dress_iv_layout:
				// Dressing needs a bought comic, a loaded resource, a rendered frame and at least
				// one saved head; each check ends the click quietly or with a toast.
				if (needsPurchase(viewPagerAdapter.getPrimaryItem())) {
					return;
				}
				ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
				if (holder == null || holder.resourcePath == null) {
					break;
				}
				// A page that has not drawn its frame yet cannot be dressed.
				ChangeHeadView currentHeadView = getCurrentHeadView();
				if (currentHeadView != null) {
					if (currentHeadView.bgFrame == null) {
						return;
					}
				}

				stopCameraIconAnim();

				holder = getCurrentViewHolder();
				if (holder == null || holder.resourcePath == null) {
					return;
				}
				MCEventManager.inst.EventLog(EventTypes.Comic_Btn_FaceEdit, getCurrentViewHolder().resId, getGenderKey(), getAgeKey());
				FBEvent.logFBEvent(FBEventTypes.Caricature_FaceEdit);
				// At least one saved head is needed before dressing.
				if (!HeadManagerUtil.hasHead()) {
					new SystemBlackToast(instance, getResources().getString(R.string.head_miss_notice));
					break;
				}

				{
					HashMap<String, String> events = new HashMap<String, String>();
					events.put("btn_meizhuang", "click");
					Util.logEvent(MyActivityGroup.this,
							"event_comic_public", "btn_meizhuang", events);
				}
				// Installs the delegate through which the dressing screen reads and changes this
				// page's heads.
				initDressingInterface();
				Intent dressIntent = new Intent(this, DressingActivity.class);
				dressIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(dressIntent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_in_hold);
				break;
			case R.id.btn_create_layout:
				// Creating also needs a bought comic and a loaded page.
				if (needsPurchase(viewPagerAdapter.getPrimaryItem())) {
					return;
				}
				holder = getCurrentViewHolder();
				if (holder == null || holder.resourcePath == null) {
					break;
				}
				{
					HashMap<String, String> events = new HashMap<String, String>();
					events.put("btn_background", "click");
					Util.logEvent(MyActivityGroup.this,
							"event_comic_public", "btn_create", events);
				}
				MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Create, getCurrentViewHolder().resId, getGenderKey(), getAgeKey());
				FBEvent.logFBEvent(FBEventTypes.Caricature_Create,holder.resId);
				// Opens the create screen over the hidden gallery.
				startSignFlow();
				break;
			default:
				// An unhandled view clears the chosen head name.
				currentHeadName = null;
				break;
		}

		// Reached by every click that did not return early.
		headList.hideDeleteMode();
	}
	/**
	 * Raised while a head switch clears the heads on the render thread, and lowered when the pager
	 * is redrawn.
	 */
	public boolean isLocked;

	public void setComicState(ComicState comicState) {
		// Every state other than the five named ones, including null, is stored as normal.
		if (comicState == ComicState.toLogin) {
			this.comicState = ComicState.toLogin;
		} else if (comicState == ComicState.notBuyComic) {
			this.comicState = ComicState.notBuyComic;
		} else if (comicState == ComicState.loadDataFail) {
			this.comicState = ComicState.loadDataFail;
		} else if (comicState == ComicState.notMatch) {
			this.comicState = ComicState.notMatch;
		} else if (comicState == ComicState.filterEmpty) {
			this.comicState = ComicState.filterEmpty;
		} else {
			this.comicState = ComicState.normal;
		}
		// Any non-normal state leaves full screen, so the page's notice can be seen.
		if (instance != null && getComicState() != ComicState.normal) {
			exitFullScreen();
		}
	}

	public ComicState getComicState() {
		return comicState;
	}
	public TextView titleView;
	private TextView bottomText1;
	private boolean fragmentsReady;

	void bindBuyListener() {
		// The pager's login, retry and exchange buttons all come back here.
		viewPagerAdapter.setOnClick(new ChangeBodyViewPagerAdapter.BuyComicInterface() {
			@Override
			public void onLoginClick() {
				// Makes applyPageState refetch the comics after the user logs in.
				isBackPressed = true;
				VisitorAccountManager.getInstance().visitorOperate(MyActivityGroup.this, VisitorAccountManager.ShowLoginFormat.normal, null);
			}

			@Override
			public void onRetryClick() {
				// The retry button reloads the gallery from its start.
				notifyChangeBodyFragment();
			}

			@Override
			public void onExchangeClick(final View view, final ComicBean comicBean, final int position) {
				// Visitors and logged-out users are sent to login; nothing is bought on this tap.
				if (!UserInfoManager.isLogin() || UserInfoManager.instance().checkCurrentUserIsVisitor()) {
					VisitorAccountManager.getInstance().visitorOperate(MyActivityGroup.this, VisitorAccountManager.ShowLoginFormat.ComicExchange, new TargetPointLoginSuccessCallBack() {
						@Override
						public void success() {
						}
					});
					return;
				}

				// Price choice: the user-type price from PriceList, else the normal price from it,
				// else resItem.Price; a comic with none of these cannot be bought.
				Price p = null;

				if (UserInfoManager.isLogin() && !UserInfoManager.instance().checkCurrentUserIsVisitor()) {
					if (comicBean.resItem.PriceList != null) {
						p = Price.getPriceItemByUserType(comicBean.resItem.PriceList, UserInfoManager.instance().getUserType());
						if (p == null) {
							p = Price.getNormalPriceItem(comicBean.resItem.PriceList);
						}
					}
					if (p == null) {
						p = comicBean.resItem.Price;
					}
				}

				if (p == null) return;
				final Price finalP = p;

				// MMB prices are paid from the bean wallet; its balance is fetched first.
				if ("MMB".equals(p.unitCode)) {//MMB 购买
					// Without a network the tap does nothing.
					if (!GetPhoneInfo.isNetworkAvailable()) return;
					// The progress dialog is dismissed in each of the three request callbacks.
					final MyProgressDialog dialog = MyProgressDialog.createAndShow(MyActivityGroup.this, "", "", true, true, null);

					new BeanMallAssetRequest("modou,pic").requestBean(MyActivityGroup.this, new BeanMallAssetRequest.ISignInListener() {
						@Override
						public void succeed(Object result) {
							dialog.dismiss();
							BeanMallAssetJson json = (BeanMallAssetJson) result;
							if (json == null || json.getStatusCode() == null) {
								return;
							}
							// Only status code 18003 goes on; any other status closes the dialog
							// and stops.
							if (json.getStatusCode().equalsIgnoreCase("18003")) {
								ArrayList<Wallets> wallets = json.Wallets_Modou;
								if (wallets != null && wallets.size() > 0) {
									// The first wallet's Amount is the balance; with price 30 and
									// balance 20 the confirm button leads to the not-enough notice
									// instead of a payment.
									final double price = finalP.price;
									final double current = wallets.get(0).Amount;
									String notice = String.format(getText(R.string.comics_getthispic_mmb_spendingmmb_notice).toString(), "" + new BigDecimal(price));
									String notice2 = String.format(getText(R.string.comics_getthispic_mmb_spendingmmb_currentmmb).toString(), "" + new BigDecimal(current));
									String cancel = getText(R.string.comics_getthispic_mmb_spendingmmb_cancel).toString();
									String confirm = getText(R.string.comics_getthispic_mmb_spendingmmb_confirm).toString();
									MaterialDialogUtils.showTitleMessageDialog(MyActivityGroup.this, notice, notice2, cancel, confirm, new MaterialDialogClickListener() {
										@Override
										public void CancelClick(DialogInterface dialog, int position) {
											MCEventManager.inst.EventLog(EventTypes.Comic_Exchange_Dialog_Cancel);
											FBEvent.logFBEvent(FBEventTypes.caricatures_paid_purchase_dialog_cancel);
										}

										@Override
										public void ConfirmClick(DialogInterface dialog, int position) {
											MCEventManager.inst.EventLog(EventTypes.Comic_Exchange_Dialog_OK, "modou", "pay");
											FBEvent.logFBEvent(FBEventTypes.caricatures_paid_purchase_dialog_ok, "modou", "pay");
											if (current >= price) {
												UIUtil.GetInstance().showLoading(MyActivityGroup.this, null);
												// Payment type 104 for the bean wallet; the loading
												// dialog is closed in both outcomes.
												PaymentUtil.requestPayment(MyActivityGroup.this, finalP.ID, 104, null, null, new PaymentUtil.OnCallback() {
													@Override
													public void onOrderSubmitted(SubmitVirtualOrderResponse resp) {
														UIUtil.GetInstance().hideLoading();
														// StatusCode 0 means paid: the exchange button
														// hides, the comic and its gallery item are marked
														// bought, and the comic is added to favourites.
														if (resp.StatusCode == 0) {
															view.setVisibility(View.GONE);
															comicBean.resItem.ifHasBuy = true;
															// The gallery's own bean at the same position is
															// marked too, because it may be a different object
															// from the pager's.
															NewChangeBodyFragment.instance.iconGalleryAdapter.getComicBeans().get(position).resItem.ifHasBuy = true;
															// The gallery redraw goes through the main-thread
															// handler, since the payment callback may arrive on
															// another thread.
															ThreadManager.getMainHandler().post(
																	new Runnable() {
																		@Override
																		public void run() {
																			NewChangeBodyFragment.instance.iconGalleryAdapter.notifyDataSetChanged();
																		}
																	}
															);
															new SystemBlackToast(MyActivityGroup.this, getText(R.string.comics_getthispic_purchasesuccessful_notice).toString());
															FavoriteUtil.addFavorite(MyActivityGroup.this, comicBean.resID, true, new FavoriteUtil.OnCallback() {
																@Override
																public void onSucess() {

																}

																@Override
																public void onFail(ServerErrorTypes type) {

																}
															});
														}
													}

													@Override
													public void onError(ServerErrorTypes type) {
														UIUtil.GetInstance().hideLoading();
													}
												});
											} else {
												MaterialDialogUtils.showSingleButtonDialog(MyActivityGroup.this,
														getText(R.string.faceedit_shop_insufficientmmb_notice).toString(),
														getText(R.string.takepicture_recognitionfailed_tryagain_tryagain).toString(),
														new MaterialDialogClickListenerOneBtn() {
															@Override
															public void onButtonClick(DialogInterface dialog, int position) {
															}
														}
												);
											}
										}
									});
								}
							}
						}

						@Override
						public void tokenError() {
							dialog.dismiss();
						}

						@Override
						public void fail(Object result) {
							dialog.dismiss();
						}
					});
				} else if ("MMC".equals(p.unitCode)) {//MMC 购买
					// MMC prices are paid with credits; the credit list is fetched first.
					if (!GetPhoneInfo.isNetworkAvailable()) return;

					CreditUtil.creditList(instance, new CreditUtil.OnListener() {
						@Override
						public void onSuccess(final BigDecimal b) {

						}

						@Override
						public void onFail(ServerErrorTypes type) {
							UIUtil.GetInstance().hideLoading();
							UIUtil.ShowNetworkError(type);
						}

						@Override
						public void onCreditsListSuccess(final GetCreditsListRespBean creditsListRespBean) {
							// The balance is fetched for logged-in users; a failure shows the
							// dialog with a balance of 0.
							if (UserInfoManager.isLogin())
								CreditUtil.getCreditRequest(instance, new CreditUtil.OnListener() {
									@Override
									public void onSuccess(final BigDecimal bigDecimal) {
										showCreditDialog(bigDecimal.longValue(), creditsListRespBean);
									}

									@Override
									public void onFail(ServerErrorTypes type) {
										showCreditDialog(0, creditsListRespBean);
									}
								});
							else
								showCreditDialog(0, creditsListRespBean);
						}

						// Builds and shows the credit dialog on the main thread with the price,
						// the balance and a confirm button.
						public void showCreditDialog(final long credits, final GetCreditsListRespBean creditsListRespBean) {
							UIUtil.GetInstance().hideLoading();
							ThreadManager.getMainHandler().post(
									new Runnable() {
										@Override
										public void run() {
											final double price = finalP.price;
											final double current = credits;
											String notice = String.format(getText(R.string.comics_getthispic_mmb_spendingcredits_notice).toString(), "" + new BigDecimal(price));
											final String notice2 = String.format(getText(R.string.comics_getthispic_mmb_spendingcredits_currentcredits).toString(), "" + new BigDecimal(current));
											final String cancel = getText(R.string.comics_getthispic_mmb_spendingcredits_cancel).toString();
											final String confirm = getText(R.string.comics_getthispic_mmb_spendingcredits_confirm).toString();
											String confirm2 = confirm;
											// When the balance is below the price the confirm
											// button says "get more" and opens the credit list
											// instead of paying; with price 30 and 20 credits,
											// confirm opens the list.
											if (current < price) {
												confirm2 = getText(R.string.comics_getthispic_mmb_spendingcredits_getmore_btn).toString();
											}
											MaterialDialogUtils.showTitleMessageDialog(MyActivityGroup.this, notice, notice2, cancel, confirm2, new MaterialDialogClickListener() {
												@Override
												public void CancelClick(DialogInterface dialog, int position) {
													MCEventManager.inst.EventLog(EventTypes.Comic_Exchange_Dialog_Cancel);
													FBEvent.logFBEvent(FBEventTypes.caricatures_paid_purchase_dialog_cancel);
												}

												@Override
												public void ConfirmClick(DialogInterface dialog, int position) {
													if (current >= price) {
														MCEventManager.inst.EventLog(EventTypes.Comic_Exchange_Dialog_OK, "credit", "pay");
														FBEvent.logFBEvent(FBEventTypes.caricatures_paid_purchase_dialog_ok, "credit", "pay");
														UIUtil.GetInstance().showLoading(MyActivityGroup.this, null);
														// Payment type 103 for credits; success updates the
														// button, the beans and favourites as in the bean
														// path.
														PaymentUtil.requestPayment(MyActivityGroup.this, finalP.ID, 103, null, null, new PaymentUtil.OnCallback() {
															@Override
															public void onOrderSubmitted(SubmitVirtualOrderResponse resp) {
																UIUtil.GetInstance().hideLoading();
																if (resp.StatusCode == 0) {
																	view.setVisibility(View.GONE);
																	comicBean.resItem.ifHasBuy = true;
																	NewChangeBodyFragment.instance.iconGalleryAdapter.getComicBeans().get(position).resItem.ifHasBuy = true;
																	ThreadManager.getMainHandler().post(
																			new Runnable() {
																				@Override
																				public void run() {
																					NewChangeBodyFragment.instance.iconGalleryAdapter.notifyDataSetChanged();
																				}
																			}
																	);
																	new SystemBlackToast(MyActivityGroup.this, getText(R.string.comics_getthispic_purchasesuccessful_notice).toString());
																	FavoriteUtil.addFavorite(MyActivityGroup.this, comicBean.resID, true, new FavoriteUtil.OnCallback() {
																		@Override
																		public void onSucess() {

																		}

																		@Override
																		public void onFail(ServerErrorTypes type) {

																		}
																	});
																}
															}

															@Override
															public void onError(ServerErrorTypes type) {
																UIUtil.GetInstance().hideLoading();
															}
														});
													} else {
														MCEventManager.inst.EventLog(EventTypes.Comic_Exchange_Dialog_OK, "credit", "recharge");
														FBEvent.logFBEvent(FBEventTypes.caricatures_paid_purchase_dialog_ok, "credit", "recharge");
														// The credit list gets the fetched list as JSON, the
														// balance, and this screen as the entry type.
														Intent it = new Intent();
														it.putExtra(CommonUti.CREDIT_LIST_INFO, com.raltanor.utils.Util.toJSONString(creditsListRespBean));
														it.putExtra(CommonUti.USER_CREDITS, String.valueOf(credits));
														it.putExtra(CommonUti.ENTRY_TYPE, "MyActivityGroup");
														it.setClass(MyActivityGroup.this, CreditListActivity.class);
														startActivity(it);
													}
												}
											});

										}
									}
							);

						}

					});
				}
			}
		});
	}

	/**
	 * Reloads the gallery's comics from the start; used by the retry button and by class id -2.
	 */
	private void notifyChangeBodyFragment() {
		if (NewChangeBodyFragment.instance != null) {
			NewChangeBodyFragment.instance.reloadFromStart();
		}
	}

	public long getCurrentClassificationId() {
		int classLength = ComicClassification.classifications.size();
		// Returns -1 when the stored class index is past the end of the list or the class has no
		// theme.
		if (NewChangeBodyFragment.currentClassIndex < classLength) {
			ClassificationBean bean = ComicClassification.classifications.get(NewChangeBodyFragment.currentClassIndex);
			if (bean != null && bean.getComicTheme() != null) {
				return bean.getComicTheme().getId();
			}
		}
		return -1;
	}

	private void startSignFlow() {
		// A page that has not drawn its frame cannot start the create flow.
		ChangeHeadView chv = getCurrentHeadView();
		if (chv != null) {
			if (chv.bgFrame == null)
				return;
		}
		stopCameraIconAnim();
		ChangeBodyViewPagerAdapter.ViewHolder viewHolder = getCurrentViewHolder();
		if (viewHolder != null && viewHolder.resourcePath != null) {
			bottomText2.setEnabled(true);
			// The holder's isColor flag is passed to the create screen as its blackWhiteMode.
			CreateActivity.blackWhiteMode = viewHolder.isColor;
			currentHeadResId = viewHolder.resId;
			// The SIGN switch runs prepareChangeBodyPage before CreateActivity starts.
			switchFragment(FragmentTypes.SIGN, new BaseFragment.OnStartListener() {
				@Override
				public void onFragmentStart() {
					prepareChangeBodyPage();
				}
			});
			// The head selection is cleared once the create flow has started.
			currentHeadName = null;
		}
	}



	public void saveComicDefault(final boolean share, boolean create, final Activity activity, final boolean create2) {
		// The arguments are passed in order into saveComic's (gif, share, activity, create,
		// create2) slots, so this method's share lands in gif, create in share, create2 in create,
		// and create2 there is always false.
		saveComic(share, create, activity, create2, false);
	}

	/**
	 * Saves the comic again, rendering it anew (the watermark was cleared), then goes on as
	 * saveComicDefault does.
	 */
	public void refreshComic(final boolean share, boolean create, final Activity activity, final boolean create2) {
		// Forces a fresh render, so the last saved result is not reused.
		isAutoRefreshEnabled = true;
		saveComicDefault(share, create, activity, create2);
	}

	public void saveComic(final boolean gif, final boolean share, final Activity activity, final boolean create, final boolean create2) {
		// Logging only; any failure here is caught so the save itself still runs.
		try {
			ChangeBodyViewPagerAdapter.ViewHolder currentViewHolder = getCurrentViewHolder();
			if (currentViewHolder != null && currentViewHolder.resourcePath != null) {
				int gotoType = 1;
				// The stored goto type defaults to "1", and a value that does not parse leaves it
				// at 1.
				String s = SharedPreferencesManager.getInstance().getStringWithDefault("COMIC_SAVESHARE_GOTO_TYPE", "1");
				try {
					gotoType = Integer.valueOf(s);
				} catch (Exception ex) {
				}
				if (gotoType == 2)
					MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Save, currentViewHolder.resId, !isAutoRefreshEnabled, gotoType + "", getGenderKey(), getAgeKey());
				else
					MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Save, currentViewHolder.resId, !isAutoRefreshEnabled, gotoType + "", getGenderKey(), getAgeKey());
				// The save event is labelled Create when share is set and Caricature otherwise.
				if (share) FBEvent.logFBEvent(FBEventTypes.Caricature_Save, currentViewHolder.resId, "Create");
				else
					FBEvent.logFBEvent(FBEventTypes.Caricature_Save, currentViewHolder.resId, "Caricature");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// A fresh render is needed when auto refresh is on or nothing has been saved yet;
		// otherwise the last result is shared again below.
		if (isAutoRefreshEnabled || lastSaveResult == null) {
			// A save already running swallows this tap.
			if (isLoading) return;

			// Cleared before the new save, so only a cancel of this save's dialog marks it dirty.
			isDirty = false;

			isLoading = true;
			if (share) gifRequested = true;
			// a drawing that holds gif views gets a percentage dialog
			int flag = 0;
			// A topic image whose drawing holds GIF views gets a percentage dialog, since encoding
			// a GIF reports progress.
			if (share) {
				DrawControl drawControl = DrawControl.instance;
				if (null != drawControl) {
					List<DrawGifView> gifViewList = drawControl.getGifViews();
					if (null != gifViewList && gifViewList.size() > 0) {
						flag = 1;
					}
				}
			}
			if (flag == 0) {
				// Plain save: cancelling the dialog marks the save dirty and cancels the task.
				UIUtil.GetInstance().showLoading(activity, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						isDirty = true;
						if (loadTask != null) {
							loadTask.cancel(true);
						}
					}
				});
				// startComicSave may return null when the page is not ready; the cancel callback
				// has then already run.
				loadTask = startComicSave(gif, share, create, null, new OnSaveListener() {
					@Override
					public void onSaveResult(ComicSaveHelper.SaveResult result) {
						loadTask = null;
						isLoading = false;
						// Stored even when the user cancelled, but auto refresh stays on in that
						// case, so the next save renders anew.
						lastSaveResult = result;
						if (isDirty)
							return;
						// When Util.skipShareAfterSave is set, only a toast confirms the save;
						// otherwise the share flow follows.
						if (Util.skipShareAfterSave) {
							UIUtil.GetInstance().hideLoading();
							new SystemBlackToast(activity, "保存成功....");
						} else {
							shareComic(true, activity, create, create2, share);
						}
						// After a plain save the next save reuses this result; a create save keeps
						// auto refresh on.
						if (!create)
							isAutoRefreshEnabled = false;
						SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 100);
					}

					@Override
					public void onSaveCancelled() {
						loadTask = null;
						UIUtil.GetInstance().hideLoading();
						isLoading = false;
					}
				});
			} else {
				// GIF save: the task starts only once the percentage dialog is showing, so the
				// dialog can be passed in as its progress sink.
				UIUtil.GetInstance().showLoadingPercentDialog(activity, getResources().getString(R.string.loading_save), new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						isDirty = true;
						if (loadTask != null) {
							loadTask.cancel(true);
						}
						// Cancelling also marks the share helper as shown.
						if (null != shareHelper) {
							shareHelper.shown = true;
						}
					}
				}, new OnLoadingShowCallback() {
					@Override
					public void isShowing(CommunityNotificationDialog communityNotificationDialog) {
						loadTask = startComicSave(gif, share, create, communityNotificationDialog, new OnSaveListener() {
							@Override
							public void onSaveResult(ComicSaveHelper.SaveResult result) {
								loadTask = null;
								isLoading = false;
								lastSaveResult = result;
								if (isDirty) return;
								if (Util.skipShareAfterSave) {
									UIUtil.GetInstance().hideLoading();
									new SystemBlackToast(activity, "保存成功....");
								} else {
									shareComic(true, activity, create, create2, share);
								}
								if (!create)
									isAutoRefreshEnabled = false;
								SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 100);
							}

							@Override
							public void onSaveCancelled() {
								loadTask = null;
								UIUtil.GetInstance().hideLoading();
								isLoading = false;
							}
						});
					}
				});
			}
			// The fresh-render path ends here; the lines below share the saved result again.
			return;
		}
		// With share skipped, a reused save is only confirmed by a toast.
		if (Util.skipShareAfterSave) {
			new SystemBlackToast(activity, "保存成功....");
			return;
		}
		// The loading dialog covers the time until the share screen opens; cancelling it marks the
		// share helper as shown.
		UIUtil.GetInstance().showLoading(activity, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				shareHelper.shown = true;
			}
		});
		// A reused result is shared without the tip title.
		shareComic(false, activity, create, create2, share);
	}
    /**
     * The comic of the page last saved, set in startComicSave; the share screen reads its titles.
     */
    private ComicBean comicBean;



    /**
     * 保存漫画
     */
    public void saveComic(final boolean isNeedTipWhenLoadFailed, final boolean isSaveTopicImage, final OnSaveListener onSaveListener) {
        // 防止加载过程中再次触发
        if (!isAutoRefreshEnabled)
            return;

        // Together with the auto-refresh check above, this saves only when the page changed since
        // the last save and no save is running.
        if (isLoading)
            return;
        // Reset and raised here, in the same way as in the five-argument saveComic, so the two
        // save paths guard each other.
        isDirty = false;
        isLoading = true;

        // A topic image is saved while the create screen is in front, so its dialog is shown
        // there.
        final android.app.Activity context = isSaveTopicImage ? CreateActivity.instance : MyActivityGroup.instance;
        // Always the percentage dialog; cancelling it marks the save dirty and cancels the task.
        UIUtil.GetInstance().showLoadingPercentDialog(context, getResources().getString(com.raltanor.headportrait.R.string.loading_save), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isDirty = true;
                if (loadTask != null) {
                    loadTask.cancel(true);
                }
            }
        }, new OnLoadingShowCallback() {
            @Override
            public void isShowing(CommunityNotificationDialog dialog) {
                // Never adds to the gallery; the caller's listener decides what happens with the
                // file.
                loadTask = startComicSave(isNeedTipWhenLoadFailed, isSaveTopicImage, false, dialog, new OnSaveListener() {
                    @Override
                    public void onSaveResult(ComicSaveHelper.SaveResult result) {
                        loadTask = null;
                        isLoading = false;
                        // The dialog is closed before the dirty check, so a cancelled save still
                        // clears it.
                        UIUtil.GetInstance().hideLoading();
                        if (isDirty) {
                            return;
                        }
                        // A finished save turns auto refresh off, so a repeated tap does nothing
                        // until something changes.
                        isAutoRefreshEnabled = false;
                        if (onSaveListener != null) {
                            onSaveListener.onSaveResult(result);
                        }
                    }

                    @Override
                    public void onSaveCancelled() {
                        // Cancellation is passed on before isLoading is cleared.
                        loadTask = null;
                        UIUtil.GetInstance().hideLoading();
                        if (onSaveListener != null) {
                            onSaveListener.onSaveCancelled();
                        }
                        isLoading = false;
                    }
                });
            }
        });
    }
    public static String sharedText;

    private void shareComic(final boolean showTipTitle, final Activity context, boolean clearWatermark, boolean isReSave, boolean isSaveTopicImage) {

        // Created on first share and kept for the back key and onStart.
        if (shareHelper == null)
            shareHelper = new ComicShareHelper();
        // When Util.useShareDialog is set, the in-app dialog is used for every share.
        if (Util.useShareDialog) {
            UIUtil.GetInstance().hideLoading();
            shareHelper.showShareDialog(showTipTitle, context, lastQuery, (FrameLayout) context.findViewById(com.raltanor.headportrait.R.id.comic_share_layout), lastSaveResult, null);
        } else {
            /**
             * 分享参数：去水印状态需要的本套漫画的资源信息
             */
            String PARAM_JSON = null;
            // The page's resource as JSON for the share screens; a failure leaves it null.
            try {
                PARAM_JSON = com.raltanor.utils.Util.toJSONString(getCurrentHeadView().resourceData.resourceLst);
            } catch (Exception e) {
            }

            /**
             * 分享页面需要跳转到的路由
             */
            int gotoType_int = 1;

            // The clearWatermark slot receives saveComic's create flag; for the share button that
            // is false.
            if (clearWatermark) {//如果针对去水印版本侦听事件
                UIUtil.GetInstance().hideLoading();
                if (getCurrentHeadView() != null && getCurrentHeadView().resourceData != null && getCurrentHeadView().resourceData.resourceLst != null && getCurrentHeadView().resourceData.resourceLst.Name != null) {
                    MCEventManager.inst.EventLog(EventTypes.Comic_page_ClearWaterMark, ComicSaveShareClearWatermarkActivity.lastSharePath, getCurrentHeadView().resourceData.resourceLst.Name, ComicSaveShareClearWatermarkActivity.lastShareTitle);
                    FBEvent.logFBEvent(FBEventTypes.caricatures_share_removelogo, ComicSaveShareClearWatermarkActivity.lastSharePath, getCurrentHeadView().resourceData.resourceLst.Name, ComicSaveShareClearWatermarkActivity.lastShareTitle);
                }
                SetUIManager.getinstance().entryComicSaveShareClearWatermarkActivity(context, PARAM_JSON);
            } else {
                // Goto type 2 opens the ad screen that clears the watermark; any other value, or a
                // value that does not parse, fetches an ad first.
                String gotoType = SharedPreferencesManager.getInstance().getStringWithDefault("COMIC_SAVESHARE_GOTO_TYPE", "1");
                try {
                    gotoType_int = Integer.valueOf(gotoType);
                } catch (Exception e) {
                }

                if (gotoType_int == 2) {
                    UIUtil.GetInstance().hideLoading();
                    // That screen needs a saved image, so the share stops without one.
                    if (lastSaveResult == null) {
                        return;
                    }
                    SetUIManager.getinstance().entryComicSaveShareAdvClearWatermarkActivity(MyActivityGroup.this, PARAM_JSON);
                } else {
                    final Activity finalContext = context;
                    // An ad is fetched for the resource; without an ad, or without its picture,
                    // the normal share screen opens.
                    AdvUtil.fetchAdv(context, lastQuery, new AdvUtil.OnCallback() {
                        @Override
                        public void onAdv(final GetResAdvResponseBean result) {
                            // Ad pictures are cached in the other-data cache.
                            FileCacher fc = FileCacher.getInstance(OtherDataCache.class, finalContext, MCClientProvider.instance);

                            //图片有效
                            if (result.AdvPicPath != null && !result.AdvPicPath.isEmpty()) {
                                //结构化路径
                                result.AdvPicPath = DataManager.Inst(MyActivityGroup.this).realDataPath(result.AdvPicPath);

                                // A cached picture opens the ad screen at once; otherwise it is
                                // downloaded first.
                                String imgPath = fc.getFilePathFromCache(result.AdvPicPath);

                                //没获取到图片
                                if (imgPath == null) {
                                    //现在下载
                                    new FileDownloader(finalContext, result.AdvPicPath, null, fc, false, CrashApplicationLike.getDownloadExecutor(), new FileDownloader.OnFileDownloadListener() {
                                        @Override
                                        public void downloaded(String s, String finalImgPath) {
                                            //下载到了，显示
                                            if (finalImgPath != null) {
                                                Intent intent = new Intent(finalContext, ComicSaveAdvActivity.class);
                                                intent.putExtra("SHOW_TIP_TITLE", showTipTitle);
                                                intent.putExtra("RESOURCE_ID", lastQuery);
                                                intent.putExtra("IMAGE_PATH", finalImgPath);
                                                intent.putExtra("LINK_URL", result.LinkUrl);
                                                intent.putExtra("BOTTON_CONTENT", result.BottonContent);
                                                startActivity(intent);
                                            } else {
                                                //图片没下下来，也到分享界面
                                                onNoAdv();
                                            }
                                        }
                                    }).startDownload();
                                } else {
                                    // Same extras as the download branch, using the cached path.
                                    Intent intent = new Intent(finalContext, ComicSaveAdvActivity.class);
                                    intent.putExtra("SHOW_TIP_TITLE", showTipTitle);
                                    intent.putExtra("RESOURCE_ID", lastQuery);
                                    intent.putExtra("IMAGE_PATH", imgPath);
                                    intent.putExtra("LINK_URL", result.LinkUrl);
                                    intent.putExtra("BOTTON_CONTENT", result.BottonContent);
                                    startActivity(intent);
                                }
                            }
                            //图片无效
                            else {
                                // An ad without a picture counts as no ad.
                                onNoAdv();
                            }
                        }

                        @Override
                        public void onNoAdv() {
                            // The tip-title flag is passed in the slot that openShareActivity
                            // names isSaveTopicImage.
                            MyActivityGroup.this.openShareActivity(finalContext, showTipTitle);
                        }
                    });
                }
            }
        }
    }

    private void openShareActivity(final Activity context, boolean isSaveTopicImage) {
        // A stored "true" lets black-and-white comics use the same share screens as colour ones.
        String bwJson = SharedPreferencesManager.getInstance().getString2("e_bw_can_custom");
        boolean bwNoAdjust = false;
        if (bwJson != null && bwJson.equalsIgnoreCase("true")) {
            bwNoAdjust = true;
        }
        // Whether the last saved resource is a colour comic, by its id.
        boolean isColor = DataUtil.isColor(lastQuery);
        String e_share_enpt_used = SharedPreferencesManager.getInstance().getString2("e_share_enpt_used");
        // Black-and-white comics use the in-app dialog unless the setting above allows the share
        // screens; Util.forceShareDialog always picks the dialog.
        boolean isBW = !isColor && !bwNoAdjust;

        if (Util.forceShareDialog) {
            isBW = true;
        }

        String PARAM_JSON = null;

        ChangeBodyViewPagerAdapter.ViewHolder currentHolder = getCurrentViewHolder();

        // Nothing opens until the current page holds resource data.
        if (currentHolder == null || currentHolder.headView == null || currentHolder.headView.resourceData == null) {
            return;
        }

        ResourceLst resourceData = currentHolder.headView.resourceData.resourceLst;

        if (isBW) {
            shareHelper.showShareDialog(isSaveTopicImage, context, lastQuery, (FrameLayout) context.findViewById(com.raltanor.headportrait.R.id.comic_share_layout), lastSaveResult, null);
        } else {
            // With ecommerce open the new share screen opens, carrying the resource JSON, its id
            // and the comic's art and title.
            if (CountryEcomerceManager.isEcommerceOpen()) {
                Intent intent = new Intent(context, ComicSaveShareNewActivity.class);
                intent.putExtra("showtiptitle", isSaveTopicImage);
                try {
                    PARAM_JSON = com.raltanor.utils.Util.toJSONString(resourceData);
                    intent.putExtra("PARAM_JSON", PARAM_JSON);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("resourceid", lastQuery);

                // comicBean comes from startComicSave; its art info is optional.
                if (comicBean != null && comicBean.resItem != null && comicBean.resItem.ArtInfo != null) {
                    intent.putExtra("comic_art_title", comicBean.resItem.ArtInfo.ArtTitle);
                    intent.putExtra("comic_art_nickname", comicBean.resItem.ArtInfo.NickName);
                }
                if (comicBean != null && comicBean.resItem != null) {
                    intent.putExtra("comic_title", comicBean.resItem.RTitle);
                }

                startActivity(intent);
            } else {
                //判断是否走国际化版本
                if (e_share_enpt_used != null && e_share_enpt_used.equals("true")) {
                    // The foreign share screen is used only when the stored flag is "true";
                    // otherwise the in-app dialog.
                    Intent intent = new Intent(context, ComicSaveShareForeignActivity.class);
                    intent.putExtra("showtiptitle", isSaveTopicImage);
                    try {
                        PARAM_JSON = com.raltanor.utils.Util.toJSONString(resourceData);
                        intent.putExtra("PARAM_JSON", PARAM_JSON);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("resourceid", lastQuery);
                    startActivity(intent);
                } else {
                    shareHelper.showShareDialog(isSaveTopicImage, context, lastQuery, (FrameLayout) context.findViewById(com.raltanor.headportrait.R.id.comic_share_layout), lastSaveResult, null);
                }


            }
        }
    }

    public boolean isShareInProgress() {
        if (shareHelper != null) {
            // dismissIfVisible's result is returned as is; the back key treats true as handled.
            return shareHelper.dismissIfVisible();
        } else {
            return false;
        }
    }

    public boolean isShareVisible() {
        return shareHelper != null && shareHelper.isContentVisible();
    }

    private void showChangeBodyLayer(boolean needToDo) {
        // Acts only when the gallery is hidden; pager scrolling is enabled either way.
        if (NewChangeBodyFragment.instance != null && NewChangeBodyFragment.instance.galleryLayout != null
                && NewChangeBodyFragment.instance.galleryLayout.getVisibility() != View.VISIBLE) {
            // The background button shows its pressed icon and blue text while the gallery is
            // open.
            if (bottomText != null) {
                setTextDrawableAndColor(bottomText, com.raltanor.headportrait.R.drawable.home_background_click, "#003a80");
            }
            // The animated path opens the layout and slides the daily tip out 300 ms later; the
            // instant path hides the tip and shows the gallery at once.
            if (needToDo) {
                NewChangeBodyFragment.instance.showLayout((IHideShowLayout.IFinishListener) null);
                if (dailyTipHelper != null) {
                    NewChangeBodyFragment.instance.galleryLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dailyTipHelper.slideOut(true);
                        }
                    }, 300);
                }
            } else {
                if (dailyTipHelper != null) {
                    dailyTipHelper.slideOut(false);
                }
                NewChangeBodyFragment.instance.showGallery();
            }
            // Records that the gallery is open, so leaving full screen shows it again.
            isExiting = true;
        }
        // Scrolling is enabled on every call, even when the gallery was already open.
        viewPager.setCanScroll(true);
    }

    private boolean hideChangeBodyLayer(boolean needToDo) {
        // The button goes back to its normal icon and black text even when there is no gallery to
        // hide.
        setTextDrawableAndColor(bottomText, com.raltanor.headportrait.R.drawable.home_background, "#000000");
        // The result is true only when a visible gallery was hidden.
        boolean hasShow = false;
        if (NewChangeBodyFragment.instance == null || NewChangeBodyFragment.instance.galleryLayout == null) {
            return hasShow;
        }
        // Hiding the gallery clears isExiting, so leaving full screen does not reopen it.
        if (NewChangeBodyFragment.instance.galleryLayout.getVisibility() == View.VISIBLE) {
            isExiting = false;
            if (needToDo) {
                // The animated path reports whether the layout actually hid.
                hasShow = NewChangeBodyFragment.instance.hideLayout(null);
                if (dailyTipHelper != null) {
                    dailyTipHelper.slideIn(true);
                }
            } else {
                NewChangeBodyFragment.instance.hideGallery();
                if (dailyTipHelper != null) {
                    dailyTipHelper.slideIn(false);
                }
                hasShow = true;
            }
        }
        return hasShow;
    }

    /**
     * With showing false every page's description slides to 0. With showing true and the gallery
     * open, it slides by the gap between the info view and the gallery: info bottom 1800, gallery
     * top 1500 and filter bottom 120 give 180.
     */
    public void animateHeadViews(boolean showing, Animation anim) {
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup childLayout = (ViewGroup) viewPager.getChildAt(i);
            ChangeHeadView changeHeadView = (ChangeHeadView) childLayout.findViewById(com.raltanor.headportrait.R.id.CustomShowViewId);
            ChangeBodyViewPagerAdapter.ViewHolder holder = (ChangeBodyViewPagerAdapter.ViewHolder) changeHeadView.getTag(com.raltanor.headportrait.R.id.tag_customshowview_layout);
            // Callers here always pass false, so only this reset path runs.
            if (!showing) {
                holder.comicInfoView.slideDescLayout(0, anim);
                continue;
            }
            if (NewChangeBodyFragment.instance.galleryLayout.getVisibility() == View.VISIBLE) {
                int top = NewChangeBodyFragment.instance.galleryLayout.getTop();
                int gap = holder.comicInfoView.getBottom() - top - NewChangeBodyFragment.instance.filterLayout.getBottom();
                holder.comicInfoView.slideDescLayout(gap, anim);
            } else {
                holder.comicInfoView.slideDescLayout(0, anim);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Print.i("MyActivityGroup", "", "event..action:" + event.getAction());
        // Only the release of the back key is handled here. Every other key event is passed on to
        // super.dispatchKeyEvent.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // An open head list takes the back key first and closes without leaving.
            if (headList != null && headList.isVisible()) {
                headList.hideDeleteMode();
                headBorderView.setVisibility(View.INVISIBLE);
                return true;
            }
            // Within the debounce window the key is reported unhandled and super is not called.
            if (shouldIgnoreBackPress()) {
                return false;
            }
            Print.i("MyActivityGroup", "", ".......dispatch...key....event........");
            // An open share panel is closed instead of leaving.
            if (isShareInProgress()) {
                return true;
            }
            // Otherwise back leaves the editor.
            backToEntryActivity();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    public void backToEntryActivity() {
        Print.i("MyActivityGroup", "", "MyActivityGroup......backToEntryActivity..............");

        //防抖动
        if (isBackingOut) {
            return;
        }
        // Set before the render work is queued, so a repeated back does nothing.
        isBackingOut = true;

        // The render manager is cleared on the render thread before the activity goes.
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                if (renderManager != null) {
                    renderManager.clearAll();
                }
            }
        });

        // Coming from the community entry, the topic-image type is reset to Normal; both branches
        // then finish.
        if (Util.selectTopicImageType == Util.SelectTopicImageType.Community_entry_comic) {
            Util.selectTopicImageType = Util.SelectTopicImageType.Normal;
            finish();

        } else {
            finish();
        }
    }

    /**
     * 是否处理回退事件
     * @return false: 进行回退，否则不处理
     */
    private boolean shouldIgnoreBackPress() {
        // Returns true, meaning ignore, while a press from the last 500 ms is still in its window:
        // taps at 0 and 200 ms let only the first through, and a tap at 600 ms passes.
        if (!canHandleBack)
            return true;
        // Each press that passes restarts the window; removing the old runnable first keeps one
        // timer pending.
        canHandleBack = false;
        messageHandler.removeCallbacks(enableRefreshTask);
        messageHandler.postDelayed(enableRefreshTask, 500);
        return false;
    }

    //////////////////////////////////////////// 上边是处理返回事件 ////////////////////////////////////////////

    public AsyncTask<Void, Float, Boolean> startComicSave(boolean isNeedTipWhenLoadFailed, final boolean isSaveTopicImage, final boolean shouldAddToGallery,
                                                          final LoadingProcessInterface loadingProcessInterface, final OnSaveListener onSaveListener) {
        // A save blocked by Util is reported as cancelled right away, and null is returned.
        if (Util.isSaveBlocked()) {
            onSaveListener.onSaveCancelled();
            return null;
        }

        final ChangeBodyViewPagerAdapter.ViewHolder viewHolder = MyActivityGroup.this.getCurrentViewHolder();
        // A page with no resource, or one whose holder is marked loaded, cannot be saved.
        if (viewHolder == null || viewHolder.resourcePath == null || viewHolder.loaded) {
            onSaveListener.onSaveCancelled();
            return null;
        }
        final ChangeHeadView headView = viewHolder.headView;
        // The resource id and comic are recorded for the share screens that open after the save.
        lastQuery = viewHolder.resId;
        comicBean = viewHolder.comicBean;

        // The saved image is built from the page's rendered frame, so there must be one.
        if (headView == null || headView.bgFrame == null) {
            onSaveListener.onSaveCancelled();
            return null;
        }

        // The helper is created once and reused for later saves.
        if (saveHelper == null)
            saveHelper = new ComicSaveHelper();
        // The static saving flag is cleared on every save and raised only for topic images with
        // GIF views.
        ComicSaveHelper.saving = false;

        // A topic image holding GIF views keeps the frame at full size.
        if (isSaveTopicImage && DrawControl.instance != null) {
            List<DrawGifView> gifViews = DrawControl.instance.getGifViews();
            if (gifViews != null && !gifViews.isEmpty()) {
                ComicSaveHelper.saving = true;
            }
        }

        final Bitmap original;
        // Otherwise a scale other than 1 saves a scaled copy: scale 0.5 turns a 1080x1920 frame
        // into 540x960.
        if (ComicSaveHelper.scale != 1 && !ComicSaveHelper.saving) {
            original = Bitmap.createScaledBitmap(headView.bgFrame, (int) (headView.bgFrame.getWidth() * ComicSaveHelper.scale), (int) (headView.bgFrame.getHeight() * ComicSaveHelper.scale), true);
        } else {
            original = headView.bgFrame;
        }

        ResourceDataItem resourceData = viewHolder.headView.resourceData;
        // A comic bean without its resource item takes it from the page's resource data, which the
        // share screen reads later.
        if (comicBean.resItem == null && resourceData != null) {
            comicBean.resItem = resourceData.resourceLst;
        }
        // Colour comics are saved from the frame itself; the others get a background bitmap built
        // first.
        final boolean isColorFix = DataUtil.isColor(viewHolder.resId);

        // A copy of the page's show matrix, so later changes to the view do not alter this save.
        final Matrix mx = new Matrix(headView.getAdjustShowMatrix());
        if (!isColorFix) {
            // The background bitmap is recycled in both callbacks once the helper is done with it.
            final Bitmap bwBackground = RenderBgView.createBgBitmap(original, viewHolder.isColor);
            return saveHelper.saveComic(
                viewHolder.comicBean,
                isNeedTipWhenLoadFailed,
                isSaveTopicImage,
                viewHolder.isColor,
                bwBackground,
                resourceData,
                mx,
                shouldAddToGallery,
                loadingProcessInterface,
                new OnSaveListener() {
                    @Override
                    public void onSaveResult(ComicSaveHelper.SaveResult result) {
                        // Only the scaled copy is recycled; the frame itself still backs the page
                        // on screen.
                        if (original != headView.bgFrame) {
                            original.recycle();
                        }
                        // The isRecycled check lets the helper recycle the background itself.
                        if (bwBackground != null && !bwBackground.isRecycled()) {
                            bwBackground.recycle();
                        }
                        if (onSaveListener != null) {
                            onSaveListener.onSaveResult(result);
                        }
                    }
                    @Override
                    public void onSaveCancelled() {
                        if (original != headView.bgFrame) {
                            original.recycle();
                        }
                        if (bwBackground != null && !bwBackground.isRecycled()) {
                            bwBackground.recycle();
                        }
                        if (onSaveListener != null) {
                            onSaveListener.onSaveCancelled();
                        }
                    }
                });
        } else {
            // Colour comics are saved from the frame or its scaled copy without a background
            // bitmap.
            return saveHelper.saveComic(viewHolder.comicBean, isNeedTipWhenLoadFailed, isSaveTopicImage, viewHolder.isColor, original, resourceData, mx, shouldAddToGallery,
                                        loadingProcessInterface, new OnSaveListener() {
                                            @Override
                                            public void onSaveResult(ComicSaveHelper.SaveResult result) {
                                                if (original != headView.bgFrame) {
                                                    original.recycle();
                                                }
                                                if (onSaveListener != null) {
                                                    onSaveListener.onSaveResult(result);
                                                }
                                            }

                                            @Override
                                            public void onSaveCancelled() {
                                                if (original != headView.bgFrame) {
                                                    original.recycle();
                                                }
                                                if (onSaveListener != null) {
                                                    onSaveListener.onSaveCancelled();
                                                }
                                            }
                                        });
        }
    }

    //////////////////////////////////////////// 下边是右上角菜单 ////////////////////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Two menu items: settings (id 1) and exit (id 2).
        super.onCreateOptionsMenu(menu);
        menu.add(0, 1, 1, com.raltanor.headportrait.R.string.btn_set);
        menu.add(0, 2, 2, com.raltanor.headportrait.R.string.btn_exit);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Opens the personal centre, bringing an existing one to the front.
                Intent settings = new Intent(this, PersonalCenterActivity.class);
                settings.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(settings);
                break;
            case 2:
                try {
                    // Exit saves the heads first, then clears the render manager on its thread,
                    // finishes and exits the app.
                    HeadManager.getInstance().saveHeadInfos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RenderThread.CreateInstance().onRT(new OnRTListener() {
                    @Override
                    public void onRenderThread() {
                        if (renderManager != null) {
                            renderManager.clearAll();
                        }
                    }
                });
                finish();
                CrashApplicationLike.getInstance().exitApp();
                break;
            default:
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Heads changed while the editor was visible are saved when it stops.
        HeadManager.getInstance().checkNeedSaveHead();
        try {
            Print.i("MyActivityGroup", "", "MyActivityGroup......onStop..............");
            if (currentFragment != null) {
                // A pending start listener is dropped, so it cannot run against a stopped screen.
                currentFragment.setOnStartListener(null);
                // The gallery is hidden without animation when the change-body fragment is
                // current; after the sign flow no fragment is current and the gallery stays as it
                // is.
                if (currentFragment == changeBodyFragment) {
                    hideChangeBodyLayer(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Goods rendering on the current page stops while the editor is not visible.
        ChangeBodyViewPagerAdapter.ViewHolder viewHolder = MyActivityGroup.this.getCurrentViewHolder();
        if (viewHolder != null && viewHolder.headView != null && viewHolder.comicRenderGoods != null) {
            viewHolder.comicRenderGoods.stopRendering();
        }
    }
    public static String pageType = "comic";

    public static boolean isRunning=false;
    @Override
    protected void onDestroy() {
        try {
            // The fragment is removed in its own transaction; commit failures are logged.
            if (fragmentManager != null) {
                FragmentTransaction pt = fragmentManager.beginTransaction();
                if (changeBodyFragment != null && changeBodyFragment.isAdded()) {
                    pt.remove(changeBodyFragment);
                }
                currentFragment = null;
                pt.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Taken out of the activity list, so the finish helpers skip this editor.
        CrashApplicationLike.activityList.remove(this);
        // Makes isStopped report true from here on.
        isCameraMode = true;
        super.onDestroy();
        Print.i("MyActivityGroup", "", "MyActivityGroup.......onDestroy..............");
        MCEventManager.inst.ActivityDestroy(this.getClass());
    }
    private String pendingComicKey;

    @Override
    public void onSurfaceReady(final ChangeBodyView cb, SurfaceTexture st, int width, int height) {
        // A surface that becomes ready while the editor is leaving is ignored.
        if (isBackingOut) {
            return;
        }

        // The UI work is queued from inside a render-thread task, so it runs only after the render
        // thread reaches this task.
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page state is applied with the change-body page shown, which may
                        // fetch the comics again.
                        applyPageState(true);
                        // The surface view is only used off screen and is hidden once ready.
                        changeBodyView.setVisibility(View.INVISIBLE);
                        headList.refreshHeadInfos();
                    }
                });
            }
        });
    }

    @Override
    public boolean isTouchEnabled() {
        return currentActivityType == IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY ? true : false;
    }
    public static String selectedHeadStr;

    /**
     * The head strings the dressing delegate stored last.
     */
    @Override
    public String[] getCandidateParts() {
        return cachedHeadStrings;
    }

    @Override
    public void onHeadTouchUp(ChangeHeadView head, final String headStr, String headName, String headId, float[] points, boolean isHeadView) {
        // Taps before the views are found are ignored.
        if (rootView == null) {
            return;
        }

        // Taps count only in editing mode.
        if (currentActivityType == IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY) {
                // A tap that ends a page drag is ignored.
                if (isHeadChanged) {
                    return;
                }

                // With a rendered frame a tap selects a head or toggles full screen; without one
                // it only leaves full screen.
                if (head.bgFrame != null) {
                    // A non-null name means a head was hit: the border and the head list open for
                    // it.
                    if (headName != null) {
                        MCEventManager.inst.EventLog(EventTypes.Comic_Click_Head, isFullScreen, comicPanel.getVisibility() == View.VISIBLE);
                                FBEvent.logFBEvent(FBEventTypes.Caricature_ClickAvatar);
                                /// 点击的是头部
                                headBorderView.setVisibility(View.VISIBLE);
                                MCEventManager.inst.EventLog(EventTypes.Comic_HeadList_Show);
                                // The tapped head's name, id and string are stored statically for
                                // the head list and the camera.
                                currentHeadName = headName; //获取当前点击的头部的名字
                                selectedHeadId = headId;
                                selectedHeadStr = headStr;
                                comicTags = head.headStrs;
                                // The head list opens at the x and y held at indices 6 and 7 of
                                // the touch points.
                                if (points != null) {
                                    headList.showAt(points[6], points[7], true, false);
                                }

                        // Tapping a head in full screen also brings the panel and title bar back.
                        if (isFullScreen) {
                            // Clicks stay locked until the panel has finished sliding in.
                            isClickLocked = true;
                            resetChangeAnimation();
                            comicPanel.startAnimation(AnimationManager.getInstance().panelShowAnimation);
                            comicPanel.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    comicPanel.clearAnimation();
                                    comicPanel.setVisibility(View.VISIBLE);
                                    Print.i("dailyTipHelper","dailyTipHelper","5555555");

                                    // The daily tip shows its state again once the panel is in.
                                    dailyTipHelper.updateState(dailyTipHelper.state, true);
                                    if (isExiting) {
                                        NewChangeBodyFragment.instance.showGallery();
                                    }
                                    isClickLocked = false;
                                }
                            }, AnimationManager.getInstance().panelShowAnimation.getDuration());

                            // Page descriptions slide back to 0 for the bars that come back.
                            animateHeadViews(false, null);

                            rootView.startAnimation(AnimationManager.getInstance().rootShowAnimation);
                            rootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rootView.clearAnimation();
                                    rootView.setVisibility(View.VISIBLE);
                                    isFullScreen = false;
                                    setFullScreen(isFullScreen);
                                    updateEmptyState(isFullScreen);
                                    MCEventManager.inst.EventLog(EventTypes.Comic_FullScreen_Out, comicPanel.getVisibility() == View.VISIBLE);
                                    invalidateComicInfoViews();
                                }
                            }, AnimationManager.getInstance().rootShowAnimation.getDuration());
                        }
                    } else {
                        // A miss that still landed on a head view is ignored.
                        if (isHeadView) {
                            return;
                        }

                        MCEventManager.inst.EventLog(EventTypes.Comic_Click_Outside, isFullScreen, comicPanel.getVisibility() == View.VISIBLE, headList.isVisible());

                        // An outside tap first closes what is open: the head list, then the filter
                        // bar; only a tap with both closed toggles full screen.
                        if (currentActivityType == IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY) {
                            // 若头像选择列表可见
                            if (headList.isVisible()) {
                                // Closing the head list also drops the selected head.
                                headBorderView.setVisibility(View.INVISIBLE);
                                MCEventManager.inst.EventLog(EventTypes.Comic_HeadList_Hide);
                                headList.hideDeleteMode();
                                selectedHeadId = null;
                                currentHeadName = null;
                                return;
                            }

                            // 若滤镜栏可见
                            if (NewChangeBodyFragment.instance != null && NewChangeBodyFragment.instance.filterScrollView.getVisibility() == View.VISIBLE) {
                                // An open filter bar is closed and the gallery comes back.
                                NewChangeBodyFragment.instance.hideGalleryShowFilter();
                                return;
                            }
                        }

                        NewChangeBodyFragment.instance.galleryLayout.getVisibility();

                        // Toggles only when no animation holds the lock.
                        if (!isClickLocked) {

                            // A visible panel means the tap enters full screen.
                            if (comicPanel.getVisibility() == View.VISIBLE) {

                                // Locked until the panel's hide animation ends.
                                isClickLocked = true;

                                // Set at once, before the bars move; the window flags are not
                                // changed on the way in.
                                isFullScreen = true;

                                // The empty-filter notice goes away in full screen.
                                updateEmptyState(isFullScreen);

                                MCEventManager.inst.EventLog(EventTypes.Comic_FullScreen_In, comicPanel.getVisibility() == View.VISIBLE);

                                invalidateComicInfoViews();

                                dailyTipHelper.hideTip();

                                animateHeadViews(false, null);

                                // Panel and title bar slide out and are made invisible after their
                                // animations.
                                comicPanel.startAnimation(AnimationManager.getInstance().panelHideAnimation);
                                comicPanel.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        comicPanel.clearAnimation();
                                        comicPanel.setVisibility(View.INVISIBLE);
                                        isClickLocked = false;
                                    }
                                }, AnimationManager.getInstance().panelHideAnimation.getDuration());

                                rootView.startAnimation(AnimationManager.getInstance().rootHideAnimation);
                                rootView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rootView.clearAnimation();
                                        rootView.setVisibility(View.INVISIBLE);

                                    }
                                }, AnimationManager.getInstance().rootHideAnimation.getDuration());

                                // The gallery goes out with the panel when it was open.
                                if (isExiting) {
                                    NewChangeBodyFragment.instance.hideGallery();
                                }

                            } else {
                                // A hidden panel means the tap leaves full screen.
                                isClickLocked = true;

                                resetChangeAnimation();
                                comicPanel.startAnimation(AnimationManager.getInstance().panelShowAnimation);
                                comicPanel.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        comicPanel.clearAnimation();
                                        comicPanel.setVisibility(View.VISIBLE);
                                        if (isExiting) {
                                            // After the panel is back, the gallery reopens when it
                                            // was open before; otherwise the empty-filter notice
                                            // comes back.
                                            showChangeBodyLayer(true);
                                        } else {
                                            updateEmptyState(isFullScreen);
                                        }
                                        isClickLocked = false;
                                    }
                                }, AnimationManager.getInstance().panelShowAnimation.getDuration());

                                animateHeadViews(false, null);

                                rootView.startAnimation(AnimationManager.getInstance().rootShowAnimation);
                                rootView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rootView.clearAnimation();
                                        rootView.setVisibility(View.VISIBLE);
                                        isFullScreen = false;
                                        setFullScreen(isFullScreen);
                                        Print.i("dailyTipHelper","dailyTipHelper","6666666");
                                        dailyTipHelper.updateState(dailyTipHelper.state, true);
                                        MCEventManager.inst.EventLog(EventTypes.Comic_FullScreen_Out, comicPanel.getVisibility() == View.VISIBLE);
                                        invalidateComicInfoViews();
                                    }
                                }, AnimationManager.getInstance().rootShowAnimation.getDuration());
                            }
                            // The editor may have closed while the animations ran.
                            if(instance==null){
                                return;
                            }
                            //进入漫画详情页
                            ChangeBodyViewPagerAdapter.ViewHolder vh=getCurrentViewHolder();
                            // After either toggle, the comic's detail screen opens, but only when
                            // the page holds its resource data.
                            if(vh==null || vh.headView == null || vh.headView.resourceData==null){
                                return;
                            }
                            ResourceLst resourceLst =vh.headView.resourceData.resourceLst;
                            if(resourceLst==null){
                                return;
                            }
                            // The detail screen gets the resource as JSON; a failed conversion
                            // still opens it without that extra.
                            Intent intent = new Intent(MyActivityGroup.this, ComicInfoActivity.class);
                            try {
                                String resourceStr= com.raltanor.utils.Util.toJSONString(resourceLst);
                                intent.putExtra("PARAM_JSON", resourceStr);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            startActivity(intent);
                            overridePendingTransition(com.raltanor.headportrait.R.anim.fade_in, com.raltanor.headportrait.R.anim.fade_in_hold);
                        }
                    }
                } else {
                    // No frame yet: a tap only leaves full screen.
                    if (isFullScreen) {
                        isClickLocked = true;
                        resetChangeAnimation();
                        comicPanel.startAnimation(AnimationManager.getInstance().panelShowAnimation);
                        comicPanel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                comicPanel.clearAnimation();
                                comicPanel.setVisibility(View.VISIBLE);
                                    Print.i("dailyTipHelper","dailyTipHelper","4444444");
                                dailyTipHelper.updateState(dailyTipHelper.state, true);
                                if (isExiting) {
                                    NewChangeBodyFragment.instance.showGallery();
                                }
                                isClickLocked = false;
                            }
                        }, AnimationManager.getInstance().panelShowAnimation.getDuration());

                        animateHeadViews(false, null);

                        rootView.startAnimation(AnimationManager.getInstance().rootShowAnimation);
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rootView.clearAnimation();
                                rootView.setVisibility(View.VISIBLE);
                                isFullScreen = false;
                                setFullScreen(isFullScreen);
                                updateEmptyState(isFullScreen);
                                MCEventManager.inst.EventLog(EventTypes.Comic_FullScreen_Out, comicPanel.getVisibility() == View.VISIBLE);
                                invalidateComicInfoViews();
                            }
                        }, AnimationManager.getInstance().rootShowAnimation.getDuration());
                    }

                    // Logged whether or not anything animated.
                    MCEventManager.inst.EventLog(EventTypes.Comic_Click_Outside, isFullScreen, comicPanel.getVisibility() == View.VISIBLE, false);
                }
        }
    }

    /**
     * 设置等比例渲染的模型
     */
    private void setHeadRenderScale(ChangeHeadView headView, boolean isMono) {
        // The head is rendered at a fixed show size and scaled up to cover the view.
        float dpWidth = PositionConstanst.showWidth;
        float dpHeight = PositionConstanst.showHeight;
        float width = headView.getWidth();
        float height = headView.getHeight();
        // The status bar height is added outside full screen, since the page then reaches under
        // the status bar.
        if (!isFullScreen) {
            height += (float) ScreenConstants.getScreenStatusBarHeight();
        }
        // The larger ratio covers the view and the overflow is centred: with a show size of
        // 720x1280 and a view of 1080x1980 the scale is 1.546875 and the x offset is -16.875,
        // while the y offset is 0.
        float scale = Math.max(width / dpWidth, height / dpHeight);
        headView.setRenderScale(scale);
        headView.setRenderOffset(-((dpWidth * scale - width) / 2.0F), -((dpHeight * scale - height) / 2.0F));
    }

    public static void cacheHeadIcon(String headId, String headStr, boolean isAsset, boolean isBlackWhite, ImageView view, HeadInfo info) {
        // Uses the manager registered under "CACHE_SURFACE" in initRenderViews; without it nothing
        // is cached.
        RenderManager manager = RenderManager.Instance("CACHE_SURFACE");
        if (manager == null) {
            return;
        }
        // The view is passed on to HeadManager; the bitmap handed to the listener is recycled at
        // once.
        HeadManager.getInstance().cacheHeadIcon(manager, headId, headStr, isAsset, isBlackWhite, view, new OnIconCacheListener() {
            @Override
            public void onIconCached(Bitmap bitmap) {
                bitmap.recycle();
            }
        });
    }

    public void updateHead(String resID, String resPath, boolean isAsset, boolean isBlackWhite, ChangeHeadView headView,
            ChangeBodyViewPagerAdapter.ViewHolder viewHolder) {
        // When Util.lazyLoadHead is set, only the page now current is rendered, and only after a
        // page change.
        if (Util.lazyLoadHead) {
            if (viewHolder != null && viewHolder.resourcePath != null && viewHolder.headView == headView) {
                // During a drag the render is put off by marking the page changed; the idle scroll
                // state renders it when auto loading is on.
                if (isHeadChanged) {
                    isPageChanged = true;
                } else if (isPageChanged) {
                    //刷新头像列表
                    renderHead(resID, resPath, isAsset, isBlackWhite, viewHolder);
                }
            }
            return;
        }
        // Outside lazy mode every bound page refreshes the gallery and renders.
        if (NewChangeBodyFragment.instance != null) {
            NewChangeBodyFragment.instance.iconGalleryAdapter.notifyDataSetChanged();
        }
        //刷新头像列表
        renderHead(resID, resPath, isAsset, isBlackWhite, viewHolder);
    }

    private void renderHead(final String resID, final String resPath, final boolean isAsset, final boolean isBlackWhite,
            final ChangeBodyViewPagerAdapter.ViewHolder holder) {
        // The page's own head view receives the render.
        final ChangeHeadView changeHeadView = holder.headView;
        // A head view is set up once, on its first render.
        if (!changeHeadView.isInited()) {
            changeHeadView.initAll(ChangeHeadView.HeadBoaderType.Comic, headBorderView, this);
        }
        changeHeadView.setResID(resID);
        // The resource name at request time; the render stops if the view has moved to another
        // comic by the time it runs.
        final String resourceName = changeHeadView.resourceName;
        // The render task runs on the render thread with its GL context and target.
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                // A copied holder needs no new render; its loading dialog is closed.
                if (holder.copied) {
                    Print.e("markBreak", "markBreak", "markBreak");
                    UIUtil.GetInstance().hideLoading();
                    return;
                }
                // 若换过头像，直接返回
                if (!resourceName.equals(changeHeadView.resourceName)) {
                    return;
                }

                List<Header> headIndexInfo;
                LayerInfo layerInfo;
                // Layer and head index info come from the page's resource data and may be absent.
                if (holder.headView.resourceData != null) {
                    layerInfo = holder.headView.resourceData.layoutInfo;
                    headIndexInfo = holder.headView.resourceData.headIndexInfo;
                } else {
                    layerInfo = null;
                    headIndexInfo = null;
                }

                // Loads the animation and binds a head to each head slot.
                loadComicAnimation(resID, resPath, isAsset, isBlackWhite, layerInfo, headIndexInfo);
                // The head transforms and ids are applied after the heads are bound.
                holder.headView.initHeadTransAndID(renderManager);
                // The head view's render scale and offset follow its current size.
                setHeadRenderScale(holder.headView, isBlackWhite);
                float[] background = ColorManager.bg_color_anim;
                // Black-and-white comics get the black-and-white background; the others the
                // animation background.
                float[] bwBackground = isBlackWhite ? ColorManager.BACKGROUND_COLOR_BLACK_WHITE : background;
                Bitmap bitmap = renderManager.getBitmap(glContext, glRenderTarget, 0, bwBackground, ColorManager.tint_color_anim);

                // Colour renders are scaled to the show size: render height maps to show height
                // and the width is centred. With a render size of 1000x1500 and a show size of
                // 720x1280 the scale is about 0.853 and x moves by about -66.7.
                if (!isBlackWhite) {
                    Bitmap scaledBitmap = Bitmap.createBitmap((int) PositionConstanst.showWidth, (int) PositionConstanst.showHeight,
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(scaledBitmap);

                    // 调整尺寸
                    float scale = PositionConstanst.showHeight / PositionConstanst.renderHeight;
                    // The shared matrix is rebuilt for this render; the head view is handed it as
                    // its size-adjust matrix.
                    adjustMatrix.reset();
                    adjustMatrix.postScale(scale, scale);
                    adjustMatrix.postTranslate(-(PositionConstanst.renderWidth * scale - PositionConstanst.showWidth) / 2.0F, 0.0F);

                    canvas.drawBitmap(bitmap, adjustMatrix, bitmapPaint);
                    bitmap.recycle();
                    // Black-and-white renders keep their size, so the identity matrix is set.
                    holder.headView.setAdjustSizeMatrix(adjustMatrix);
                    bitmap = scaledBitmap;
                } else {
                    adjustMatrix.reset();
                    holder.headView.setAdjustSizeMatrix(adjustMatrix);
                }

                final Bitmap finalBitmap = bitmap;

                // 正式渲染头像
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The holder may have been copied while the render ran; the bitmap is then
                        // dropped.
                        if (holder.copied) {
                            finalBitmap.recycle();
                            Print.e("markBreak", "markBreak", "markBreak");
                            return;
                        }
                        // Cleared once this page shows its render, so startComicSave and the
                        // dressing checks accept it.
                        holder.loaded = false;
                        Print.e("isOperating", "isOperating", "isOperating");
                        // The same cover fit as setHeadRenderScale, but without the status bar,
                        // giving the matrix the view shows the bitmap with.
                        float d = PositionConstanst.showWidth;
                        float e = PositionConstanst.showHeight;
                        float width = holder.headView.getWidth();
                        float height = holder.headView.getHeight();
                        float scale = Math.max(width / d, height / e);
                        Matrix m = new Matrix();
                        m.postScale(scale, scale);
                        m.postTranslate(-((d * scale - width) / 2.0F), -((e * scale - height) / 2.0F));
                        holder.headView.isActivated();
                        holder.headView.setImageBitmap(finalBitmap);
                        holder.headView.setImageMatrix(m);
                        // The show matrix is kept on the view, so a later save copies it.
                        holder.headView.setAdjustShowMatrix(m);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.progressSlow.setVisibility(View.INVISIBLE);
                        // Tells the handler a page finished, releasing isBusy and its listener.
                        messageHandler.sendEmptyMessage(7011);
                        boolean fullScreen = MyActivityGroup.isFullScreen;
                        try {
                            // The dressing tips wait for the first render after a page scroll.
                            if (NewbieGuideUtil.guideShowing) {
                                NewbieGuideUtil.showDressingTips(MyActivityGroup.instance);
                            }
                            ComicBean comicBean = viewPagerAdapter.getPrimaryItem();
                            boolean contain = HeadManagerUtil.hasModelHead(holder.resId, changeHeadView.headStrs);
                            Print.d("sqc", "MyActivityGroup  run: 11111");
                            // The model-head tip shows for the pager's primary comic, unless the
                            // guide was cancelled or the page shows the filter notice or the
                            // exchange layout.
                            if (contain && comicBean.resID.equals(holder.resId) && !isCanceled
                                    && (getCurrentViewHolder().filterFailedView == null
                                    || getCurrentViewHolder().filterFailedView.getVisibility() != View.VISIBLE)
                                    && getCurrentViewHolder().exchangeLayout != null
                                    && getCurrentViewHolder().exchangeLayout.getVisibility() != View.VISIBLE) {
                                NewbieGuideUtil.showModelHeadTips(MyActivityGroup.instance);
                            }
                            // The change animation plays only for the primary comic's render.
                            if (holder.resId.equals(comicBean.resID)) {
                                showChangeAnimation();
                            }
                            NewbieGuideUtil.updateTips(MyActivityGroup.instance);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            UIUtil.GetInstance().hideLoading();
                        }
                        // The render that a head switch waits for: the new head's id becomes
                        // selected, the head list is updated and the switch's loading dialog
                        // closes.
                        if (pendingComicKey != null && resID.equals(pendingComicKey)) {

                            if (holder.headView.headStrToIDMap != null && currentHeadName != null) {
                                String mappedHeadId = holder.headView.headStrToIDMap.get(currentHeadName);
                                if (mappedHeadId != null) {
                                    selectedHeadId = mappedHeadId;
                                }
                            }

                            headList.refreshSelection();
                            UIUtil.GetInstance().hideLoading();
                            // Cleared last, so switchComicHead accepts a new switch only after
                            // this render.
                            pendingComicKey = null;
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载动画时调用
     *
     * @param path    动画资源的路径
     * @param isAsset 路径是否是asset路径
     * @return 是否加载成功
     */
    private boolean loadComicAnimation(String resId, String path, boolean isAsset, boolean isBlackAndWhite, LayerInfo layoutInfo, List<Header> headIndexInfo) {
        // Loads without hiding any background layers.
        return loadComicAnimation(resId, path, isAsset, isBlackAndWhite, layoutInfo, headIndexInfo, false);
    }

    /**
     * 加载动画时调用
     *
     * @param path       动画资源的路径
     * @param isAsset    路径是否是asset路径
     * @param forGeneral 是否隐藏特定图层
     * @return 是否加载成功
     */
    private boolean loadComicAnimation(String resId, String path, boolean isAsset, boolean isBlackAndWhite, LayerInfo layoutInfo, List<Header> headIndexInfo, boolean forGeneral) {
        com.raltanor.mcc.Animation anim;
        // Assets load from the SD card when Util.debugResources is set, and from the app's assets
        // otherwise; other paths are absolute.
        if (isAsset) {
            if (Util.debugResources) {
                anim = renderManager.setAnimationResSd(path);
            } else {
                anim = renderManager.setAnimationResAsset(path);
            }
        } else {
            anim = renderManager.setAnimationResAbsPath(path);
        }
        // The head index data in the animation's extra must be parsed before its heads are read.
        HeadManager.GetHeadIndexFromJson(anim.getExtra());
        try {
            // A failure showing the layer is logged and loading goes on.
            showAnimationLayer(anim, layoutInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 加载多帧渲染动画的静态头像
        if (anim.getNumberOfFrames() > 1) {
            // Multi-frame animations return false here, before any heads are bound and before
            // configAnimation runs.
            return false;
        }
        String[] heads = HeadManager.GetHeadStrs(anim);
        // Earlier head mappings are cleared before the new ones are set.
        renderManager.clearAllMappedHeadStr();
        if (heads != null) {
            // Head ids are matched to head strings by index: heads a, b, c with ids h1 and "" give
            // a the saved head h1 and b the default head, while c, past the end of the id list,
            // gets nothing.
            List<String> headIds = HeadManagerUtil.getHeadIds(resId, heads, headIndexInfo, HeadTag.Comic);
            for (int i = 0; i < heads.length; i++) {
                String head = heads[i];
                if (i < headIds.size()) {
                    String headId = headIds.get(i);
                    try {
                        // A null or empty id falls back to the default head.
                        if (headId != null && !headId.equals("")) {
                            setHeadSource(headId, head, isBlackAndWhite);
                        } else {
                            setHeadSource(null, head, isBlackAndWhite);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 设置动画资源
        renderManager.configAnimation(isBlackAndWhite);

        // 隐藏特定图层
        if (forGeneral && anim != null) {
            // Background layers are hidden for renders without a background.
            for (String layer : PositionConstanst.ANIM_HIDE_BG_LAYERS) {
                anim.hideLayers(layer);
            }
        }
        return true;
    }

    private void showAnimationLayer(com.raltanor.mcc.Animation anim, LayerInfo layoutInfo) {
        // A layer is named only when the info has a non-empty name.
        if (layoutInfo != null && layoutInfo.LayerName != null && !layoutInfo.LayerName.isEmpty()) {
            anim.showLayers(layoutInfo.LayerName);
        }
    }
	public boolean isClickable = true;
	/**
	 * The comic whose heads switchComicHead replaces.
	 */
	public static String comicResourceId;
	public static boolean isAutoRefresh;
	public static boolean isPause;
	/**
	 * Read by nothing in this class.
	 */
	public List<ComicFilterStatus> comicFilterStatuses = new ArrayList<>();

	public boolean switchComicHead(final String headId) {
		// One switch at a time: a switch waits until its comic renders and renderHead clears
		// pendingComicKey.
		if (pendingComicKey != null) {
			return false;
		}
		isLocked = true;

		// Compared by reference: only the very same string object counts as already selected.
		if (selectedHeadId == headId) {
			return false;
		}

		// A head that was never replaced has no id, so its slot is found by name in comicTags.
		if (selectedHeadId == null) {
			// With tags x and y and the current name y the index is 1, and replaceHead is told
			// slot 1 of 2.
			int index = -1;
			for (int i = 0; i < comicTags.length; i++) {
				if (comicTags[i].equals(currentHeadName)) {
					index = i;
					break;
				}
			}
			// A name not in the tags ends the switch.
			if (index < 0) {
				return false;
			}
			HeadManagerUtil.replaceHead(comicResourceId, null, headId, index, comicTags.length, HeadTag.Comic, null);
		} else {
			// A head that already has an id is replaced by that id, with index -1.
			HeadManagerUtil.replaceHead(comicResourceId, selectedHeadId, headId, -1, comicTags.length, HeadTag.Comic, null);
		}

		// The page changes, so the next save must render again.
		isAutoRefreshEnabled = true;
		UIUtil.GetInstance().showLoadingWithText(MyActivityGroup.instance, MyActivityGroup.instance.getResources().getString(R.string.xiaomo_weinin_nuli_huahua_zhong), null);
		// The comic whose render will end the switch.
		pendingComicKey = getCurrentComicId();

		// Heads are removed on the render thread; the pager is redrawn after, so every page
		// renders with the new head.
		RenderThread.CreateInstance().onRT(new OnRTListener() {
			@Override
			public void onRenderThread() {
				renderManager.removeAllHeads();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The new head becomes selected only after the pager redraw is queued.
						isLocked = false;
						viewPagerAdapter.notifyDataSetChanged();
						selectedHeadId = headId;
					}
				});
			}
		});
		return true;
	}

	private void setHeadSource(String headId, String headPath, boolean isFinish) {
		// Without an id the slot gets the default head's attachments.
		if (headId == null) {
			renderManager.setHeadSrc(null, headId, headPath);
			renderManager.setHeadAttachmentsWithPath(HeadManager.getInstance().getDefaultHead(), headId, isFinish);
			return;
		}
		// A head already loaded is only remapped to this slot.
		if (renderManager.isHeadLoaded(headId)) {
			renderManager.replaceLoadedHead(headId, headPath);
			return;
		}
		// An unloaded head is built from its face item and stored info: source, transforms when
		// any, then attachments set twice, with the flag true and then false.
		FaceStoreItem faceStoreItem = HeadManager.getInstance().getFaceItem(headId);
		HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headId);
		renderManager.setHeadSrc(faceStoreItem, headId, headPath);
		// Transforms are set only when the stored map has entries.
		Map<String, Matrix> matrixMap = MatrixObject.CreateMap(headInfo.transMap);
		if (!matrixMap.isEmpty()) {
			renderManager.setHeadTrans(matrixMap, headId);
		}
		renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headId, true);
		renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headId, false);
	}

	public void cacheChangeAnim(final OnAnimFileSavedCallback callback) {
		final ChangeHeadView headView = getCurrentHeadView();
		// Returns without calling the callback when there is no current page or no rendered frame.
		if (headView == null) {
			return;
		}
		if (headView.bgFrame != null && headView.headStrs != null) {
			final String resourceName = headView.resourceName;
			final ViewHolder holder = (ViewHolder) headView.getTag(R.id.tag_customshowview_layout);
			// A loaded holder finishes at once without exporting.
			if (holder.loaded) {
				callback.onFinish();
				return;
			} else {
				// Head index info is read on the UI thread, before the task is queued.
				final List<Header> alist = holder.headView.resourceData != null ? holder.headView.resourceData.headIndexInfo : null;
				RenderThread.CreateInstance().onRT(new OnRTListener() {
					@Override
					public void onRenderThread() {
						// The page moved to another comic while queued: finish without exporting.
						if (!resourceName.equals(headView.resourceName)) {
							callback.onFinish();
						} else {
							// Local resources load from the sdcard or from assets, depending on
							// Util.debugResources. Other resources load from an absolute path.
							String[] headStrs = HeadManager.GetHeadStrs(holder.isLocalPath ? (Util.debugResources ? renderManager
									.setAnimationResSd(holder.resourcePath)
									: renderManager.setAnimationResAsset(holder.resourcePath))
									: renderManager.setAnimationResAbsPath(holder.resourcePath));
							// The animation is loaded only to read its head strings, which are
							// mapped to saved head ids.
							List<String> headStrList = HeadManagerUtil.getHeadIdList(holder.resId, headStrs, alist, HeadTag.Comic);
							// PackageUtil exports the animation with those heads and calls the
							// callback itself.
							PackageUtil.exportAnimation(holder.resId, headStrs, headStrList, false, callback);
						}
					}
				});
				return;
			}
		} else {
			return;
		}
	}

	public void getCurrentNoBgComic(final OnGetNoBgListener listener) {
		final ViewHolder holder = getCurrentViewHolder();
		Print.d("sqc", "MyActivityGroup  getCurrentNoBgComic: " );
		// Renders the current page again with the background layers hidden and a transparent
		// background.
		RenderThread.CreateInstance().onRender(new OnRenderListener() {
			@Override
			public void onRender(GLContext context, GLRenderTarget renderTarget) {
				Print.d("sqc", "MyActivityGroup  onRender: " );
				LayerInfo layerInfo = null;
				List<Header> alist = null;
				if (holder.headView.resourceData != null) {
					layerInfo = holder.headView.resourceData.layoutInfo;
					alist = holder.headView.resourceData.headIndexInfo;
				}
				Print.d("sqc", "MyActivityGroup  onRender: " + "cacheChangeAnim  before");
				// forGeneral true hides the background layers.
				loadComicAnimation(holder.resId, holder.resourcePath, holder.isLocalPath, holder.isColor, layerInfo, alist, true);
				Print.d("sqc", "MyActivityGroup  onRender: " + "cacheChangeAnim  after");

				// Transparent, so only the figures remain.
				float[] color = ColorManager.BACKGROUND_TRANSPARENT;
				Print.d("sqc", "MyActivityGroup  onRender: " + "cacheRenderManager  before");
				Bitmap b = renderManager.getBitmap(context, renderTarget, 0, color, ColorManager.tint_color_anim);
				Print.d("sqc", "MyActivityGroup  onRender: " + "cacheRenderManager  after");
				// Pages whose holder is not colour are scaled to the target size and centred, the
				// same way renderHead scales to the show size.
				if (!holder.isColor) {
					Bitmap nb =
							Bitmap.createBitmap((int) PositionConstanst.targetWidth, (int) PositionConstanst.targetHeight, Bitmap.Config.ARGB_8888);
					Canvas nc = new Canvas(nb);
					float scale = PositionConstanst.targetHeight / PositionConstanst.sourceHeight;
					adjustMatrix.reset();
					adjustMatrix.postScale(scale, scale);
					adjustMatrix.postTranslate(-(PositionConstanst.sourceWidth * scale - PositionConstanst.targetWidth) / 2, 0);
					nc.drawBitmap(b, adjustMatrix, bitmapPaint);
					b.recycle();
					b = nb;
					holder.headView.setAdjustSizeMatrix(adjustMatrix);
				} else {
					adjustMatrix.reset();
					holder.headView.setAdjustSizeMatrix(adjustMatrix);
				}
				final Bitmap resultBitmap = b;
				// The listener is called on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onNoBgResult(resultBitmap);
					}
				});
			}
		});
	}

	public interface OnGetNoBgListener {
		public void onNoBgResult(Bitmap result);
	}

	public File saveTemplateFile() {
		final ChangeHeadView view = getCurrentHeadView();
		// Returns null when there is no page, no frame, no heads, or a holder marked loaded.
		if (view == null) {
			return null;
		} else if (view.bgFrame == null || view.headStrs == null) {
			return null;
		}
		final String resourceName = view.resourceName;
		final ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_customshowview_layout);
		if (holder.loaded) {
			return null;
		}
		// The template stores the comic id and, in sign mode, every sticker on the drawing.
		final TemplateStoreBean storeBean = new TemplateStoreBean();
		storeBean.resourceId = holder.resId;
		storeBean.extraInfo = null;

		// Stickers exist only while the create screen's drawing is up.
		if (currentActivityType == IN_WHICH_ACTIVITY.IN_SIGN_ACTIVITY && DrawControl.instance != null) {
			List<DrawViewTest> drawViews = DrawControl.instance.getDrawViews();
			if (drawViews != null) {
				for (DrawViewTest drawView : drawViews) {
					TemplateStickerBean templateStickerBean = new TemplateStickerBean();
					templateStickerBean.resID = drawView.sticker.resID;
					templateStickerBean.stickerType = drawView.sticker.stickerType.name();
					Matrix matrix = new Matrix();
					drawView.bubble.getMatrix(matrix);
					// Each sticker keeps its bubble matrix as nine values.
					matrix.getValues(templateStickerBean.matrixVaules);
					// Word stickers also keep their text.
					if (drawView.sticker.stickerType == StickerMaterialBean.StickerTypes.WORD_STICKER
							|| drawView.sticker.stickerType == StickerMaterialBean.StickerTypes.WORD) {
						templateStickerBean.textStr = drawView.textInfo.getText();
					}
					templateStickerBean.isFilp = drawView.mirrored;
					storeBean.stickers.add(templateStickerBean);
				}
			}
		}
		File servFile = null;
		// HeadManager supplies the output file; without one there is no template.
		servFile = HeadManager.getInstance().GetOutputTemplateFileStream();
		if (servFile != null) {
			try {
				byte[] buffer;
				// Written as UTF-8 JSON, synchronously on the calling thread.
				buffer = com.raltanor.utils.Util.toJSONString(storeBean).getBytes("UTF-8");
				OutputStream myOutput = new FileOutputStream(servFile);
				try {
					myOutput.write(buffer);
					myOutput.flush();
				} finally {
					myOutput.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any write failure gives null, not a half-written result.
				return null;
			}
		} else {
			return null;
		}
		return servFile;
	}

	void cacheRenderedBitmap(final RenderManager renderManager, final boolean skipScale) {
		// The current page is captured now; the render later replaces its image.
		final ChangeHeadView headView = getCurrentHeadView();
		if (headView == null) {
			return;
		}
		// Renders the current state of the given manager, which the dressing screen uses to
		// refresh the page.
		RenderThread.CreateInstance().onRender(new OnRenderListener() {
			@Override
			public void onRender(GLContext context, GLRenderTarget renderTarget) {
				// Holders marked isColor get the black-and-white background; the others the
				// animation background.
				float[] color = ColorManager.bg_color_anim;
				final ViewHolder holder = getCurrentViewHolder();
				if (holder != null && holder.isColor) {
					color = ColorManager.BACKGROUND_COLOR_BLACK_WHITE;
				}
				Bitmap b = renderManager.getBitmap(context, renderTarget, 0, color, ColorManager.tint_color_anim);
				// Scaled to the target size unless skipScale; the dressing delegate passes its
				// color-refresh flag here.
				if (!skipScale) {
					Bitmap nb =
							Bitmap.createBitmap((int) PositionConstanst.targetWidth, (int) PositionConstanst.targetHeight, Bitmap.Config.ARGB_8888);
					Canvas nc = new Canvas(nb);
					float scale = PositionConstanst.targetHeight / PositionConstanst.sourceHeight;
					adjustMatrix.reset();
					adjustMatrix.postScale(scale, scale);
					adjustMatrix.postTranslate(-(PositionConstanst.sourceWidth * scale - PositionConstanst.targetWidth) / 2, 0);
					nc.drawBitmap(b, adjustMatrix, bitmapPaint);
					b.recycle();
					b = nb;
					holder.headView.setAdjustSizeMatrix(adjustMatrix);
				} else {
					adjustMatrix.reset();
					holder.headView.setAdjustSizeMatrix(adjustMatrix);
				}
				final Bitmap resultBitmap = b;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Every other page's image is cleared, so only the current page shows the
						// dressing result.
						int count = viewPager.getChildCount();
						for (int i = 0; i < count; i++) {
							ViewGroup child = (ViewGroup) viewPager.getChildAt(i);
							ChangeHeadView h = (ChangeHeadView) child.findViewById(R.id.CustomShowViewId);
							if (h != null && h != headView) {
								h.setImageBitmap(null);
							}
						}
						headView.setImageBitmap(resultBitmap);
					}
				});
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		Print.i("MyActivityGroup", "MyActivityGroup", "onPause");
		// The ad loop is paused while the editor is not in front.
		FBADOperator.getInstance().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The head list reloads, since heads may have changed in another screen.
		headList.refreshHeadInfos();
		Print.i("MyActivityGroup", "MyActivityGroup", "onResume");
		// The daily tip's state is applied again in editing mode.
		if (currentActivityType == IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY && dailyTipHelper != null) {
			Print.i("dailyTipHelper", "dailyTipHelper", "3333333");
			dailyTipHelper.updateState(dailyTipHelper.state, false);
		}
		// A hidden gallery is reopened and full screen is left on every resume;
		// NewChangeBodyFragment.instance must exist here.
		if (NewChangeBodyFragment.instance.galleryLayout.getVisibility() != View.VISIBLE) {
			showChangeBodyLayer(true);
			exitFullScreen();
		}
		FBADOperator.getInstance().resume();
	}

	public void resetComicSource() {
		comicSource = TypeComicSource.DEFAULT;
		isPause = true;
		NewChangeBodyFragment.currentClassIndex = 0;
		NewChangeBodyFragment.currentItemIndex = 0;
		// Back to the default source on its first class and first item, then the page state is
		// applied as at start.
		applyPageState(isPause);
	}

	public void saveComicImage(boolean saveToHistory) {
		stopCameraIconAnim();
		ViewHolder holder = getCurrentViewHolder();
		// Nothing is saved until the page holds a resource and has heads.
		if (holder.resourcePath == null) {
			return;
		}
		ChangeHeadView v = getCurrentHeadView();
		if (v.headStrs == null || v.headStrs.length <= 0) {
			return;
		}

		// Saved with a tip on failure; saveToHistory goes into the topic-image slot, so false
		// saves over this screen.
		saveComic(true, saveToHistory, new OnSaveListener() {
			@Override
			public void onSaveResult(ComicSaveHelper.SaveResult result) {
				try {
					String filePath = result.getFilePath();
					File file = new File(filePath);
					Uri uriPath = null;
					// The file is read back to sniff its type; a missing file leaves the uri null
					// and the read throws, which is logged.
					if (file.exists()) {
						uriPath = Uri.fromFile(file);
					}

					ContentResolver cr = getContentResolver();
					InputStream assistStream = null;
					assistStream = cr.openInputStream(uriPath);
					BufferedInputStream assistBufferedStream = new BufferedInputStream(assistStream);
					ByteArrayOutputStream assistOutputStream = new ByteArrayOutputStream(1024);
					byte[] temData = new byte[1024];
					int size = 0;
					while ((size = assistBufferedStream.read(temData)) != -1) {
						assistOutputStream.write(temData, 0, size);
					}
					assistBufferedStream.close();
					byte[] data = assistOutputStream.toByteArray();
					if (data == null || data.length == 0) {
						return;
					}

					CacheViewOperator.ImageType imageType = CommunityUtil.getImageType(data);
					// The same one-GIF limit as the sign ok button.
					if (ActivityController.GetInstance().isHasGifLimit() && imageType == CacheViewOperator.ImageType.GIF) {
						final int currentCount = ActivityController.GetInstance().getGifCount() + 1;
						if (currentCount > 1) {
							String errorString = getString(R.string.imagescan_gif_count_limit);
							UIUtil.GetInstance().showNotificationDialog(MyActivityGroup.this,
									CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
									String.format(errorString, 1), null);
							return;
						}
						ActivityController.GetInstance().setGifCount(currentCount);
					}

					// The path goes to the waiting listener once; then both the editors and the
					// create screens close.
					comicImageListener.getImagePath(result.getFilePath());
					comicImageListener = null;
					finishMyActivityGroups();
					finishCreateActivities();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSaveCancelled() {

				// A cancelled save also closes everything.
				finishMyActivityGroups();
				finishCreateActivities();
			}
		});
	}

	/**
	 * 结束CreateActiviy
	 */
	public void finishCreateActivities() {
		// Each open create screen is finished; the list is the application's record of open
		// activities.
		for (Activity activity : CrashApplicationLike.activityList) {
			if (activity instanceof CreateActivity) {
				CreateActivity createActivity = (CreateActivity) (activity);
				createActivity.finish();
			}
		}
	}

	public void finishMyActivityGroups() {
		try {
			for (Activity activity : CrashApplicationLike.activityList) {
				if (activity instanceof MyActivityGroup) {
					final MyActivityGroup group = (MyActivityGroup) activity;
					// The loop returns at the first editor already backing out, so editors after
					// it in the list are left open.
					if (group.isBackingOut) {
						return;
					}
					// Marked before its render manager is cleared and it finishes, as
					// backToEntryActivity does.
					group.isBackingOut = true;
					RenderThread.CreateInstance().onRT(new OnRTListener() {
						@Override
						public void onRenderThread() {
							if (group.renderManager != null) {
								group.renderManager.clearAll();
							}
						}
					});
					group.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshTipsVisibility2() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reads tip classes from the cache under key 0 on the UI thread.
				TipsListBean tipsListBean = DataManager.Inst(MyActivityGroup.this).getCacheTipsInfo(MyActivityGroup.this, 0);
				// All four dots are hidden first; each class in the list turns one back on.
				backgroundView.setVisibility(View.INVISIBLE);
				comicTopBar.setVisibility(View.INVISIBLE);
				comicPreviewView.setVisibility(View.INVISIBLE);
				cameraBar.setVisibility(View.INVISIBLE);
				if (tipsListBean == null || tipsListBean.tipClasses == null) {
					return;
				}
				// Class 3 shows the dot on the create button, 4 on the dress button and 6 on the
				// bean button; 14 and every other class show nothing, so the camera dot stays
				// hidden.
				List<Integer> tipClasses = tipsListBean.tipClasses;
				for (int i = 0; i < tipClasses.size(); i++) {
					int tipClass = tipClasses.get(i);
					switch (tipClass) {
						case 3:
							comicPreviewView.setVisibility(View.VISIBLE);
							break;
						case 4:
							comicTopBar.setVisibility(View.VISIBLE);
							break;
						case 6:
							backgroundView.setVisibility(View.VISIBLE);
							break;
						case 14:

							break;
						default:
							break;
					}
				}
			}
		});

	}

	public void refreshClassificationTips() {
		// Class-14 tips that do not match the current class data version are marked in
		// DataManager.
		TipsListBean tipsListBean = DataManager.Inst(this).getCacheTipsInfo(this, 14);
		if (tipsListBean != null && tipsListBean.tipClasses != null) {
			List<Integer> tipClasses = tipsListBean.tipClasses;
			for (Integer integer : tipClasses) {
				// With data version 5 and tips 3 and 5, tip 3 is marked and tip 5 later shows the
				// dot.
				if (integer != null && integer.intValue() != ClassificationDataTool.dataVersion) {
					DataManager.Inst(MyActivityGroup.this).markTipsInfo(integer.intValue(), true);
				}
			}
		}
		// The dot over the background button shows when key 7 holds any tip, or key 14 holds the
		// current data version.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				overlayView.setVisibility(View.INVISIBLE);
				{
					// Key 7 alone is enough when it is non-empty.
					TipsListBean tipsListBean = DataManager.Inst(MyActivityGroup.this).getCacheTipsInfo(MyActivityGroup.this, 7);
					List<Integer> tipClasses = null;
					if (tipsListBean != null && tipsListBean.tipClasses != null) {
						tipClasses = tipsListBean.tipClasses;
					}
					if (tipClasses != null && tipClasses.size() > 0) {
						overlayView.setVisibility(View.VISIBLE);
					}
				}
				{
					// Only the tip equal to the data version shows the dot.
					TipsListBean tipsListBean = DataManager.Inst(MyActivityGroup.this).getCacheTipsInfo(MyActivityGroup.this, 14);
					if (tipsListBean != null && tipsListBean.tipClasses != null) {
						List<Integer> tipClasses = tipsListBean.tipClasses;
						for (Integer integer : tipClasses) {
							if (tipClasses != null && tipClasses.size() > 0) {
								if (integer != null && integer.intValue() == ClassificationDataTool.dataVersion) {
									overlayView.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				}
			}
		});
	}
    /**
     * One-shot flag that another screen sets; showChangeAnimation clears it before playing.
     */
    public static boolean needShowChangeAnimation;

    public boolean isDataLoaded = false;
    boolean isLoadingMore = false;

    public void refreshTipsVisibility() {
        // The classification tips are updated before the bottom dots.
        this.refreshClassificationTips();
        this.refreshTipsVisibility2();
    }

    public void reloadComicData() {
        // Only registers the listener; any later class change refreshes the red dots.
        GetComicPackageService.setListener(new BodyClassificationListener() {
            @Override
            public void onClassificationChanged() {
                refreshTipsVisibility();
            }

        });
    }

    static public String headNameBackup;
    /**
     * Keeps the head layout from moving up again each time full screen is left.
     */
    private boolean selectMarginShifted;

    private void setFullScreen(boolean isFull) {
        // The full-screen event is logged only on the way in.
        if (isFull) {
            FBEvent.logFBEvent(FBEventTypes.Caricature_FullScreen);
        }
        try {
            View view = findViewById(R.id.mygroup_bg_layout);
            View dress_again_layout = findViewById(R.id.dress_again_layout);
            // Full screen sets the window flags and puts the background and top bar flush with the
            // screen top.
            if (isFull) {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                llp.topMargin = 0;
                view.setLayoutParams(llp);

                RelativeLayout.LayoutParams dressAgainLp = (RelativeLayout.LayoutParams) dress_again_layout.getLayoutParams();
                dressAgainLp.topMargin = 0;
                dress_again_layout.setLayoutParams(dressAgainLp);
            } else {
                // Leaving full screen clears the flags, moves the background up under the status
                // bar and the top bar down below it: with a 72 px bar, margins of -72 and 72.
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                llp.topMargin = -ScreenConstants.getScreenStatusBarHeight();
                view.setLayoutParams(llp);

                RelativeLayout.LayoutParams dressAgainLp = (RelativeLayout.LayoutParams) dress_again_layout.getLayoutParams();
                dressAgainLp.topMargin = ScreenConstants.getScreenStatusBarHeight();
                dress_again_layout.setLayoutParams(dressAgainLp);

                View view1 = findViewById(R.id.comic_select_head_layout);
                // The head layout is moved only on KitKat and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    RelativeLayout.LayoutParams selectLp = (RelativeLayout.LayoutParams) view1.getLayoutParams();

                    // Subtracted from the current margin rather than set, only once, so this view
                    // moves up by a single status-bar height.
                    if (!selectMarginShifted) {
                        selectLp.topMargin -= ScreenConstants.getStatusBarHeight(this);
                        selectMarginShifted = true;
                    }

                    view1.setLayoutParams(selectLp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void showChangeAnimation() {
        // Plays at most once per request.
        if (!needShowChangeAnimation) {
            return;
        }
        needShowChangeAnimation = false;

        // 动画帧图片
        int images[] = new int[]{R.drawable.changemyself_01, R.drawable.changemyself_02,
                R.drawable.changemyself_03, R.drawable.changemyself_04,
                R.drawable.changemyself_05, R.drawable.changemyself_06,
                R.drawable.changemyself_07, R.drawable.changemyself_08,
                R.drawable.changemyself_09, R.drawable.changemyself_10,
                R.drawable.changemyself_11, R.drawable.changemyself_12
        };
        animationImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        // The first frame waits 200 ms and each later one 100 ms, so the twelve frames take 1300
        // ms in all.
        int times[] = new int[]{200, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
        // The constructor starts the frames at once; the object is kept alive only by its posted
        // runnables.
        new MyAnimation(animationImage, images, times);
    }

    /**
     * Plays drawable frames on an ImageView by posting one delayed runnable per frame.
     */
    public class MyAnimation {
        private ImageView imageView;
        private int[] frameDurations;
        private int[] frameImages;

        public MyAnimation(final ImageView imageView, int[] frameImages, int[] frameDurations) {
            this.imageView = imageView;
            this.frameDurations = frameDurations;
            this.frameImages = frameImages;
            // Frame 0 is shown after its own delay, not at once.
            showFrame(0);
        }

        private void showFrame(final int index) {
            // Each frame is set after its own duration, and that runnable then schedules the next.
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageResource(frameImages[index]);
                    // On the last frame the image and title are hidden in the same run, so that
                    // frame is not shown for its duration.
                    if (index == frameImages.length - 1) {
                        animationImage.setVisibility(View.INVISIBLE);
                        titleText.setVisibility(View.INVISIBLE);
                    } else {
                        showFrame(index + 1);
                    }
                }
            }, frameDurations[index]);
        }
    }

    private boolean initDressingInterface() {
        final ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
        // Returns false, and leaves any earlier delegate in place, when the page has no resource,
        // no usable frame, or a single head that has no saved id.
        if (holder == null || holder.resourcePath == null) {
            return false;
        }

        final ChangeHeadView head = getCurrentHeadView();
        if (head == null || head.headStrs == null || head.bgFrame == null || head.bgFrame.isRecycled()) {
            return false;
        }
        // A one-head comic whose first id is null has no saved head to dress.
        if (head.headStrs.length == 1) {
            List headIndexInfos = null;
            if (holder.headView.resourceData != null) {
                headIndexInfos = holder.headView.resourceData.headIndexInfo;
            }
            List<String> dressings = HeadManagerUtil.getHeadIds(holder.resId, head.headStrs, headIndexInfos, HeadTag.Comic);
            if (dressings != null && !dressings.isEmpty() && dressings.get(0) == null) {
                return false;
            }
        }

        // The dressing screen is told it works for the comic editor.
        DressingActivity.activityType = DressingActivity.DressingActivityType.COMIC;
        DressingDataManager.dressingType = DressingDataManager.DressingType.COMIC;
        // The delegate reads the current page again on each call, so it follows the pager while
        // dressing is open.
        DressingDataManager.delegate = new DressingDataManager.DressingInterface() {
            @Override
            public String[] getDressingIds() {
                return cachedHeadStrings;
            }

            @Override
            public void setDressingIds(String[] headIds) {
                cachedHeadStrings = headIds;
            }

            @Override
            public boolean isReady() {
                // Ready only when the current page's resource is local.
                ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
                return holder != null && holder.isLocalPath;
            }

            @Override
            public String getCurrentName() {
                // The chosen head name is shared with head taps and the camera.
                return currentHeadName;
            }

            @Override
            public void setSelectedId(String id) {
                currentHeadName = id;
            }

            @Override
            public String getDressingName() {
                ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
                return holder != null ? holder.resourcePath : null;
            }

            @Override
            public String getCurrentRes() {
                ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
                return holder != null ? holder.resId : null;
            }

            @Override
            public boolean isActive() {
                ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
                return holder != null && holder.isColor;
            }

            @Override
            public void reset() {
                try {
                    HeadManager.getInstance().saveHeadInfos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void setVisible(boolean isVisible) {
                // Dressing turns auto refresh on or off, so the next save renders anew or reuses
                // its result.
                isAutoRefreshEnabled = isVisible;
            }

            @Override
            public void refresh() {
                // Heads are removed on the calling thread; the UI then saves heads, redraws the
                // pager and reloads the head list.
                renderManager.removeAllHeads();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                        viewPagerAdapter.notifyDataSetChanged();
                        headList.refreshHeadInfos();
                    }
                });
            }

            @Override
            public void refreshRender(RenderManager render, boolean isRefreshColor) {
                // The color-refresh flag goes into cacheRenderedBitmap's skipScale slot.
                cacheRenderedBitmap(render, isRefreshColor);
            }

            @Override
            public Bitmap getPreviewBitmap() {
                try {
                    // Built from the head view captured when the delegate was installed.
                    return RenderBgView.createBgBitmap(head.bgFrame, head.isColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public List<String> getAnimationNames(com.raltanor.mcc.Animation animation) {
                // Head index data is parsed from the animation before ids are matched to the
                // cached head strings.
                HeadManager.GetHeadIndexFromJson(animation.getExtra());
                ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
                if (holder != null) {
                    List headIndexInfos = null;
                    if (holder.headView.resourceData != null) {
                        headIndexInfos = holder.headView.resourceData.headIndexInfo;
                    }
                    return HeadManagerUtil.getHeadIds(holder.resId, cachedHeadStrings, headIndexInfos, HeadTag.Comic);
                }
                return null;
            }

            @Override
            public HeadTag getHeadTag() {
                return HeadTag.Comic;
            }
        };
        return true;
    }

    private void showLikeStyleDialog() {
        // Shown only once: a stored false ends it.
        if (!SharedPreferencesManager.getInstance().getBooleanWithDefault("if_first_init_interest_dialog", true))
            return;
        // The choices are built into the app, not fetched.
        List<LikeStyleBean> dataList = LikeStyleModel.getBuildInData(MyActivityGroup.this);
        startLikeStyleActivity(this, dataList);
    }

    private void startLikeStyleActivity(Activity context, List<LikeStyleBean> list) {
        Intent intent = new Intent(context, ComicLikeStyleDialogActivity.class);
        // The list is passed as a JSON string extra.
        intent.putExtra("like_style_bean_LIST", JSON.toJSONString(list));
        startActivity(intent);
    }

    /**
     * Filters live data, so interest ordering is applied.
     */
    public List<ComicBean> getFilteredComics(List<ComicBean> comicsFull) {
        return filterComics(comicsFull, false);
    }

    public List<ComicBean> filterComics(List<ComicBean> comicsFull, boolean isCache) {
        // A null or empty list is returned as it is, not copied.
        if (comicsFull == null || comicsFull.size() == 0) {
            return comicsFull;
        }
        List<ComicBean> comicBeansList = new ArrayList<>();
        // For language type 1 on live data the comics are reordered by the user's interests; other
        // cases use the list as it is.
        if (LanguageManager.getLanguageType() == 1 && !isCache) {
            String interestStr = SharedPreferencesManager.getInstance().getStringWithDefault("interest_list", null);
            if (interestStr != null) {
                // Comics whose interest matches come first, in interest order: interests 7, 3 and
                // comics A(3), B(7), C(5), D(3) give B, A, D, C.
                List<Integer> interestList = JSONArray.parseArray(interestStr, Integer.class);

                for (int id : interestList) {
                    for (ComicBean comicBean : comicsFull) {
                        if (comicBean.resItem != null && comicBean.resItem.InterestId == id) {
                            comicBeansList.add(comicBean);
                        }
                    }
                }

                // The remaining comics follow in their original order.
                for (ComicBean comicBean : comicsFull) {
                    boolean has = false;
                    for (int id : interestList) {
                        if (comicBean.resItem != null && comicBean.resItem.InterestId == id) {
                            has = true;
                            break;
                        }
                    }
                    if (!has) {
                        comicBeansList.add(comicBean);
                    }

                }
            } else {
                // Without stored interests the order stays, in a new list.
                for (ComicBean comicBean : comicsFull) {
                    comicBeansList.add(comicBean);
                }
            }

            // Only the first comic's class id is checked against the data version; when it
            // matches, the newest comics move to the front.
            int themeId = comicBeansList.get(0).parID;
            if (themeId == ClassificationDataTool.dataVersion) {
                List<ComicBean> newestList = new ArrayList<>();
                try {
                    // The first pass finds the latest day over all LiveTime values of the form
                    // year/month/day plus a time.
                    long maxTimestamp = 0;
                    for (ComicBean comicBean : comicBeansList) {
                        if ( comicBean.resItem == null || comicBean.resItem.LiveTime == null) {
                            continue;
                        }
                        String[] date2 = comicBean.resItem.LiveTime.split("/");
                        if (date2.length == 3) {
                            String year = date2[0];
                            String month = date2[1];
                            // The time after the day is dropped, so comics of the same day compare
                            // equal.
                            String date = date2[2].split(" ")[0];
                            long timestamp = new Date(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(date)).getTime();
                            if ( timestamp > maxTimestamp) {
                                maxTimestamp = timestamp;
                            }
                        }
                    }
                    // The second pass collects every comic of that day in list order; a date that
                    // does not parse ends both passes, and whatever was collected still moves.
                    for (ComicBean comicBean : comicBeansList) {
                        if ( comicBean.resItem == null || comicBean.resItem.LiveTime == null) {
                            continue;
                        }
                        String[] date2 = comicBean.resItem.LiveTime.split("/");
                        if (date2.length == 3) {
                            String year = date2[0];
                            String month = date2[1];
                            String date = date2[2].split(" ")[0];
                            long timestamp = new Date(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(date)).getTime();
                            if (timestamp == maxTimestamp) {
                                newestList.add(newestList.size(), comicBean);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Walking backwards and inserting at 0 keeps the collected comics in their
                // original order at the front.
                for (int i= newestList.size() - 1; i>=0; i--) {
                    ComicBean bean = newestList.get(i);
                    comicBeansList.remove(bean);
                    comicBeansList.add(0, bean);
                }
            }
        } else {
            // This branch works on the caller's own list.
            comicBeansList = comicsFull;
        }
        // No filter chips: the ordered list is the result.
        if (filterStatuses == null || filterStatuses.size() == 0) {
            return comicBeansList;
        }
        List<ComicBean> filteredComics = new ArrayList<>();
        // One person only: the gender chips narrow it further; both or neither gender keeps all
        // one-person comics.
        if (filterStatuses.contains(ComicFilterStatus.PEOPLE_ONE) && !filterStatuses.contains(ComicFilterStatus.PEOPLE_TWO) && !filterStatuses.contains(ComicFilterStatus.PEOPLE_MORE)) {
            // Male is Gender 1 and female Gender 2; comics without a resource item are skipped.
            if (filterStatuses.contains(ComicFilterStatus.MALE) && !filterStatuses.contains(ComicFilterStatus.FEMALE)) {
                for (ComicBean comicBean : comicBeansList) {
                    if (comicBean.resItem == null) {
                        continue;
                    }
                    if (comicBean.resItem.Gender == 1 && comicBean.resItem.PersonCount == 1) {
                        filteredComics.add(comicBean);
                    }
                }
            } else if (filterStatuses.contains(ComicFilterStatus.FEMALE) && !filterStatuses.contains(ComicFilterStatus.MALE)) {
                for (ComicBean comicBean : comicBeansList) {
                    if (comicBean.resItem == null) {
                        continue;
                    }
                    if (comicBean.resItem.Gender == 2 && comicBean.resItem.PersonCount == 1) {
                        filteredComics.add(comicBean);
                    }
                }
            } else {
                // Both or no gender chips: any one-person comic.
                for (ComicBean comicBean : comicBeansList) {
                    if (comicBean.resItem == null) {
                        continue;
                    }
                    if (comicBean.resItem.PersonCount == 1) {
                        filteredComics.add(comicBean);
                    }
                }
            }
        } else {
            // Any other mix of people chips filters by count only and ignores gender: chips for
            // one, two and female keep the comics with one or two people.
            for (ComicBean comicBean : comicBeansList) {
                if (comicBean.resItem == null) {
                    continue;
                }
                // Count 0 is never kept, and counts above 2 need the PEOPLE_MORE chip.
                switch (comicBean.resItem.PersonCount) {
                    case 0:
                        break;
                    case 1:
                        if (filterStatuses.contains(ComicFilterStatus.PEOPLE_ONE)) {
                            filteredComics.add(comicBean);
                        }

                        break;
                    case 2:
                        if (filterStatuses.contains(ComicFilterStatus.PEOPLE_TWO)) {
                            filteredComics.add(comicBean);
                        }
                        break;
                    default:
                        if (comicBean.resItem.PersonCount > 2 && filterStatuses.contains(ComicFilterStatus.PEOPLE_MORE)) {
                            filteredComics.add(comicBean);
                        }
                        break;
                }
            }
        }
        // May be empty; callers add a placeholder page in that case.
        return filteredComics;
    }

    private boolean needsPurchase(ComicBean bean) {
        // mode -2 with the default source never asks for a purchase
        if (comicMode == -2 && comicSource == TypeComicSource.DEFAULT) {
            return false;
        }
        boolean need = false;
        // Comics without a price list never need buying.
        if (bean == null || bean.resItem == null || bean.resItem.PriceList == null || bean.resItem.PriceList.size() <= 0) {
            return need;
        }
        // Only the first price decides: a non-empty PriceType makes the comic need buying until
        // ifHasBuy is set.
        Price price = bean.resItem.PriceList.get(0);
        if (price != null && price.PriceType != null && !"".equals(price.PriceType)) {
            need = !bean.resItem.ifHasBuy;
        }
        return need;
    }

    private HeadInfoBean getSelectedHeadInfo() {
        String headId = selectedHeadId;
        final ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
        // Without a selected head, the first id from the page's head index info is used, and only
        // when that gives more than one id.
        if (holder != null && holder.headView != null && holder.headView.resourceData != null && headId == null) {
            List<String> dressings = HeadManagerUtil.getHeadIds(holder.resId, new String[0], holder.headView.resourceData.headIndexInfo, HeadTag.Comic);
            if (dressings != null && dressings.size() > 1) {
                headId = dressings.get(0);
            }
        }
        HeadInfoBean headInfoBean = null;
        // No id leaves the result null, and the keys below become empty strings.
        if (headId != null) {
            headInfoBean = HeadManager.getInstance().getHeadInfoByID(headId);
        }
        return headInfoBean;
    }

    private String getGenderKey() {
        HeadInfoBean headInfoBean = getSelectedHeadInfo();
        String gender = null;
        if (headInfoBean != null) {
            // Gender 0 gives "man"; any other value gives "female".
            gender = ((headInfoBean.gender == 0) ? "man" : "female");
        }
        if (gender == null) {
            gender = "";
        }
        return gender;
    }

    private String getAgeKey() {
        HeadInfoBean headInfoBean = getSelectedHeadInfo();
        String ageKey = null;
        if (headInfoBean != null) {
            // Types 1, 2, 3 and 5 have their own keys; 4 and any other value, for example 7, give
            // "mature".
            switch (headInfoBean.ageType) {
                case 1:
                    ageKey = "baby";
                    break;
                case 2:
                    ageKey = "child";
                    break;
                case 3:
                    ageKey = "young";
                    break;
                case 4:
                default:
                    ageKey = "mature";
                    break;
                case 5:
                    ageKey = "old";
                    break;
            }
        }
        if (ageKey == null) {
            ageKey = "";
        }
        return ageKey;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the default source clicks the current gallery row again, so its comic is
        // selected and loaded anew.
        if (NewChangeBodyFragment.instance != null && comicSource == TypeComicSource.DEFAULT) {
            // Not while the newbie guide is showing.
            if (NewbieGuideUtil.newGuideShown) {
                return;
            }
            HListViewWithImage iconList = NewChangeBodyFragment.instance.iconListView;
            // The list position adds the header rows, and the child index subtracts the first
            // visible row: item 5 with one header gives position 6, and with row 4 first visible,
            // child 2.
            int position = NewChangeBodyFragment.currentItemIndex + iconList.getHeaderViewsCount();
            iconList.performItemClick(iconList.getChildAt(position - iconList.getFirstVisiblePosition()), position, 0);
        }
        // Other sources reload their own lists: SEARCH reloads its first filtered page and
        // NOT_REFRESH searches the first comic's theme again.
        if (NewChangeBodyFragment.instance != null && comicSource != TypeComicSource.DEFAULT) {
            if (comicSource == TypeComicSource.SEARCH) {
                NewChangeBodyFragment.instance.loadPage(NewChangeBodyFragment.SearchLoad.filterLoad, 0);
            }
            // The theme search runs only when both the comic list and the theme list have entries.
            if (comicSource == TypeComicSource.NOT_REFRESH && GetComicPackageService.comicList != null
                    && GetComicPackageService.comicList.size() > 0 && GetComicPackageService.themes != null
                    && GetComicPackageService.themes.size() > 0) {
                SearchController.getInstance()
                        .searchBeansByTag(this, GetComicPackageService.comicList.get(0).resItem.ThemeId, GetComicPackageService.themes.get(0).getName());
            }
        }
    }

    /** Stops the panel and title bar animations still running before a full-screen switch starts. */
    private void resetChangeAnimation() {
        comicPanel.clearAnimation();
        rootView.clearAnimation();
    }

    /** The notice that the filter found no comic shows only out of full screen. */
    private void updateEmptyState(boolean fullScreen) {
        ViewHolder holder = getCurrentViewHolder();
        if (holder != null && holder.filterFailedView != null && comicState == ComicState.filterEmpty) {
            holder.filterFailedView.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
    }

    /** The test run was turned on or off: the comics are loaded again (test comics in a test run). */
    private void updateTestViews(boolean showLoading) {
        if (showLoading) {
            showLoadingAndFetchComics();
        } else {
            refreshComicList();
        }
    }

    /** The user changed the themes subscribed to (ComicClassificationActivity). */
    public static boolean classificationChanged;
    /** The tip that the comics were updated stays hidden while this is set. */
    public static boolean hideUpdateTip;
    /** Cleared when the daily tip starts a new check of the classes' updates. */
    public boolean classUpdateChecked;

    /** Set when another screen changed the comics to show while this one was open. */
    public static boolean needRefreshComic;
    /** Dressing, started from the camera in a comic, came back here: the comics are to be reloaded. */
    public static boolean fromDressing;
    public static boolean needReload;
    /** The favourites opened a comic: the comic list goes to the favourite's position once. */
    public static boolean jumpFromFavorite;

    /** An intent the home screen hands on to the comic editor; cleared when the home opens it. */
    public static Intent forwardIntent;

    /** The older home opened again: the comic editor closes. */
    public void closeGroup() {
        finish();
    }

    private void releasePendingState() {

    }

    private void refreshViewState(boolean show) {

    }

    /**
     * The editor never reports an edit mode.
     */
    public boolean isInEditMode() {
        return false;
    }

    /**
     * These listener callbacks do nothing in this activity; its touch handling lives in
     * onHeadTouchUp.
     */
    public @Override
    void onHeadSelected(ChangeHeadView head, String viewName, String heading, String headingItems, float xOff, float yOff) {
    }

    public @Override
    void onPartTouched(String resourceName) {

    }

    public @Override
    void onPartSelected(String viewName, float xOff, float yOff) {

    }

    public @Override
    void onPartReleased(String viewName, boolean isAdded) {
    }

    public @Override
    void onPartDeselected(String viewName) {

    }

    /**
     * Reports this editor's type to the views as "old".
     */
    public @Override
    String getType() {
        return "old";
    }

    public @Override
    void onHeadDeselected(String viewName) {

    }

    public @Override
    void onPartLeft(String viewName) {

    }

    public @Override
    void onHeadSwitched(String viewName) {

    }

    /**
     * Views never enter their own edit mode here.
     */
    public @Override
    boolean isEditable() {
        return false;
    }

    public @Override
    void onEditUpdated() {

    }
}
