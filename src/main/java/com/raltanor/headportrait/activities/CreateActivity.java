/*
 * Runs the comic editing screen, where stickers, GIFs, text bubbles, pen drawing, colour styles
 * and a custom background are layered over the current comic frame taken from MyActivityGroup.
 * onCreate calls initActivityViews, which closes the screen at once when MyActivityGroup.instance
 * is null; otherwise it builds the layers: the ChangeHeadView frame, then a FrameLayout holding
 * the background views, the DrawLineView2 pen canvas, the DrawControl sticker layer and the
 * watermark. Bottom-menu buttons go through one debounced click listener, mostly into SignHelper,
 * and panels are switched by switchMenu, toggleMenu, hideAllMenus and hideMenus, which share the
 * static currentMenuType and currentMenuViews. Sticker lists are filled per category by
 * SignClassTitleViewListener, and a tapped item is checked for downloaded files before DrawControl
 * receives it. Much of the state is static (instance, drawLineView, the panel views, the flags),
 * and each new onCreate overwrites it.
 */
package com.raltanor.headportrait.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.StickerMaterialBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.entities.local.GroupItem;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.listeners.OnGetDetailsInfoListener;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.customviews.SignBgLayerView;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.comic.IHideShowLayout;
import com.raltanor.headportrait.comicinfo.customviews.WatermarkView;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.util.GoogleAdvUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.dressing.classtitleview.ClassTitleBean;
import com.raltanor.headportrait.dressing.classtitleview.ClassTitleView;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.share.activity.ComicSaveShareClearWatermarkActivity;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.testresource.OnTestResourceCallback;
import com.raltanor.headportrait.testresource.ResourceManager;
import com.raltanor.headportrait.text.CircleWhiteColorView;
import com.raltanor.headportrait.text.FontAlignLayout;
import com.raltanor.headportrait.text.FontAlignListener;
import com.raltanor.headportrait.text.FontColorLayout;
import com.raltanor.headportrait.text.FontColorListener;
import com.raltanor.headportrait.text.FontPagerLayout;
import com.raltanor.headportrait.text.adapter.CreateBaseAdapter;
import com.raltanor.headportrait.text.adapter.CreateQPAdapter;
import com.raltanor.headportrait.text.adapter.FontPagerListener;
import com.raltanor.headportrait.text.bean.FontBean;
import com.raltanor.headportrait.text.bean.TextAlign;
import com.raltanor.headportrait.text.classes.StickerClassTitleView;
import com.raltanor.headportrait.text.path.MyPen;
import com.raltanor.headportrait.text.pen.ColorPickerDialog;
import com.raltanor.headportrait.text.pen.DrawLineView2;
import com.raltanor.headportrait.text.pen.DrawUtilView;
import com.raltanor.headportrait.text.pen.GlobalPen;
import com.raltanor.headportrait.text.pen.PenSizeView;
import com.raltanor.headportrait.text.peninterface.IColorSelectListener;
import com.raltanor.headportrait.text.peninterface.IGetViewHW;
import com.raltanor.headportrait.text.tail.DrawControl;
import com.raltanor.headportrait.text.tail.DrawGifView;
import com.raltanor.headportrait.text.tail.DrawViewTest;
import com.raltanor.headportrait.text.tail.SignHelper;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;
import com.vungle.publisher.VunglePub;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Besides the editor itself, implements IHideShowLayout through showLayout and hideLayout near the
 * end of the class, and exposes EditController and EditorSettings for the sticker views.
 */
public class CreateActivity extends BaseActivity implements IHideShowLayout {
    /**
     * Title views still waiting for their first load. onTitleLoaded removes each one as its
     * onTitleReset finishes, and hides the loading dialog once the list is empty.
     */
    private List<StickerClassTitleView> classTitleViews;
    /**
     * Selects the panel switchMenu opens. By the panels each case shows: 100 text bubble, 200
     * style, 300 pen, 400 stickers, 500 full-screen GIF, 600 GIF, 800 custom background. Static,
     * so it outlives one screen; exitPenMode and onBackPressed set it back to 400.
     */
    public static int currentMenuType = 400;
    /**
     * Set in onCreate to the newest screen. composeBitmap, applyBgMatrix, loadStickers and several
     * dialogs read it instead of this, so they act on the latest screen.
     */
    public static CreateActivity instance;
    /**
     * When true, onResume applies the black-and-white colour filter, resetStyleIcons shows the
     * style icon disabled, and the style button shows a tip instead of opening the style panel.
     */
    public static boolean blackWhiteMode;
    /**
     * Lets only one sticker download run at a time from onStickerSelected. It is cleared on
     * success, on failure, on a dialog cancel and when a path arrives after a cancel.
     */
    protected boolean isLoading;
    /**
     * Set by the loading dialog's cancel callback, so that a path arriving later is dropped
     * without adding the sticker.
     */
    protected boolean isLoadCancelled;
    /**
     * Static and replaced on every initActivityViews call. onCreate builds a SignHelper only when
     * initActivityViews set up the views, not when it closed the screen for the missing group.
     */
    public static DrawControl drawControl;
    /**
     * Sticker list used by item clicks, refreshCurrentAdapter and showCurrentType; onCreate starts
     * it at IMAGE. The panel openers in switchMenu and configureBorderMenu set it before they
     * refresh anything.
     */
    public QP_TYPES currentType;
    /**
     * True while toggleMenu has hidden the menus. switchMenu and configureBorderMenu then only
     * record the panel as current without showing it, and toggleMenu reveals it on the way back.
     */
    public static boolean isFullscreen;
    /**
     * Panels that toggleMenu hides and restores together with the bottom bar. hideAllMenus and
     * hideMenus set it to null, which means no panel is open.
     */
    public static View[] currentMenuViews;
    /**
     * Cleared on every onResume; the custom-background confirm callback clears it too.
     */
    public static boolean isBgChanging;
    /**
     * Cleared on every onResume together with isBgChanging.
     */
    public static boolean isBgPending;
    public static boolean fromSign;
    public static boolean finishWithoutCancel;
    /**
     * 自定义图片变化的回调，点击确定或取消按钮时回调出去，用于改变自定义背景图UI
     */
    public static ChangeBgConfirmActivity.ChangeCallBack changeBgCallBack;
    /**
     * Cleared by the clear button and by the discard choice in confirmSaveDrawing. While true,
     * closing the pen panel asks whether to keep the drawing, and confirmExit asks before leaving.
     */
    public static boolean hasUnsavedPaint;//未保存的绘画
    /**
     * Factor that stretches the frame's displayed width to the screen width. initActivityViews
     * computes it and hands it to DrawControl.
     */
    public static float drawScale;
    /**
     * Height in pixels of the frame once stretched to screen width. composeBitmap uses it as the
     * view height when mapping the custom image onto the bitmap.
     */
    public static int bgViewHeight;
    /**
     * Debounce flag for menuClickListener. Each accepted click clears it, and resetClickRunnable
     * sets it again 300 ms later, so a second tap inside that window is ignored.
     */
    private boolean isClickEnabled = true;
    /**
     * True while a bottom-bar slide runs. switchMenu and toggleMenu return at once while it is
     * set, so two slides cannot overlap.
     */
    public static boolean isAnimating;
    public static boolean drawEnabled;
    public View bottomLayout;
    public ImageView changeBgIcon;
    public View bottomMenuLayout;
    public View topLayout;
    public View topLayoutFrame;
    public View textMenuLayout;
    public CreateBaseAdapter imageAdapter;
    public CreateQPAdapter borderAdapter;
    public CreateBaseAdapter fullGifAdapter;
    public CreateBaseAdapter gifAdapter;
    public StickerClassTitleView imageTitleView;
    public StickerClassTitleView fullGifTitleView;
    public StickerClassTitleView gifTitleView;
    public StickerClassTitleView borderTitleView;
    public SignHelper signHelper;
    public TextView shareView, okView, backView;
    /**
     * The frame the pen draws on. It starts from the current head view's bgFrame and is replaced
     * by the background-plus-custom-image composite when a custom background is confirmed.
     */
    public Bitmap compositeBitmap;
    /**
     * Half the difference between the scaled frame width and the screen width; it is negative when
     * the scaled frame is narrower than the screen.
     */
    public float horizontalOffset;
    /**
     * The head view's display matrix shifted by horizontalOffset and then scaled by drawScale, in
     * that order.
     */
    public Matrix showMatrix;
    public Matrix pendingMatrix;
    /**
     * Screen height minus the status bar; initActivityViews gives this height to rootView.
     */
    int bodyHeight;
    /**
     * Application context from CrashApplicationLike, used for data access and the adapters;
     * dialogs use the activity instead.
     */
    Context context;
    public static View textLayout;
    public static View imageLayout;
    public static View fullGifLayout;
    public static View gifLayout;
    public static View changeBgLayout;
    public static View styleLayout;
    public static View penLayout;
    public static View changeBgIconLayout;
    private RelativeLayout rootView;
    private RelativeLayout upperRootView;
    /**
     * Built in initBackgroundLayers and added to rootView at index 1. Its children draw in this
     * order: background layer, custom image, pen canvas, sticker layer, watermark. onBackPressed
     * treats a contentLayout with a parent as a fully built editor.
     */
    private FrameLayout contentLayout = null;
    public WatermarkView watermarkView = null;
    private boolean needsRefresh = false;
    private View styleButton;
    private View signButton;
    private View borderButton;
    private View imageButton;
    private View fullGifButton;
    private View gifButton;
    private ImageView styleIcon;
    private ImageView signIcon;
    private ImageView borderIcon;
    private ImageView imageIcon;
    private ImageView fullGifIcon;
    private ImageView gifIcon;
    private HListView imageListView;
    private HListView borderListView;
    private HListView fullGifListView;
    private HListView gifListView;
    private View borderRedPoint;// 提示资源更新红点
    private View imageRedPoint;
    private View fullGifRedPoint;
    private View gifRedPoint;
    private View changeBgRedPoint;
    private Drawable editDisabledIcon = null;
    private Drawable restoreIcon = null;
    /**
     * True once a custom background is confirmed. It enables the restore button, makes confirmExit
     * ask before leaving, and is the condition resetCustomBg checks before it does anything.
     */
    private boolean hasCustomBg = false;
    private TextView cameraView, albumView, restoreView;
    public View whiteStyleFocus = null;
    public View blackStyleFocus = null;
    public View yellowStyleFocus = null;
    public View blueStyleFocus = null;
    public View blackWhiteStyleFocus = null;
    public View penStyleFocus = null;
    public View brownPaperStyleFocus = null;
    /**
     * Bitmap filtering is turned on in onCreate, and the colour filter is set in initActivityViews
     * and again on each onResume.
     */
    public Paint paint = new Paint();
    /**
     * The comic without its background, set by showNoBgBitmap. It is recycled when the change is
     * cancelled, when the background is restored and on destroy.
     */
    public Bitmap bgBitmap = null;
    private SignBgLayerView bgLayerView = null;
    /**
     * The custom background photo, drawn over bgBitmap through bgMatrix. openChangeBgCamera fills
     * it when it is empty or recycled.
     */
    public Bitmap customBgBitmap = null;
    public ImageView bgImageView = null;
    /**
     * Placement of customBgBitmap inside bgImageView; resetCustomBg sets it back to identity.
     */
    public Matrix bgMatrix = new Matrix();
    /**
     * Pending change kept apart from bgMatrix. When needsRescale is set, applyBgMatrix folds its
     * inverse into bgMatrix and resets it.
     */
    public Matrix bgMatrixDelta = new Matrix();
    /**
     * In this class only applyBgMatrix reads this flag, and it clears it.
     */
    public boolean needsRescale = false;
    public boolean isBgMatrixDirty = false;
    private View blackStyleView;
    private View whiteStyleView;
    private View yellowStyleView;
    private View blueStyleView;
    private View blackWhiteStyleView;
    private View penStyleView;
    private View brownPaperStyleView;
    private View penToolView, eraserToolView, strawToolView;
    private View penShieldView;
    private View undoView, redoView, clearView;
    private View penSizeLayout, penBottomLayout;

    private DrawUtilView drawUtilView;

    private CircleWhiteColorView colorPreview;

    public static DrawLineView2 drawLineView;

    /**
     * Upper bound of pinch zoom, measured as a multiple of drawLineView's first-centre scale.
     */
    private float maxScale = 3f, minScale = 1.0f;

    private ChangeHeadView changeHeadView;
    private View clearWatermarkLayout;
    private TextView clearWatermarkText;
    /**
     * Chooses the clear-watermark control. WM_MODE_TEXT opens the clear-watermark screen and
     * WM_MODE_VIDEO_REWARD plays a rewarded video; updateWatermarkMode decides which one applies.
     */
    private int watermarkMode = WM_MODE_TEXT;

    private LinearLayout clearWatermarkContainer;
    /**
     * Set when a rewarded video is started, so onResume and onPause can pass the lifecycle on to
     * it.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Fingers on the pen canvas as counted by bindPenTouchListener. With one finger, drawing stays
     * with drawLineView; the second finger starts a pinch.
     */
    private int pointerCount;
    /**
     * Pinch start state, taken when the second finger lands. startCenterX and startCenterY hold
     * the same centre converted to canvas coordinates.
     */
    private PointF startCenter;
    private float startDistance;
    private float startCenterX;
    private float startCenterY;
    private float currentDistance;

    private SeekBar penSizeSeekBar, penAlphaSeekBar;
    private PenSizeView penSizePreview;

    /**
     * Shared template for a plain text bubble: resID "0" with WORD_STICKER type. It heads the
     * bubble list, and the add button and configureBorderMenu place it on the canvas.
     */
    private static final StickerMaterialBean wordStickerTemplate = new StickerMaterialBean(MCClientProvider.instance);

    static {
        // onStickerSelected accepts a WORD_STICKER with resID "0" without checking for downloaded
        // files.
        wordStickerTemplate.resID = "0";
        wordStickerTemplate.stickerType = StickerMaterialBean.StickerTypes.WORD_STICKER;
    }

    private VunglePub videoAdPublisher;

    /**
     * The two values watermarkMode can take.
     */
    private static final int WM_MODE_TEXT = 0;
    private static final int WM_MODE_VIDEO_REWARD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A fresh MyPen is installed on every creation, and instance is set before
        // initActivityViews because initBackgroundLayers builds its views from the static
        // instance.
        super.onCreate(savedInstanceState);
        // GlobalPen is static, so this pen is the one initPenViews reads for the colour swatch,
        // the size bar and the alpha bar.
        GlobalPen.setCurrentPen(new MyPen(Color.RED, 50, 125, true));
        MCEventManager.inst.ActivityCreate(getClass());
        setContentView(R.layout.sign_activity);
        BaseActivityUtils.updateShadowView(findViewById(R.id.shadow_view), 2);
        context = CrashApplicationLike.getAppContext();
        instance = this;

        currentType = QP_TYPES.IMAGE;
        isFullscreen = false;

        if (paint != null)
            paint.setFilterBitmap(true);

        // Must run before the SignHelper below, because it creates drawControl and all the views.
        initActivityViews();

