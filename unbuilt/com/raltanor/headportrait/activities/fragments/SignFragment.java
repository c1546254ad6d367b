/*
 * Runs an image editing screen where the user adds stickers, borders, style filters, freehand
 * paint and a custom background photo. onCreateView publishes the fragment as the static instance.
 * onActivityCreated then builds a FrameLayout of layers (background, camera image, DrawControl,
 * PaintToolHelper strokes, watermark), routes every button through one click listener, and gives
 * each of the four sticker lists a StickerClassLoader. Many views, flags and helpers are static
 * and shared with other classes: the panels, drawControl, paintHelper, visiblePanels and
 * PaintConfig's paint. Sticker taps go through itemClickListener to onStickerClicked, which
 * downloads missing files before applyStickerMaterial hands the item to drawControl. onDestroy
 * recycles the bitmaps and clears the statics only if this fragment is still the instance.
 */
package com.raltanor.headportrait.activities.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.event.EventTypes;
import com.raltanor.event.analytics.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BitmapCallback;
import com.raltanor.headportrait.activities.ChangeBgCameraActivity;
import com.raltanor.headportrait.activities.ChangeBgConfirmActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.SignBackgroundListener;
import com.raltanor.headportrait.activities.customviews.SignBgLayerView;
import com.raltanor.headportrait.beanmall.view.WatermarkView;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.headportrait.changebody.config.ChangeBodyConfig;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.comic.AnimationEndListener;
import com.raltanor.headportrait.comic.ComicEditorListener;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.createavatar.activities.AlbumListActivity;
import com.raltanor.headportrait.daohang.NewbieGuideUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.entities.TipsListBean;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.helpers.PaintToolHelper;
import com.raltanor.headportrait.text.StickerItem;
import com.raltanor.headportrait.text.StickerMaterialBean;
import com.raltanor.headportrait.text.StickerMaterialBean.StickerTypes;
import com.raltanor.headportrait.text.adapter.StickerAdapter;
import com.raltanor.headportrait.text.adapter.StickerViewHolder;
import com.raltanor.headportrait.text.classes.StickerClassTitleView;
import com.raltanor.headportrait.text.tail.DrawControl;
import com.raltanor.headportrait.text.tail.SignMenuController;
import com.raltanor.headportrait.utils.AnimationPresets;
import com.raltanor.headportrait.utils.ConfirmDialogHelper;
import com.raltanor.headportrait.utils.DebugResourceToast;
import com.raltanor.headportrait.utils.DialogClickListener;
import com.raltanor.headportrait.utils.LogUtil;
import com.raltanor.headportrait.utils.PaintConfig;
import com.raltanor.headportrait.utils.PrefsHelper;
import com.raltanor.headportrait.utils.ScreenUtil;
import com.raltanor.headportrait.utils.Util;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignFragment extends BaseSignFragment implements ComicEditorListener{
    /**
     * The most recently created fragment, set in onCreateView. Many methods and other classes
     * reach fields through it rather than through this. onDestroy clears it only when it still
     * points to the fragment being destroyed.
     */
    public static SignFragment instance;

    /**
     * Title strips for the four sticker groups. initViews gives each one a type class id (43
     * image, 156 full gif, 157 gif, 42 border), and loadTips maps the same ids to the tip dots on
     * the group icons.
     */
    public StickerClassTitleView imageClassTitle;
    public StickerClassTitleView fullGifClassTitle;
    public StickerClassTitleView gifClassTitle;
    public StickerClassTitleView borderClassTitle;

    /**
     * The sticker group that is active. selectTab sets it, and itemClickListener,
     * refreshSelectedAdapter, markTipRead and refreshDrawControl read it to pick the matching
     * adapter or title. onCreateView resets it to IMAGE.
     */
    public QP_TYPES currentType;
    public ImageView customBgIcon;

    /**
     * Both flags are set when the album or confirm screen is launched, and onResume clears both on
     * return. showBackground also clears returningFromAlbum once a background is actually shown.
     */
    public static boolean returningFromAlbum=false,returningFromConfirm=false;
    /**
     * isAnimating blocks toggleBottomPanel and selectTab while a show or hide transition is still
     * pending. isHiding stays true for as long as the bottom panel is hidden, and selectTab then
     * records a panel in visiblePanels without making it visible.
     */
    public static boolean isAnimating =false,isHiding =false;

    /**
     * Tab codes as selectTab treats them: 100 border, 200 style, 300 paint, 400 sticker, 500 full
     * sticker, 600 gif sticker, 800 custom background. It starts at 400, and every pen size tap
     * sets it to 300.
     */
    public static int currentTab = 400;

    public static int defaultCount = 30;

    /**
     * Built in onActivityCreated once drawControl exists. Every menu and style button delegates to
     * it, and the pen size buttons call its refreshPaint.
     */
    public SignMenuController menuController;

    /**
     * View
     */
    public static View paintOptionsPanel;

    /**
     * The five pen size icons. selectPenSize gives one of them the selected background. Pen mode
     * and eraser mode share these icons and keep separate indexes in PaintToolHelper.
     */
    private ImageView penSizeButton0;
    private ImageView penSizeButton1;
    private ImageView penSizeButton2;
    private ImageView penSizeButton3;
    private ImageView penSizeButton4;

    /**
     * Static panel views, assigned in initViews and nulled in onDestroy. isMenuShowing, hidePanels
     * and hideAllPanelsInstantly all work over this same set.
     */
    public static View borderPanel;
    public static View stickerPanel;
    public static View fullStickerPanel;
    public static View gifStickerPanel;
    public static View customBgButton;
    public static View stylePanel;
    public static View paintPanel;
    public static View customBgPanel;

    /**
     * Horizontal lists for the sticker groups. All four share itemClickListener, which decides
     * which data to use from currentType, not from the list that was tapped.
     */
    private HListView imageList;
    private HListView borderList;
    private HListView fullGifList;
    private HListView gifList;

    private ImageView styleIcon;
    private ImageView paintIcon;
    private ImageView borderIcon;
    private ImageView stickerIcon;
    private ImageView fullStickerIcon;
    private ImageView gifIcon;

    /**
     * Style buttons. Each one logs its own event and passes its own style number to
     * menuController.applyStyle.
     */
    private View styleBlackWhiteButton;
    private View styleMomcamButton;
    private View styleTipsButton;
    private View styleBookButton;
    private View styleBlackButton;
    private View stylePenGraffitiButton;
    private View styleRenaissanceButton;

    /**
     * A cover view that showOverlay and hideOverlay switch on and off without animation.
     */
    public View overlayView;
    private View paintMenuButton;
    private View borderMenuButton;
    private View staticStickerMenuButton;
    private View fullStickerMenuButton;
    private View dynamicStickerMenuButton;
    private View styleMenuButton;

    private View borderTip;
    private View imageTip;
    private View fullGifTip;
    private View gifTip;
    /**
     * The menu container that toggleBottomPanel slides in and out together with the title bar.
     */
    public View bottomPanel;

    /**
     * The layer stack built in initLayers and initViews. onBackPressed detaches it from
     * MyActivityGroup's content layout if it has a parent.
     */
    public static FrameLayout rootLayout = null;

    /**
     * watermarkView is borrowed from the ChangeHeadView of the activity group and can stay null.
     * watermarkOverlay is this fragment's own WatermarkView, added above every other layer.
     */
    protected View watermarkView;
    public View watermarkOverlay = null;

    /**
     * The application context, taken in onCreateView. It serves the adapters, DataManager lookups,
     * analytics and the paint helper, so none of them hold the activity.
     */
    Context context;

    private TextView captureButton;
    private TextView albumButton;
    private ImageView penButton;
    private ImageView eraserButton;

    /**
     * CLEAR transfer mode: strokes drawn with it wipe pixels to transparent. The eraser button
     * puts it on PaintConfig.paint, and the pen and restore buttons take it off again.
     */
    PorterDuffXfermode eraserXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private ImageView restoreButton;
    TextView confirmButton;

    /**
     * The confirm button swaps between these two icons. The enabled icon goes on in showBackground
     * and the disabled one in resetBackground.
     */
    private Drawable confirmIconDisabled = null;
    Drawable confirmIconEnabled = null;
    /**
     * True while a custom background is shown. showBackground sets it, resetBackground clears it,
     * and onBackPressed reads it to decide whether to prompt.
     */
    boolean hasBackground = false;

    /**
     * When true, onResume applies the grayscale color filter, the style menu shows a notice
     * instead of the style panel, and resetToolIcons picks the alternate style icon.
     */
    public static boolean grayscaleMode;
    /**
     * Hint views keyed by project type. initViews hides them all and then shows at most the one
     * that matches ChangeBodyConfig.projectType.
     */
    public View tipView20 = null;
    public View tipView10 = null;
    public View tipView10100 = null;
    public View tipView10400 = null;
    public View tipView10300 = null;
    public View tipView10700 = null;
    public View tipView10600 = null;
    View newTipView;

    /**
     * Cleared by the restore button. onBackPressed reads it together with the draw view count and
     * hasBackground.
     */
    public static boolean isCustomized = false;

    /**
     * One adapter per sticker group. Each is bound to its list in bindAdapters and handed to that
     * group's StickerClassLoader.
     */
    public StickerAdapter imageAdapter;
    public StickerAdapter fullGifAdapter;
    public StickerAdapter borderAdapter;
    public StickerAdapter gifAdapter;

    /**
     * Created in initViews and added to rootLayout above the camera image. It is static so that
     * other classes and the instance field path can reach it. onDestroy nulls it.
     */
    public static DrawControl drawControl = null;

    // Touch guard boolean
    boolean canClick = true;

    // Pen mode when true, eraser mode when false
    private boolean penMode = true;

    /**
     * Paint
     */
    public static PaintToolHelper paintHelper;

    public static boolean isBusy = false;

    /**
     * Callbacks that other classes use to show or release the background. Built in initLayers and
     * cleared in onDestroy.
     */
    public static SignBackgroundListener stateListener;

    /**
     * The fragment's own paint. initViews gives it the default color matrix and onResume gives it
     * the grayscale matrix when grayscaleMode is set.
     */
    public Paint paint = new Paint();
    /**
     * The background image that bgLayerView draws. showBackground does nothing while it is null or
     * recycled.
     */
    public Bitmap backgroundBitmap = null;
    SignBgLayerView bgLayerView = null;

    /**
     * A snapshot taken by MyActivityGroup.captureBitmap the first time the camera or album is
     * opened. It is reused while it is neither null nor recycled, and shown through
     * cameraImageView with bgMatrix.
     */
    public Bitmap cameraBitmap = null;
    public ImageView cameraImageView = null;
    public Matrix bgMatrix = null;

    /**
     * Registers with EventManager (onDestroy unregisters), inflates the layout and publishes this
     * fragment as instance. It also resets currentType to IMAGE and the static isHiding to false,
     * so a new fragment does not inherit a hidden state from an earlier one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventManager.instance.register(getClass());
        View rootView = inflater.inflate(2130903428, container, false);
        context = CrashApplication.appContext;
        instance = this;
        this.currentType = QP_TYPES.IMAGE;
        this.isHiding = false;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bitmap filtering smooths bitmaps that are scaled while drawn with this paint.
        if (paint != null) paint.setFilterBitmap(true);
        // initViews assigns the static drawControl, so the check below normally passes. The menu
        // controller therefore has to be built after initViews.
        initViews();
        if(drawControl != null){
            menuController = new SignMenuController(this, drawControl);
            // Type 3 holds the per-group tips, so this sets the four dots on the group icons from
            // cached data.
            loadTips(3);
            LogUtil.debug("SignActivity","","Dressing....onActivityCreated..............");
        }

        // The watermark view is borrowed only when the activity group and its ChangeHeadView
        // exist. Otherwise watermarkView stays null and toggleBottomPanel skips it.
        if(MyActivityGroup.instance != null){
            ChangeHeadView changeHeadView = MyActivityGroup.instance.getChangeHeadView();
            if(changeHeadView !=null){
                watermarkView = changeHeadView.watermarkView;
            }
        }
    }

    @Override
    public void onResume() {
        // In grayscale mode the fragment paint gets the grayscale matrix and the shared pen paint
        // is set to transparent. Otherwise ChangeBodyConfig drops its filter.
        if (grayscaleMode) {
            paint.setColorFilter(new ColorMatrixColorFilter(ChangeBodyConfig.grayscaleMatrix));
            PaintConfig.paint.setColor(Color.TRANSPARENT);
        } else {
            ChangeBodyConfig.resetFilter();
        }
        // A missing or recycled bitmap means the background cannot be drawn. resetBackground acts
        // only when hasBackground is still true.
        if (cameraBitmap ==null||cameraBitmap.isRecycled() || backgroundBitmap == null|| backgroundBitmap.isRecycled()){
            resetBackground();
        }
        // Coming back from the album or confirm screen is finished once the fragment resumes, so
        // both flags are cleared.
        this.returningFromAlbum = false;
        this.returningFromConfirm = false;
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled only if present and not already recycled, because
        // resetBackground may have recycled it already.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (cameraBitmap != null && !cameraBitmap.isRecycled()) {
            cameraBitmap.recycle();
            cameraBitmap = null;
        }
        // If a newer SignFragment has already replaced instance, its shared views and helpers must
        // stay. The statics are cleared only when this fragment is still the instance.
        if (instance == this) {
            instance = null;
            stateListener = null;
            rootLayout = null;
            drawControl = null;
            paintHelper = null;
            paintOptionsPanel = null;
            borderPanel = null;
            stickerPanel = null;
            fullStickerPanel = null;
            gifStickerPanel = null;
            customBgButton = null;
            stylePanel = null;
            paintPanel = null;
            customBgPanel = null;
            visiblePanels = null;
        }
        EventManager.instance.unregister(getClass());
    }

    /**
     * Builds the base of the layer stack. bgLayerView goes in first and cameraImageView above it,
     * and initViews later adds drawControl, paintHelper and the watermark on top. It also loads
     * the confirm icons, which initViews uses right after this call, so it must run first.
     */
    private void initLayers() {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout = new FrameLayout(getActivity());
        rootLayout.setLayoutParams(params);
        watermarkOverlay = new WatermarkView(getActivity(), null);
        watermarkOverlay.setVisibility(View.GONE);
        bgLayerView = new SignBgLayerView(getActivity());
        // Both background layers are the full width and the screen height minus the status bar.
        // For example, a 1920 px screen with a 72 px status bar gives 1848 px.
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (ScreenUtil.getScreenHeight() - ScreenUtil.getStatusBarHeight()));

        bgLayerView.setLayoutParams(parms);
        cameraImageView = new ImageView(getActivity());
        cameraImageView.setLayoutParams(parms);
        bgMatrix = new Matrix();
        rootLayout.addView(bgLayerView);
        rootLayout.addView(cameraImageView);
        rootLayout.setVisibility(View.VISIBLE);

        confirmIconEnabled = getActivity().getResources().getDrawable(2130837974);
        confirmIconDisabled = getActivity().getResources().getDrawable(2130837983);

        // showBackground returns early without a usable background bitmap. Otherwise it marks the
        // editor as edited, shows both layers, enables the confirm button and sets hasBackground.
        // The camera snapshot is drawn only if it is also usable.
        this.stateListener = new SignBackgroundListener() {
            @Override
            public void showBackground() {
                if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
                    return;
                }
                returningFromAlbum = false;
                MyActivityGroup.hasEdited = true;
                bgLayerView.setVisibility(View.VISIBLE);
                cameraImageView.setVisibility(View.VISIBLE);
                // The enabled icon, text color and clickable state together let the user confirm
                // the new background.
                confirmButton.setCompoundDrawablesWithIntrinsicBounds(null, confirmIconEnabled, null, null);
                confirmButton.setTextColor(getResources().getColor(2131493122));
                confirmButton.setClickable(true);
                hasBackground = true;
                bgLayerView.setBitmap(backgroundBitmap);
                if(cameraBitmap == null || cameraBitmap.isRecycled()){
                    return;
                }
                // ScaleType.MATRIX makes the ImageView draw the bitmap through bgMatrix instead of
                // fitting it to the view. bgMatrix is reset in resetBackground.
                cameraImageView.setImageMatrix(bgMatrix);
                cameraImageView.setScaleType(ImageView.ScaleType.MATRIX);
                cameraImageView.setImageBitmap(cameraBitmap);
            }

            @Override
            public void releaseBackground() {
                if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                    backgroundBitmap.recycle();
                    backgroundBitmap = null;
                }
            }
        };
    }

    /**
     * Order matters: initLayers must come first for rootLayout and the confirm icons, the icon
     * views before resetToolIcons, and the adapters before bindAdapters. drawControl and
     * paintHelper are created last and added above the camera image.
     */
    private void initViews() {
        initLayers();

        overlayView = getView().findViewById(R.id.btn_bg_overlay);

        this.bottomPanel = (View) getView().findViewById(R.id.ly_menu_container);

        // Pen and eraser buttons are stored through their setters, and the click listener reads
        // them through the getters. Both start with pen-selected images to match penMode true.
        this.setPenButton((ImageView) getView().findViewById(R.id.btn_pen));
        this.setEraserButton((ImageView) getView().findViewById(R.id.btn_eraser));
        this.restoreButton = (ImageView) getView().findViewById(R.id.btn_restore);
        getPenButton().setOnClickListener(menuClickListener);
        getEraserButton().setOnClickListener(menuClickListener);
        restoreButton.setOnClickListener(menuClickListener);
        getPenButton().setImageResource(2130838791);
        getEraserButton().setImageResource(2130838785);
        restoreButton.setImageResource(2130838784);


        captureButton = (TextView) getView().findViewById(R.id.capture_button);
        captureButton.setOnClickListener(menuClickListener);
        albumButton = (TextView) getView().findViewById(R.id.album_button);
        albumButton.setOnClickListener(menuClickListener);
        this.confirmButton = (TextView) getView().findViewById(R.id.confirm_button);
        this.confirmButton.setOnClickListener(menuClickListener);
        // Confirm starts disabled and unclickable. Only showBackground turns it on.
        confirmButton.setCompoundDrawablesWithIntrinsicBounds(null, confirmIconDisabled, null, null);
        confirmButton.setClickable(false);

        tipView20 = getView().findViewById(R.id.tip_20);
        tipView10 = getView().findViewById(R.id.tip_10);
        tipView10100 = getView().findViewById(R.id.tip_10100);
        tipView10400 = getView().findViewById(R.id.tip_10400);
        tipView10300 = getView().findViewById(R.id.tip_10300);
        tipView10700 = getView().findViewById(R.id.tip_10700);
        tipView10600 = getView().findViewById(R.id.tip_10600);
        // All hints are hidden first, so at most one shows. A project type that matches no case
        // leaves them all hidden.
        hideTipHints();
        switch (ChangeBodyConfig.projectType) {
            case 10:
                tipView10.setVisibility(View.VISIBLE);
                break;
            case 20:
                tipView20.setVisibility(View.VISIBLE);
                break;
            case 10100:
                tipView10100.setVisibility(View.VISIBLE);
                break;
            case 10300:
                tipView10300.setVisibility(View.VISIBLE);
                break;
            case 10400:
                tipView10400.setVisibility(View.VISIBLE);
                break;
            case 10600:
                tipView10600.setVisibility(View.VISIBLE);
                break;
            case 10700:
                tipView10700.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        paintMenuButton = getView().findViewById(R.id.menu_paint);
        styleMenuButton = getView().findViewById(R.id.menu_style);
        borderMenuButton = getView().findViewById(R.id.menu_border);
        staticStickerMenuButton = getView().findViewById(R.id.menu_static_sticker);
        fullStickerMenuButton = getView().findViewById(R.id.menu_full_sticker);
        dynamicStickerMenuButton = getView().findViewById(R.id.menu_dynamic_sticker);
        customBgButton = getView().findViewById(R.id.menu_bg);
        paintMenuButton.setOnClickListener(menuClickListener);
        styleMenuButton.setOnClickListener(menuClickListener);
        borderMenuButton.setOnClickListener(menuClickListener);
        staticStickerMenuButton.setOnClickListener(menuClickListener);
        fullStickerMenuButton.setOnClickListener(menuClickListener);
        dynamicStickerMenuButton.setOnClickListener(menuClickListener);
        customBgButton.setOnClickListener(menuClickListener);

        styleIcon = (ImageView) getView().findViewById(R.id.icon_style);
        paintIcon = (ImageView) getView().findViewById(R.id.icon_paint);
        borderIcon = (ImageView) getView().findViewById(R.id.icon_border);
        stickerIcon = (ImageView) getView().findViewById(R.id.icon_static_sticker);
        fullStickerIcon = (ImageView) getView().findViewById(R.id.icon_full_sticker);
        gifIcon = (ImageView) getView().findViewById(R.id.icon_dynamic_sticker);
        customBgIcon = (ImageView) getView().findViewById(R.id.icon_bg);
        borderTip = getView().findViewById(R.id.tip_border);
        imageTip = getView().findViewById(R.id.tip_static_sticker);
        fullGifTip = getView().findViewById(R.id.tip_full_sticker);
        gifTip = getView().findViewById(R.id.tip_dynamic_sticker);

        newTipView = getView().findViewById(R.id.tip_new_bg);
        // Group tip dots start hidden. loadTips(3) in onActivityCreated then shows the ones that
        // have tips.
        borderTip.setVisibility(View.INVISIBLE);
        imageTip.setVisibility(View.INVISIBLE);
        fullGifTip.setVisibility(View.INVISIBLE);
        gifTip.setVisibility(View.INVISIBLE);

        // The new-background hint shows until the capture or album button stores this pref flag as
        // true.
        if(PrefsHelper.getInstance().getBoolean("sign_change_bg_has_show_new_tip_version_3_1_0")){
            newTipView.setVisibility(View.INVISIBLE);
        }else{
            newTipView.setVisibility(View.VISIBLE);
        }

        // Sets every tool icon to its unselected image. This needs the icon views assigned just
        // above.
        resetToolIcons();

        stylePanel = getView().findViewById(R.id.ly_change_style);

        paintPanel = getView().findViewById(R.id.ly_change_paint);
        customBgPanel = getView().findViewById(R.id.ly_change_bg);

        borderPanel = getView().findViewById(R.id.border_viewflipper);
        stickerPanel = getView().findViewById(R.id.image_viewflipper);
        fullStickerPanel = getView().findViewById(R.id.full_gif_viewflipper);
        gifStickerPanel = getView().findViewById(R.id.gif_viewflipper);

        styleBlackWhiteButton = getView().findViewById(R.id.menu_style_blackwhite);
        styleMomcamButton = getView().findViewById(R.id.menu_style_momcam);
        styleTipsButton = getView().findViewById(R.id.menu_style_tips);
        styleBookButton = getView().findViewById(R.id.menu_style_book);
        styleBlackButton = getView().findViewById(R.id.menu_style_black);
        stylePenGraffitiButton = getView().findViewById(R.id.menu_sytle_pengraffiti);
        styleRenaissanceButton = getView().findViewById(R.id.menu_sytle_renaissance);
        styleBlackWhiteButton.setOnClickListener(menuClickListener);
        styleMomcamButton.setOnClickListener(menuClickListener);
        styleTipsButton.setOnClickListener(menuClickListener);
        styleBookButton.setOnClickListener(menuClickListener);
        styleBlackButton.setOnClickListener(menuClickListener);
        stylePenGraffitiButton.setOnClickListener(menuClickListener);
        styleRenaissanceButton.setOnClickListener(menuClickListener);

        paintOptionsPanel = getView().findViewById(R.id.paint_options);

        penSizeButton0 = (ImageView) getView().findViewById(R.id.pen_size_0);
        penSizeButton1 = (ImageView) getView().findViewById(R.id.pen_size_1);
        penSizeButton2 = (ImageView) getView().findViewById(R.id.pen_size_2);
        penSizeButton3 = (ImageView) getView().findViewById(R.id.pen_size_3);
        penSizeButton4 = (ImageView) getView().findViewById(R.id.pen_size_4);
        // The size options start hidden. Taps are taken on each icon's parent container, which
        // gives a larger touch area than the icon alone.
        paintOptionsPanel.setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.pen_size_0_parent).setOnClickListener(menuClickListener);
        getView().findViewById(R.id.pen_size_1_parent).setOnClickListener(menuClickListener);
        getView().findViewById(R.id.pen_size_2_parent).setOnClickListener(menuClickListener);
        getView().findViewById(R.id.pen_size_3_parent).setOnClickListener(menuClickListener);
        getView().findViewById(R.id.pen_size_4_parent).setOnClickListener(menuClickListener);

        borderList = (HListView) getView().findViewById(R.id.border_list);
        imageList = (HListView) getView().findViewById(R.id.image_list);
        fullGifList = (HListView) getView().findViewById(R.id.full_gif_list);
        gifList = (HListView) getView().findViewById(R.id.gif_list);

        imageClassTitle = (StickerClassTitleView) getView().findViewById(R.id.sticker_image_title_list);
        fullGifClassTitle = (StickerClassTitleView) getView().findViewById(R.id.sticker_full_gif_title_list);
        gifClassTitle = (StickerClassTitleView) getView().findViewById(R.id.sticker_gif_title_list);
        borderClassTitle = (StickerClassTitleView) getView().findViewById(R.id.sticker_border_title_list);

        imageClassTitle.setLoadingView(getView().findViewById(R.id.sticker_image_loading));
        fullGifClassTitle.setLoadingView(getView().findViewById(R.id.sticker_full_gif_loading));
        gifClassTitle.setLoadingView(getView().findViewById(R.id.sticker_gif_loading));
        borderClassTitle.setLoadingView(getView().findViewById(R.id.sticker_border_loading));
        imageAdapter = new StickerAdapter(context);
        borderAdapter = new StickerAdapter(context);
        fullGifAdapter = new StickerAdapter(context);
        gifAdapter = new StickerAdapter(context);
        // Holds the four titles still loading. onTitleLoaded removes each one and hides the shared
        // loading dialog once none are left.
        pendingTitles = new ArrayList<>();
        pendingTitles.add(imageClassTitle);
        pendingTitles.add(fullGifClassTitle);
        pendingTitles.add(gifClassTitle);
        pendingTitles.add(borderClassTitle);

        imageClassTitle.setTypeClassID(43);
        // Each group gets a loader tied to its title, adapter and list, after its type class id is
        // set.
        imageClassTitle.setLoader(new StickerClassLoader(this, imageClassTitle, imageAdapter, imageList) {
        });
        fullGifClassTitle.setTypeClassID(156);
        fullGifClassTitle.setLoader(new StickerClassLoader(this, fullGifClassTitle, fullGifAdapter, fullGifList) {
        });
        gifClassTitle.setTypeClassID(157);
        gifClassTitle.setLoader(new StickerClassLoader(this, gifClassTitle, gifAdapter, gifList) {
        });

        borderClassTitle.setTypeClassID(42);
        borderClassTitle.setLoader(new StickerClassLoader(this, borderClassTitle, borderAdapter, borderList) {
        });
        bindAdapters();

        // Consume clicks on the custom background panel
        customBgPanel.setClickable(true);

        borderList.setOnItemClickListener(this.itemClickListener);
        imageList.setOnItemClickListener(this.itemClickListener);
        fullGifList.setOnItemClickListener(this.itemClickListener);
        gifList.setOnItemClickListener(this.itemClickListener);

        paintHelper = new PaintToolHelper(context);
        // Starts on pen size index 1 with width 2.5. These are the same values the second size
        // button sets, so the highlighted button matches the pen.
        PaintConfig.penWidth = 2.5F;
        PaintToolHelper.penSizeIndex = 1;
        selectPenSize(PaintToolHelper.penSizeIndex);
        drawControl = new DrawControl(this);
        // A software layer makes drawControl render into an off-screen bitmap instead of the
        // hardware canvas.
        drawControl.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // instance is this fragment at this point, so this sets the default color matrix on the
        // fragment's own paint.
        instance.paint.setColorFilter(new ColorMatrixColorFilter(ChangeBodyConfig.defaultMatrix));
        // Added last, so from the bottom up the stack is: background, camera image, stickers,
        // paint strokes, watermark.
        rootLayout.addView(drawControl);
        rootLayout.addView(paintHelper);
        rootLayout.addView(watermarkOverlay);
        // Posting delays the newbie guide until the view hierarchy has been attached and laid out.
        customBgButton.post(new Runnable() {
            @Override
            public void run() {
                NewbieGuideUtil.showGuide(MyActivityGroup.instance);
            }
        });
    }

    private List<StickerClassTitleView> pendingTitles;

    /**
     * Each title reports here when its classes are loaded. A title not in the list, or a repeated
     * report, changes nothing. Once the list is empty or was never created, the loading dialog is
     * hidden. For example, after the fourth of four reports the list is empty and the dialog
     * closes.
     */
    public void onTitleLoaded(StickerClassTitleView view){
        if(pendingTitles != null && !pendingTitles.isEmpty() && pendingTitles.contains(view)){
            pendingTitles.remove(view);
        }
        if(pendingTitles == null || pendingTitles.isEmpty()){
            UIUtil.GetInstance().hideLoading();
        }
    }

    /**
     * Empty views are set before the adapters, so a group with no rows shows its placeholder
     * instead of a blank list.
     */
    private void bindAdapters() {
        imageList.setEmptyView(getView().findViewById(R.id.image_list_empty));
        borderList.setEmptyView(getView().findViewById(R.id.border_list_empty));
        fullGifList.setEmptyView(getView().findViewById(R.id.full_gif_list_empty));
        gifList.setEmptyView(getView().findViewById(R.id.gif_list_empty));

        imageList.setAdapter(imageAdapter);
        borderList.setAdapter(borderAdapter);
        fullGifList.setAdapter(fullGifAdapter);
        gifList.setAdapter(gifAdapter);
    }

    /**
     * Notifies only the image and border adapters. refreshSelectedAdapter is the path that forces
     * a redraw of whichever group is current.
     */
    public void refreshAdapters() {
        imageAdapter.notifyDataSetChanged();
        borderAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the adapter for currentType. It sets forceRefresh before notifying so that the adapter
     * redraws its rows, for example to show the download state after applyStickerMaterial.
     */
    public void refreshSelectedAdapter() {
        StickerAdapter selectedAdapter = null;
        switch (currentType) {
            case BODER:
                selectedAdapter = borderAdapter;
                break;
            case IMAGE:
                selectedAdapter = imageAdapter;
                break;
            case FULL_GIF:
                selectedAdapter = fullGifAdapter;
                break;
            case GIF:
                selectedAdapter = gifAdapter;
                break;
            default:
                break;
        }
        if (selectedAdapter != null) {
            selectedAdapter.forceRefresh = true;
            selectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On click listener of all sticker groups
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            List<StickerMaterialBean> beans = null;
            switch (currentType) {
                case BODER:
                    beans = borderAdapter.getData();
                    break;
                case IMAGE:
                    beans = imageAdapter.getData();
                    break;
                case FULL_GIF:
                    beans = fullGifAdapter.getData();
                    break;
                case GIF:
                    beans = gifAdapter.getData();
                    break;
                default:
                    break;
            }
            StickerMaterialBean item = (StickerMaterialBean) beans.get(position);
            onStickerClicked(item, view);
        }
    };

    /**
     * isDownloading lets only one single-sticker download run at a time. isCancelled is set when
     * the loading dialog is cancelled, so a late result is dropped instead of applied.
     */
    protected boolean isCancelled;
    protected boolean isDownloading;

    /**
     * Sticker clicked
     *
     * @param item Sticker item bean
     */
    public void onStickerClicked(final StickerMaterialBean item, View view) {

        // Items with a null resID skip the download check and go straight to applyStickerMaterial,
        // which then only refreshes the selected adapter.
        if (item.resID != null) {
            // The row's view holder, used to clear its hot dot and mark it downloaded. It is null
            // when the method is called without a row view.
            final StickerViewHolder tag;
            if (view != null) {
                tag = (StickerViewHolder) view.getTag();
            }else{
                tag = null;
            }
            if(Util.debugMode){
                new DebugResourceToast(context, item.resID, 1);
            }
            // A hot dot is cleared at most once: the tip is marked read for the parent class, the
            // item flag is dropped and the dot is hidden.
            if (tag != null && tag.hotPointView != null &&item.hasHotPoint) {
                markTipResourceRead(item.parID, item.resID);
                item.hasHotPoint = false;
                tag.hotPointView.setVisibility(View.GONE);
            }
            boolean hasLoaded;
            // A group counts as loaded only if every member has a local file path. For example, a
            // three-item group whose second member has no path sets hasLoaded to false and stops
            // the loop.
            if (item.type == StickerTypes.GIF_GROUP){
                hasLoaded = true;
                for (StickerItem element : item.items) {
                    FileInfo info = DataManager.Inst(context).getFileInfoById(context, "sticker/", element.resId, false, false);
                    if (info == null || info.path == null) {
                        hasLoaded = false;
                        break;
                    }
                }
            }else{
                FileInfo info = DataManager.Inst(context).getFileInfoById(context, "sticker/", item.resID, false, false);
                hasLoaded = info != null && info.path != null;
            }

            if (!hasLoaded) {
                // A tap during a running download is ignored. The flag is cleared on success,
                // failure or cancel.
                if (isDownloading) return;
                isCancelled = false;
                isDownloading = true;
                // Groups download through StickerGroupDownloadTask on the thread pool, which
                // receives the row holder. This path returns here without showing the loading
                // dialog.
                if (item.type == StickerTypes.GIF_GROUP) {
                    new StickerGroupDownloadTask(this, tag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
                    return;
                }
                // Cancelling the dialog marks the download as cancelled and frees isDownloading,
                // so another tap can start a new download.
                UIUtil.GetInstance().showLoading(getActivity(), new DialogInterface
                        .OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isCancelled = true;
                        isDownloading = false;
                    }
                });
                DataManager.Inst(context).getDataPathById(context, item, false, false, false, new OnGetDataPathListener() {
                    // A cancelled request only clears the flag, and a null path is handled as a
                    // failure. On success, the row is marked downloaded only if the holder still
                    // shows this resID, because the list may have reused it for another sticker.
                    // The sticker is applied only when a row holder was given.
                    public void onPathReady(String path) {
                        if (isCancelled) {
                            isDownloading = false;
                            return;
                        }
                        if (path == null) {
                            OnFaild();
                            return;
                        }
                        UIUtil.GetInstance().hideLoading();
                        isDownloading = false;
                        if (tag != null) {
                            if (item.resID.equals(tag.resId)) {
                                tag.stickerView.setResHasDownload();
                            }
                            DressingDataManager.setDataChanged(true);
                            applyStickerMaterial(item);
                        }
                    }

                        @Override
                        public void OnSuccess(Object obj) {
                            // The listener's success callback passes the result, cast to a String
                            // path, into onPathReady.
                            onPathReady((String) obj);
                        }

                        @Override
                        public void OnFaild() {
                            UIUtil.GetInstance().hideLoading();
                            UIUtil.GetInstance().showNoNetwork(getActivity());
                            isDownloading = false;
                        }
                    });
                return;
            } else {
                // A sticker already on disk only updates its row's download state and then falls
                // through to be applied.
                if (tag != null) {
                    tag.stickerView.setResHasDownload();
                }
            }
        }
        applyStickerMaterial(item);
    }

    /**
     * Download callbacks can arrive after the fragment has left its activity, so the method
     * returns when it is detached. A full sticker always calls removeFullGif first, even when the
     * item has no resID. The return value of addSticker decides between refreshing the list and
     * logging, or showing a notice.
     */
    protected void applyStickerMaterial(StickerMaterialBean item) {
        FragmentActivity activity = this.getActivity();
        if (!this.isAdded()||activity == null) {
            return;
        }

        MyActivityGroup.hasEdited = true;
        if (item.type == StickerTypes.FULL_GIF) {
            instance.drawControl.removeFullGif();
        }
        if(item.resID == null){
            this.refreshSelectedAdapter();
            return;
        }
        boolean succes = instance.drawControl.addSticker(item);

        if (succes) {
            this.refreshSelectedAdapter();
            // The analytics call is wrapped so that a logging error cannot undo a sticker that was
            // already added.
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("click_text_type_qp", "click");
                map.put("text_type_qp_value", item.resID);
                Util.logEvent(context, "event_create_pic", "click_text_type_qp", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When adding fails, the sticker type is mapped to a group: WORD and WORD_STICKER to
            // BODER, STICKER to IMAGE, FULL_GIF to FULL_GIF, GIF and GIF_GROUP to GIF. The group
            // then picks the notice text. IMAGE and FULL_GIF share one string, and any other type
            // leaves the text empty.
            String typeName = "";
            QP_TYPES type = null;
            if (item.type == StickerTypes.WORD) {
                type = QP_TYPES.BODER;
            } else if (item.type == StickerTypes.WORD_STICKER) {
                type = QP_TYPES.BODER;
            } else if (item.type == StickerTypes.STICKER) {
                type = QP_TYPES.IMAGE;
            } else if (item.type == StickerTypes.FULL_GIF) {
                type = QP_TYPES.FULL_GIF;
            } else if (item.type == StickerTypes.GIF) {
                type = QP_TYPES.GIF;
            }else if (item.type == StickerTypes.GIF_GROUP) {
                type = QP_TYPES.GIF;
            }
            if (type == QP_TYPES.BODER) {
                typeName = activity.getResources().getString(2131100494);
            } else if (type == QP_TYPES.IMAGE) {
                typeName = activity.getResources().getString(2131100492);
            } else if (type == QP_TYPES.FULL_GIF) {
                typeName = activity.getResources().getString(2131100492);
            } else if (type == QP_TYPES.GIF) {
                typeName = activity.getResources().getString(2131100488);
            }

            UIUtil.GetInstance().showNotificationDialog(this.getActivity(), NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, typeName, null);
        }
    }

    /**
     * Acts only when DataManager reports a change. Id 3 reloads the group dots and refreshes the
     * activity group's tips. Any other id refreshes the current group's title, then recurses once
     * with id 3 so the group dots update too. Recursion stops there because id 3 does not recurse.
     */
    private void markTipRead(int id, boolean checkList) {
        if (DataManager.Inst(context).markTipsInfo(id, checkList)) {
            if(id == 3){
                loadTips(3);
                if(MyActivityGroup.instance != null){
                    MyActivityGroup.instance.refreshTips();
                }
            }else{
                switch (currentType) {
                    case BODER:
                        borderClassTitle.refreshTips();
                        break;
                    case IMAGE:
                        imageClassTitle.refreshTips();
                        break;
                    case FULL_GIF:
                        fullGifClassTitle.refreshTips();
                        break;
                    case GIF:
                        gifClassTitle.refreshTips();
                        break;
                    default:
                        break;
                }
                markTipRead(3, false);
            }
        }
    }

    /**
     * Marks one resource read under its parent class id and reloads that class's tips. If the
     * reloaded bean has no tipResources left, the class itself is marked read. For example,
     * reading the last hot sticker of class 43 leads to markTipRead(43), then markTipRead(3).
     */
    private void markTipResourceRead(int id, String resourceID) {
        if(DataManager.Inst(context).markTipsInfo(id, resourceID)){
            TipsListBean bean = loadTips(id);
            if(bean != null && bean.tipResources == null){
                markTipRead(id, false);
            }
        }
    }

    /**
     * Ignored while a transition is pending. Showing fades both watermarks out and slides the
     * panel and title bar in. Hiding does the reverse. Final visibility is set in runnables posted
     * for the same duration as each animation, because an animation alone does not change a view's
     * visibility.
     */
    public void toggleBottomPanel() {
        if (isAnimating) {
            return;
        }
        EventManager.instance.logEvent(EventTypes.ComicCreate_Click_Outside, isMenuShowing());
        if (bottomPanel.getVisibility() != View.VISIBLE) {
            // isAnimating is cleared only in the delayed runnable, which blocks new toggles and
            // tab changes until the panel has settled.
            isAnimating = true;
            if (watermarkView != null) {
                watermarkView.startAnimation(AnimationPresets.getInstance().overlayHide);
            }
            if (watermarkOverlay != null) {
                watermarkOverlay.startAnimation(AnimationPresets.getInstance().overlayHide);
            }
            bottomPanel.startAnimation(AnimationPresets.getInstance().panelShow);
            bottomPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (watermarkView != null) {
                        watermarkView.clearAnimation();
                        watermarkView.setVisibility(View.INVISIBLE);
                    }
                    if (watermarkOverlay != null) {
                        watermarkOverlay.clearAnimation();
                        watermarkOverlay.setVisibility(View.INVISIBLE);
                    }
                    bottomPanel.clearAnimation();
                    bottomPanel.setVisibility(View.VISIBLE);
                    // visiblePanels still lists the panels that were open before hiding, so they
                    // are brought back together with the menu.
                    if (visiblePanels != null) {
                        for (View panel : visiblePanels) {
                            panel.clearAnimation();
                            panel.setVisibility(View.VISIBLE);
                        }
                    }
                    // isHiding is cleared only once the menu is back. Until then selectTab records
                    // panels without showing them.
                    refreshDrawControl();
                    isHiding = false;
                    isAnimating = false;
                    MyActivityGroup.instance.refreshTitleBar();
                }
            }, AnimationPresets.getInstance().panelShow.getDuration());

            MyActivityGroup.instance.titleBar.startAnimation(AnimationPresets.getInstance().barShow);
            MyActivityGroup.instance.titleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyActivityGroup.instance.titleBar.clearAnimation();
                    MyActivityGroup.instance.titleBar.setVisibility(View.VISIBLE);
                }
            }, AnimationPresets.getInstance().barShow.getDuration());
        } else {
            // isHiding is set before refreshTitleBar, so the title bar sees the hidden state. Open
            // panels disappear at once, but visiblePanels is kept so that showing the menu again
            // can restore them.
            isAnimating = true;
            isHiding = true;
            MyActivityGroup.instance.refreshTitleBar();
            if (visiblePanels != null) {
                for (View panel : visiblePanels) {
                    panel.clearAnimation();
                    panel.setVisibility(View.INVISIBLE);
                }
            }
            if (watermarkView != null) {
                watermarkView.startAnimation(AnimationPresets.getInstance().overlayShow);
            }
            if (watermarkOverlay != null) {
                watermarkOverlay.startAnimation(AnimationPresets.getInstance().overlayShow);
            }
            bottomPanel.startAnimation(AnimationPresets.getInstance().panelHide);
            bottomPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (watermarkView != null) {
                        watermarkView.clearAnimation();
                        watermarkView.setVisibility(View.VISIBLE);
                    }
                    if (watermarkOverlay != null) {
                        watermarkOverlay.clearAnimation();
                        watermarkOverlay.setVisibility(View.VISIBLE);
                    }
                    bottomPanel.clearAnimation();
                    bottomPanel.setVisibility(View.INVISIBLE);
                    // Only isAnimating is cleared here. isHiding stays true until the menu is
                    // shown again.
                    isAnimating = false;

                }
            }, AnimationPresets.getInstance().panelHide.getDuration());

            MyActivityGroup.instance.titleBar.startAnimation(AnimationPresets.getInstance().barHide);
            MyActivityGroup.instance.titleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyActivityGroup.instance.titleBar.clearAnimation();
                    MyActivityGroup.instance.titleBar.setVisibility(View.INVISIBLE);
                }
            }, AnimationPresets.getInstance().barHide.getDuration());
        }
    }

    /**
     * Posted 300 ms after every handled click. Any second tap within that window finds canClick
     * false and is dropped.
     */
    Runnable resetClickGuard = new Runnable() {
        @Override
        public void run() {
            canClick = true;
        }
    };

    /**
     * Shared handler for every button on the screen. It closes the click guard on entry and
     * reopens it through resetClickGuard at the end.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick) {
                return;
            }
            canClick = false;
            switch (v.getId()) {
                // Each size button serves the pen or the eraser depending on penMode. Index 0 to 4
                // sets pen widths 1.5, 2.5, 6.5, 8.5, 12.5 or eraser widths 18, 20, 25, 30, 36,
                // and the logged event value is the index plus one.
                case R.id.pen_size_0_parent:
                    if(isPenMode()) {
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Click_Paint, 1);
                        PaintConfig.penWidth = 1.5F;
                        PaintToolHelper.penSizeIndex = 0;
                        selectPenSize(PaintToolHelper.penSizeIndex);
                    }else{
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Click_Eraser, 1);
                        PaintConfig.eraserWidth = 18;
                        PaintToolHelper.eraserSizeIndex = 0;
                        selectPenSize(PaintToolHelper.eraserSizeIndex);
                    }
                    currentTab = 300;
                    menuController.refreshPaint();
                    break;
                case R.id.pen_size_1_parent:
                    if(isPenMode()) {
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Click_Paint, 2);
                        PaintConfig.penWidth = 2.5F;
                        PaintToolHelper.penSizeIndex = 1;
                        selectPenSize(PaintToolHelper.penSizeIndex);
                    }else{
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Click_Eraser, 2);
                        PaintConfig.eraserWidth = 20;
                        PaintToolHelper.eraserSizeIndex = 1;
                        selectPenSize(PaintToolHelper.eraserSizeIndex);
                    }
                    currentTab = 300;
                    menuController.refreshPaint();
                    break;
                case R.id.pen_size_2_parent:
                    if(isPenMode()) {
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Click_Paint, 3);
                        PaintConfig.penWidth = 6.5F;
                        PaintToolHelper.penSizeIndex = 2;
                        selectPenSize(PaintToolHelper.penSizeIndex);
                    }else{
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Click_Eraser, 3);
                        PaintConfig.eraserWidth = 25;
                        PaintToolHelper.eraserSizeIndex = 2;
                        selectPenSize(PaintToolHelper.eraserSizeIndex);
                    }
                    currentTab = 300;
                    menuController.refreshPaint();
                    break;
                case R.id.pen_size_3_parent:
                    if(isPenMode()) {
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Click_Paint, 4);
                        PaintConfig.penWidth = 8.5F;
                        PaintToolHelper.penSizeIndex = 3;
                        selectPenSize(PaintToolHelper.penSizeIndex);
                    }else{
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Click_Eraser, 4);
                        PaintConfig.eraserWidth = 30;
                        PaintToolHelper.eraserSizeIndex = 3;
                        selectPenSize(PaintToolHelper.eraserSizeIndex);
                    }
                    currentTab = 300;
                    menuController.refreshPaint();
                    break;
                case R.id.pen_size_4_parent:
                    if(isPenMode()) {
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Click_Paint, 5);
                        PaintConfig.penWidth = 12.5F;
                        PaintToolHelper.penSizeIndex = 4;
                        selectPenSize(PaintToolHelper.penSizeIndex);
                    }else{
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Click_Eraser, 5);
                        PaintConfig.eraserWidth = 36;
                        PaintToolHelper.eraserSizeIndex = 4;
                        selectPenSize(PaintToolHelper.eraserSizeIndex);
                    }
                    currentTab = 300;
                    menuController.refreshPaint();
                    break;
                // Switches the shared paint back to normal drawing: no transfer mode, full alpha,
                // isEraser false. Tapping pen while already in pen mode toggles the size options;
                // coming from the eraser always shows them. penMode is set to true before the size
                // check, so the pen index is the one highlighted.
                case R.id.btn_pen:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Btn_Paint);
                    HashMap<String, String> mapPen = new HashMap<String, String>();
                    mapPen.put("pen_click", "click");
                    Util.logEvent(context, "event_create_pic", "pen_click", mapPen);
                    PaintConfig.paint.setXfermode(null);
                    PaintConfig.xfermode = null;
                    PaintConfig.paint.setAlpha(255);
                    PaintConfig.isEraser = false;
                    getPenButton().setImageResource(2130838791);
                    getEraserButton().setImageResource(2130838785);
                    if (isPenMode()) {
                        if (paintOptionsPanel.getVisibility() == View.VISIBLE) {
                            paintOptionsPanel.setVisibility(View.INVISIBLE);
                            paintOptionsPanel.startAnimation(AnimationPresets.getInstance().panelHide);
                        } else {
                            paintOptionsPanel.setVisibility(View.VISIBLE);
                            paintOptionsPanel.startAnimation(AnimationPresets.getInstance().panelShow);
                        }
                    } else {
                        paintOptionsPanel.setVisibility(View.VISIBLE);
                        paintOptionsPanel.startAnimation(AnimationPresets.getInstance().panelShow);
                    }
                    setPenMode(true);
                    if (isPenMode()) {
                        selectPenSize(PaintToolHelper.penSizeIndex);
                    } else {
                        selectPenSize(PaintToolHelper.eraserSizeIndex);
                    }
                    break;
                // Puts the CLEAR mode on the shared paint so strokes erase. Tapping eraser while
                // already erasing toggles the size options, and switching from pen always shows
                // them. Because penMode becomes false first, the eraser index is highlighted.
                case R.id.btn_eraser:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Btn_Eraser);
                    HashMap<String, String> mapEraser = new HashMap<String, String>();
                    mapEraser.put("eraser_click", "click");
                    Util.logEvent(context, "event_create_pic", "eraser_click", mapEraser);
                    PaintConfig.isEraser = true;
                    PaintConfig.paint.setXfermode(eraserXfermode);
                    PaintConfig.xfermode = eraserXfermode;
                    getPenButton().setImageResource(2130838790);
                    getEraserButton().setImageResource(2130838786);
                    if (!isPenMode()) {
                        if (paintOptionsPanel.getVisibility() == View.VISIBLE) {
                            paintOptionsPanel.setVisibility(View.INVISIBLE);
                            paintOptionsPanel.startAnimation(AnimationPresets.getInstance().panelHide);
                        } else {
                            paintOptionsPanel.setVisibility(View.VISIBLE);
                            paintOptionsPanel.startAnimation(AnimationPresets.getInstance().panelShow);
                        }
                    } else {
                        paintOptionsPanel.setVisibility(View.VISIBLE);
                        paintOptionsPanel.startAnimation(AnimationPresets.getInstance().panelShow);
                    }
                    setPenMode(false);
                    if (isPenMode()) {
                        selectPenSize(PaintToolHelper.penSizeIndex);
                    } else {
                        selectPenSize(PaintToolHelper.eraserSizeIndex);
                    }
                    break;
                // Clears the painted strokes and puts the shared paint back to pen settings. It
                // also resets isCustomized, which onBackPressed reads to decide whether to prompt.
                // penMode is set back to true as well.
                case R.id.btn_restore:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_CustomBG_Btn_Restore);
                    if (paintOptionsPanel != null && paintOptionsPanel.getVisibility() == View.VISIBLE) {
                        paintOptionsPanel.setVisibility(View.INVISIBLE);
                        paintOptionsPanel.startAnimation(AnimationPresets.getInstance().panelHide);
                    }
                    paintHelper.clear();
                    isCustomized = false;
                    PaintConfig.paint.setXfermode(null);
                    PaintConfig.xfermode = null;
                    PaintConfig.paint.setAlpha(255);
                    PaintConfig.isEraser = false;
                    getPenButton().setImageResource(2130838791);
                    getEraserButton().setImageResource(2130838785);
                    setPenMode(true);
                    // The canvas is redrawn so the cleared strokes disappear at once.
                    paintHelper.invalidate();
                    break;
                case R.id.capture_button:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_CustomBG_Btn_Capture);
                    // Storing the flag keeps the new-background hint hidden in later sessions,
                    // since initViews reads it.
                    PrefsHelper.getInstance().putBoolean("sign_change_bg_has_show_new_tip_version_3_1_0", true);
                    newTipView.setVisibility(View.INVISIBLE);
                    openCamera();
                    break;
                case R.id.album_button:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_CustomBG_Btn_Album);
                    PrefsHelper.getInstance().putBoolean("sign_change_bg_has_show_new_tip_version_3_1_0", true);
                    newTipView.setVisibility(View.INVISIBLE);
                    openAlbum();
                    break;
                case R.id.confirm_button:
                    // The flag is set before launch, and onResume clears it on return. The button
                    // is clickable only after showBackground enabled it.
                    returningFromConfirm = true;
                    Intent projectIntent = new Intent(getActivity(), ChangeBgConfirmActivity.class);
                    startActivity(projectIntent);
                    break;
                case R.id.menu_border:
                    // Menu buttons log which type was tapped and whether a panel was already open,
                    // then let menuController open the matching panel.
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Btn_Type, isMenuShowing(), "Border");
                    HashMap<String, String> mapBubble = new HashMap<String, String>();
                    mapBubble.put("menu_bubble_click", "click");
                    Util.logEvent(context, "event_create_pic", "menu_bubble_click", mapBubble);
                    menuController.showBorder();
                    break;
                case R.id.menu_paint:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Btn_Type, isMenuShowing(), "Paint");
                    HashMap<String, String> mapPaint = new HashMap<String, String>();
                    mapPaint.put("menu_pen_click", "click");
                    Util.logEvent(context, "event_create_pic", "menu_pen_click", mapPaint);
                    menuController.showPaint();
                    break;
                case R.id.menu_style:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Btn_Type, isMenuShowing(), "Style");
                    HashMap<String, String> mapStyle = new HashMap<String, String>();
                    mapStyle.put("menu_style_click", "click");
                    Util.logEvent(context, "event_create_pic", "menu_style_click", mapStyle);
                    // In grayscale mode the style panel is not opened and a one-line notice is
                    // shown instead.
                    if (instance.grayscaleMode) {
                        UIUtil.GetInstance().showNotificationDialog(getActivity(), NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(2131099872), null);
                    } else {
                        menuController.showStyle();
                    }
                    break;
                case R.id.menu_bg:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Btn_Type, isMenuShowing(), "CustomizeBG");
                    menuController.showCustomBg();
                    break;
                case R.id.menu_static_sticker:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Btn_Type, isMenuShowing(), "StaticSticker");
                    menuController.showSticker();
                    break;
                case R.id.menu_full_sticker:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Btn_Type, isMenuShowing(), "FullSticker");
                    menuController.showFullSticker();
                    break;
                case R.id.menu_dynamic_sticker:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Btn_Type, isMenuShowing(), "DynmicSticker");
                    menuController.showGifSticker();
                    break;
                // The logged style number and the applyStyle argument differ per button. For
                // example, this button logs 2 but applies style 0, and the black style logs 4 but
                // applies 6.
                case R.id.menu_style_momcam:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Style_Click_Style, 2);
                    HashMap<String, String> style_momcam = new HashMap<String, String>();
                    style_momcam.put("menu_style_momcam", "click");
                    Util.logEvent(context, "event_create_pic", "menu_style_momcam", style_momcam);
                    menuController.applyStyle(0);

                    break;


                case R.id.menu_style_blackwhite:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Style_Click_Style, 1);
                    HashMap<String, String> signBlackWhite = new HashMap<String, String>();
                    signBlackWhite.put("menu_style_blackwhite", "click");
                    Util.logEvent(context, "event_create_pic", "menu_style_blackwhite", signBlackWhite);
                    menuController.applyStyle(1);

                    break;
                case R.id.menu_style_black:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Style_Click_Style, 4);
                    HashMap<String, String> python_menu_sytle_black = new HashMap<String, String>();
                    python_menu_sytle_black.put("menu_sytle_black", "click");
                    Util.logEvent(context, "event_create_pic", "menu_sytle_black", python_menu_sytle_black);
                    menuController.applyStyle(6);

                    break;
                case R.id.menu_style_book:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Style_Click_Style, 3);
                    HashMap<String, String> python_menu_style_book = new HashMap<String, String>();
                    python_menu_style_book.put("menu_style_book", "click");
                    Util.logEvent(context, "event_create_pic", "menu_style_book", python_menu_style_book);
                    menuController.applyStyle(5);

                    break;
                case R.id.menu_sytle_renaissance:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Style_Click_Style, 6);
                    HashMap<String, String> python_renaissance_effect = new HashMap<String, String>();
                    python_renaissance_effect.put("menu_sytle_renaissance", "click");
                    Util.logEvent(context, "event_create_pic", "menu_sytle_renaissance", python_renaissance_effect);
                    menuController.applyStyle(8);

                    break;
                case R.id.menu_sytle_pengraffiti:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Style_Click_Style, 7);
                    HashMap<String, String> sign_graffiti_effect = new HashMap<String, String>();
                    sign_graffiti_effect.put("menu_sytle_pengraffiti", "click");
                    Util.logEvent(context, "event_create_pic", "menu_sytle_pengraffiti", sign_graffiti_effect);
                    menuController.applyStyle(7);

                    break;
                case R.id.menu_style_tips:
                    EventManager.instance.logEvent(EventTypes.ComicCreate_Style_Click_Style, 5);
                    HashMap<String, String> python_menu_sytle_tips = new HashMap<String, String>();
                    python_menu_sytle_tips.put("menu_sytle_tips", "click");
                    Util.logEvent(context, "event_create_pic", "menu_sytle_tips", python_menu_sytle_tips);
                    menuController.applyStyle(4);
                    break;
                default:
                    break;
            }
            // The guard is reopened on the tapped view's queue. Clicks that matched no case also
            // go through this 300 ms delay.
            v.postDelayed(resetClickGuard, 300);
        }
    };

    /**
     * True when any of the seven menu panels is visible. The paint size options are not counted.
     * It needs the static panels assigned by initViews.
     */
    public boolean isMenuShowing() {
        return borderPanel.getVisibility() == View.VISIBLE ||
        stickerPanel.getVisibility() == View.VISIBLE ||
        fullStickerPanel.getVisibility() == View.VISIBLE ||
        gifStickerPanel.getVisibility() == View.VISIBLE ||
        stylePanel.getVisibility() == View.VISIBLE ||
        paintPanel.getVisibility() == View.VISIBLE ||
        customBgPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Panels that toggleBottomPanel restores when the menu comes back. hidePanels and
     * hideAllPanelsInstantly null it, and the paint tab stores two panels here.
     */
    public static View[] visiblePanels = null;

    /* Logs leaving the given tab and toggles the panel of the current tab. */
    public void selectTab(int tab) {
        // No tab change happens while the bottom panel is animating.
        if (isAnimating){return;}
        // The tab argument only chooses which hide event is logged. The show event and the panel
        // to toggle both come from currentTab, which the caller sets beforehand.
        switch (tab) {
            case 100:
                EventManager.instance.logEvent(EventTypes.ComicCreate_Boder_Hide);
                break;
            case 200:
                EventManager.instance.logEvent(EventTypes.ComicCreate_Style_Hide);
                break;
            case 300:
                EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Hide);
                break;
            case 400:
                EventManager.instance.logEvent(EventTypes.ComicCreate_Sticker_Hide);
                break;
            case 500:
                EventManager.instance.logEvent(EventTypes.ComicCreate_FullSticker_Hide);
                break;
            case 600:
                EventManager.instance.logEvent(EventTypes.ComicCreate_GifSticker_Hide);
                break;
            case 800:
                EventManager.instance.logEvent(EventTypes.ComicCreate_CustomBG_Hide);
                break;
            default:
                break;
        }

        switch (currentTab) {
            case 100:
                EventManager.instance.logEvent(EventTypes.ComicCreate_Boder_Show);
                break;
            case 200:
                EventManager.instance.logEvent(EventTypes.ComicCreate_Style_Show);
                break;
            case 300:
                EventManager.instance.logEvent(EventTypes.ComicCreate_Paint_Show);
                break;
            case 400:
                EventManager.instance.logEvent(EventTypes.ComicCreate_Sticker_Show);
                break;
            case 500:
                EventManager.instance.logEvent(EventTypes.ComicCreate_FullSticker_Show);
                break;
            case 600:
                EventManager.instance.logEvent(EventTypes.ComicCreate_GifSticker_Show);
                break;
            case 800:
                EventManager.instance.logEvent(EventTypes.ComicCreate_CustomBG_Show);
                break;
            default:
                break;
        }

        switch (currentTab) {
            default:
                break;
            // Each case toggles its panel: if it is open, hidePanels closes everything with
            // animation. Otherwise all panels are hidden instantly, the tab icon gets its selected
            // image and the panel animates in.
            case 200:
                if (stylePanel.getVisibility() == View.VISIBLE) {
                    hidePanels();
                } else {
                    hideAllPanelsInstantly();
                    styleIcon.setImageResource(2130838003);
                    stylePanel.startAnimation(AnimationPresets.getInstance().panelShow);
                    // The style panel becomes visible, and visiblePanels is set, only after the
                    // show animation ends.
                    stylePanel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stylePanel.setVisibility(View.VISIBLE);
                            visiblePanels = new View[]{stylePanel};
                            stylePanel.clearAnimation();
                        }
                    }, AnimationPresets.getInstance().panelShow.getDuration());
                    refreshAdapters();
                }
                break;
            case 300:
                if (paintPanel.getVisibility() == View.VISIBLE) {
                    hidePanels();
                } else {
                    hideAllPanelsInstantly();
                    paintIcon.setImageResource(2130837966);
                    paintPanel.startAnimation(AnimationPresets.getInstance().panelShow);
                    paintPanel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            paintPanel.setVisibility(View.VISIBLE);
                            // The paint tab opens the size options together with the paint panel,
                            // and both are recorded so the bottom panel toggle restores them
                            // together.
                            visiblePanels = new View[]{paintPanel, paintOptionsPanel};
                            paintPanel.clearAnimation();
                        }
                    }, AnimationPresets.getInstance().panelShow.getDuration());
                    paintOptionsPanel.startAnimation(AnimationPresets.getInstance().panelShow);
                    paintOptionsPanel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            paintOptionsPanel.setVisibility(View.VISIBLE);
                            paintOptionsPanel.clearAnimation();
                        }
                    }, AnimationPresets.getInstance().panelShow.getDuration());
                }
                break;
            case 100:
                // currentType is set to BODER even when the panel is being closed. Closing also
                // finishes any sticker edit in progress.
                currentType = QP_TYPES.BODER;
                if (borderPanel.getVisibility() == View.VISIBLE) {
                    hidePanels();
                    if (drawControl.isEditing()) {
                        drawControl.finishEditing();
                    }
                } else {
                    hideAllPanelsInstantly();
                    borderIcon.setImageResource(2130837968);
                    // While the menu is hidden, the panel is only recorded in visiblePanels below,
                    // and toggleBottomPanel shows it when the menu returns.
                    if (!isHiding) {
                        borderPanel.clearAnimation();
                        borderPanel.setVisibility(View.VISIBLE);
                        borderPanel.startAnimation(AnimationPresets.getInstance().panelShow);
                        borderPanel.postDelayed(null, AnimationPresets.getInstance().panelShow.getDuration());
                    }
                    visiblePanels = new View[]{borderPanel};
                    refreshAdapters();
                    // refreshDrawControl runs after currentType is set, so drawControl switches to
                    // this group.
                    refreshDrawControl();
                }
                break;
            case 400:
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    hidePanels();
                } else {
                    // Unlike the border case, the sticker, full and gif cases change currentType
                    // only when opening their panel.
                    currentType = QP_TYPES.IMAGE;
                    hideAllPanelsInstantly();
                    stickerIcon.setImageResource(2130837992);
                    if (!isHiding) {
                        stickerPanel.clearAnimation();
                        stickerPanel.setVisibility(View.VISIBLE);
                        stickerPanel.startAnimation(AnimationPresets.getInstance().panelShow);
                        stickerPanel.postDelayed(null, AnimationPresets.getInstance().panelShow.getDuration());

                    }
                    visiblePanels = new View[]{stickerPanel};
                    refreshAdapters();
                    refreshDrawControl();
                }
                break;
            case 500:
                if (fullStickerPanel.getVisibility() == View.VISIBLE) {
                    hidePanels();
                } else {
                    currentType = QP_TYPES.FULL_GIF;
                    hideAllPanelsInstantly();
                    fullStickerIcon.setImageResource(2130837996);
                    if (!isHiding) {
                        fullStickerPanel.clearAnimation();
                        fullStickerPanel.setVisibility(View.VISIBLE);
                        fullStickerPanel.startAnimation(AnimationPresets.getInstance().panelShow);
                        fullStickerPanel.postDelayed(null, AnimationPresets.getInstance().panelShow.getDuration());
                    }
                    visiblePanels = new View[]{fullStickerPanel};
                    refreshAdapters();
                    refreshDrawControl();
                }
                break;
            case 600:
                if (gifStickerPanel.getVisibility() == View.VISIBLE) {
                    hidePanels();
                } else {
                    currentType = QP_TYPES.GIF;
                    hideAllPanelsInstantly();
                    gifIcon.setImageResource(2130837998);
                    if (!isHiding) {
                        gifStickerPanel.clearAnimation();
                        gifStickerPanel.setVisibility(View.VISIBLE);
                        gifStickerPanel.startAnimation(AnimationPresets.getInstance().panelShow);
                        gifStickerPanel.postDelayed(null, AnimationPresets.getInstance().panelShow.getDuration());
                    }
                    visiblePanels = new View[]{gifStickerPanel};
                    refreshAdapters();
                    refreshDrawControl();
                }
                break;
            // The custom background tab leaves currentType and drawControl unchanged.
            case 800:
                if (customBgPanel.getVisibility() == View.VISIBLE) {
                    hidePanels();
                } else {
                    hideAllPanelsInstantly();
                    customBgIcon.setImageResource(2130838781);
                    if (!isHiding) {
                        customBgPanel.clearAnimation();
                        customBgPanel.setVisibility(View.VISIBLE);
                        customBgPanel.startAnimation(AnimationPresets.getInstance().panelShow);
                        customBgPanel.postDelayed(null, AnimationPresets.getInstance().panelShow.getDuration());
                    }
                    visiblePanels = new View[]{customBgPanel};
                    refreshAdapters();
                }
                break;
        }
    }

    /**
     * Hides the control frame of the sticker being edited, if any, then passes currentType to
     * drawControl, so the layer follows the selected group.
     */
    final void refreshDrawControl() {
        if (instance.drawControl.getCurrent() != null) {
            instance.drawControl.getCurrent().controlFrame.show(false);
        }
        instance.drawControl.setType(currentType, true);
    }

    public void hideTipHints() {
        tipView20.setVisibility(View.INVISIBLE);
        tipView10.setVisibility(View.INVISIBLE);
        tipView10100.setVisibility(View.INVISIBLE);
        tipView10400.setVisibility(View.INVISIBLE);
        tipView10300.setVisibility(View.INVISIBLE);
        tipView10700.setVisibility(View.INVISIBLE);
        tipView10600.setVisibility(View.INVISIBLE);
    }

    /**
     * Cached on first use for the life of the process. It is the stored screen height minus the
     * stored status bar height; for example, 1920 and 72 give 1848. Later changes to those prefs
     * are not picked up.
     */
    private static Integer screenHeight = null;

    public static Integer getScreenHeight() {
        if (screenHeight == null) {
            Integer viewHeight = 0;
            screenHeight = PrefsHelper.getInstance().getInt("screen_height") - PrefsHelper.getInstance().getInt("screen_status_bar_height") - viewHeight;
            LogUtil.debug("SignActivity", "", "h:" + screenHeight);
        }
        return screenHeight;
    }

    /**
     * Returns every tool icon to its unselected image. selectTab then sets the selected image on
     * one icon. The style icon has a separate variant for grayscale mode.
     */
    public void resetToolIcons() {
        if (grayscaleMode) {
            styleIcon.setImageResource(2130838004);
        } else {
            styleIcon.setImageResource(2130838002);
        }
        paintIcon.setImageResource(2130837965);
        stickerIcon.setImageResource(2130837991);
        borderIcon.setImageResource(2130837967);
        fullStickerIcon.setImageResource(2130837995);
        gifIcon.setImageResource(2130837997);

        customBgIcon.setImageResource(2130838780);
    }


    /**
     * Hides every visible panel at once and plays the hide animation over it. It also resets icons
     * and clears visiblePanels, so the bottom panel toggle will not restore them. The return value
     * tells whether any menu panel was open.
     */
    public boolean hidePanels() {
        instance.resetToolIcons();
        visiblePanels = null;
        boolean hasHidden = false;
        if (instance.borderPanel != null && instance.borderPanel.getVisibility() == View.VISIBLE) {
            hasHidden = true;
            instance.borderPanel.setVisibility(View.INVISIBLE);
            instance.borderPanel.clearAnimation();
            // The sticker panels clear any running animation before starting the hide. The style,
            // paint and background panels clear theirs after the hide duration instead.
            instance.borderPanel.startAnimation(AnimationPresets.getInstance().panelHide);
            instance.borderPanel.postDelayed(null, AnimationPresets.getInstance().panelHide.getDuration());
        }
        if (instance.stickerPanel != null && instance.stickerPanel.getVisibility() == View.VISIBLE) {
            hasHidden = true;
            instance.stickerPanel.setVisibility(View.INVISIBLE);
            instance.stickerPanel.clearAnimation();
            instance.stickerPanel.startAnimation(AnimationPresets.getInstance().panelHide);
            instance.stickerPanel.postDelayed(null, AnimationPresets.getInstance().panelHide.getDuration());
        }
        if (instance.fullStickerPanel != null && instance.fullStickerPanel.getVisibility() == View.VISIBLE) {
            hasHidden = true;
            instance.fullStickerPanel.setVisibility(View.INVISIBLE);
            instance.fullStickerPanel.clearAnimation();
            instance.fullStickerPanel.startAnimation(AnimationPresets.getInstance().panelHide);
            instance.fullStickerPanel.postDelayed(null, AnimationPresets.getInstance().panelHide.getDuration());
        }
        if (instance.gifStickerPanel != null && instance.gifStickerPanel.getVisibility() == View.VISIBLE) {
            hasHidden = true;
            instance.gifStickerPanel.setVisibility(View.INVISIBLE);
            instance.gifStickerPanel.clearAnimation();
            instance.gifStickerPanel.startAnimation(AnimationPresets.getInstance().panelHide);
            instance.gifStickerPanel.postDelayed(null, AnimationPresets.getInstance().panelHide.getDuration());
        }
        if (instance.stylePanel != null && instance.stylePanel.getVisibility() == View.VISIBLE) {
            hasHidden = true;
            instance.stylePanel.setVisibility(View.INVISIBLE);
            instance.stylePanel.startAnimation(AnimationPresets.getInstance().panelHide);
            instance.stylePanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stylePanel.clearAnimation();
                }
            }, AnimationPresets.getInstance().panelHide.getDuration());
        }

        if (instance.paintPanel != null && instance.paintPanel.getVisibility() == View.VISIBLE) {
            hasHidden = true;
            instance.paintPanel.setVisibility(View.INVISIBLE);
            instance.paintPanel.startAnimation(AnimationPresets.getInstance().panelHide);
            instance.paintPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    paintPanel.clearAnimation();
                }
            }, AnimationPresets.getInstance().panelHide.getDuration());
        }
        if (instance.customBgPanel != null && instance.customBgPanel.getVisibility() == View.VISIBLE) {
            hasHidden = true;
            instance.customBgPanel.setVisibility(View.INVISIBLE);
            instance.customBgPanel.startAnimation(AnimationPresets.getInstance().panelHide);
            instance.customBgPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    customBgPanel.clearAnimation();
                }
            }, AnimationPresets.getInstance().panelHide.getDuration());
        }

        // The paint options panel does not count as a hidden menu panel
        if (instance.paintOptionsPanel != null && instance.paintOptionsPanel.getVisibility() == View.VISIBLE) {
            instance.paintOptionsPanel.setVisibility(View.INVISIBLE);
            instance.paintOptionsPanel.startAnimation(AnimationPresets.getInstance().panelHide);
            instance.paintOptionsPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    paintOptionsPanel.clearAnimation();
                }
            }, AnimationPresets.getInstance().panelHide.getDuration());
        }

        return hasHidden;
    }

    /**
     * The no-animation counterpart of hidePanels, used by selectTab before it opens a new panel,
     * so only one panel set is ever open. The size options are hidden too.
     */
    private void hideAllPanelsInstantly() {
        resetToolIcons();
        visiblePanels = null;
        if (instance.borderPanel != null) {
            instance.borderPanel.setVisibility(View.INVISIBLE);
        }
        if (instance.stickerPanel != null) {
            instance.stickerPanel.setVisibility(View.INVISIBLE);
        }
        if (instance.fullStickerPanel != null) {
            instance.fullStickerPanel.setVisibility(View.INVISIBLE);
        }
        if (instance.gifStickerPanel != null) {
            instance.gifStickerPanel.setVisibility(View.INVISIBLE);
        }
        if (instance.stylePanel != null) {
            instance.stylePanel.setVisibility(View.INVISIBLE);
        }
        if (instance.paintPanel != null) {
            instance.paintPanel.setVisibility(View.INVISIBLE);
        }
        if (instance.customBgPanel != null) {
            instance.customBgPanel.setVisibility(View.INVISIBLE);
        }
        if (instance.paintOptionsPanel != null) {
            instance.paintOptionsPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets all five size icons to the unselected background, then marks the one at index. An
     * index outside 0 to 4 leaves none highlighted.
     */
    public void selectPenSize(int index) {
        penSizeButton0.setBackgroundResource(2130838788);
        penSizeButton1.setBackgroundResource(2130838788);
        penSizeButton2.setBackgroundResource(2130838788);
        penSizeButton3.setBackgroundResource(2130838788);
        penSizeButton4.setBackgroundResource(2130838788);
        switch (index) {
            case 0:
                penSizeButton0.setBackgroundResource(2130838789);
                break;
            case 1:
                penSizeButton1.setBackgroundResource(2130838789);
                break;
            case 2:
                penSizeButton2.setBackgroundResource(2130838789);
                break;
            case 3:
                penSizeButton3.setBackgroundResource(2130838789);
                break;
            case 4:
                penSizeButton4.setBackgroundResource(2130838789);
                break;
            default:
                break;
        }
    }

    /**
     * The four sticker groups. currentType holds one of them, and each maps to one adapter, list
     * and title view.
     */
    public static enum QP_TYPES {
        IMAGE, BODER, FULL_GIF, GIF;
    }

    /* Hide paint options panel */
    public void hidePaintOptions() {
        // Does nothing unless the size options exist and are visible. Unlike hidePanels, it leaves
        // visiblePanels unchanged.
        if (paintOptionsPanel != null && paintOptionsPanel.getVisibility() == View.VISIBLE) {
            paintOptionsPanel.setVisibility(View.INVISIBLE);
            paintOptionsPanel.startAnimation(AnimationPresets.getInstance().panelHide);
        }
    }

    /* Open camera */
    final void openCamera() {
        // A usable camera snapshot opens the camera screen at once. Otherwise MyActivityGroup
        // captures one first, and the screen opens only if the capture returns a bitmap. A null
        // capture does nothing.
        try {
            if (cameraBitmap != null && !cameraBitmap.isRecycled()) {
                Intent intent = new Intent(this.getActivity(), ChangeBgCameraActivity.class);
                startActivity(intent);
            } else {
                MyActivityGroup.instance.captureBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        if (bitmap != null) {
                            cameraBitmap = bitmap;
                            Intent intent = new Intent(getActivity(), ChangeBgCameraActivity.class);
                            SignFragment.this.startActivity(intent);
                        }
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* Open album */
    final void openAlbum() {
        try {
            // Follows the same capture-first rule as openCamera, with a marker extra that tells
            // the album screen it was opened from here.
            if (cameraBitmap != null && !cameraBitmap.isRecycled()) {
                Intent intent = new Intent(getActivity(), AlbumListActivity.class);
                intent.putExtra("from_sign", "from_sign");
                instance.startActivity(intent);
            } else {
                MyActivityGroup.instance.captureBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        if (bitmap != null) {
                            cameraBitmap = bitmap;
                            Intent intent = new Intent(getActivity(), AlbumListActivity.class);
                            intent.putExtra("from_sign", "from_sign");
                            instance.startActivity(intent);
                        }
                    }
                });
            }

            // The flag is set as soon as the request is made, before an asynchronous capture has
            // produced a bitmap.
            instance.returningFromAlbum = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only while a background is shown. It disables confirm, hides both layers and the
     * watermark overlay, resets the matrix and recycles both bitmaps. The fields keep their
     * recycled bitmaps, and onResume, openCamera and openAlbum treat a recycled bitmap as absent.
     */
    private void resetBackground() {

        if (hasBackground == true) {
            confirmButton.setCompoundDrawablesWithIntrinsicBounds(null, confirmIconDisabled, null, null);
            confirmButton.setTextColor(getResources().getColor(2131492939));
            confirmButton.setClickable(false);
            hasBackground = false;
            bgLayerView.setVisibility(View.GONE);
            cameraImageView.setVisibility(View.GONE);
            watermarkOverlay.setVisibility(View.GONE);
            bgMatrix.reset();
            if(cameraBitmap != null && !cameraBitmap.isRecycled()){
                cameraBitmap.recycle();
            }
            if(backgroundBitmap != null && !backgroundBitmap.isRecycled()){
                backgroundBitmap.recycle();
            }
        }
    }

    /**
     * Shows the overlay with no animation and calls the listener at once, on the same call.
     */
    public void showOverlay(AnimationEndListener listener) {
        instance.overlayView.clearAnimation();
        instance.overlayView.setVisibility(View.VISIBLE);
        if(listener != null){
            listener.onAnimationEnd();
        }
    }

    /**
     * Returns true and calls the listener only if the overlay was visible and has now been hidden.
     * Otherwise it returns false without calling the listener.
     */
    public boolean hideOverlay(AnimationEndListener listener) {
        if (instance.overlayView != null && instance.overlayView.getVisibility() == View.VISIBLE) {
            instance.overlayView.clearAnimation();
            instance.overlayView.setVisibility(View.INVISIBLE);
            if(listener != null){
                listener.onAnimationEnd();
            }
            return true;
        }
        return false;
    }
    /**
     * penMode decides whether the size buttons set the pen or the eraser width, and which index
     * selectPenSize highlights.
     */
    public boolean isPenMode() {
        return penMode;
    }
    public void setPenMode(boolean penMode) {
        this.penMode = penMode;
    }

    public ImageView getPenButton() {
        return penButton;
    }

    public void setPenButton(ImageView penButton) {
        this.penButton = penButton;
    }

    public ImageView getEraserButton() {
        return eraserButton;
    }

    public void setEraserButton(ImageView eraserButton) {
        this.eraserButton = eraserButton;
    }

    public void onBackPressed() {

        // Leave directly when nothing was drawn or added, or nothing was edited
        if (!isCustomized && DrawControl.instance.getDrawViews().size() <= 0 && !hasBackground || !MyActivityGroup.hasEdited) {
            // Because && binds tighter than ||, this direct exit runs when nothing is customized,
            // drawn or set as background, or whenever hasEdited is false. It detaches the layer
            // stack if attached, resets the editor, closes panels, sets hasEdited back to true and
            // returns to the previous page.
            if (rootLayout.getParent() != null) {
                MyActivityGroup.instance.contentLayout.removeView(rootLayout);
            }
            MyActivityGroup.instance.resetEditor();
            instance.hidePanels();
            MyActivityGroup.hasEdited = true;
            EventManager.instance.logEvent(EventTypes.ComicCreate_Btn_Back);
            SignFragment.this.finishSign();
            return;
        }
        // Otherwise a confirmation dialog appears. The left button discards the work and leaves
        // the same way as the direct exit. The right button saves through the activity group and
        // stays on this screen.
        EventManager.instance.logEvent(EventTypes.ComicCreate_Back_Notice_Show);
        ConfirmDialogHelper.getInstance().show(getActivity(), getResources().getString(2131100489),
                getResources().getString(2131100490),
                getResources().getString(2131100491),
                new DialogClickListener() {
                    @Override
                    public void leftClick() {
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Back_Notice_Hide);
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Back_Notice_Btn_Back);
                        if (rootLayout.getParent() != null) {
                            MyActivityGroup.instance.contentLayout.removeView(rootLayout);
                        }
                        MyActivityGroup.instance.resetEditor();
                        instance.hidePanels();
                        MyActivityGroup.hasEdited = true;
                        SignFragment.this.finishSign();
                    }

                    @Override
                    public void rightClick() {
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Back_Notice_Hide);
                        EventManager.instance.logEvent(EventTypes.ComicCreate_Back_Notice_Btn_Save);
                        MyActivityGroup.instance.save(true, true);
                    }

                    @Override
                    public void clickEventForOneButton() {

                    }
                }, null);
    }

    /**
     * Returns the page switcher to the page it showed before this screen and refreshes it.
     */
    final void finishSign() {
        MyActivityGroup.instance.pageSwitcher.showPage(MyActivityGroup.instance.pageSwitcher.lastPage);
        MyActivityGroup.instance.pageSwitcher.refresh();
    }

    /**
     * Fetches the cached tips of the given type. Only type 3 touches the group dots: all four are
     * hidden, then the class ids 42, 43, 156 and 157 in tipClasses turn on the border, image, full
     * gif and gif dots. The bean is returned in every case, null when nothing is cached.
     */
    public TipsListBean loadTips(int type) {
        TipsListBean bean = null;
        bean = DataManager.Inst(context).getCacheTipsInfo(context, type);

        if (type == 3) {
            borderTip.setVisibility(View.INVISIBLE);
            imageTip.setVisibility(View.INVISIBLE);
            fullGifTip.setVisibility(View.INVISIBLE);
            gifTip.setVisibility(View.INVISIBLE);
            if (bean != null &&bean.tipClasses != null) {
                for (int i = 0; i < bean.tipClasses.size(); i++) {
                    switch (bean.tipClasses.get(i)) {
                        default:
                            break;
                        case 42:
                            borderTip.setVisibility(View.VISIBLE);
                            break;
                        case 43:
                            imageTip.setVisibility(View.VISIBLE);
                            break;
                        case 156:
                            fullGifTip.setVisibility(View.VISIBLE);
                            break;
                        case 157:
                            gifTip.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }

        if (bean == null)
            return null;
        else
            return bean;
    }
}
