package com.raltanor.headportrait.activities;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.headportrait.CameraActivityUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.dialog.ComicFilterStatus;
import com.raltanor.headportrait.activities.fragments.BaseFragment;
import com.raltanor.headportrait.activities.fragments.BaseFragmentActivity;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.advs.AdvActivity;
import com.raltanor.headportrait.advs.FBADOperator;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.changebody.CustomViewPager;
import com.raltanor.headportrait.changebody.customview.ChangeBodyView;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.HeadBoderImageView;
import com.raltanor.headportrait.changebody.customview.viewpager.RefreshViewPager;
import com.raltanor.headportrait.changebody.customview.viewpager.XViewPagerFooter;
import com.raltanor.headportrait.changebody.customview.viewpager.XViewPagerHeaderTimeLine;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.comic.ComicShareHelper;
import com.raltanor.headportrait.comic.ComicTopLayoutHelper;
import com.raltanor.headportrait.comic.UpdatedDailyTipHelper;
import com.raltanor.headportrait.daohang.NewbieGuideUtil;
import com.raltanor.headportrait.dressing.CameraDressingInterface;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.head.HeadList;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.UpdateUserHeadDialog;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.PublicTestUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.customviews.ComicRenderGoods;
import com.raltanor.headportrait.utils.customviews.UserHeadView;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;
import java.util.ArrayList;
import java.util.List;

