package com.raltanor.headportrait.activities;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.LayerInfo;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.activities.fragments.BaseFragment;
import com.raltanor.headportrait.activities.fragments.BaseFragmentActivity;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.changebody.CustomViewPager;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.changebody.customview.ChangeBodyView;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.HeadBoderImageView;
import com.raltanor.headportrait.changebody.customview.viewpager.RefreshViewPager;
import com.raltanor.headportrait.changebody.customview.viewpager.XViewPagerHeaderTimeLine;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.comic.UpdatedDailyTipHelper;
import com.raltanor.headportrait.comicinfo.activities.ComicInfoActivity;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.daohang.NewbieGuideUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.head.HeadInfo;
import com.raltanor.headportrait.head.HeadList;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.customviews.ComicRenderGoods;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.listeners.OnIconCacheListener;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;
import java.util.List;

/**
 * Hosts the change-body fragment. It turns head and outside taps into full-screen, panel and
 * head-list changes, and renders each comic page's heads on the render thread before showing them
 * in the page's head view.
 */
public class MyActivityGroup extends BaseFragmentActivity implements View.OnClickListener,
        ChangeBodyView.ChangeBodyViewListener, ChangeHeadView.ChangeHeadViewListener , ComicRenderGoods.ComicRenderGoodsListerner{

    public View rootView;
    private FragmentManager fragmentManager;
    private NewChangeBodyFragment changeBodyFragment;
    private BaseFragment currentFragment;
    public RelativeLayout baseLayout;

    public static String pageType = "comic";

    /**
     * Shared by every instance and used inside render callbacks.
     */
    private static final Paint bitmapPaint = new Paint();
    private static final Matrix adjustMatrix = new Matrix();

    public static MyActivityGroup instance; //
    public static IN_WHICH_ACTIVITY currentActivityType;

    public static boolean isActivityVisible = false;
    public static boolean alive = false;

    protected boolean isBusy = false;

    boolean isCameraMode = false;
    public static boolean isFullScreen = false;
    public boolean isHeadChanged = false;
    private boolean isPageChanged = false;

    public static boolean hasClassificationSelected = false;

    public enum IN_WHICH_ACTIVITY {
        IN_NEW_CHANGE_BODY_ACTIVITY,
        IN_SHARE_ACTIVITY , IN_SIGN_ACTIVITY
    }
    public static boolean isCanceled =false;

    public static boolean isRunning=false;
    @Override
    protected void onDestroy() {
        // A fragment commit can throw once state has been saved. The catch lets removal from the
        // activity list and super.onDestroy still run.
        try {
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
        CrashApplicationLike.activityList.remove(this);
        isCameraMode = true;
        super.onDestroy();
        Print.i("MyActivityGroup", "", "MyActivityGroup.......onDestroy..............");
        MCEventManager.inst.ActivityDestroy(this.getClass());
    }

    public HeadList headList;

    public TextView dressIcon;
    private boolean isBackingOut;

    private View comicPanel;


    private View comicTopBar;

    public ChangeBodyView changeBodyView;
    public RenderManager renderManager;
    public UpdatedDailyTipHelper dailyTipHelper;
    /**
     * 头部点击框
     */
    public HeadBoderImageView headBorderView;
    public OnPageLoadedListener pageLoadedListener;
    public RefreshViewPager refreshPager;
    public CustomViewPager viewPager;
    private String pendingComicKey;
    public XViewPagerHeaderTimeLine headerTimeLine;
    public ChangeBodyViewPagerAdapter viewPagerAdapter;

    @Override
    public void onSurfaceReady(final ChangeBodyView cb, SurfaceTexture st, int width, int height) {
        // Surface readiness is ignored while backing out, so no page state is applied to a closing
        // screen.
        if (isBackingOut) {
            return;
        }

        // The UI work is posted from the render thread's callback, so it starts only once the
        // render thread has reached this listener.
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyPageState(true);
                        changeBodyView.setVisibility(View.INVISIBLE);
                        headList.refreshHeadInfos();
                    }
                });
            }
        });
    }

    @Override
    public boolean isTouchEnabled() {
        // Touches are accepted only while the change-body screen is the current one.
        return currentActivityType == IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY ? true : false;
    }

    public static String currentHeadName;
    public static String selectedHeadId;
    public static String selectedHeadStr;
    public static String[] comicTags;

    public boolean isAnimEnabled = true;

    private boolean isExiting;

    private boolean isClickLocked;

    @Override
    public String[] getHeadStrings() {
        return cachedHeadStrings;
    }

    @Override
    public void onHeadTouchUp(ChangeHeadView head, final String headStr, String headName, String headId, float[] points, boolean isHeadView) {
        if (rootView == null) {
            return;
        }

        if (currentActivityType == IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY) {
                // While a head change is in progress, all head touches are ignored.
                if (isHeadChanged) {
                    return;
                }

                if (head.bgFrame != null) {
                    if (headName != null) {
                        MCEventManager.inst.EventLog(EventTypes.Comic_Click_Head, isFullScreen, comicPanel.getVisibility() == View.VISIBLE);
                                FBEvent.logFBEvent(FBEventTypes.Caricature_ClickAvatar);
                                /// 点击的是头部
                                headBorderView.setVisibility(View.VISIBLE);
                                MCEventManager.inst.EventLog(EventTypes.Comic_HeadList_Show);
                                currentHeadName = headName; //获取当前点击的头部的名字
                                selectedHeadId = headId;
                                selectedHeadStr = headStr;
                                comicTags = head.headStrs;
                                if (points != null) {
                                    // The head list is positioned at the point pair at indexes 6
                                    // and 7, so points needs at least eight entries.
                                    headList.showAt(points[6], points[7], true, false);
                                }

                        if (isFullScreen) {
                            // isClickLocked blocks a second toggle until the panel animation's
                            // delayed callback clears it.
                            isClickLocked = true;
                            resetChangeAnimation();
                            comicPanel.startAnimation(AnimationManager.getInstance().panelShowAnimation);
                            // Final visibility is applied after a delay equal to the animation's
                            // duration, not from an animation listener.
                            comicPanel.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    comicPanel.clearAnimation();
                                    comicPanel.setVisibility(View.VISIBLE);
                                    Print.i("dailyTipHelper","dailyTipHelper","5555555");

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
                    } else {
                        // A touch on a head view that has no head name is ignored.
                        if (isHeadView) {
                            return;
                        }

                        MCEventManager.inst.EventLog(EventTypes.Comic_Click_Outside, isFullScreen, comicPanel.getVisibility() == View.VISIBLE, headList.isVisible());

                        if (currentActivityType == IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY) {
                            // 若头像选择列表可见
                            if (headList.isVisible()) {
                                headBorderView.setVisibility(View.INVISIBLE);
                                MCEventManager.inst.EventLog(EventTypes.Comic_HeadList_Hide);
                                headList.hideDeleteMode();
                                selectedHeadId = null;
                                currentHeadName = null;
                                return;
                            }

                            // 若滤镜栏可见
                            if (NewChangeBodyFragment.instance != null && NewChangeBodyFragment.instance.filterScrollView.getVisibility() == View.VISIBLE) {
                                NewChangeBodyFragment.instance.hideGalleryShowFilter();
                                return;
                            }
                        }

                        NewChangeBodyFragment.instance.galleryLayout.getVisibility();

                        if (!isClickLocked) {

                            if (comicPanel.getVisibility() == View.VISIBLE) {

                                isClickLocked = true;

                                // Entering full screen sets the flag at once, while leaving only
                                // clears it after the root animation ends. Between those points,
                                // isFullScreen still reads true.
                                isFullScreen = true;

                                updateEmptyState(isFullScreen);

                                MCEventManager.inst.EventLog(EventTypes.Comic_FullScreen_In, comicPanel.getVisibility() == View.VISIBLE);

                                invalidateComicInfoViews();

                                dailyTipHelper.hideTip();

                                animateHeadViews(false, null);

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

                                if (isExiting) {
                                    NewChangeBodyFragment.instance.hideGallery();
                                }

                            } else {
                                isClickLocked = true;

                                resetChangeAnimation();
                                comicPanel.startAnimation(AnimationManager.getInstance().panelShowAnimation);
                                comicPanel.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        comicPanel.clearAnimation();
                                        comicPanel.setVisibility(View.VISIBLE);
                                        if (isExiting) {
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
                            // Whenever the click is not locked, an outside tap toggles full screen
                            // and also opens the comic detail page for the current page.
                            if(instance==null){
                                return;
                            }
                            //进入漫画详情页
                            ChangeBodyViewPagerAdapter.ViewHolder vh=getCurrentViewHolder();
                            // Leave quietly when the current page has no head view or no resource
                            // data.
                            if(vh==null || vh.headView == null || vh.headView.resourceData==null){
                                return;
                            }
                            ResourceLst resourceLst =vh.headView.resourceData.resourceLst;
                            if(resourceLst==null){
                                return;
                            }
                            Intent intent = new Intent(MyActivityGroup.this, ComicInfoActivity.class);
                            // If serialization fails, the detail activity still starts, but
                            // without the PARAM_JSON extra.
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
                    // Without a background frame, a tap only leaves full screen and is logged as
                    // an outside tap with the head list reported as hidden.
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

                    // Because isFullScreen is cleared only after the exit animation, this log
                    // records true when the tap starts leaving full screen.
                    MCEventManager.inst.EventLog(EventTypes.Comic_Click_Outside, isFullScreen, comicPanel.getVisibility() == View.VISIBLE, false);
                }
        }
    }

    /**
     * 保存所有的头部字符串
     */
    String[] cachedHeadStrings;

    /**
     * 设置等比例渲染的模型
     */
    private void setHeadRenderScale(ChangeHeadView headView, boolean isMono) {
        float dpWidth = PositionConstanst.showWidth;
        float dpHeight = PositionConstanst.showHeight;
        float width = headView.getWidth();
        float height = headView.getHeight();
        if (!isFullScreen) {
            // Outside full screen the status bar height is added to the view height, so the render
            // is scaled as if the view also covered the status bar area.
            height += (float) ScreenConstants.getScreenStatusBarHeight();
        }
        // Cover scaling: the larger ratio makes the design area fill the view on both axes, and
        // the offsets centre the overflow so it is cropped evenly. For example, a 100x200 design
        // area in a 300x400 view gives scale max(3, 2) = 3, a 300x600 render, and offsets (0,
        // -100).
        float scale = Math.max(width / dpWidth, height / dpHeight);
        headView.setRenderScale(scale);
        headView.setRenderOffset(-((dpWidth * scale - width) / 2.0F), -((dpHeight * scale - height) / 2.0F));
    }

    public static void cacheHeadIcon(String headId, String headStr, boolean isAsset, boolean isBlackWhite, ImageView view, HeadInfo info) {
        RenderManager manager = RenderManager.Instance("CACHE_SURFACE");
        // Without the cache surface manager the icon is not cached, and nothing reports this.
        if (manager == null) {
            return;
        }
        HeadManager.getInstance().cacheHeadIcon(manager, headId, headStr, isAsset, isBlackWhite, view, new OnIconCacheListener() {
            @Override
            public void onIconCached(Bitmap bitmap) {
                // The cached bitmap is recycled as soon as the callback gets it, so nothing may
                // keep a reference to it afterwards.
                bitmap.recycle();
            }
        });
    }

    public void updateHead(String resID, String resPath, boolean isAsset, boolean isBlackWhite, ChangeHeadView headView,
            ChangeBodyViewPagerAdapter.ViewHolder viewHolder) {
        // In lazy mode, only the holder that owns this head view and has a resource path is
        // considered. While a head change runs, the page is marked changed. The render happens
        // only once that mark is set and no head change is running.
        if (Util.lazyLoadHead) {
            if (viewHolder != null && viewHolder.resourcePath != null && viewHolder.headView == headView) {
                if (isHeadChanged) {
                    isPageChanged = true;
                } else if (isPageChanged) {
                    //刷新头像列表
                    renderHead(resID, resPath, isAsset, isBlackWhite, viewHolder);
                }
            }
            return;
        }
        // In eager mode the icon gallery is refreshed and the head is always rendered. The holder
        // must be non-null because renderHead dereferences it.
        if (NewChangeBodyFragment.instance != null) {
            NewChangeBodyFragment.instance.iconGalleryAdapter.notifyDataSetChanged();
        }
        //刷新头像列表
        renderHead(resID, resPath, isAsset, isBlackWhite, viewHolder);
    }

    private void renderHead(final String resID, final String resPath, final boolean isAsset, final boolean isBlackWhite,
            final ChangeBodyViewPagerAdapter.ViewHolder holder) {
        final ChangeHeadView changeHeadView = holder.headView;
        // initAll runs only once per head view. Later renders reuse its setup.
        if (!changeHeadView.isInited()) {
            changeHeadView.initAll(ChangeHeadView.HeadBoaderType.Comic, headBorderView, this);
        }
        // setResID runs before resourceName is read, so the captured name belongs to this request.
        changeHeadView.setResID(resID);
        final String resourceName = changeHeadView.resourceName;
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                // A copied holder is abandoned before any GL work. The loading indicator is hidden
                // here because no later step will hide it.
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
                if (holder.headView.resourceData != null) {
                    layerInfo = holder.headView.resourceData.layoutInfo;
                    headIndexInfo = holder.headView.resourceData.headIndexInfo;
                } else {
                    layerInfo = null;
                    headIndexInfo = null;
                }

                loadComicAnimation(resID, resPath, isAsset, isBlackWhite, layerInfo, headIndexInfo);
                holder.headView.initHeadTransAndID(renderManager);
                setHeadRenderScale(holder.headView, isBlackWhite);
                float[] background = ColorManager.bg_color_anim;
                float[] bwBackground = isBlackWhite ? ColorManager.BACKGROUND_COLOR_BLACK_WHITE : background;
                // Black-and-white renders use their own background colour. Colour renders use the
                // animated background colour.
                Bitmap bitmap = renderManager.getBitmap(glContext, glRenderTarget, 0, bwBackground, ColorManager.tint_color_anim);

                if (!isBlackWhite) {
                    Bitmap scaledBitmap = Bitmap.createBitmap((int) PositionConstanst.showWidth, (int) PositionConstanst.showHeight,
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(scaledBitmap);

                    // 调整尺寸
                    float scale = PositionConstanst.showHeight / PositionConstanst.renderHeight;
                    // adjustMatrix is static and shared by every render, so it is reset before
                    // each use. This same instance is what gets handed to the head view.
                    adjustMatrix.reset();
                    adjustMatrix.postScale(scale, scale);
                    adjustMatrix.postTranslate(-(PositionConstanst.renderWidth * scale - PositionConstanst.showWidth) / 2.0F, 0.0F);

                    canvas.drawBitmap(bitmap, adjustMatrix, bitmapPaint);
                    // The raw render is recycled once it has been drawn into the scaled bitmap.
                    // From here on, only scaledBitmap is used.
                    bitmap.recycle();
                    holder.headView.setAdjustSizeMatrix(adjustMatrix);
                    bitmap = scaledBitmap;
                } else {
                    // The black-and-white path keeps the raw render unscaled, so the head view
                    // gets an identity size matrix.
                    adjustMatrix.reset();
                    holder.headView.setAdjustSizeMatrix(adjustMatrix);
                }

                final Bitmap finalBitmap = bitmap;

                // 正式渲染头像
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The holder may have been copied while the bitmap was being produced. The
                        // bitmap is recycled because it will never be shown.
                        if (holder.copied) {
                            finalBitmap.recycle();
                            Print.e("markBreak", "markBreak", "markBreak");
                            return;
                        }
                        holder.loaded = false;
                        Print.e("isOperating", "isOperating", "isOperating");
                        float d = PositionConstanst.showWidth;
                        float e = PositionConstanst.showHeight;
                        float width = holder.headView.getWidth();
                        float height = holder.headView.getHeight();
                        // This is the same cover math as setHeadRenderScale, but without the
                        // status bar adjustment, so the show matrix and the render scale can
                        // differ outside full screen.
                        float scale = Math.max(width / d, height / e);
                        Matrix m = new Matrix();
                        m.postScale(scale, scale);
                        m.postTranslate(-((d * scale - width) / 2.0F), -((e * scale - height) / 2.0F));
                        holder.headView.isActivated();
                        holder.headView.setImageBitmap(finalBitmap);
                        holder.headView.setImageMatrix(m);
                        holder.headView.setAdjustShowMatrix(m);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.progressSlow.setVisibility(View.INVISIBLE);
                        messageHandler.sendEmptyMessage(7011);
                        boolean fullScreen = MyActivityGroup.isFullScreen;
                        // Any exception in the guide and animation step only hides the loading
                        // indicator. The pending-comic handling below still runs.
                        try {
                            if (NewbieGuideUtil.guideShowing) {
                                NewbieGuideUtil.showDressingTips(MyActivityGroup.instance);
                            }
                            ComicBean comicBean = viewPagerAdapter.getPrimaryItem();
                            boolean contain = HeadManagerUtil.containsHead(holder.resId, changeHeadView.headStrs);
                            Print.d("sqc", "MyActivityGroup  run: 11111");
                            if (contain && comicBean.resID.equals(holder.resId) && !isCanceled
                                    && (getCurrentViewHolder().filterFailedView == null
                                    || getCurrentViewHolder().filterFailedView.getVisibility() != View.VISIBLE)
                                    && getCurrentViewHolder().exchangeLayout != null
                                    && getCurrentViewHolder().exchangeLayout.getVisibility() != View.VISIBLE) {
                                NewbieGuideUtil.showModelHeadTips(MyActivityGroup.instance);
                            }
                            // The change animation plays only for the page that is currently
                            // primary, not for neighbours rendered off screen.
                            if (holder.resId.equals(comicBean.resID)) {
                                showChangeAnimation();
                            }
                            NewbieGuideUtil.updateTips(MyActivityGroup.instance);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            UIUtil.GetInstance().hideLoading();
                        }
                        // This runs only when the render that finished belongs to the pending
                        // comic. The selected head id is remapped by head name in the new comic,
                        // the list selection is refreshed, loading is hidden, and the key is
                        // cleared so this runs once.
                        if (pendingComicKey != null && resID.equals(pendingComicKey)) {

                            if (holder.headView.headStrToIDMap != null && currentHeadName != null) {
                                String mappedHeadId = holder.headView.headStrToIDMap.get(currentHeadName);
                                if (mappedHeadId != null) {
                                    selectedHeadId = mappedHeadId;
                                }
                            }

                            headList.refreshSelection();
                            UIUtil.GetInstance().hideLoading();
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
        // The general variant is never used here, so no layers are hidden.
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
        if (isAsset) {
            // Asset paths are read from the SD card copy unless forceAsset is set or the SD card
            // is not in use.
            if (!Util.forceAsset && Util.useSdCard) {
                anim = renderManager.setAnimationResSd(path);
            } else {
                anim = renderManager.setAnimationResAsset(path);
            }
        } else {
            anim = renderManager.setAnimationResAbsPath(path);
        }
        HeadManager.GetHeadIndexFromJson(anim.getExtra());
        // Layer visibility failures are logged and do not stop the animation from loading.
        try {
            showAnimationLayer(anim, layoutInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 加载多帧渲染动画的静态头像
        if (anim.getNumberOfFrames() > 1) {
            return false;
        }
        String[] heads = HeadManager.GetHeadStrs(anim);
        // Old head mappings are cleared first, so heads from the previous comic cannot leak into
        // this one.
        renderManager.clearAllMappedHeadStr();
        if (heads != null) {
            List<String> headIds = HeadManagerUtil.getHeadIds(resId, heads, headIndexInfo, HeadTag.Comic);
            for (int i = 0; i < heads.length; i++) {
                String head = heads[i];
                // Heads without a matching id entry are left unmapped.
                if (i < headIds.size()) {
                    String headId = headIds.get(i);
                    try {
                        // A null or empty id is passed as null to setHeadSource.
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
            for (String layer : PositionConstanst.hiddenLayers) {
                anim.hideLayers(layer);
            }
        }
        return true;
    }

    private void showAnimationLayer(com.raltanor.mcc.Animation anim, LayerInfo layoutInfo) {
        // Layers are shown only when a non-empty layer name is given. Otherwise the animation's
        // own defaults stay in place.
        if (layoutInfo != null && layoutInfo.LayerName != null && !layoutInfo.LayerName.isEmpty()) {
            anim.showLayers(layoutInfo.LayerName);
        }
    }

}