        // SignHelper and the red-point refresh need the DrawControl and views set up in
        // initActivityViews, so they are skipped when it closed the screen for the missing group.
        if (MyActivityGroup.instance != null) {
            signHelper = new SignHelper(this, drawControl);
            // Class id 3 refreshes the red dots on the four sticker menu buttons from cached tips.
            getTipsInfo(3);

            Print.i("CreateActivity", "", "Dressing....onActivityCreated..............");
        }
    }


    @Override
    public void onResume() {
        // Passes resume on to both ad objects, reapplies the colour filter, drops a custom
        // background whose bitmaps are gone, clears the background-change flags, and decides the
        // watermark control again.
        if (videoAdPublisher != null)
            videoAdPublisher.onResume();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        try {
            // Folds any pending background gesture into bgMatrix before that matrix is used again.
            applyBgMatrix();
            // Black-and-white mode takes the head-and-body filter; every other mode takes the
            // general filter.
            if (blackWhiteMode) {
                paint.setColorFilter(new ColorMatrixColorFilter(ColorManager.colorFilter_headAndBodyColorBL));
            } else {
                paint.setColorFilter(new ColorMatrixColorFilter(ColorManager.colorFilter));
            }

            // If either bitmap is missing or recycled, the custom background cannot be drawn.
            // resetCustomBg then clears it, but only when hasCustomBg is set.
            if (customBgBitmap == null || customBgBitmap.isRecycled()
                    || bgBitmap == null || bgBitmap.isRecycled()) {
                resetCustomBg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isBgChanging = false;
        isBgPending = false;
        // The watermark mode is checked again on each resume, because the ad may have become ready
        // or been used up meanwhile.
        updateWatermarkMode();
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Frees both background bitmaps, skipping any already recycled, and removes the video
        // publisher listeners.
        super.onDestroy();
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        if (customBgBitmap != null && !customBgBitmap.isRecycled()) {
            customBgBitmap.recycle();
            customBgBitmap = null;
        }
        MCEventManager.inst.ActivityDestroy(getClass());

        if (videoAdPublisher != null)
            videoAdPublisher.clearEventListeners();

    }

    private void initBackgroundLayers() {
        // Builds contentLayout with the background layer and custom image view, the watermark, and
        // the callback ChangeBgConfirmActivity calls on confirm or cancel. Must run after
        // changeHeadView is found and before initActivityViews adds the other layers.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout = new FrameLayout(instance);
        contentLayout.setLayoutParams(params);

        ChangeBodyViewPagerAdapter.ViewHolder holder = null;
        watermarkView = new WatermarkView(instance, null);
        // The watermark shows only when the current frame exists and no custom photo is loaded; a
        // missing holder, head view or frame hides it.
        if (MyActivityGroup.instance != null)
            holder = MyActivityGroup.instance.getCurrentViewHolder();
        //有自定义背景时不显示水印
        if (holder != null && holder.headView != null && holder.headView.bgFrame != null) {
            if (customBgBitmap != null) {
                watermarkView.setVisibility(View.GONE);
            } else {
                watermarkView.setVisibility(View.VISIBLE);
            }
        } else {
            watermarkView.setVisibility(View.GONE);
        }
        bgLayerView = new SignBgLayerView(instance);
        // Full screen height less the status bar. initActivityViews later resets the top margin
        // and height of every child except the pen canvas.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenConstants.getScreenHeight() - ScreenConstants.getScreenStatusBarHeight());
        bgLayerView.setLayoutParams(params1);
        bgImageView = new ImageView(instance);
        bgImageView.setLayoutParams(params1);
        contentLayout.addView(bgLayerView);
        contentLayout.addView(bgImageView);
        contentLayout.setVisibility(View.VISIBLE);

        // Images for the restore button: restoreIcon once a custom background can be restored,
        // editDisabledIcon otherwise.
        restoreIcon = instance.getResources().getDrawable(R.drawable.creation_change_bg_restore_selector);
        editDisabledIcon = instance.getResources().getDrawable(R.drawable.creation_changebg_edit_disable);
        changeBgCallBack = new ChangeBgConfirmActivity.ChangeCallBack() {
            @Override
            public void onConfirm() {
                try {
                    // Needs bgBitmap, the comic without background, to still be alive; otherwise
                    // the confirm changes nothing.
                    if (null != bgBitmap && !bgBitmap.isRecycled()) {
                        isBgChanging = false;
                        // confirmExit and onBackPressed only look for unsaved changes while this
                        // flag is true, so the confirmed background counts as a change.
                        MyActivityGroup.isAutoRefreshEnabled = true;
                        bgLayerView.setVisibility(View.VISIBLE);
                        bgImageView.setVisibility(View.VISIBLE);
                        restoreView.setCompoundDrawablesWithIntrinsicBounds(null, restoreIcon, null, null);
                        restoreView.setTextColor(getResources().getColor(R.color.creation_change_bg_color_selector));
                        restoreView.setClickable(true);
                        hasCustomBg = true;
                        bgLayerView.setBackgroundColor(Color.WHITE);
                        bgLayerView.setBitmap(bgBitmap);
                        // Any pending gesture is applied first, so the image view and the
                        // composite below use the same placement.
                        if (null != customBgBitmap && !customBgBitmap.isRecycled()) {
                            applyBgMatrix();
                            bgImageView.setImageMatrix(bgMatrix);
                            bgImageView.setScaleType(ImageView.ScaleType.MATRIX);
                            bgImageView.setImageBitmap(customBgBitmap);
                        }

                        //把背景图和自定义图的合成图作为画画背景
                        compositeBitmap = composeBitmap(bgBitmap, customBgBitmap, bgMatrix);
                        // The composite becomes the visible frame and, through compositeBitmap,
                        // the picture that pen mode draws over next.
                        changeHeadView.setImageBitmap(compositeBitmap);
                        //清除画的图像，恢复初始状态
                        drawLineView.setVisibility(View.INVISIBLE);
                        drawLineView.clearAll();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
                // Cancel frees the no-background bitmap loaded for the preview.
                if (null != bgBitmap && !bgBitmap.isRecycled()) {
                    bgBitmap.recycle();
                    bgBitmap = null;
                }
            }
        };
    }

    /**
     * 选择编辑模式（画笔模式/对话模式）
     */
    void setDrawMode(boolean enable) {
        // Both branches hide the background layer and the custom image. Outside draw mode,
        // changeHeadView is expected to hold the composite, so the custom background still shows
        // through it.
        if (enable) {
            changeHeadView.setVisibility(View.INVISIBLE);
            bgLayerView.setVisibility(View.INVISIBLE);
            bgImageView.setVisibility(View.INVISIBLE);
            drawLineView.setVisibility(View.VISIBLE);
            drawControl.setVisibility(View.INVISIBLE);
            // The clear-watermark control fades out while drawing and returns in dialogue mode.
            setWatermarkVisible(false);
        } else {
            changeHeadView.setVisibility(View.VISIBLE);
            bgLayerView.setVisibility(View.INVISIBLE);
            bgImageView.setVisibility(View.INVISIBLE);
            drawLineView.setVisibility(View.INVISIBLE);
            drawControl.setVisibility(View.VISIBLE);
            setWatermarkVisible(true);
        }
    }

    /**
     * 应用背景上的手势变化
     */
    public void applyBgMatrix() {
        // Undoes the pending delta. If the delta scales by 2, its inverse scales by 0.5, so
        // bgMatrix ends at half that size; the delta then goes back to identity so it is applied
        // only once.
        if (needsRescale) {
            Matrix inverted = new Matrix();
            bgMatrixDelta.invert(inverted);
            bgMatrix.postConcat(inverted);
            bgMatrixDelta.reset();
            // Cleared through the static instance, which is this object whenever this is the
            // latest screen.
            instance.needsRescale = false;
            Print.e("Scale", "------", "放大了~~");
        }
    }

    public void setBgBitmap(Bitmap bitmap) {
        // Only replaces the visible frame; compositeBitmap, and with it the pen source, stays as
        // it was.
        changeHeadView.setImageBitmap(bitmap);
    }


    /**
     * 初始化activity
     */
    private void initActivityViews() {
        // Without the activity group there is no frame to edit. The screen closes, and every later
        // step, including onCreate's SignHelper, is skipped.
        if (MyActivityGroup.instance == null) {
            Print.i("CreateActivity", "MyActivityGroup.instance", "null");
            finish();
            return;
        }
        View top = findViewById(R.id.comics_sign_top_view_layout);

        // Save and share button: it logs the current style and whether a panel is open, then asks
        // the activity group to save the comic.
        shareView = (TextView) top.findViewById(R.id.comics_sign_top_view_share_iv);
        shareView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String resId = "";
                if (MyActivityGroup.instance != null && MyActivityGroup.instance.getCurrentViewHolder() != null)
                    resId = MyActivityGroup.instance.getCurrentViewHolder().resId;
                // A stored colorType of 0 is treated as 20. The type then maps to the logged style
                // number, for example 10300 gives 4 and 20 gives 2; an unknown type logs -1.
                int type = SharedPreferencesManager.getInstance().getInt("colorType");
                //首次返回类型为0
                if (type == 0) {
                    type = 20;
                }

                int en_type = -1;
                if (type == 10) {
                    en_type = 1;
                } else if (type == 20) {
                    en_type = 2;
                } else if (type == 10100) {
                    en_type = 5;
                } else if (type == 10300) {
                    en_type = 4;
                } else if (type == 10400) {
                    en_type = 3;
                } else if (type == 10600) {
                    en_type = 6;
                } else if (type == 10700) {
                    en_type = 7;
                }
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Btn_Save, "" + hasOpenMenu(), resId, en_type);
                MyActivityGroup.instance.saveComicDefault(true, true, CreateActivity.this, false);
            }
        });
        okView = (TextView) top.findViewById(R.id.comics_sign_top_view_to_ok);

        okView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The community flow allows at most one GIF image. If ActivityController already
                // counts one and this page has GIF stickers, the limit dialog shows and nothing is
                // saved.
                boolean hasGif = false;
                if (DrawControl.instance != null) {
                    List<DrawGifView> gifList = DrawControl.instance.getGifViews();
                    if (gifList != null && !gifList.isEmpty()) {
                        hasGif = true;
                    }
                }
                if (hasGif) {
                    if (ActivityController.GetInstance().getGifCount() + 1 > 1) {
                        String string = getString(R.string.imagescan_gif_count_limit);
                        // The format call puts the limit, 1, into the localised message.
                        UIUtil.GetInstance().showNotificationDialog(CreateActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, String.format(java.util.Locale.getDefault(), string, 1), null);
                        return;
                    }
                }
                MyActivityGroup.instance.saveComicImage(true);
            }
        });

        backView = (TextView) top.findViewById(R.id.set_goback);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Entry from the community shows the OK button that hands the image back; every other
        // entry shows the save/share button.
        if (Util.selectTopicImageType == Util.SelectTopicImageType.Community_entry_comic) {
            okView.setVisibility(View.VISIBLE);
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
            okView.setVisibility(View.GONE);
        }


        // compositeBitmap starts from the current frame and stays null when any link in the chain
        // is missing.
        if (MyActivityGroup.instance != null && MyActivityGroup.instance.getCurrentHeadView() != null && MyActivityGroup.instance.getCurrentHeadView().bgFrame != null) {
            compositeBitmap = Bitmap.createBitmap(MyActivityGroup.instance.getCurrentHeadView().bgFrame);
        }
        changeHeadView = (ChangeHeadView) findViewById(R.id.create_change_header_view);
        changeHeadView.setImageBitmap(compositeBitmap);
        // Needs changeHeadView found above, and must run before contentLayout gets its other
        // children.
        initBackgroundLayers();
        bottomMenuLayout = findViewById(R.id.sign_bottom_layout);
        bottomLayout = findViewById(R.id.sign_activity_bottom_layout);
        topLayout = findViewById(R.id.comics_sign_top_view_layout);
        topLayoutFrame = findViewById(R.id.comics_sign_top_view_layout_frame);


        cameraView = (TextView) findViewById(R.id.sign_change_bg_camera_iv);
        cameraView.setOnClickListener(menuClickListener);
        albumView = (TextView) findViewById(R.id.sign_change_bg_album_iv);
        albumView.setOnClickListener(menuClickListener);
        restoreView = (TextView) findViewById(R.id.sign_change_bg_restore_iv);
        restoreView.setOnClickListener(menuClickListener);
        // The restore button starts disabled until a custom background is confirmed.
        restoreView.setCompoundDrawablesWithIntrinsicBounds(null, editDisabledIcon, null, null);
        restoreView.setClickable(false);

        whiteStyleFocus = findViewById(R.id.style_white_focus);
        blackStyleFocus = findViewById(R.id.style_black_focus);
        yellowStyleFocus = findViewById(R.id.style_yello_focus);
        blueStyleFocus = findViewById(R.id.style_blue_focus);
        blackWhiteStyleFocus = findViewById(R.id.style_black_w_focus);
        penStyleFocus = findViewById(R.id.style_pen_focus);
        brownPaperStyleFocus = findViewById(R.id.style_brown_paper_focus);
        // Every focus ring is hidden first, then only the one matching ColorManager.colorType is
        // shown; an unknown type leaves none shown.
        hideStyleFocus();
        //根据colortype 来判断显示不同的
        switch (ColorManager.colorType) {
            case 10:
                blackStyleFocus.setVisibility(View.VISIBLE);
                break;
            case 20:
                whiteStyleFocus.setVisibility(View.VISIBLE);
                break;
            case 10100:
                yellowStyleFocus.setVisibility(View.VISIBLE);
                break;
            case 10300:
                blackWhiteStyleFocus.setVisibility(View.VISIBLE);
                break;
            case 10400:
                blueStyleFocus.setVisibility(View.VISIBLE);
                break;
            case 10600:
                brownPaperStyleFocus.setVisibility(View.VISIBLE);
                break;
            case 10700:
                penStyleFocus.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        signButton = findViewById(R.id.create_sign);
        styleButton = findViewById(R.id.create_style);
        borderButton = findViewById(R.id.sign_qp_border_iv);
        imageButton = findViewById(R.id.sign_qp_image_iv);
        fullGifButton = findViewById(R.id.sign_full_gif_iv);
        gifButton = findViewById(R.id.sign_gif_iv);
        changeBgLayout = findViewById(R.id.sign_change_bg_layout);

        signButton.setOnClickListener(menuClickListener);
        styleButton.setOnClickListener(menuClickListener);
        borderButton.setOnClickListener(menuClickListener);
        imageButton.setOnClickListener(menuClickListener);
        fullGifButton.setOnClickListener(menuClickListener);
        gifButton.setOnClickListener(menuClickListener);
        changeBgLayout.setOnClickListener(menuClickListener);

        styleIcon = (ImageView) findViewById(R.id.create_style_img);
        signIcon = (ImageView) findViewById(R.id.create_sign_img);
        borderIcon = (ImageView) findViewById(R.id.sign_qp_border_iv_img);
        imageIcon = (ImageView) findViewById(R.id.sign_qp_image_iv_img);
        fullGifIcon = (ImageView) findViewById(R.id.sign_full_gif_iv_img);
        gifIcon = (ImageView) findViewById(R.id.sign_gif_iv_img);
        changeBgIcon = (ImageView) findViewById(R.id.sign_change_bg_img);
        borderRedPoint = findViewById(R.id.redpoint_qp_border);
        imageRedPoint = findViewById(R.id.redpoint_qp_image);
        fullGifRedPoint = findViewById(R.id.redpoint_full_gif);
        gifRedPoint = findViewById(R.id.redpoint_gif);
        changeBgRedPoint = findViewById(R.id.redpoint_change_bg);

        // The four sticker dots start hidden; the getTipsInfo(3) call in onCreate shows those that
        // have new content.
        borderRedPoint.setVisibility(View.INVISIBLE);
        imageRedPoint.setVisibility(View.INVISIBLE);
        fullGifRedPoint.setVisibility(View.INVISIBLE);
        gifRedPoint.setVisibility(View.INVISIBLE);
        //自定义背景的新手红点在首次使用后便不再显示
        boolean isShowRedPoint = SharedPreferencesManager.getInstance().getBoolean("sign_change_bg_has_show_new_tip_version_3_1_0");
        // The stored flag is set in onChangeBgCaptured, so this dot shows only until the custom
        // background is first opened.
        if (isShowRedPoint) {
            changeBgRedPoint.setVisibility(View.INVISIBLE);
        } else {
            changeBgRedPoint.setVisibility(View.VISIBLE);
        }
        // Needs every icon found above, changeBgIcon included.
        resetStyleIcons();
        styleLayout = findViewById(R.id.style_layout);
        penLayout = findViewById(R.id.sign_pen_layout);
        changeBgIconLayout = findViewById(R.id.sign_change_bg_icon_layout);
        textLayout = findViewById(R.id.sign_text_layout);
        imageLayout = findViewById(R.id.sign_qp_image_layout);
        fullGifLayout = findViewById(R.id.sign_full_gif_layout);
        gifLayout = findViewById(R.id.sign_gif_layout);

        //颜色
        blackStyleView = findViewById(R.id.style_black);
        whiteStyleView = findViewById(R.id.style_white);
        yellowStyleView = findViewById(R.id.style_yello);
        blueStyleView = findViewById(R.id.style_blue);
        blackWhiteStyleView = findViewById(R.id.style_black_w);
        penStyleView = findViewById(R.id.style_pen);
        brownPaperStyleView = findViewById(R.id.style_brown_paper);

        blackStyleView.setOnClickListener(menuClickListener);
        whiteStyleView.setOnClickListener(menuClickListener);
        yellowStyleView.setOnClickListener(menuClickListener);
        blueStyleView.setOnClickListener(menuClickListener);
        blackWhiteStyleView.setOnClickListener(menuClickListener);
        penStyleView.setOnClickListener(menuClickListener);
        brownPaperStyleView.setOnClickListener(menuClickListener);


        // Reads GlobalPen, so it must run after onCreate has installed the pen.
        initPenViews();


        borderListView = (HListView) findViewById(R.id.sign_qp_border);
        imageListView = (HListView) findViewById(R.id.sign_qp_image);
        fullGifListView = (HListView) findViewById(R.id.sign_full_gif);
        gifListView = (HListView) findViewById(R.id.sign_gif);

        imageTitleView = (StickerClassTitleView) findViewById(R.id.hlv_qp_image_title);
        fullGifTitleView = (StickerClassTitleView) findViewById(R.id.hlv_full_gif_title);
        gifTitleView = (StickerClassTitleView) findViewById(R.id.hlv_gif_title);
        borderTitleView = (StickerClassTitleView) findViewById(R.id.hlv_qp_text_title);
        //添加Title条目底下的红线到集合中用来隐藏
        imageTitleView.addNeedHideView(findViewById(R.id.hlv_qp_image_title_line));
        fullGifTitleView.addNeedHideView(findViewById(R.id.hlv_full_gif_title_line));
        gifTitleView.addNeedHideView(findViewById(R.id.hlv_gif_title_line));
        borderTitleView.addNeedHideView(findViewById(R.id.hlv_qp_text_title_line));


        imageAdapter = new CreateBaseAdapter(context);

        borderAdapter = new CreateQPAdapter(context);

        fullGifAdapter = new CreateBaseAdapter(context);

        gifAdapter = new CreateBaseAdapter(context);


        // Every title view starts in this list; onTitleLoaded hides the loading dialog once all
        // four have reset.
        classTitleViews = new ArrayList<StickerClassTitleView>();
        classTitleViews.add(imageTitleView);
        classTitleViews.add(fullGifTitleView);
        classTitleViews.add(gifTitleView);
        classTitleViews.add(borderTitleView);

        // The class id decides what loadStickers fetches and the bean type it builds: 43 static
        // stickers, 156 full-screen GIFs, 157 GIFs, 42 text bubbles.
        imageTitleView.setTypeClassID(43);
        imageTitleView.setViewListener(new SignClassTitleViewListener(imageTitleView, imageAdapter, imageListView) {
        });

        fullGifTitleView.setTypeClassID(156);
        fullGifTitleView.setViewListener(new SignClassTitleViewListener(fullGifTitleView, fullGifAdapter, fullGifListView) {
        });

        gifTitleView.setTypeClassID(157);
        gifTitleView.setViewListener(new SignClassTitleViewListener(gifTitleView, gifAdapter, gifListView) {
        });

        borderTitleView.setTypeClassID(42);
        borderTitleView.setViewListener(new SignClassTitleViewListener(borderTitleView, borderAdapter, borderListView) {
        });

        // Each list gets its empty-view placeholder before its adapter.
        bindAdapters();

        changeBgIconLayout.setClickable(true);
        borderListView.setOnItemClickListener(itemClickListener);
        imageListView.setOnItemClickListener(itemClickListener);
        fullGifListView.setOnItemClickListener(itemClickListener);
        gifListView.setOnItemClickListener(itemClickListener);

        // The pen canvas reports colour picks to colorSelectListener and its state to
        // viewHWCallback, which drives the loupe and the undo, redo and clear buttons.
        drawLineView = new DrawLineView2(context);
        drawLineView.setColorSelectListener(colorSelectListener);
        DrawLineView2.setIGetViewWH(viewHWCallback);
        // Replaces the static drawControl that SignHelper and the text panels act on; it is drawn
        // with a software layer.
        drawControl = new DrawControl(this);
        drawControl.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint.setColorFilter(new ColorMatrixColorFilter(ColorManager.colorFilter));

        rootView = (RelativeLayout) findViewById(R.id.sign_root_view);

        upperRootView = (RelativeLayout) findViewById(R.id.sign_root_view_upper);
        drawUtilView = new DrawUtilView(this);
        upperRootView.addView(drawUtilView);

        // Worked example: screen width 1080, frame width 600 and display scale 1.5 give a shown
        // width of 900, so drawScale is 1080/900 = 1.2 and horizontalOffset is (900-1080)/2 = -90.
        float scale = getMatrixScale(MyActivityGroup.instance.getCurrentHeadView().getAdjustShowMatrix());
        drawScale = ScreenConstants.getScreenWidth() / (changeHeadView.bgFrame.getWidth() * scale);
        horizontalOffset = ((changeHeadView.bgFrame.getWidth() * scale) - ScreenConstants.getScreenWidth()) / 2f;
        drawUtilView.setTopMargin((int) horizontalOffset);

        //内裁剪的位移matrix
        showMatrix = new Matrix();
        showMatrix.set(MyActivityGroup.instance.getCurrentHeadView().getAdjustShowMatrix());
        showMatrix.postTranslate(horizontalOffset, 0);        //先位移到左右居中
        showMatrix.postScale(drawScale, drawScale);           //再放大到全屏
        pendingMatrix = new Matrix();

        rootView.post(new Runnable() {

            @Override
            public void run() {
            }
        });
        ((ImageView) findViewById(R.id.sign_bg_blur_iv)).setImageBitmap(BitmapUtils.blur(changeHeadView.bgFrame, 20, 8));
        bodyHeight = ScreenConstants.getScreenHeight() - ScreenConstants.getStatusBarHeight(this);
        bgViewHeight = (int) (drawScale * scale * changeHeadView.bgFrame.getHeight());//背景缩放到全屏后背景的高度
        // Continuing the example with a frame height of 800: bgViewHeight = 1.2 * 1.5 * 800 =
        // 1440. With a screen height of 2340 and a 60 px status bar, topMargin = (2340-1440)/2 -
        // 60 = 390, which centres the frame below the status bar.
        int topMargin = (ScreenConstants.getScreenHeight() - bgViewHeight) / 2 - ScreenConstants.getStatusBarHeight(this);
        // Half the status bar height, handed to the pen canvas.
        int dyUp = ScreenConstants.getStatusBarHeight(this) / 2;

        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bodyHeight);
        rootParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.setLayoutParams(rootParams);
        drawLineView.setDyUp(dyUp);

        // DrawControl gets the same stretch factor as the frame, so sticker positions match the
        // stretched picture.
        drawControl.setDrawHeightScale(drawScale);
        // Adding order fixes the drawing order above the two background views: pen canvas, then
        // sticker layer, then watermark.
        contentLayout.addView(drawLineView);
        contentLayout.addView(drawControl);
        contentLayout.addView(watermarkView);

        rootView.addView(contentLayout, 1);
        RelativeLayout.LayoutParams tempParams = (RelativeLayout.LayoutParams) changeHeadView.getLayoutParams();
        tempParams.setMargins(0, topMargin, 0, 0);
        tempParams.height = bgViewHeight;

        changeHeadView.setLayoutParams(tempParams);

        // Every child except the pen canvas gets the same top margin and height as changeHeadView,
        // so the stickers and backgrounds sit exactly over the frame.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            if (!contentLayout.getChildAt(i).equals(drawLineView)) {
                FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) contentLayout.getChildAt(i).getLayoutParams();
                childParams.setMargins(0, topMargin, 0, 0);
                childParams.height = bgViewHeight;
                contentLayout.getChildAt(i).setLayoutParams(childParams);
            }
        }


        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llt_clear);
        clearWatermarkContainer = linearLayout;
        // Needs drawLineView, created above.
        bindPenTouchListener();
        initTextMenu();


        clearWatermarkLayout = findViewById(R.id.clear_watermark_layout);
        clearWatermarkText = (TextView) findViewById(R.id.tv_clear_watermark);

        // Needs clearWatermarkText and clearWatermarkContainer, both found just above.
        updateWatermarkMode();
        clearWatermarkLayout.setClickable(true);
        clearWatermarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection a notice shows, and nothing is logged or opened.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                ChangeBodyViewPagerAdapter.ViewHolder holder = null;
                if (MyActivityGroup.instance != null)
                    holder = MyActivityGroup.instance.getCurrentViewHolder();
                MCEventManager.inst.EventLog(EventTypes.Comic_Btn_ClearWatermark, "create", holder.resId);
                // The reward path plays a video and keeps rewardedVideoAd for the lifecycle calls;
                // the text path opens the clear-watermark screen. Both set the static
                // lastSharePath that the clear-watermark flow reads on return.
                if (watermarkMode == WM_MODE_VIDEO_REWARD) {
                    FBEvent.logFBEvent(FBEventTypes.Caricature_RemoveWatermark_Video, "Create", holder.resId);
                    //用于在去掉水印界面返回后区分界面
                    ComicSaveShareClearWatermarkActivity.lastSharePath = "create";
                    ComicSaveShareClearWatermarkActivity.lastShareTitle = "AD";
                    rewardedVideoAd = GoogleAdvUtil.playVideoAdAndSaveClearWater(CreateActivity.this);
                } else {
                    FBEvent.logFBEvent(FBEventTypes.Caricature_RemoveWaterMark, "Create", holder.resId);
                    //用于在去掉水印界面返回后区分界面
                    ComicSaveShareClearWatermarkActivity.lastSharePath = "create";
                    SetUIManager.getinstance().entryClearWatermarkActivity(
                            CreateActivity.this, holder.resId, "Create", false);
                }
            }
        });

        // Starts in dialogue mode, with the frame and stickers visible and the pen canvas hidden.
        setDrawMode(false);
    }

    private void updateWatermarkMode() {
        boolean isOpenAD = LanguageManager.getInstance().isSwitchOpen("is_open_google_ad_for_comicshare");
        // Reward mode needs all of these: the remote switch on, the current resource allowing ad
        // removal (AdRemoveWaterMark == 1), and a video ready. Any missing link falls back to text
        // mode, which also asks GoogleAdvUtil to load a rewarded video; errors there are only
        // printed.
        if (isOpenAD
                //且有广告资源
                && MyActivityGroup.instance != null
                && MyActivityGroup.instance.getCurrentHeadView() != null
                && MyActivityGroup.instance.getCurrentHeadView().resourceData != null
                && MyActivityGroup.instance.getCurrentHeadView().resourceData.resourceLst != null
                && MyActivityGroup.instance.getCurrentHeadView().resourceData.resourceLst.AdRemoveWaterMark == 1
                //广告资源准备好
                && GoogleAdvUtil.isShowPlayVideoClearWater()) {
            watermarkMode = WM_MODE_VIDEO_REWARD;
            clearWatermarkText.setVisibility(View.GONE);
            clearWatermarkContainer.setVisibility(View.VISIBLE);
        } else {
            watermarkMode = WM_MODE_TEXT;
            clearWatermarkText.setVisibility(View.VISIBLE);
            clearWatermarkContainer.setVisibility(View.GONE);
            try {
                GoogleAdvUtil.loadRewardedVideoAd(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause on to both ad objects when they exist.
        if (videoAdPublisher != null)
            videoAdPublisher.onPause();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
    }

    /**
     * 画笔的双指缩放手势
     */
    private void bindPenTouchListener() {
        // Returning false lets single-finger events through to drawLineView's own drawing; events
        // with two fingers are consumed here as zoom and pan.
        drawLineView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // A new gesture always starts counting at one finger.
                        pointerCount = 1;
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        pointerCount = 0;
                        return false;

                    case MotionEvent.ACTION_POINTER_UP:
                        MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Double_Pointer_Up);
                        // Going back to one finger ends the pinch and asks the canvas for a
                        // snapshot.
                        pointerCount--;
                        if (pointerCount == 1) {
                            drawLineView.sendSnapshot();
                        }
                        return true;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        pointerCount++;
                        // Only the second finger starts a pinch. A third raises the count to 3,
                        // and MOVE then changes nothing until fingers lift.
                        if (pointerCount == 2) {
                            //设置初始距离
                            startCenter = getPointerCenter(event);
                            startDistance = getPointerDistance(event);
                            startCenterX = drawLineView.toCanvasX(startCenter.x);
                            startCenterY = drawLineView.toCanvasY(startCenter.y);
                            // The transform so far is committed, and the stroke the first finger
                            // began is thrown away, so a pinch leaves no line behind.
                            drawLineView.commitTransform();
                            drawLineView.discardLastStroke();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:

                        if (pointerCount == 1) {
                            return false;
                        } else if (pointerCount == 2) {

                            PointF currentCenter = getPointerCenter(event);
                            currentDistance = getPointerDistance(event);

                            // Example: fingers moving from 200 px apart to 300 px apart give
                            // scaleDelta 1.5, taken against the distance at pinch start.
                            float scaleDelta = currentDistance / startDistance;
                            float offsetX = drawLineView.scaledOffsetX(currentCenter.x, startCenterX);
                            float offsetY = drawLineView.scaledOffsetY(currentCenter.y, startCenterY);

                            //缩放限制在初始比例与最大比例之间
                            if ((drawLineView.getCurrentScale() * scaleDelta < drawLineView.getFirstCenterScale()))
                                scaleDelta = drawLineView.getFirstCenterScale() / drawLineView.getCurrentScale();

                            else if (drawLineView.getCurrentScale() * scaleDelta / drawLineView.getFirstCenterScale() > maxScale) {
                                // Upper clamp example: current scale 2, first-centre scale 1,
                                // maxScale 3 and scaleDelta 2 give 4 > 3, so scaleDelta becomes
                                // 3*1/2 = 1.5 and the result is exactly 3. The lower clamp above
                                // works the same way: current 1.2 and delta 0.5 give 0.6 < 1, so
                                // delta becomes 1/1.2 ≈ 0.83.
                                scaleDelta = maxScale * drawLineView.getFirstCenterScale() / drawLineView.getCurrentScale();
                            }
                            drawLineView.setTransform(scaleDelta, offsetX, offsetY);
                        }
                        return true;
                    default:
                        // Any other action is left to the canvas.
                        return false;
                }
            }
        });
    }

    /**
     * Straight-line distance between the first two pointers; for example (0,0) and (3,4) give 5.
     * The event must carry at least two pointers.
     */
    private float getPointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Midpoint of the first two pointers, in view coordinates.
     */
    private PointF getPointerCenter(MotionEvent event) {
        float x = (event.getX(1) + event.getX(0)) / 2.0f;
        float y = (event.getY(1) + event.getY(0)) / 2.0f;

        return new PointF(x, y);
    }

    private void initPenViews() {
        // Finds the pen tools and wires them to menuClickListener, sets up the shield toggle, and
        // seeds both seek bars and the size preview from GlobalPen's current pen.
        penLayout = findViewById(R.id.sign_pen_layout);
        penLayout.setVisibility(View.INVISIBLE);

        undoView = findViewById(R.id.sign_pen_operation_undo);
        redoView = findViewById(R.id.sign_pen_operation_redo);
        clearView = findViewById(R.id.sign_pen_operation_clear);

        undoView.setOnClickListener(menuClickListener);
        redoView.setOnClickListener(menuClickListener);
        findViewById(R.id.sign_pen_operation_clear).setOnClickListener(menuClickListener);
        findViewById(R.id.sign_pen_operation_up_down).setOnClickListener(menuClickListener);

        penShieldView = findViewById(R.id.sign_pen_shield);
        penShieldView.setVisibility(View.INVISIBLE);

        penBottomLayout = findViewById(R.id.sign_pen_bottom_all_layout);

        // The shield toggles the sticker layer while drawing; selected means the stickers are
        // hidden.
        penShieldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_Shield_Show);
                    drawControl.setVisibility(View.VISIBLE);
                    v.setSelected(false);
                } else {
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_Shield_Hide);
                    drawControl.setVisibility(View.INVISIBLE);
                    v.setSelected(true);
                }
            }
        });
        penShieldView.setVisibility(View.INVISIBLE);

        penToolView = findViewById(R.id.sign_pen_tool_pen);
        penToolView.setOnClickListener(menuClickListener);
        // The pen tool starts selected; the eraser and straw start unselected.
        penToolView.setSelected(true);
        eraserToolView = findViewById(R.id.sign_pen_tool_eraser);
        eraserToolView.setOnClickListener(menuClickListener);
        strawToolView = findViewById(R.id.sign_pen_tool_straw);
        strawToolView.setOnClickListener(menuClickListener);

        findViewById(R.id.sign_pen_close).setOnClickListener(menuClickListener);
        findViewById(R.id.sign_pen_done).setOnClickListener(menuClickListener);


        colorPreview = (CircleWhiteColorView) findViewById(R.id.sign_pen_tool_pick_color);
        findViewById(R.id.sign_pen_up).setOnClickListener(menuClickListener);
        colorPreview.setColor(GlobalPen.getCurrentPen().getColor());
        colorPreview.setOnClickListener(menuClickListener);
        penSizeSeekBar = (SeekBar) findViewById(R.id.sign_pen_size_seekBar);
        penSizeSeekBar.setProgress(GlobalPen.getCurrentPen().getWidth());
        penSizeLayout = findViewById(R.id.pen_size_layout);
        penSizeLayout.setVisibility(View.INVISIBLE);
        final TextView penSizeText = (TextView) findViewById(R.id.sign_pen_size_txt);
        final TextView penSizeTitle = (TextView) findViewById(R.id.sign_pen_size_title);
        penSizeText.setText(GlobalPen.getCurrentPen().getWidth() + "");
        penSizePreview = (PenSizeView) findViewById(R.id.pen_size_view);
        penSizePreview.setStrokeWidth(GlobalPen.getCurrentPen().getWidth());
        penSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Slide_Size, progress);
                // While the eraser is selected, the preview shows full opacity (100) instead of
                // the alpha bar's value.
                if (eraserToolView.isSelected()) {
                    penSizeText.setText(progress + "");

                    penSizePreview.setStrokeWidth(progress);
                    penSizePreview.setStrokeAlpha(100);
                } else {

                    penSizeText.setText(progress + "");

                    penSizePreview.setStrokeWidth(progress);
                    penSizePreview.setStrokeAlpha(penAlphaSeekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The same popup serves both bars; each bar sets its own title when a drag starts
                // and hides the popup when it ends.
                penSizeLayout.setVisibility(View.VISIBLE);
                penSizeTitle.setText(getString(R.string.comics_draw_thickness));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                penSizeLayout.setVisibility(View.INVISIBLE);
            }
        });

        penAlphaSeekBar = (SeekBar) findViewById(R.id.sign_pen_alpha_seekBar);
        // Alpha 0..255 is shown on a 0..100 scale with integer division: alpha 255 gives 100, and
        // alpha 125 gives 12500/255 = 49.
        penAlphaSeekBar.setProgress(GlobalPen.getCurrentPen().getAlpha() * 100 / 255);
        penAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Slide_Alpha, progress);
                // While this bar moves, the shared label shows the alpha value rather than the
                // size.
                penSizeText.setText(progress + "");

                penSizePreview.setStrokeAlpha(progress);
                penSizePreview.setStrokeWidth(penSizeSeekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                penSizeLayout.setVisibility(View.VISIBLE);
                penSizeTitle.setText(getString(R.string.comics_draw_transparency));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                penSizeLayout.setVisibility(View.INVISIBLE);
            }
        });


    }

    private float getMatrixScale(Matrix matrix) {
        // Scale of a matrix that may include rotation, taken from its first column as sqrt(scaleX²
        // + skewY²). For scaleX 0.6 and skewY 0.8 this gives 1.0; for a plain scale of 1.5 it
        // gives 1.5.
        float value[] = new float[9];
        matrix.getValues(value);
        float scaleX = value[Matrix.MSCALE_X];
        float skewY = value[Matrix.MSKEW_Y];

        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    public void onTitleLoaded(StickerClassTitleView titleView) {
        // Called after each onTitleReset. A title view not in the list is ignored, and the dialog
        // is hidden only when the list is empty or was never built.
        if (classTitleViews != null && !classTitleViews.isEmpty()
                && classTitleViews.contains(titleView)) {
            classTitleViews.remove(titleView);
        }
        if (classTitleViews == null || classTitleViews.isEmpty()) {
            UIUtil.GetInstance().hideLoading();
        }
    }

    private void bindAdapters() {
        // Each list gets its empty view before its adapter, so the placeholder shows while no
        // beans are set.
        imageListView.setEmptyView(findViewById(R.id.qp_image_lv_emptyview));
        borderListView.setEmptyView(findViewById(R.id.qp_border_lv_emptyview));
        fullGifListView.setEmptyView(findViewById(R.id.full_gif_lv_emptyview));
        gifListView.setEmptyView(findViewById(R.id.gif_lv_emptyview));
        imageListView.setAdapter(imageAdapter);
        borderListView.setAdapter(borderAdapter);
        fullGifListView.setAdapter(fullGifAdapter);
        gifListView.setAdapter(gifAdapter);
    }

    /**
     * Loads the sticker list for one category bar. Each instance is bound to one title view, its
     * adapter and its horizontal list, and that title view's class id decides which bean type is
     * built.
     */
    abstract class SignClassTitleViewListener implements ClassTitleView.ClassTitleViewListener {
        private StickerClassTitleView titleView;
        private CreateBaseAdapter adapter;
        private HListView listView;

        public SignClassTitleViewListener(StickerClassTitleView titleView, CreateBaseAdapter adapter, HListView listView) {
            this.titleView = titleView;
            this.adapter = adapter;
            this.listView = listView;
        }

        @Override
        public void onTitleSelected(int position, ClassTitleBean item) {
            // Only the static-sticker bar logs the category event.
            switch (titleView.getTypeClassID()) {
                case 43:
                    FBEvent.logFBEvent(FBEventTypes.Create_Stickers_Category, String.valueOf(item.id));
                    break;
                case 156:
                    break;
            }

            // A category showing a new-content tip is marked as seen before its stickers load.
            if (item.showTip) {
                markTip(item.id, true);
            }
            loadStickers(item.id, true);
        }

        @Override
        public void onTitleReset() {
            // A reset keeps the chosen category and loads it without the dialog; with no category
            // chosen, it loads the default sub-class with the dialog.
            ClassTitleBean claBean = titleView.getCurrentClass();
            if (claBean != null) {
                loadStickers(claBean.id, false);
            } else {
                loadStickers(titleView.getDefaultSubClassID(), true);
            }

            //加载完重置状态
            onTitleLoaded(titleView);
        }

        /**
         * Asks DataManager for the class details and turns each ResourceLst into a
         * StickerMaterialBean for the adapter. On failure it hides the dialog and shows a network
         * error, and the adapter keeps its old list.
         */
        private void loadStickers(final int classId, final boolean showLoading) {
            if (showLoading) {
                UIUtil.GetInstance().showLoading(CreateActivity.instance, null);
            }

            DataManager.Inst(context).getDetailsInfo(context, classId, true, true, new OnGetDetailsInfoListener() {
                @Override
                public void OnSuccess(List<ResourceLst> resourceLsts, boolean isCacheData) {
                    if (showLoading) {
                        UIUtil.GetInstance().hideLoading();
                    }
                    final List<StickerMaterialBean> list = new ArrayList<StickerMaterialBean>();

                    // WORD is the fallback type when the class id matches none of the four cases.
                    StickerMaterialBean.StickerTypes type = StickerMaterialBean.StickerTypes.WORD;
                    switch (titleView.getTypeClassID()) {
                        case 42:
                            type = StickerMaterialBean.StickerTypes.WORD_STICKER;
                            // The bubble list always begins with the shared plain-bubble template.
                            list.add(wordStickerTemplate);
                            break;
                        case 43:
                            type = StickerMaterialBean.StickerTypes.STICKER;
                            break;
                        case 156:
                            type = StickerMaterialBean.StickerTypes.FULL_GIF;
                            // 无资源的全屏动图项，用于取消
                            StickerMaterialBean emptyItem = new StickerMaterialBean(MCClientProvider.instance);
                            emptyItem.stickerType = type;
                            // Its null resID makes addStickerByType remove the full-screen GIFs
                            // and stop there, so this first item clears the effect.
                            list.add(emptyItem);
                            break;
                        case 157:
                            type = StickerMaterialBean.StickerTypes.GIF;
                            break;
                        default:
                            break;
                    }

                    // Test mode swaps the server list for local test resources and returns without
                    // using resourceLsts; the adapter update is posted to the list's thread.
                    if (Util.useTestResources) {
                        //如果是测试资源，则使用测试资源数据
                        ResourceManager.TEST_RESOURCE_TYPES resourceType = ResourceManager.TEST_RESOURCE_TYPES.hair;
                        switch (titleView.getTypeClassID()) {
                            case 42:
                                resourceType = ResourceManager.TEST_RESOURCE_TYPES.border;
                                break;
                            case 43:
                                resourceType = ResourceManager.TEST_RESOURCE_TYPES.sticker;
                                break;
                            case 156:
                                resourceType = ResourceManager.TEST_RESOURCE_TYPES.dm;
                                break;
                            case 157:
                                resourceType = ResourceManager.TEST_RESOURCE_TYPES.de;
                                break;
                            default:
                                break;
                        }
                        final ResourceManager.TEST_RESOURCE_TYPES finalResourceType = resourceType;
                        ResourceManager.getInstance().loadTestResources(context, resourceType,
                                new OnTestResourceCallback() {
                                    @Override
                                    public void finish() {
                                        List<StickerMaterialBean> stickerMaterialBeans = ResourceManager.getInstance().stickerMaterials.get(finalResourceType);
                                        if (stickerMaterialBeans != null)
                                            for (StickerMaterialBean bean : stickerMaterialBeans) {
                                                DataManager.Inst(context).checkAndDeleteRes(context, "sticker/", bean.resID, 0);
                                                list.add(bean);
                                            }

                                        listView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.setBeans(list);
                                                listView.setSelection(0);
                                            }
                                        });
                                    }
                                });
                        return;
                    }

                    // A null server list leaves only the template items.
                    if (resourceLsts != null) {
                        List<String> tips = new ArrayList<String>();
                        for (ResourceLst temp : resourceLsts) {
                            StickerMaterialBean temBean = new StickerMaterialBean(MCClientProvider.instance);
                            temBean.resID = temp.Name;
                            temBean.parID = classId;
                            temBean.iconPath = DataManager.Inst(context).realDataPath(temp.ICOPath);
                            // A resource without ContentExtend, or without group members, becomes
                            // one sticker of the category's type. Otherwise it becomes a GIF_GROUP
                            // whose items are sorted with Arrays.sort, which uses GroupItem's
                            // natural order.
                            if (temp.ContentExtend == null || temp.JsonGroup.isEmpty()) {
                                temBean.materialBlackPath = DataManager.Inst(context).realDataPath(temp.BlackSourcePath);
                                temBean.version = temp.Version;
                                temBean.stickerType = type;
                            } else {
                                temBean.groupItems = new GroupItem[temp.JsonGroup.size()];
                                int count = 0;
                                for (ResourceLst tempItem : temp.JsonGroup) {
                                    GroupItem groupItem = new GroupItem();
                                    groupItem.resID = tempItem.Name;
                                    groupItem.version = tempItem.Version;
                                    groupItem.path = DataManager.Inst(context).realDataPath(tempItem.BlackSourcePath);
                                    groupItem.location = tempItem.ContentExtend.DLocation;
                                    groupItem.secquence = tempItem.ContentExtend.GSequence;
                                    temBean.groupItems[count] = groupItem;
                                    count++;
                                }

                                temBean.version = temp.Version;
                                temBean.stickerType = StickerMaterialBean.StickerTypes.GIF_GROUP;
                                Arrays.sort(temBean.groupItems);
                            }
                            temBean.hasHotPoint = tips.contains(temp.Name);
                            list.add(temBean);
                            if (temp.Name != null)
                                DataManager.Inst(context).checkAndDeleteRes(context, "sticker/", temp.Name, temp.Version);
                        }
                    }

                    // Adapter errors are only printed; the selection then resets to the first
                    // item.
                    try {
                        adapter.setBeans(list);
                        listView.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnFaild(ServerErrorTypes serverErrorTypes) {
                    if (showLoading) {
                        UIUtil.GetInstance().hideLoading();
                    }
                    UIUtil.ShowNetworkError(serverErrorTypes);
                }
            });
        }
    }


    FontPagerLayout fontPagerLayout;
    private FontColorLayout fontColorLayout;
    private FontAlignLayout fontAlignLayout;

    float[] matrixValues = new float[9];

    /**
     * Looks up the tapped bean in the adapter for currentType, so currentType must match the
     * visible list. It then selects the bean and logs an event for that type.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            List<StickerMaterialBean> stickerList = null;
            switch (currentType) {
                case BODER:
                    stickerList = borderAdapter.getBeans();
                    break;
                case IMAGE:
                    stickerList = imageAdapter.getBeans();
                    break;
                case FULL_GIF:
                    stickerList = fullGifAdapter.getBeans();
                    break;
                case GIF:
                    stickerList = gifAdapter.getBeans();
                    break;
            }
            // Position i indexes the adapter's bean list directly, template items included.
            StickerMaterialBean bean = stickerList.get(i);
            onStickerSelected(bean, view);

            //埋点
            switch (currentType) {
                case BODER:
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Bubble_Click, bean.resID);
                    FBEvent.logFBEvent(FBEventTypes.Create_Stickers, bean.resID);
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Resource_Btn, hasOpenMenu(), "Border", bean.resID);
                    break;
                case IMAGE:
                    FBEvent.logFBEvent(FBEventTypes.Create_Stickers, bean.resID);
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Resource_Btn, hasOpenMenu(), "StaticSticker", bean.resID);
                    break;
                case FULL_GIF:
                    FBEvent.logFBEvent(FBEventTypes.Create_GifBackground, bean.resID);
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Resource_Btn, hasOpenMenu(), "FullSticker", bean.resID);
                    break;
                case GIF:
                    FBEvent.logFBEvent(FBEventTypes.Create_GifStickers, bean.resID);
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Resource_Btn, hasOpenMenu(), "DynmicSticker", bean.resID);
            }
        }
    };


    private Runnable resetClickRunnable = new Runnable() {
        @Override
        public void run() {
            isClickEnabled = true;
        }
    };

    //View click listener
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored while the 300 ms debounce window from the previous click is still open.
            if (!isClickEnabled) {
                return;
            }
            isClickEnabled = false;
            switch (v.getId()) {
                case R.id.create_sign: {
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Btn_Type, hasOpenMenu(), "Paint");
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Resource_Btn, hasOpenMenu(), "Paint", "");
                    FBEvent.logFBEvent(FBEventTypes.Create_Feature, "Draw");

                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("menu_pen_click", "click");
                    Util.logEvent(context, "event_create_pic", "menu_pen_click", maps);

                    // Enters pen mode through SignHelper, then forces the pen canvas visible and
                    // hides the frame, both background views and the stickers.
                    signHelper.showSignMode();
                    drawLineView.setVisibility(View.VISIBLE);
                    setDrawMode(true);
                    drawLineView.invalidate();
                    changeHeadView.setVisibility(View.INVISIBLE);
                    bgLayerView.setVisibility(View.INVISIBLE);
                    bgImageView.setVisibility(View.INVISIBLE);
                    drawControl.setVisibility(View.INVISIBLE);
                    break;
                }
                case R.id.create_style: {
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Btn_Type, hasOpenMenu(), "Style");
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Resource_Btn, hasOpenMenu(), "Style", "");
                    FBEvent.logFBEvent(FBEventTypes.Create_Feature, "Styles");

                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("menu_style_click", "click");
                    Util.logEvent(context, "event_create_pic", "menu_style_click", maps);
                    // Styles cannot change in black-and-white mode, so a tip replaces the style
                    // panel.
                    if (CreateActivity.blackWhiteMode) {
                        UIUtil.GetInstance().showNotificationDialog(CreateActivity.instance, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                getResources().getString(R.string.color_cant_change_style_tip), null);
                    } else {
                        signHelper.showBubbleMode();
                    }
                    break;
                }
                case R.id.sign_qp_border_iv: {//气泡
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Btn_Type, hasOpenMenu(), "Border");
                    FBEvent.logFBEvent(FBEventTypes.Create_Feature, "TextBubble");
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("menu_bubble_click", "click");
                    Util.logEvent(context, "event_create_pic", "menu_bubble_click", maps);
                    signHelper.showTextMode();
                    break;
                }
                case R.id.sign_qp_image_iv: {//贴纸
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Btn_Type, hasOpenMenu(), "StaticSticker");
                    FBEvent.logFBEvent(FBEventTypes.Create_Feature, "Stickers");

                    signHelper.showStickerMode();
                    break;
                }
                case R.id.sign_full_gif_iv: {//全屏动图
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Btn_Type, hasOpenMenu(), "FullSticker");
                    FBEvent.logFBEvent(FBEventTypes.Create_Feature, "GifBackground");

                    signHelper.showFullGifMode();
                    break;
                }
                case R.id.sign_gif_iv: {//动图
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Btn_Type, hasOpenMenu(), "DynmicSticker");
                    FBEvent.logFBEvent(FBEventTypes.Create_Feature, "GifStickers");

                    signHelper.showGifMode();
                    break;
                }
                // Each style button logs its own number and passes SignHelper a colour-type index.
                // The two can differ: black logs 1 and applies 1, while blue logs 3 and applies 5.
                case R.id.style_black: {
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Style_Click_Style, 1);

                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("menu_style_blackwhite", "click");
                    Util.logEvent(context, "event_create_pic", "menu_style_blackwhite", maps);
                    signHelper.applyColorType(1);
                    break;
                }

                case R.id.style_white: {
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Style_Click_Style, 2);

                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("menu_style_momcam", "click");
                    Util.logEvent(context, "event_create_pic", "menu_style_momcam", maps);
                    signHelper.applyColorType(0);
                    break;
                }

                case R.id.style_blue: {
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Style_Click_Style, 3);

                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("menu_style_book", "click");
                    Util.logEvent(context, "event_create_pic", "menu_style_book", maps);
                    signHelper.applyColorType(5);
                    break;
                }
                case R.id.style_yello: {
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Style_Click_Style, 5);

                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("menu_sytle_tips", "click");
                    Util.logEvent(context, "event_create_pic", "menu_sytle_tips", maps);
                    signHelper.applyColorType(4);
                    break;
                }
                case R.id.style_black_w: {
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Style_Click_Style, 4);

                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("menu_sytle_black", "click");
                    Util.logEvent(context, "event_create_pic", "menu_sytle_black", maps);
                    signHelper.applyColorType(6);
                    break;
                }

                case R.id.style_pen: {
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Style_Click_Style, 7);

                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("menu_sytle_pengraffiti", "click");
                    Util.logEvent(context, "event_create_pic", "menu_sytle_pengraffiti", maps);
                    signHelper.applyColorType(7);
                    break;
                }

                case R.id.style_brown_paper: {
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Style_Click_Style, 6);

                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("menu_sytle_renaissance", "click");
                    Util.logEvent(context, "event_create_pic", "menu_sytle_renaissance", maps);
                    signHelper.applyColorType(8);
                    break;
                }
                case R.id.sign_change_bg_layout: {//自定义背景
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Btn_Type, hasOpenMenu(), "CustomizeBG");
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Resource_Btn, hasOpenMenu(), "CustomizeBG", "");
                    FBEvent.logFBEvent(FBEventTypes.Create_Feature, "CaptureBackground");
                    signHelper.showSpecialMode();
                    break;
                }

                // The unsaved flag is cleared as soon as the dialog opens, before the user answers
                // it.
                case R.id.sign_pen_operation_clear:
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_Clear);
                    confirmClearPaint();
                    hasUnsavedPaint = false;
                    break;
                case R.id.sign_pen_operation_undo:
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_Undo);
                    drawLineView.undo();
                    break;
                case R.id.sign_pen_operation_redo:
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_Redo);
                    drawLineView.redo();
                    break;
                // The collapse arrow and the expand button both toggle the pen panel.
                case R.id.sign_pen_operation_up_down:
                case R.id.sign_pen_up:
                    togglePenMenu();
                    break;

                // Each tool selects its own button and clears the others. The pen turns paint mode
                // on, the eraser turns it off and disables alpha, and the straw switches the
                // canvas to colour picking and disables size.
                case R.id.sign_pen_tool_pen:
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_Paint);
                    penToolView.setSelected(true);
                    eraserToolView.setSelected(false);
                    strawToolView.setSelected(false);
                    GlobalPen.getCurrentPen().setPaintMode(true);
                    drawLineView.setColorPickMode(false);
                    penAlphaSeekBar.setEnabled(true);
                    break;
                case R.id.sign_pen_tool_eraser:
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_Eraser);
                    penToolView.setSelected(false);
                    eraserToolView.setSelected(true);
                    strawToolView.setSelected(false);
                    GlobalPen.getCurrentPen().setPaintMode(false);
                    drawLineView.setColorPickMode(false);
                    penSizeSeekBar.setEnabled(true);
                    penAlphaSeekBar.setEnabled(false);
                    break;
                case R.id.sign_pen_tool_straw:
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_Pick);
                    penToolView.setSelected(false);
                    eraserToolView.setSelected(false);
                    strawToolView.setSelected(true);
                    penSizeSeekBar.setEnabled(false);
                    penAlphaSeekBar.setEnabled(true);
                    drawLineView.setColorPickMode(true);
                    break;
                case R.id.sign_pen_tool_pick_color: {
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_Color);
                    // A picked colour also switches back to the pen tool and enables both bars;
                    // the alpha bar takes Color.alpha(color).
                    ColorPickerDialog dialog = new ColorPickerDialog(CreateActivity.this, GlobalPen.getCurrentPen().getColor(), new ColorPickerDialog.OnColorChangedListener() {
                        @Override
                        public int getColor() {
                            return 0;
                        }

                        @Override
                        public void onColorChanged(int color) {
                            GlobalPen.getCurrentPen().setColor(color);
                            GlobalPen.getCurrentPen().setPaintMode(true);
                            penSizePreview.setPaintColor(color);
                            colorPreview.setColor(color);
                            penAlphaSeekBar.setProgress(Color.alpha(color));
                            penToolView.setSelected(true);
                            eraserToolView.setSelected(false);
                            strawToolView.setSelected(false);
                            penSizeSeekBar.setEnabled(true);
                            penAlphaSeekBar.setEnabled(true);
                        }
                    });
                    // The dialog is offset by the space from the pen control panel's top to the
                    // bottom of the screen, measured below the status bar.
                    dialog.showAtBottom(ScreenConstants.getScreenHeight() - ScreenConstants.getScreenStatusBarHeight() - findViewById(R.id.sign_pen_control_panel).getTop());
                    break;
                }

                case R.id.sign_pen_close:
                    // Close asks about an unsaved drawing; done leaves at once, and both keep what
                    // exitPenMode renders.
                    if (hasUnsavedPaint) {
                        confirmSaveDrawing();
                    } else {
                        exitPenMode();
                    }
                    break;
                case R.id.sign_pen_done:
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_Done);
                    exitPenMode();
                    break;
                default:
                    break;
            }
            // Clicks come back 300 ms later; this runs for every id, including ones with no case.
            v.postDelayed(resetClickRunnable, 300);
        }
    };

    protected void addStickerToCanvas(StickerMaterialBean bean) {
        // Text bubbles replace the border sticker through updateBorderSticker, and a bubble with a
        // null resID only sets the refresh flag. Every other type goes through addStickerByType.
        if (bean.stickerType == StickerMaterialBean.StickerTypes.WORD_STICKER)//气泡
        {
            MyActivityGroup.isAutoRefreshEnabled = true;
            if (bean.resID == null) {
                return;
            }
            drawControl.updateBorderSticker(bean);
            try {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("click_text_type_qp", "click");
                maps.put("text_type_qp_value", bean.resID);
                Util.logEvent(context,
                        "event_create_pic",
                        "click_text_type_qp",
                        maps);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Redraws the list for currentType so it reflects the bubble now on the page.
            refreshCurrentAdapter();
        } else {
            addStickerByType(bean);
        }
    }

    protected void addStickerByType(StickerMaterialBean bean) {
        // Full-screen GIFs replace each other: the existing ones are removed first, and a null
        // resID stops there, which is how the empty list item clears them.
        MyActivityGroup.isAutoRefreshEnabled = true;
        if (bean.stickerType == StickerMaterialBean.StickerTypes.FULL_GIF) {
            drawControl.removeFullGifViews();
        }
        if (bean.resID == null) {
            if (bean.stickerType == StickerMaterialBean.StickerTypes.FULL_GIF) {
                FBEvent.logFBEvent(FBEventTypes.Create_GifBackground_Close);
            }
            refreshCurrentAdapter();
            return;
        }

        // A false result from DrawControl.addSticker is answered with a limit notice for the
        // bean's type.
        if (!drawControl.addSticker(bean)) {
            QP_TYPES type = null;
            // WORD and WORD_STICKER share the bubble notice, GIF and GIF_GROUP share the GIF one,
            // and any other type gets an empty message.
            if (bean.stickerType == StickerMaterialBean.StickerTypes.WORD
                    || bean.stickerType == StickerMaterialBean.StickerTypes.WORD_STICKER) {
                type = QP_TYPES.BODER;
            } else if (bean.stickerType == StickerMaterialBean.StickerTypes.STICKER) {
                type = QP_TYPES.IMAGE;
            } else if (bean.stickerType == StickerMaterialBean.StickerTypes.FULL_GIF) {
                type = QP_TYPES.FULL_GIF;
            } else if (bean.stickerType == StickerMaterialBean.StickerTypes.GIF) {
                type = QP_TYPES.GIF;
            } else if (bean.stickerType == StickerMaterialBean.StickerTypes.GIF_GROUP) {
                type = QP_TYPES.GIF;
            }

            String limitTip = "";
            if (type == QP_TYPES.BODER) {
                limitTip = instance.getResources().getString(R.string.sign_activity_textbox_reach_limit);
            } else if (type == QP_TYPES.IMAGE) {
                limitTip = instance.getResources().getString(R.string.sign_activity_stickers_reach_limit);
            } else if (type == QP_TYPES.FULL_GIF) {
                limitTip = instance.getResources().getString(R.string.sign_activity_stickers_reach_limit);
            } else if (type == QP_TYPES.GIF) {
                limitTip = instance.getResources().getString(R.string.sign_activity_gif_reach_limit);
            }
            UIUtil.GetInstance().showNotificationDialog(CreateActivity.instance, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, limitTip, null);
        } else {
            refreshCurrentAdapter();
            try {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("click_text_type_qp", "click");
                maps.put("text_type_qp_value", bean.resID);
                Util.logEvent(context,
                        "event_create_pic",
                        "click_text_type_qp",
                        maps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void switchMenu(int type) {
        // Opens or closes the panel named by the static currentMenuType, not by type; type only
        // chooses the hide event logged for the previous panel, so callers set currentMenuType
        // first. Each case closes everything with hideAllMenus when its panel is already visible,
        // and otherwise clears the rest with hideMenus before opening.
        if (isAnimating) {
            return;
        }
        //新埋点按照功能点跟状态的埋点规则
        switch (type) {
            case 100:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Boder_Hide);
                break;
            case 200:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Style_Hide);
                break;
            case 300:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Hide);
                break;
            case 400:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Sticker_Hide);
                break;
            case 500:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_FullSticker_Hide);
                break;
            case 600:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_GifSticker_Hide);
                break;
            case 800:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_CustomBG_Hide);
                break;
            default:
                break;
        }

        switch (currentMenuType) {
            case 100:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Boder_Show);
                break;
            case 200:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Style_Show);
                break;
            case 300:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Show);
                break;
            case 400:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Sticker_Show);
                break;
            case 500:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_FullSticker_Show);
                break;
            case 600:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_GifSticker_Show);
                break;
            case 800:
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_CustomBG_Show);
                break;
            default:
                break;
        }
        switch (currentMenuType) {
            case 100: {
                // Text bubble: the top bar slides away. When a bubble sticker is already on the
                // page it is selected and no template is added; otherwise configureBorderMenu adds
                // one.
                topLayout.startAnimation(AnimationManager.getInstance().topOut);
                topLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        topLayout.clearAnimation();
                        topLayout.setVisibility(View.INVISIBLE);
                        topLayoutFrame.setVisibility(View.INVISIBLE);
                    }
                }, AnimationManager.getInstance().topOut.getDuration());

                DrawViewTest drawView = drawControl.getViewByType(QP_TYPES.BODER);
                if (drawView != null && drawView.sticker.stickerType == StickerMaterialBean.StickerTypes.WORD_STICKER) {
                    configureBorderMenu(false);
                    drawControl.selectByType(QP_TYPES.BODER, true);
                } else {
                    configureBorderMenu(true);
                }
                break;
            }
            case 200: {
                if (styleLayout.getVisibility() == View.VISIBLE) {
                    hideAllMenus();
                } else {
                    hideMenus();
                    styleIcon.setImageResource(R.drawable.creation_style_click);
                    styleLayout.startAnimation(AnimationManager.getInstance().bottomIn);
                    styleLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            styleLayout.setVisibility(View.VISIBLE);
                            currentMenuViews = new View[]{styleLayout};
                            styleLayout.clearAnimation();
                        }
                    }, AnimationManager.getInstance().bottomIn.getDuration());
                    notifyAdaptersChanged();
                }
                break;
            }
            case 300: {//画笔
                currentMenuType = 300;

                // The shield can be used only when there are stickers to hide.
                if (!drawControl.getDrawViews().isEmpty()) {
                    penShieldView.setEnabled(true);
                    penShieldView.setSelected(false);
                } else {
                    penShieldView.setEnabled(false);
                }
                if (penLayout.getVisibility() == View.VISIBLE) {
                    hideAllMenus();
                } else {
                    hideMenus();
                    //隐藏顶部view
                    topLayout.startAnimation(AnimationManager.getInstance().topOut);
                    topLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            topLayout.clearAnimation();
                            topLayout.setVisibility(View.INVISIBLE);
                            topLayoutFrame.setVisibility(View.INVISIBLE);
                        }
                    }, AnimationManager.getInstance().topOut.getDuration());
                    signIcon.setImageResource(R.drawable.creation_brush_click);
                    penLayout.setVisibility(View.VISIBLE);
                    //画笔背景
                    drawLineView.setSourceBitmap(compositeBitmap);
                    drawLineView.setVisibility(View.VISIBLE);
                    drawUtilView.setSourceImage(compositeBitmap);

                    penShieldView.setVisibility(View.INVISIBLE);
                    penBottomLayout.startAnimation(AnimationManager.getInstance().bottomIn);
                    penLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentMenuViews = new View[]{penLayout};
                            penLayout.clearAnimation();
                        }
                    }, AnimationManager.getInstance().bottomIn.getDuration());
                }
                // The bottom bar slides out in pen mode, and isAnimating blocks other switches
                // until it has gone.
                if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
                    isAnimating = true;
                    bottomMenuLayout.startAnimation(AnimationManager.getInstance().bottomOut);
                    bottomMenuLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            bottomMenuLayout.clearAnimation();
                            bottomMenuLayout.setVisibility(View.INVISIBLE);
                            isAnimating = false;
                        }
                    }, AnimationManager.getInstance().bottomOut.getDuration());
                }
                setWatermarkVisible(false);
                break;
            }
            case 400: {
                if (imageLayout.getVisibility() == View.VISIBLE) {
                    hideAllMenus();
                } else {
                    currentType = QP_TYPES.IMAGE;
                    hideMenus();
                    imageIcon.setImageResource(R.drawable.creation_chartlet_click);
                    // In full-screen mode the panel is only made current; toggleMenu reveals
                    // currentMenuViews when the menus come back.
                    if (!isFullscreen) {
                        imageLayout.clearAnimation();
                        imageLayout.setVisibility(View.VISIBLE);
                        imageLayout.startAnimation(AnimationManager.getInstance().bottomIn);
                        imageLayout.postDelayed(null, AnimationManager.getInstance().bottomIn.getDuration());
                    }

                    currentMenuViews = new View[]{imageLayout};
                    notifyAdaptersChanged();
                    // Selects a sticker of the newly chosen type on the canvas, after its text
                    // editing has ended.
                    showCurrentType();
                }
                break;
            }
            case 500: {//全屏动图
                if (fullGifLayout.getVisibility() == View.VISIBLE) {
                    hideAllMenus();
                } else {
                    currentType = QP_TYPES.FULL_GIF;
                    hideMenus();
                    fullGifIcon.setImageResource(R.drawable.creation_fullscreen_effects_click);
                    if (!isFullscreen) {
                        fullGifLayout.clearAnimation();
                        fullGifLayout.setVisibility(View.VISIBLE);
                        fullGifLayout.startAnimation(AnimationManager.getInstance().bottomIn);
                        fullGifLayout.postDelayed(null, AnimationManager.getInstance().bottomIn.getDuration());
                    }

                    currentMenuViews = new View[]{fullGifLayout};
                    notifyAdaptersChanged();
                    showCurrentType();
                }

                break;
            }
            case 600: {
                if (gifLayout.getVisibility() == View.VISIBLE) {
                    hideAllMenus();
                } else {
                    currentType = QP_TYPES.GIF;
                    hideMenus();
                    gifIcon.setImageResource(R.drawable.creation_gifchartlet_click);
                    if (!isFullscreen) {
                        gifLayout.clearAnimation();
                        gifLayout.setVisibility(View.VISIBLE);
                        gifLayout.startAnimation(AnimationManager.getInstance().bottomIn);
                        gifLayout.postDelayed(null, AnimationManager.getInstance().bottomIn.getDuration());
                    }
                    currentMenuViews = new View[]{gifLayout};
                    notifyAdaptersChanged();
                    showCurrentType();
                }

                break;
            }
            case 800:
                // Custom background: the panel toggles, and in both cases onChangeBgCaptured opens
                // the camera flow and the icon goes back to normal.
                if (changeBgIconLayout.getVisibility() == View.VISIBLE) {
                    hideAllMenus();
                } else {
                    hideMenus();
                    changeBgIcon.setImageResource(R.drawable.sign_changebg_change_click);
                    notifyAdaptersChanged();
                }
                onChangeBgCaptured();
                changeBgIcon.setImageResource(R.drawable.sign_changebg_change);
                break;
        }
    }


    public void onStickerSelected(final StickerMaterialBean bean, View view) {
        // A bean with a null resID goes straight to addStickerToCanvas. Otherwise its files must
        // be present: every group item for GIF_GROUP, the resource itself for other types, and
        // nothing for the plain-bubble template. Missing files start one download, and while it
        // runs further taps are ignored.
        boolean canUse = false;
        if (bean.resID != null) {
            CreateBaseAdapter.ViewHolder holder = null;
            if (view != null) {
                holder = (CreateBaseAdapter.ViewHolder) view.getTag();
            }
            if (Util.showResTips) {
                new SystemBlackToast(context, bean.resID, Toast.LENGTH_LONG);
            }

            // The new-content dot is cleared once per bean, and the tip is recorded for its class
            // and resource.
            if (holder != null && holder.newTipView != null && bean.hasHotPoint) {
                markTipForResource(bean.parID, bean.resID);
                bean.hasHotPoint = false;
                holder.newTipView.setVisibility(View.GONE);
            }

            //检查资源是否已下载
            if (bean.stickerType == StickerMaterialBean.StickerTypes.GIF_GROUP) {
                canUse = true;
                for (GroupItem temp : bean.groupItems) {
                    FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context, "sticker/", temp.resID, false, false);

                    if (fileInfo == null || fileInfo.filePath == null) {
                        canUse = false;
                        break;
                    }
                }
            } else if (bean.stickerType != StickerMaterialBean.StickerTypes.WORD_STICKER || !bean.resID.equals("0")) {
                FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context, "sticker/", bean.resID, false, false);
                if (fileInfo == null || fileInfo.filePath == null) {
                    canUse = false;
                } else {
                    canUse = true;
                }
            } else {
                canUse = true;
            }

            if (!canUse) {
                if (!isLoading) {
                    isLoadCancelled = false;
                    isLoading = true;
                } else {
                    return;
                }

                // Group GIFs download item by item on the thread pool; single resources use
                // DataManager's callback, with a loading dialog that can be cancelled.
                if (bean.stickerType == StickerMaterialBean.StickerTypes.GIF_GROUP) {
                    new DownLoadTask(holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bean);
                } else {
                    UIUtil.GetInstance().showLoading(CreateActivity.instance, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            isLoadCancelled = true;
                            isLoading = false;
                        }
                    });

                    final CreateBaseAdapter.ViewHolder holder1 = holder;
                    DataManager.Inst(context).getDataPathById(context, bean, false, false,
                            false, new OnGetDataPathListener() {
                                @Override
                                public void OnSuccess(String s) {
                                    onPathLoaded(s);
                                }

                                public void onPathLoaded(String data) {
                                    // A null path or a cancel clears the loading flag but adds
                                    // nothing.
                                    if (data == null || isLoadCancelled) {
                                        isLoading = false;
                                        return;
                                    }
                                    UIUtil.GetInstance().hideLoading();
                                    isLoading = false;
                                    // A bean tapped without a view holder is downloaded but not
                                    // added to the canvas.
                                    if (holder1 == null) {
                                        return;
                                    }
                                    // The holder may have been rebound to another bean during the
                                    // download, so the icon is marked only when its resId still
                                    // matches.
                                    if (bean.resID.equals(holder1.resId)) {
                                        holder1.iconView.setResHasDownload();
                                    }
                                    DressingDataManager.setVisible(true);
                                    addStickerToCanvas(bean);
                                }

                                @Override
                                public void OnFaild() {
                                    UIUtil.GetInstance().hideLoading();
                                    UIUtil.showNetworkBusy();
                                    isLoading = false;
                                }

                                @Override
                                public void onDownloadSlow() {

                                }
                            });
                }

                return;
            } else if (holder != null) {
                holder.iconView.setResHasDownload();
            }

        }
        addStickerToCanvas(bean);
    }

    /**
     * Downloads every item of a GIF_GROUP bean off the main thread and adds the bean once all have
     * arrived. Cancelling the loading dialog cancels the task; onCancelled then clears the loading
     * state and nothing is added.
     */
    class DownLoadTask extends AsyncTask<StickerMaterialBean, Void, StickerMaterialBean> {

        private CreateBaseAdapter.ViewHolder holder;

        public DownLoadTask(CreateBaseAdapter.ViewHolder holder) {
            this.holder = holder;
        }

        boolean downloadOk = true;

        @Override
        protected void onPreExecute() {
            UIUtil.GetInstance().showLoading(CreateActivity.instance, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        protected StickerMaterialBean downloadGroupItems(StickerMaterialBean... params) {
            // Stops at the first item whose path call returns null or whose callback reports
            // failure, or as soon as the task is cancelled; any of these makes the result null. A
            // bean without groupItems also gives null.
            StickerMaterialBean bean = params[0];
            if (bean.groupItems != null) {
                for (int i = 0; i < bean.groupItems.length; i++) {
                    // Index i picks the group item. The callback sets downloadOk to false on
                    // failure, and the loop checks the flag after each call.
                    if (DataManager.Inst(context).getDataPathById(context, bean, false, false, i, true, new OnGetDataPathListener() {
                        @Override
                        public void OnSuccess(String s) {
                            onPathLoaded(s);
                        }

                        public void onPathLoaded(String data) {
                            if (data == null || isCancelled()) {
                                downloadOk = false;
                            }
                        }

                        @Override
                        public void OnFaild() {
                            UIUtil.showNetworkBusy();
                            downloadOk = false;
                        }

                        @Override
                        public void onDownloadSlow() {

                        }
                    }) == null || isCancelled() || !downloadOk) {
                        downloadOk = false;
                        break;
                    }
                }
            } else {
                downloadOk = false;
            }

            if (!downloadOk) {
                bean = null;
            }
            return bean;
        }

        @Override
        protected StickerMaterialBean doInBackground(StickerMaterialBean... params) {
            return downloadGroupItems(params);
        }

        /**
         * Runs on the main thread through onPostExecute; a null bean only hides the dialog and
         * clears the loading flag.
         */
        protected void onBeanReady(StickerMaterialBean bean) {
            UIUtil.GetInstance().hideLoading();
            isLoading = false;
            if (bean != null) {
                if (holder != null && bean.resID.equals(holder.resId)) {
                    holder.iconView.setResHasDownload();
                }
                DressingDataManager.setVisible(true);
                addStickerToCanvas(bean);
            }
        }

        @Override
        protected void onCancelled() {
            UIUtil.GetInstance().hideLoading();
            isLoading = false;
        }

        @Override
        protected void onPostExecute(StickerMaterialBean bean) {
            onBeanReady(bean);
        }
    }

    public void toggleMenu() {
        // Switches between the editor with menus and full screen. With currentMenuType 100, the
        // text menu takes the bottom bar's place and the top bar is left alone. Showing restores
        // the panels in currentMenuViews after the slide, selects the current sticker type and
        // leaves window full screen; hiding enters full screen first and hides the panels at once.
        if (isAnimating) {
            return;
        }
        MCEventManager.inst.EventLog(EventTypes.ComicCreate_Click_Outside, hasOpenMenu());
        if (bottomMenuLayout.getVisibility() != View.VISIBLE) {
            if (currentMenuType != 100) {
                topLayout.startAnimation(AnimationManager.getInstance().topIn);
                topLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        topLayout.clearAnimation();
                        topLayout.setVisibility(View.VISIBLE);
                        topLayoutFrame.setVisibility(View.VISIBLE);
                        BaseActivityUtils.updateShadowView(findViewById(R.id.shadow_view), 2);
                    }
                }, AnimationManager.getInstance().topIn.getDuration());
                //show bottom
                isAnimating = true;
                bottomMenuLayout.startAnimation(AnimationManager.getInstance().bottomIn);
                bottomMenuLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomMenuLayout.clearAnimation();
                        bottomMenuLayout.setVisibility(View.VISIBLE);
                        if (currentMenuViews != null) {
                            for (View view : currentMenuViews) {
                                view.clearAnimation();
                                view.setVisibility(View.VISIBLE);
                            }
                        }

                        // Once the panels are back, a sticker of the current type is selected
                        // again.
                        showCurrentType();
                        isFullscreen = false;
                        setFullscreen(isFullscreen);
                        isAnimating = false;
                    }
                }, AnimationManager.getInstance().bottomIn.getDuration());
            } else {
                isAnimating = true;
                textMenuLayout.clearAnimation();
                textMenuLayout.setVisibility(View.VISIBLE);
                textMenuLayout.startAnimation(AnimationManager.getInstance().bottomIn);
                textMenuLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomMenuLayout.setVisibility(View.VISIBLE);
                        isAnimating = false;
                        showCurrentType();
                        isFullscreen = false;
                        setFullscreen(isFullscreen);
                    }
                }, AnimationManager.getInstance().bottomIn.getDuration());
            }
        } else {
            //逐步隐藏
            isFullscreen = true;
            setFullscreen(isFullscreen);

            if (currentMenuViews != null) {
                for (View view : currentMenuViews) {
                    view.clearAnimation();
                    view.setVisibility(View.INVISIBLE);
                }
            }
            if (currentMenuType != 100) {
                isAnimating = true;
                bottomMenuLayout.startAnimation(AnimationManager.getInstance().bottomOut);
                bottomMenuLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomMenuLayout.clearAnimation();
                        bottomMenuLayout.setVisibility(View.INVISIBLE);

                        isAnimating = false;
                    }
                }, AnimationManager.getInstance().bottomOut.getDuration());
                //隐藏顶部
                topLayout.startAnimation(AnimationManager.getInstance().topOut);
                topLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        topLayout.clearAnimation();
                        topLayout.setVisibility(View.INVISIBLE);
                        topLayoutFrame.setVisibility(View.INVISIBLE);
                        BaseActivityUtils.updateShadowView(findViewById(R.id.shadow_view), 3);
                    }
                }, AnimationManager.getInstance().topOut.getDuration());
            } else {
                textMenuLayout.setVisibility(View.INVISIBLE);
                textMenuLayout.clearAnimation();
                textMenuLayout.startAnimation(AnimationManager.getInstance().bottomOut);
                bottomMenuLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void configureBorderMenu(boolean autoApplyTemplate) {
        // Opens the text menu with the bubble list, or closes every panel when it is already open.
        // autoApplyTemplate adds a plain bubble from wordStickerTemplate; switchMenu passes false
        // when a bubble is already on the page.
        if (textMenuLayout.getVisibility() == View.VISIBLE) {
            hideAllMenus();
        } else {
            currentType = QP_TYPES.BODER;
            hideMenus();
            borderIcon.setImageResource(R.drawable.creation_bubble_click);
            if (!isFullscreen) {
                textMenuLayout.clearAnimation();
                textMenuLayout.setVisibility(View.VISIBLE);
                textMenuLayout.startAnimation(AnimationManager.getInstance().bottomIn);
                textMenuLayout.postDelayed(null, AnimationManager.getInstance().bottomIn.getDuration());
                // The bubble list is shown only outside full-screen mode.
                showBubbleMenu();
            }
            currentMenuViews = new View[]{textMenuLayout};
            //主动添加一个默认气泡
            if (autoApplyTemplate) {
                DressingDataManager.setVisible(true);
                addStickerByType(wordStickerTemplate);
                onBorderAdded();
            }
        }
    }

    public void hideStyleFocus() {
        whiteStyleFocus.setVisibility(View.INVISIBLE);
        blackStyleFocus.setVisibility(View.INVISIBLE);
        yellowStyleFocus.setVisibility(View.INVISIBLE);
        blueStyleFocus.setVisibility(View.INVISIBLE);
        blackWhiteStyleFocus.setVisibility(View.INVISIBLE);
        penStyleFocus.setVisibility(View.INVISIBLE);
        brownPaperStyleFocus.setVisibility(View.INVISIBLE);
    }

    public void resetStyleIcons() {
        // Puts every menu icon back to its normal image; the style icon uses the disabled image in
        // black-and-white mode. Each panel opener calls this through hideMenus before marking its
        // own icon.
        if (blackWhiteMode) {
            styleIcon.setImageResource(R.drawable.creation_style_disable);
        } else {
            styleIcon.setImageResource(R.drawable.creation_style);
        }
        signIcon.setImageResource(R.drawable.creation_brush);
        imageIcon.setImageResource(R.drawable.creation_chartlet);
        borderIcon.setImageResource(R.drawable.creation_bubble);
        fullGifIcon.setImageResource(R.drawable.creation_fullscreen_effects);
        gifIcon.setImageResource(R.drawable.creation_gifchartlet);
        changeBgIcon.setImageResource(R.drawable.sign_changebg_change);
    }

    public boolean hideAllMenus() {
        // Closes every open panel with its slide-out animation and reports whether any was open;
        // onBackPressed uses that to spend a back press on closing a panel. Closing the text menu
        // also brings the top bar back, and an open pen panel runs exitPenMode, which renders the
        // drawing into the frame.
        boolean needsHide = false;
        resetStyleIcons();
        currentMenuViews = null;
        if (textMenuLayout != null && textMenuLayout.getVisibility() == View.VISIBLE) {
            needsHide = true;
            textMenuLayout.setVisibility(View.INVISIBLE);
            textMenuLayout.clearAnimation();
            textMenuLayout.startAnimation(AnimationManager.getInstance().bottomOut);
            textMenuLayout.postDelayed(null, AnimationManager.getInstance().bottomOut.getDuration());
            //显示top
            topLayout.startAnimation(AnimationManager.getInstance().topIn);
            topLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    topLayout.clearAnimation();
                    topLayout.setVisibility(View.VISIBLE);
                    topLayoutFrame.setVisibility(View.VISIBLE);
                }
            }, AnimationManager.getInstance().topIn.getDuration());
        }
        if (imageLayout != null && imageLayout.getVisibility() == View.VISIBLE) {
            needsHide = true;
            imageLayout.setVisibility(View.INVISIBLE);
            imageLayout.clearAnimation();
            imageLayout.startAnimation(AnimationManager.getInstance().bottomOut);
            imageLayout.postDelayed(null, AnimationManager.getInstance().bottomOut.getDuration());
        }
        if (fullGifLayout != null && fullGifLayout.getVisibility() == View.VISIBLE) {
            needsHide = true;
            fullGifLayout.setVisibility(View.INVISIBLE);
            fullGifLayout.clearAnimation();
            fullGifLayout.startAnimation(AnimationManager.getInstance().bottomOut);
            fullGifLayout.postDelayed(null, AnimationManager.getInstance().bottomOut.getDuration());
        }
        if (gifLayout != null && gifLayout.getVisibility() == View.VISIBLE) {
            needsHide = true;
            gifLayout.setVisibility(View.INVISIBLE);
            gifLayout.clearAnimation();
            gifLayout.startAnimation(AnimationManager.getInstance().bottomOut);
            gifLayout.postDelayed(null, AnimationManager.getInstance().bottomOut.getDuration());
        }
        if (styleLayout != null && styleLayout.getVisibility() == View.VISIBLE) {
            needsHide = true;
            styleLayout.setVisibility(View.INVISIBLE);
            styleLayout.startAnimation(AnimationManager.getInstance().bottomOut);
            styleLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    styleLayout.clearAnimation();
                }
            }, AnimationManager.getInstance().bottomOut.getDuration());
        }
        if (changeBgIconLayout != null && changeBgIconLayout.getVisibility() == View.VISIBLE) {
            needsHide = true;
            changeBgIconLayout.setVisibility(View.INVISIBLE);
            changeBgIconLayout.startAnimation(AnimationManager.getInstance().bottomOut);
            changeBgIconLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeBgIconLayout.clearAnimation();
                }
            }, AnimationManager.getInstance().bottomOut.getDuration());
        }

        if (penLayout != null && penLayout.getVisibility() == View.VISIBLE) {
            needsHide = true;
            exitPenMode();
        }
        return needsHide;

    }

    private void hideMenus() {
        // Hides every panel except the pen panel at once, with no animation and no change to the
        // top bar; used just before a new panel opens.
        resetStyleIcons();
        currentMenuViews = null;
        if (textMenuLayout != null) {
            textMenuLayout.setVisibility(View.INVISIBLE);
        }
        if (imageLayout != null) {
            imageLayout.setVisibility(View.INVISIBLE);
        }
        if (fullGifLayout != null) {
            fullGifLayout.setVisibility(View.INVISIBLE);
        }
        if (gifLayout != null) {
            gifLayout.setVisibility(View.INVISIBLE);
        }
        if (styleLayout != null) {
            styleLayout.setVisibility(View.INVISIBLE);
        }
        if (changeBgIconLayout != null) {
            changeBgIconLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 把自定义图按matrix绘制到背景图的副本上
     */
    private Bitmap composeBitmap(Bitmap baseBitmap, Bitmap overlayBitmap, Matrix matrix) {
        //先复制一份背景图
        Bitmap result = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight());
        // The overlay is placed as bgImageView shows it: bgMatrix maps it into view pixels, then
        // scale and offset map the view, bgViewHeight tall, onto the bitmap. Example: a 600x800
        // bitmap with a 1080x1440 view gives scale 0.556 and zero offsets; a 1080x1200 view gives
        // scale min(0.556, 0.667) = 0.556 and offsetY -(666.7-800)/2 ≈ 66.7, which centres it
        // vertically.
        int viewWidth = instance.bgImageView.getWidth();
        new Matrix();
        int bitmapWidth = baseBitmap.getWidth();
        int bitmapHeight = baseBitmap.getHeight();
        int viewHeight = bgViewHeight;
        float scale = Math.min((float) bitmapWidth / (float) viewWidth, (float) bitmapHeight / (float) viewHeight);
        float offsetX = -((float) viewWidth * scale - (float) bitmapWidth) / 2.0f;
        float offsetY = -((float) viewHeight * scale - (float) bitmapHeight) / 2.0f;
        Matrix drawMatrix;
        // With a null matrix, the overlay is placed by the view-to-bitmap mapping alone.
        if (matrix == null) {
            drawMatrix = new Matrix();
        } else {
            drawMatrix = new Matrix(matrix);
        }
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate(offsetX, offsetY);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Anti-aliasing and bitmap filtering are forced on for the scaled draw.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(overlayBitmap, drawMatrix, paint);
        return result;
    }

    private boolean showCurrentType() {
        // Ends text editing on the current sticker, then asks DrawControl to select one of
        // currentType; the result tells whether one was found.
        boolean ret = false;
        if (drawControl.getCurrent() != null) {
            drawControl.getCurrent().textInfo.setEditing(false);
        }
        ret = drawControl.selectByType(currentType, true);
        return ret;
    }

    private void setFullscreen(boolean fullscreen) {
        // Adds or removes FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together; window errors are
        // only printed.
        try {
            if (fullscreen) {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideTextMenus() {
        // Logs a hide event for each sub-panel that was open, then hides all of them and clears
        // the three tab selections, so each show method can select just its own.
        if (fontColorLayout.getVisibility() == View.VISIBLE) {
            MCEventManager.inst.EventLog(EventTypes.ComicCreate_Color_Hide);
        }
        if (alignMenuView.getVisibility() == View.VISIBLE) {
            MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Style_Hide);
        }
        if (textLayout.getVisibility() == View.VISIBLE) {
            MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Bubble_Hide);
        }
        fontAlignLayout.setVisibility(View.INVISIBLE);
        fontColorLayout.setVisibility(View.INVISIBLE);
        textLayout.setVisibility(View.INVISIBLE);
        fontPagerLayout.setVisibility(View.INVISIBLE);
        colorMenuView.setSelected(false);
        alignMenuView.setSelected(false);
        bubbleMenuView.setSelected(false);


    }

    private void showColorMenu() {
        // Each show method clears the others through hideTextMenus before showing its own panel.
        hideTextMenus();
        fontColorLayout.setVisibility(View.VISIBLE);
        fontColorLayout.selectCurrentColor();
        colorMenuView.setSelected(true);
    }

    private void showAlignMenu() {
        hideTextMenus();
        fontAlignLayout.setVisibility(View.VISIBLE);
        fontAlignLayout.updateAlpha();
        alignMenuView.setSelected(true);
    }

    private void showBubbleMenu() {

        hideTextMenus();
        textLayout.setVisibility(View.VISIBLE);
        notifyAdaptersChanged();
        bubbleMenuView.setSelected(true);
    }

    public void closeTextMenuIfOpen() {
        // Used to close the text menu from outside; other panels are left open.
        if (textMenuLayout.getVisibility() == View.VISIBLE) {
            hideAllMenus();
        }
    }

    private View addMenuView;
    private View colorMenuView;
    private View alignMenuView;
    private View bubbleMenuView;
    private View confirmMenuView;
    private View cancelMenuView;

    private void initTextMenu() {
        // Wires the text-menu tabs and the font, colour and style panels. Each panel callback
        // edits the bubble that DrawControl returns for BODER; with no bubble it does nothing and
        // returns defaults (0, false, Left).
        textMenuLayout = findViewById(R.id.create_text_layout);
        addMenuView = findViewById(R.id.create_text_menu_add);
        colorMenuView = findViewById(R.id.create_text_menu_color);
        alignMenuView = findViewById(R.id.create_text_menu_align);
        bubbleMenuView = findViewById(R.id.create_text_menu_bubble);
        confirmMenuView = findViewById(R.id.create_text_menu_confirm);
        cancelMenuView = findViewById(R.id.create_text_menu_cancel);
        fontPagerLayout = (FontPagerLayout) findViewById(R.id.create_text_font_list);
        fontColorLayout = (FontColorLayout) findViewById(R.id.create_text_font_color);
        fontAlignLayout = (FontAlignLayout) findViewById(R.id.create_text_font_align);
        textMenuLayout.setVisibility(View.INVISIBLE);

        addMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Boder_Btn_Add);
                // Each press adds another plain bubble from the shared template.
                addStickerByType(wordStickerTemplate);
                onBorderAdded();
            }
        });
        confirmMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm acts as the back key, which closes the open panel.
                onBackPressed();
            }
        });
        cancelMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel removes the bubble being edited and then closes the panels.
                DrawViewTest view = drawControl.getViewByType(QP_TYPES.BODER);
                if (view != null) {
                    drawControl.removeView(view);
                }
                hideAllMenus();
            }
        });
        colorMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Boder_Btn_Color);
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Color_Show);
                showColorMenu();
            }
        });
        bubbleMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Boder_Btn_Bubble);
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Bubble_Show);
                showBubbleMenu();
            }
        });
        alignMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Boder_Btn_Style);
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Font_Style_Show);
                showAlignMenu();
            }
        });
        fontAlignLayout.setListener(new FontAlignListener() {
            @Override
            public void setAlpha(float alpha) {
                DrawViewTest drawView = drawControl.getViewByType(QP_TYPES.BODER);
                if (drawView != null) {
                    drawView.setAlpha(alpha);
                    drawControl.invalidate();
                }
            }

            @Override
            public float getAlpha() {
                DrawViewTest drawView = drawControl.getViewByType(QP_TYPES.BODER);
                float ret = 0.0f;
                if (drawView != null) {
                    ret = drawView.getAlpha();
                }
                return ret;
            }

            @Override
            public void setBold(boolean bold) {
                DrawViewTest drawView = drawControl.getViewByType(QP_TYPES.BODER);
                if (drawView != null) {
                    drawView.textInfo.bold = bold;
                    // Each text change is marked with setChanged(true) before the layer redraws.
                    drawView.textInfo.setChanged(true);
                    drawControl.invalidate();
                }
            }

            @Override
            public boolean isBold() {
                DrawViewTest drawView = drawControl.getViewByType(QP_TYPES.BODER);
                boolean ret = false;
                if (drawView != null) {
                    ret = drawView.textInfo.bold;
                }
                return ret;
            }

            @Override
            public void setShadow(boolean shadow) {
                DrawViewTest drawView = drawControl.getViewByType(QP_TYPES.BODER);
                if (drawView != null) {
                    drawView.textInfo.shadow = shadow;
                    drawView.textInfo.setChanged(true);
                    drawControl.invalidate();
                }
            }

            @Override
            public boolean isShadow() {
                DrawViewTest drawView = drawControl.getViewByType(QP_TYPES.BODER);
                boolean ret = false;
                if (drawView != null) {
                    ret = drawView.textInfo.shadow;
                }
                return ret;
            }

            @Override
            public void setAlign(TextAlign align) {
                DrawViewTest drawView = drawControl.getViewByType(QP_TYPES.BODER);
                if (drawView != null) {
                    drawView.textInfo.align = align;
                    drawView.textInfo.setChanged(true);
                    drawControl.invalidate();
                }
            }

            @Override
            public TextAlign getAlign() {
                TextAlign ret = TextAlign.Left;
                DrawViewTest drawView = drawControl.getViewByType(QP_TYPES.BODER);
                if (drawView != null) {
                    ret = drawView.textInfo.align;
                }
                return ret;
            }
        });
        fontColorLayout.setColorListener(new FontColorListener() {
            @Override
            public void onColorSelected(int color) {
                DrawViewTest drawView = drawControl.getViewByType(QP_TYPES.BODER);
                if (drawView != null) {
                    drawView.setTextColor(color);
                    drawControl.invalidate();
                }
            }

            @Override
            public int getColor() {
                int ret = 0;
                DrawViewTest drawView = drawControl.getViewByType(QP_TYPES.BODER);
                if (drawView != null) {
                    ret = drawView.textInfo.getTextColor();
                }
                return ret;
            }

        });
        fontPagerLayout.setPagerListener(new FontPagerListener() {
            @Override
            public void onFontSelected(FontBean font) {
                DrawViewTest drawView = drawControl.getViewByType(QP_TYPES.BODER);
                if (drawView != null) {
                    drawView.setFont(font);
                    drawControl.invalidate();
                }
            }

            @Override
            public boolean isFontSelected(FontBean font) {
                DrawViewTest drawView = drawControl.getViewByType(QP_TYPES.BODER);
                // Fonts are compared by identity, so only the same FontBean object counts as
                // selected.
                return (drawView != null && drawView.font == font);
            }
        });
    }

    public void notifyAdaptersChanged() {
        // Refreshes the static-sticker and bubble lists.
        imageAdapter.notifyDataSetChanged();
        borderAdapter.notifyDataSetChanged();
    }

    public void refreshCurrentAdapter() {
        // Picks the adapter for currentType, sets its enabled flag and redraws it; other adapters
        // are left as they are.
        CreateBaseAdapter adapter = null;
        switch (currentType) {
            case IMAGE: {
                adapter = imageAdapter;
                break;
            }
            case FULL_GIF: {
                adapter = fullGifAdapter;
                break;
            }
            case GIF: {
                adapter = gifAdapter;
                break;
            }
            case BODER: {
                adapter = borderAdapter;
                break;
            }
        }
        if (adapter != null) {
            adapter.enabled = true;
            adapter.notifyDataSetChanged();
        }
    }

    public TipsListBean getTipsInfo(int id) {
        // Returns the cached tips for the class id. For id 3 it first hides the four sticker dots,
        // then shows one per listed class: 42 bubble, 43 sticker, 156 full-screen GIF, 157 GIF.
        // Other ids only return the cache, which may be null.
        TipsListBean temp = DataManager.Inst(context).getCacheTipsInfo(context, id);
        if (id == 3) {
            borderRedPoint.setVisibility(View.INVISIBLE);
            imageRedPoint.setVisibility(View.INVISIBLE);
            fullGifRedPoint.setVisibility(View.INVISIBLE);
            gifRedPoint.setVisibility(View.INVISIBLE);

            if (temp != null && temp.tipClasses != null) {
                for (int i = 0; i < temp.tipClasses.size(); i++) {
                    switch (temp.tipClasses.get(i)) {
                        case 42:
                            borderRedPoint.setVisibility(View.VISIBLE);
                            break;
                        case 43:
                            imageRedPoint.setVisibility(View.VISIBLE);
                            break;
                        case 156:
                            fullGifRedPoint.setVisibility(View.VISIBLE);
                            break;
                        case 157:
                            gifRedPoint.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }

                }
            }

        }
        if (temp == null) {
            return null;
        } else {
            return temp;
        }
    }

    private void markTip(int classId, boolean isClass) {

        // Only when DataManager records the tip: a category mark clears the current bar's tip,
        // refreshes the dots and then marks class 3. Marking 3 refreshes the dots and asks the
        // activity group to reload. The nested call passes 3, so the recursion ends after one
        // level.
        if (DataManager.Inst(context).markTipsInfo(classId, isClass)) {
            if (classId == 3) {
                getTipsInfo(3);
                if (MyActivityGroup.instance != null) {
                    MyActivityGroup.instance.reloadComicData();
                }
            } else {
                switch (currentType) {
                    case BODER:
                        borderTitleView.clearCurrentTip();
                        break;
                    case IMAGE:
                        imageTitleView.clearCurrentTip();
                        break;
                    case FULL_GIF:
                        fullGifTitleView.clearCurrentTip();
                        break;
                    case GIF:
                        gifTitleView.clearCurrentTip();
                        break;
                    default:
                        break;
                }
                getTipsInfo(3);
                markTip(3, false);
            }
        }
    }

    private void markTipForResource(int classId, String resourceId) {

        // Once a resource tip is recorded, the class tip is marked as well if the class has no
        // resource tips left (tipResources is null).
        if (DataManager.Inst(context).markTipsInfo(classId, resourceId)) {

            TipsListBean temp = getTipsInfo(classId);
            if (temp != null) {
                if (temp.tipResources == null) {
                    markTip(classId, false);
                }
            }
        }
    }

    public boolean hasOpenMenu() {
        // Counts the text, sticker, GIF, style and custom-background panels as open; the pen panel
        // is not checked. The result fills the 'menu open' field of several analytics events.
        if (textMenuLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (imageLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (fullGifLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (gifLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (styleLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (changeBgIconLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Sticker list kinds; BODER is the text-bubble list and the layer type used for bubbles.
     */
    public enum QP_TYPES {

        IMAGE,
        BODER,
        FULL_GIF,
        GIF,
    }

    /**
     * Called by the pen canvas when the straw picks a colour, so the swatch and the size preview
     * stay in step with it.
     */
    public IColorSelectListener colorSelectListener = new IColorSelectListener() {
        @Override
        public void onColorSelected(int color) {
            colorPreview.setColor(color);
            penSizePreview.setPaintColor(color);
        }
    };

    /**
     * Passes pen-canvas events to the loupe view, and enables undo, redo and clear as the canvas
     * reports.
     */
    private IGetViewHW viewHWCallback = new IGetViewHW() {
        @Override
        public void onPointUpdated(boolean isLoupeShow, PointF point, int color) {
            drawUtilView.updateLoupe(isLoupeShow, point, color);
        }

        @Override
        public void onViewReset() {
            drawUtilView.invalidate();
        }

        @Override
        public void onBitmapReady(Bitmap bitmap) {
            drawUtilView.setSourceImage(bitmap);
        }

        @Override
        public void onFlagsChanged(boolean canUndo, boolean canRedo, boolean canClear) {
            undoView.setEnabled(canUndo);
            redoView.setEnabled(canRedo);
            clearView.setEnabled(canClear);
        }
    };

    public boolean isBackBlocked() {
        // True when the share helper was visible and has now been dismissed, so that back press
        // does nothing more.
        if (MyActivityGroup.instance != null && MyActivityGroup.instance.shareHelper != null)
            return MyActivityGroup.instance.shareHelper.dismissIfVisible();
        else
            return false;
    }

    @Override
    public void onBackPressed() {
        // Back press order: dismiss the share helper; close an open panel; ask before leaving when
        // the bottom bar shows and the page may have changes; bring the menus back when in full
        // screen; otherwise return the result to the activity group and close.
        if (isBackBlocked())
            return;
        if (contentLayout != null && contentLayout.getParent() != null) {
            try {
                if (hideAllMenus()) {
                    // After a text panel closes, the menu type falls back to stickers.
                    if (textLayout.getVisibility() == View.VISIBLE) {
                        currentMenuType = 400;
                        currentMenuViews = null;
                    }
                    drawControl.hideRotateHandles();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bottomLayout != null) {
                // With the bottom bar up and the flag set, confirmExit decides whether to ask.
                if (bottomLayout.getVisibility() == View.VISIBLE && MyActivityGroup.isAutoRefreshEnabled) {
                    confirmExit();
                    return;
                }
                // A hidden bottom bar means full screen, and back brings the menus back.
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    toggleMenu();
                    return;
                }
            }
        }
        // Without the activity group, only the transition is set and the screen stays open.
        if (MyActivityGroup.instance != null) {
            MyActivityGroup.instance.checkCreateResult();
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.fade_in_hold, R.anim.fade_out);
    }

    /**
     * 退出画笔模式
     */
    private void exitPenMode() {
        // Leaves pen mode: the drawing is rendered into the frame that changeHeadView shows, then
        // the stickers, bottom and top bars and watermark come back, and the pen panel slides
        // away. currentMenuType returns to 400.
        setWatermarkVisible(true);
        currentMenuType = 400;
        currentMenuViews = null;
        //获得画笔数据与原始图片的合成bitmap.
        Bitmap result = drawLineView.renderGraffiti();
        changeHeadView.setImageBitmap(result);
        changeHeadView.setVisibility(View.VISIBLE);
        drawLineView.setVisibility(View.INVISIBLE);
        setDrawMode(false);
        drawUtilView.recycleComposite();
        //显示贴纸
        drawControl.setVisibility(View.VISIBLE);
        //显示底部
        if (bottomMenuLayout.getVisibility() != View.VISIBLE) {
            bottomMenuLayout.startAnimation(AnimationManager.getInstance().bottomIn);
            bottomMenuLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomMenuLayout.clearAnimation();
                    bottomMenuLayout.setVisibility(View.VISIBLE);
                }
            }, AnimationManager.getInstance().bottomIn.getDuration());
        }
        //显示顶部
        topLayout.startAnimation(AnimationManager.getInstance().topIn);
        topLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                topLayout.clearAnimation();
                topLayout.setVisibility(View.VISIBLE);
                topLayoutFrame.setVisibility(View.VISIBLE);
            }
        }, AnimationManager.getInstance().topIn.getDuration());
        //隐藏画笔菜单
        if (penLayout.getVisibility() == View.VISIBLE) {
            penBottomLayout.startAnimation(AnimationManager.getInstance().bottomOut);
            penLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    penLayout.clearAnimation();
                    penLayout.setVisibility(View.INVISIBLE);
                }
            }, AnimationManager.getInstance().bottomOut.getDuration());
        }
        signIcon.setImageResource(R.drawable.creation_brush);
    }

    /**
     * 确认是否清除画笔模式下的所有线条
     */
    private void confirmClearPaint() {
        // Only the confirm button clears the canvas; cancel does nothing.
        MaterialDialogUtils.createBuilder(instance).setMessage(R.string.comics_pencil_clear_notice).setNegativeButton(R.string.comics_pencil_clear_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.comics_pencil_clear_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                drawLineView.clearAll();
            }
        }).show();

    }

    /**
     * 确认是否保存画笔的当前绘制
     */
    private void confirmSaveDrawing() {

        // The left button throws the drawing away and clears the unsaved flag; the right button
        // keeps it. Both leave pen mode.
        GeneralCustomDialog.getInstance().showTwoButtonDialog(instance, getResources().getString(R.string.comics_brush_savechanges),
                getResources().getString(R.string.comics_brush_savechanges_no),
                getResources().getString(R.string.comics_brush_savechanges_yes),

                new GeneralCustomDialog.IBtnClickListener() {
                    @Override
                    public void clickEventForOneButton() {
                    }

                    @Override
                    public void leftClick() {
                        drawLineView.clearAll();
                        hasUnsavedPaint = false;
                        exitPenMode();
                    }

                    @Override
                    public void rightClick() {
                        exitPenMode();
                    }
                }, null);

    }

    /**
     * 退出确认
     */
    public void confirmExit() {
        // Leaves without asking when nothing would be lost, meaning no unsaved paint, no stickers
        // and no custom background, or when isAutoRefreshEnabled is false. Otherwise a dialog
        // offers quitting, or saving through saveComicDefault.
        if (!hasUnsavedPaint && DrawControl.instance.getDrawViews().size() <= 0 && !hasCustomBg
                || !MyActivityGroup.isAutoRefreshEnabled) {
            MyActivityGroup.instance.checkCreateResult();
            instance.hideAllMenus();
            MyActivityGroup.isAutoRefreshEnabled = true;
            MCEventManager.inst.EventLog(EventTypes.ComicCreate_Btn_Back);
            finish();
            overridePendingTransition(R.anim.fade_in_hold, R.anim.fade_out);
            return;
        }
        MCEventManager.inst.EventLog(EventTypes.ComicCreate_Back_Notice_Show);
        MaterialDialogUtils.createBuilder(instance).setMessage(R.string.sign_activity_not_save_tip).setNegativeButton(R.string.sign_activity_not_save_tip_quit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MCEventManager.inst.EventLog(EventTypes.ComicCreate_Back_Notice_Hide);
                        FBEvent.logFBEvent(FBEventTypes.Create_Save_Back);
                        MCEventManager.inst.EventLog(EventTypes.ComicCreate_Back_Notice_Btn_Back);
                        MyActivityGroup.instance.checkCreateResult();
                        hideAllMenus();
                        MyActivityGroup.isAutoRefreshEnabled = true;
                        finish();
                        overridePendingTransition(R.anim.fade_in_hold, R.anim.fade_out);
                    }
                }).setPositiveButton(R.string.sign_activity_not_save_tip_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Back_Notice_Hide);
                String resId = "";
                if (MyActivityGroup.instance != null && MyActivityGroup.instance.getCurrentViewHolder() != null)
                    resId = MyActivityGroup.instance.getCurrentViewHolder().resId;
                MCEventManager.inst.EventLog(EventTypes.ComicCreate_Back_Notice_Btn_Save, resId);
                FBEvent.logFBEvent(FBEventTypes.Create_Save_Ecommerce, MyActivityGroup.instance.getCurrentViewHolder().resId);
                //统计当前添加的所有贴纸
                try {
                    // Builds for example {STICKER:a,GIF:b} from the stickers on the page;
                    // deleteCharAt drops the trailing comma, and an empty page logs an empty
                    // string instead.
                    StringBuilder result = new StringBuilder();
                    result.append("{");
                    List<DrawViewTest> listviews = DrawControl.instance.getDrawViews();
                    for (DrawViewTest drawViewTest : listviews) {
                        StickerMaterialBean stick = drawViewTest.sticker;
                        if (stick != null) {
                            result.append(stick.stickerType).append(":").append(stick.resID).append(",");
                        }
                    }
                    result.deleteCharAt(result.length() - 1);
                    result.append("}");
                    if (listviews.size() <= 0) {
                        MCEventManager.inst.EventLog(EventTypes.ComicCreate_Back_Notice_Btn_Commit, "");
                    } else {
                        MCEventManager.inst.EventLog(EventTypes.ComicCreate_Back_Notice_Btn_Commit, result.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MyActivityGroup.instance.saveComicDefault(true, true, CreateActivity.this, false);
            }
        }).show();
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;

    }

    /**
     * set watermark visibility
     *
     * @param visible
     */
    public void setWatermarkVisible(boolean visible) {
        // Fades the clear-watermark control in or out and sets its final visibility after the
        // animation. Repeated calls in the same direction return early: showing checks for VISIBLE
        // and hiding checks for GONE, so a control that is INVISIBLE is animated either way.
        if (visible) {
            if (clearWatermarkLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            clearWatermarkLayout.startAnimation(AnimationManager.getInstance().fadeIn);
            clearWatermarkLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearWatermarkLayout.setVisibility(View.VISIBLE);
                }
            }, AnimationManager.getInstance().fadeIn.getDuration());
        } else {
            if (clearWatermarkLayout.getVisibility() == View.GONE) {
                return;
            }
            clearWatermarkLayout.startAnimation(AnimationManager.getInstance().fadeOut);
            clearWatermarkLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearWatermarkLayout.setVisibility(View.GONE);
                }
            }, AnimationManager.getInstance().fadeOut.getDuration());
        }
    }

    /**
     * 进入自定义背景
     */
    private void onChangeBgCaptured() {
        // Records the first use so the red dot stays hidden from then on, then opens the camera.
        MCEventManager.inst.EventLog(EventTypes.ComicCreate_CustomBG_Btn_Capture);
        //记录新手提示已显示
        SharedPreferencesManager.getInstance().setBoolean("sign_change_bg_has_show_new_tip_version_3_1_0", true);
        changeBgRedPoint.setVisibility(View.INVISIBLE);
        openChangeBgCamera();
    }

    private void onBorderAdded() {
    }

    /**
     * 打开自定背景相机
     */
    private void openChangeBgCamera() {
        try {
            // With a custom photo still loaded, the camera opens at once. Otherwise the activity
            // group is asked for the comic without background; only a non-null result is stored in
            // customBgBitmap and opens the camera.
            if (customBgBitmap != null && !customBgBitmap.isRecycled()) {
                startActivity(new Intent(CreateActivity.this, ChangeBgCameraActivity.class));
            } else {
                MyActivityGroup.instance.getCurrentNoBgComic(new MyActivityGroup.OnGetNoBgListener() {
                    @Override
                    public void onNoBgResult(Bitmap mBitmap) {
                        if (null != mBitmap) {
                            customBgBitmap = mBitmap;
                            Intent mIntent = new Intent(CreateActivity.this, ChangeBgCameraActivity.class);
                            startActivity(mIntent);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重置自定义背景
     */
    private void resetCustomBg() {
        // Returns to the plain frame: restore disabled, both layers gone, bgMatrix reset, bitmaps
        // recycled. customBgBitmap keeps its recycled reference, so later code tests isRecycled
        // rather than null.
        if (!hasCustomBg) {
            return;
        }
        restoreView.setCompoundDrawablesWithIntrinsicBounds(null, editDisabledIcon, null, null);
        restoreView.setTextColor(getResources().getColor(R.color.creation_change_bg_disable_color));
        restoreView.setClickable(false);
        hasCustomBg = false;
        bgLayerView.setVisibility(View.GONE);
        bgImageView.setVisibility(View.GONE);
        bgMatrix.reset();
        isBgMatrixDirty = false;
        if (customBgBitmap != null && !customBgBitmap.isRecycled()) {
            customBgBitmap.recycle();
        }
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

    /**
     * 点击打开或收起画笔菜单
     */
    private void togglePenMenu() {
        // Collapsing slides the pen panel out and then shows the expand button; expanding hides
        // that button at once and restores the panel after the slide.
        if (penLayout.getVisibility() == View.VISIBLE) {
            MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_HideMenu_Hide);
            MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_HideMenu_Fullscreen_Show);
            penShieldView.setVisibility(View.INVISIBLE);
            penLayout.setVisibility(View.INVISIBLE);
            penLayout.startAnimation(AnimationManager.getInstance().bottomOut);
            penLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    penLayout.clearAnimation();
                    findViewById(R.id.sign_pen_up).setVisibility(View.VISIBLE);
                }
            }, AnimationManager.getInstance().bottomOut.getDuration());
        } else {
            MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_HideMenu_Show);
            MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_Btn_HideMenu_Fullscreen_Hide);
            penLayout.startAnimation(AnimationManager.getInstance().bottomIn);
            penLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    penLayout.setVisibility(View.VISIBLE);
                    currentMenuViews = new View[]{penLayout};
                    penLayout.clearAnimation();
                    // The shield is GONE after expanding, while switchMenu opens the panel with it
                    // INVISIBLE.
                    penShieldView.setVisibility(View.GONE);
                }
            }, AnimationManager.getInstance().bottomIn.getDuration());

            findViewById(R.id.sign_pen_up).setVisibility(View.INVISIBLE);
        }
    }

    // The editor state that the sticker views and style helper of text/tail read and call.
    /** Stickers can only be moved, not scaled, turned, flipped or given a new tail; nothing locks them here. */
    public static boolean editLocked;
    /** Set when the colour style is changed. */
    public static boolean colorTypeChanged;
    /**
     * Static and shared, so a change holds for every CreateActivity.
     */
    public static final EditorSettings settings = new EditorSettings();
    /**
     * One per screen; its calls act on this screen's signHelper and on the shared refresh flag.
     */
    public final EditController editController = new EditController();

    public static class EditorSettings {
        /** A tap on a text sticker opens its text for editing. */
        public boolean textEditable = true;
    }

    public class EditController {
        /** A sticker was moved, scaled or given a new tail: the page has changes to keep. */
        public void onEditEnd() {
            MyActivityGroup.isAutoRefreshEnabled = true;
        }

        /** The sticker's delete handle was tapped. */
        public void onEditHandleClick() {
            // Needs signHelper, which onCreate sets only after initActivityViews has built the
            // views.
            signHelper.deleteText();
        }
    }

    /** The full-screen GIF list becomes the current sticker list. */
    public void startFullGif() {
        // currentType must be set before the refresh, so the full-screen GIF adapter is the one
        // re-enabled.
        currentType = QP_TYPES.FULL_GIF;
        refreshCurrentAdapter();
    }

    /** The menus come back (toggleMenu leaves full screen when they are hidden). */
    @Override
    public void showLayout(IFinishListener listener) {
        // Nothing happens when the bottom bar already shows. The listener is called straight away,
        // before any slide ends.
        if (bottomMenuLayout.getVisibility() != View.VISIBLE) {
            toggleMenu();
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    /** Every panel is hidden at once; true when one was open. */
    @Override
    public boolean hideLayout(IFinishListener listener) {
        boolean open = hasOpenMenu();
        // The pen panel is left as it is, and no animation runs.
        hideMenus();
        if (listener != null) {
            listener.onFinish();
        }
        return open;
    }

    public void showSignPanel(boolean show) {
        // true enters draw mode; false returns to dialogue mode.
        setDrawMode(show);
    }

    /** The comic without its background, drawn under a custom background. */
    public void showNoBgBitmap(Bitmap bitmap) {
        // Only stores and shows the bitmap; the composite and the restore state change when the
        // confirm callback runs.
        bgBitmap = bitmap;
        bgLayerView.setBitmap(bitmap);
    }
}