public class MyActivityGroup extends BaseFragmentActivity implements View.OnClickListener, ChangeBodyView.ChangeBodyViewListener,
        ChangeHeadView.ChangeHeadViewListener, ComicRenderGoods.ComicRenderGoodsListerner {


    public static MyActivityGroup instance;

    public HeadList headList;

    //当前换身体界面头像
    public static String currentHeadPath;
    public static String currentHeadName;
    public static ComicSaveHelper.SaveResult lastSaveResult;

    public static enum TypeComicSource {
        DEFAULT,
        SEARCH,
        NOT_REFRESH,
        EXCHANGE,
        EXCHANGE_SPECIFIC,
        test
    }

    /**
     * 漫画来源
     */
    public static TypeComicSource comicSource = TypeComicSource.DEFAULT;

    public OnPageLoadedListener onPageLoadedListener;

    public RenderManager renderManager;

    public ChangeBodyView changeBodyView;

    public HeadBoderImageView headBorderView;

    private LinearLayout.LayoutParams contentLayoutParams;
    /**
     * 下拉刷新
     */
    public RefreshViewPager refreshPager;
    /**
     * 时间线  headerview
     */
    public XViewPagerHeaderTimeLine headerTimeLine;

    public RelativeLayout baseLayout;

    public CustomViewPager viewPager;

    public ChangeBodyViewPagerAdapter viewPagerAdapter;

    private BaseFragment currentFragment;

    private FragmentManager fragmentManager;
    enum FragmentTypes {
        CHANGEBODY,
        SIGN
    }

    public View rootView;
    private View overlayView = null;
    protected boolean isBusy = false;
    private View backgroundView;
    private View cameraBar;
    private View comicTopBar;
    private View comicPreviewView;
    private View comicPanel;
    private NewChangeBodyFragment changeBodyFragment;
    private UserHeadView userHeadView;
    private UpdateUserHeadDialog updateHeadDialog;
    ImageView animationImage;
    TextView titleText;
    String[] cachedHeadStrings;
    public TextView dressIcon;
    private TextView bottomText;
    private TextView bottomText2;
    boolean isCameraMode = false;
    public List<ComicFilterStatus> filterStatuses = new ArrayList<ComicFilterStatus>();

    public ComicTopLayoutHelper topLayoutHelper = new ComicTopLayoutHelper();

    public ComicShareHelper shareHelper;

    public UpdatedDailyTipHelper dailyTipHelper;

    public boolean isHeadChanged = false;

    private boolean isPageChanged = false;

    protected AsyncTask<Void, Float, Boolean> loadTask;

    private Runnable bottomCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only while the bottom panel is visible; a hidden panel leaves the current layer
            // untouched.
            if (comicPanel.getVisibility() == View.VISIBLE)
                updateBottomPanel();
        }
    };

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Print.i("MyActivityGroup", "", "onRestoreInstanceState。。。。。。。");
        // Colors are restored before the super call, so they are in place before the framework
        // restores view and fragment state.
        ColorManager.restoreColors();
        super.onRestoreInstanceState(savedInstanceState);
    }

    public static boolean isPaused;
    public static boolean alive;
    public static boolean isFullScreen;
    public static boolean isInitialized;

    @Override
    protected void onStart() {
        // Language is applied before super.onStart(), so views started by the superclass already
        // use it.
        InitAppLanguage.applyLanguage();
        super.onStart();
        Print.i("MyActivityGroup", "", "MyActivityGroup......onStart..............");
        reloadComicData();
        applyPageState(isPaused);
        PublicTestUtil.setTestListener(new PublicTestUtil.ITestListener() {
            @Override
            public void onTestChanged() {
                // The test listener can fire from any thread; view updates are moved to the UI
                // thread, and their failures are only logged.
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
        FBADOperator.getInstance().startAdLoop(this, AdvActivity.FullAdvEnum.COMIC);

        //更新用户信息
        userHeadView.refresh();
        DressingDataManager.dressingType = DressingDataManager.DressingType.COMIC;
    }

    private void initViews() {
        Util.bitmapOptions.inDensity = ScreenConstants.currentDisplayDensity;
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
        // post() defers the read until after layout; read earlier, getHeight() would still be 0.
        comicPanel.post(new Runnable() {
            @Override
            public void run() {
                int height = comicPanel.getHeight();
                SharedPreferencesManager.getInstance().putInt("BOTTOM_VIEW_HEIGHT", height);
            }
        });
        dailyTipHelper = new UpdatedDailyTipHelper(this, findViewById(R.id.theme_check));
        //红点位置跟随按钮文字宽度
        overlayView.post(new Runnable() {
            @Override
            public void run() {
                int left = bottomText.getWidth() / 2 + getResources().getDimensionPixelOffset(R.dimen.dimen_4_dip);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overlayView.getLayoutParams();
                layoutParams.setMargins(left, 0, 0, 0);
                overlayView.setLayoutParams(layoutParams);
            }
        });
        comicTopBar.post(new Runnable() {
            @Override
            public void run() {
                int left = dressIcon.getWidth() / 2 + getResources().getDimensionPixelOffset(R.dimen.dimen_4_dip);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) comicTopBar.getLayoutParams();
                layoutParams.setMargins(left, 0, 0, 0);
                comicTopBar.setLayoutParams(layoutParams);
            }
        });
        comicPreviewView.post(new Runnable() {
            @Override
            public void run() {
                int left = bottomText2.getWidth() / 2 + getResources().getDimensionPixelOffset(R.dimen.dimen_4_dip);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) comicPreviewView.getLayoutParams();
                layoutParams.setMargins(left, 0, 0, 0);
                comicPreviewView.setLayoutParams(layoutParams);
            }
        });
        userHeadView = (UserHeadView) findViewById(R.id.comics_main_top_view_to_user_head);
        userHeadView.setUserHeadViewType(UserHeadView.UserHeadViewType.MY_ACTIVITY_GROUP);
    }

    public static boolean isCanceled;

    //////////////////////////////////////刷新数据/////////////////////////////////////////////////////////////////
    private void initViewPager() {
        //刷新头
        headerTimeLine = new XViewPagerHeaderTimeLine(instance);
        //刷新
        refreshPager = (RefreshViewPager) findViewById(R.id.view_pager_layout);
        baseLayout = (RelativeLayout) findViewById(R.id.mygroup_bg_layout);

        viewPager = new CustomViewPager(instance);
        viewPagerAdapter = new ChangeBodyViewPagerAdapter(instance, viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Set on every page selection and cleared only when scrolling goes idle, so the
                // comic resource is loaded once per settled swipe, not on each intermediate page.
                isPageChanged = true;
                updateEcommerceVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                Print.i("MyActivityGroup", "", "state:" + arg0 + "..currentItem:" + viewPager.getCurrentItem());
                switch (arg0) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // Dragging drops the selected head: the border, delete mode and update
                        // dialog are cleared and currentHeadName is nulled, which makes
                        // startCameraForHead return early until a head is picked again.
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
                    case ViewPager.SCROLL_STATE_SETTLING:
                        if (NewChangeBodyFragment.instance != null) {
                            NewChangeBodyFragment.instance.selectItem(viewPager.getCurrentItem());
                            Print.i("MyActivityGroup", "", "huadong............count:" + viewPager.getChildCount());
                        }

                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        MCEventManager.inst.EventLog(EventTypes.Comic_Slide_Comic, isFullScreen, comicPanel.getVisibility() == View.VISIBLE);
                        MCEventManager.inst.EventLog(EventTypes.Comic_Slide_Comic_ID, getCurrentComicId());
                        isHeadChanged = false;
                        ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
                        if (Util.autoLoadComic && isPageChanged) {
                            isPageChanged = false;
                            if (holder != null && holder.resourcePath != null) {
                                String resId = holder.resId;
                                loadComicResource(resId, holder.resourcePath, holder.isLocalPath, DataUtil.isColor(resId), holder);
                            }
                        }

                        NewbieGuideUtil.dismissModelHeadTipsIfShowing();

                        if (holder != null && !holder.loaded && holder.headView.bgFrame != null) {
                            boolean isHead = HeadManagerUtil.hasModelHead(holder.resId, holder.headView.headStrs);
                            Print.d("sqc", "MyActivityGroup  onPageScrollStateChanged: scroll");
                            // The model-head tip is skipped while the filter-failed view is
                            // showing, and it also needs an exchangeLayout that exists and is not
                            // visible; a holder without exchangeLayout never shows the tip.
                            if (isHead && (getCurrentViewHolder().filterFailedView == null || getCurrentViewHolder().filterFailedView.getVisibility() != View.VISIBLE) && (getCurrentViewHolder().exchangeLayout != null && getCurrentViewHolder().exchangeLayout.getVisibility() != View.VISIBLE)) {
                                NewbieGuideUtil.showModelHeadTips(instance);
                            }
                        }
                        // Set on every idle state, whether or not a tip was shown.
                        NewbieGuideUtil.guideShowing = true;
                        break;
                }
            }
        });

        viewPager.setAdapter(viewPagerAdapter);
        refreshPager.setLayouts(viewPager, headerTimeLine, new XViewPagerFooter(instance));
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
        // No holder or head view means nothing to update.
        if (holder == null || holder.headView == null) return;
        if (CountryEcomerceManager.isEcommerceCountry()) {
            // In an e-commerce country the goods view shows only when goods are enabled, but its
            // data is refreshed either way.
            if (!GetPhoneInfo.isGoodsEnabled()) {
                holder.comicRenderGoods.setVisibility(View.GONE);
            } else {
                holder.comicRenderGoods.setVisibility(View.VISIBLE);
            }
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

        try {
            getCurrentHeadView();
            if (isFullScreen) {
                isClickLocked = true;
                this.prepareFullScreenAnim();
                this.comicPanel.startAnimation(AnimationManager.getInstance().footerInAnimation);
                // Delayed by exactly the footer animation length, so the panel is made VISIBLE
                // only after the animation ends; isClickLocked stays true until then.
                this.comicPanel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        comicPanel.clearAnimation();
                        comicPanel.setVisibility(View.VISIBLE);
                        if (isExiting) {
                            NewChangeBodyFragment.instance.showGallery();
                        }
                        isClickLocked = false;
                    }
                }, AnimationManager.getInstance().footerInAnimation.getDuration());
                this.rootView.startAnimation(AnimationManager.getInstance().topInAnimation);
                this.animateComicViews(false, AnimationManager.getInstance().footerInAnimation);
                this.rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootView.clearAnimation();
                        rootView.setVisibility(View.VISIBLE);
                        // isFullScreen flips to false only here, after the top animation has
                        // finished, so the event logged at the end of exitFullScreen still sees
                        // the old value true.
                        isFullScreen = false;
                        setFullScreen(isFullScreen);
                        updateEmptyState(isFullScreen);
                        MCEventManager.inst.EventLog(EventTypes.Comic_FullScreen_Out, comicPanel.getVisibility() == View.VISIBLE);
                        invalidateComicInfoViews();
                    }
                }, AnimationManager.getInstance().topInAnimation.getDuration());
            }
            // Logged on every call, including when not in full screen.
            MCEventManager.inst.EventLog(EventTypes.Comic_Click_Outside, isFullScreen, comicPanel.getVisibility() == View.VISIBLE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string, never null, when there is no current comic id or the lookup throws.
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
        // Old compound drawables are detached from the view before being replaced, so they no
        // longer call back into this TextView.
        Drawable[] cd = textview.getCompoundDrawables();
        for (Drawable dr : cd) {
            if (dr != null) {
                dr.setCallback(null);
            }
        }

        textview.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        // color must be a string Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB";
        // anything else throws IllegalArgumentException.
        textview.setTextColor(Color.parseColor(color));
    }


    public void startCameraForHead() {
        // At 100 or more heads no camera is opened; if the head list is hidden, the first head of
        // the current view is selected again instead.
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

        // The camera is only opened for a selected head name.
        if (currentHeadName == null)
            return;

        // The dressing mode and delegate are set before the camera starts, so the camera screen
        // finds them in place.
        DressingDataManager.dressingType = DressingDataManager.DressingType.CAMERA_IN_COMIC;
        DressingDataManager.delegate = new CameraDressingInterface(HeadTag.Comic);
        try {
            MCEventManager.inst.EventLog(EventTypes.Comic_HeadList_AddHead_Btn_Camera);
            new SystemBlackToast(instance, getResources().getString(R.string.now_make_text));
            Intent intent = new Intent(instance, CameraActivity.class);
            // REORDER_TO_FRONT brings an existing camera activity forward instead of stacking a
            // second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra(CameraActivityUtil.cameraFrom, "comic");
            instance.startActivity(intent);
            CameraActivity.isComic = true;
            // Render state is cleared on the render thread, and this activity then finishes.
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
        FBADOperator.getInstance().stop();
        // Goods cleanup and System.gc() run only when a current page holder exists.
        ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
        if (holder != null) {
            holder.comicRenderGoods.handler.sendEmptyMessage(2);
            System.gc();
        }
        // The static reference is cleared so code checking instance stops using the finishing
        // activity.
        instance = null;
        Print.i("MyActivityGroup", "", "MyActivityGroup.......finish()..............");
        // The comic source goes back to DEFAULT for the next launch.
        comicSource = TypeComicSource.DEFAULT;
        super.finish();
    }

    private boolean isFooterHidden() {
        return this.comicPanel.getVisibility() != View.VISIBLE;
    }

    public static IN_WHICH_ACTIVITY currentActivityType;

    public static enum IN_WHICH_ACTIVITY {
        IN_NEW_CHANGE_BODY_ACTIVITY,
        IN_SHARE_ACTIVITY,
        IN_SIGN_ACTIVITY
    }

    /**
     * showChangeBody is the static isPaused value passed from onStart, so with isPaused true
     * showChangeBodyLayer(true) always runs.
     */
    private void applyPageState(boolean showChangeBody) {

        if (showChangeBody) {
            topLayoutHelper.updateVisibility();
            if (isPaused) {
                showChangeBodyLayer(true);
            }
        }
        // Comics are fetched here only while the bottom panel is visible; the logged-in back-press
        // case below can trigger a second fetch in the same call.
        if (!isFooterHidden() && showChangeBody) {
            showLoadingAndFetchComics();
        }
        if (showChangeBody) {
            headBorderView.setVisibility(View.INVISIBLE);
            headList.hideDeleteMode();

            currentHeadName = null;
        }
        // isBackPressed is cleared only for a logged-in user; otherwise it stays set and is
        // checked again on the next onStart.
        if (isBackPressed) {
            if (UserInfoManager.isLogin()) {
                isPaused = true;
                showLoadingAndFetchComics();
                isBackPressed = false;
            }
        }
    }

    public static boolean isLoading = false;

    public static boolean isAutoRefreshEnabled = true;

    public static String comicTag = "comic";

    public boolean isBackPressed = false;


    public static boolean hasClassificationSelected = false;

    private void switchFragment(FragmentTypes type, BaseFragment.OnStartListener listener) {
        if (contentLayoutParams == null)
            contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        FragmentTransaction ftran = fragmentManager.beginTransaction();
        BaseFragment to = null, from = this.currentFragment;
        // The change-body fragment is only hidden, so its state survives a later switch back; any
        // other fragment is removed and must be recreated.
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
                // Already showing the change-body fragment: only the listener is swapped and the
                // method returns before commit, so the hide queued on ftran above is dropped and
                // currentFragment stays unchanged.
                if (from != null && from == changeBodyFragment) {
                    if (listener != null) {
                        from.setOnStartListener(listener);
                    }
                    return;
                }
                if (changeBodyFragment == null)
                    changeBodyFragment = new NewChangeBodyFragment();
                to = changeBodyFragment;
                to.setOnStartListener(listener);
                if (!to.isAdded()) {
                    ftran.add(R.id.content_container, to);
                } else {
                    // A fragment that is already added gets no fresh start here, so the listener
                    // is called directly; a newly added one is given the listener through
                    // setOnStartListener instead.
                    ftran.show(to);
                    if (listener != null)
                        listener.onFragmentStart();
                }
                break;
            // No fragment is added for SIGN, so "to" stays null and currentFragment becomes null
            // after the commit; the sign screen runs as CreateActivity instead.
            case SIGN:
                this.setSoftInputAdjust(true);
                if (listener != null)

                    listener.onFragmentStart();
                startActivity(new Intent(this, CreateActivity.class));
                break;
        }
        try {
            // commit() throws IllegalStateException once the activity state has been saved; that
            // failure is swallowed, and currentFragment is still updated below.
            ftran.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.currentFragment = to;
    }


    /**
     * Resize mode is used for the sign screen; the change-body screen keeps the layout fixed. The
     * keyboard is always hidden on entry.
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
        // Always returns false, whether or not the switch to change-body mode happened.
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
        currentActivityType = IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY;
        topLayoutHelper.release();
        getCurrentHeadView();
        invalidateComicInfoViews();
    }

    /**
     * Unhides nothing: hides the change-body layer, re-enables paging, then leaves the screen in
     * sign mode.
     */
    final void prepareChangeBodyPage() {

        hideChangeBodyLayer(false);

        headBorderView.setVisibility(View.INVISIBLE);

        viewPager.setCanScroll(true);

        switchToSignMode();
    }

    public void scheduleBottomCheck() {
        // Removing before posting collapses repeated requests into one pending run on
        // messageHandler.
        messageHandler.removeCallbacks(bottomCheckRunnable);
        messageHandler.post(bottomCheckRunnable);
    }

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

}
