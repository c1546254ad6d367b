/*
 * Runs an editing screen where stickers, text styles and freehand drawing are added over a
 * picture. One click listener serves every button. It rate-limits taps, logs each action through
 * Util.trackEvent, and then either changes the shared PaintConfig pen and eraser settings or hands
 * the action to TextController. switchPanel and hidePanels show and hide the sticker panel, the
 * style scroll menu and the effect panel with timed animations, and the static panelState picks
 * which panel switchPanel acts on. Many views and editor objects are static so other classes can
 * reach them through the class or through currentInstance. onCreate must set currentInstance and
 * run initViews, which builds drawView and drawControl, before it creates the TextController.
 */
package com.raltanor.headportrait.activities;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.callbacks.AnimationTrigger;
import com.raltanor.headportrait.callbacks.PanelCallback;
import com.raltanor.headportrait.changebody.config.BodyConfig;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.helpers.DrawView;
import com.raltanor.headportrait.text.PhotoItem;
import com.raltanor.headportrait.text.adapter.StyleAdapter;
import com.raltanor.headportrait.text.tail.DrawControl;
import com.raltanor.headportrait.text.tail.TextController;
import com.raltanor.headportrait.utils.AnimationPresets;
import com.raltanor.headportrait.utils.ConfirmCallback;
import com.raltanor.headportrait.utils.DialogUtil;
import com.raltanor.headportrait.utils.LogUtil;
import com.raltanor.headportrait.utils.PaintConfig;
import com.raltanor.headportrait.utils.PrefsUtil;
import com.raltanor.headportrait.utils.ResourceReleaser;
import com.raltanor.headportrait.utils.ScreenDefaults;
import com.raltanor.headportrait.utils.Util;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;

public class SignActivity extends BaseActivity implements PanelCallback {
    /**
     * Set in onCreate. animateIn, animateOut, confirmExit and initStyleList reach views through
     * it, so it always points at the most recently created instance.
     */
    public static SignActivity currentInstance;
    public View contentView;
    View panelShadow;
    /**
     * These panels are filled by initViews. hideAllPanels and hidePanels check each one for null
     * before touching it.
     */
    public static View stickerPanel;
    public static HorizontalScrollView menuScrollView;
    public static View effectPanel;
    public static View drawPanel;

    /**
     * Replaced by a new DrawView on every initViews. confirmExit detaches it from
     * MyActivityGroup's content layout when it has a parent.
     */
    public static DrawView drawView;

    /**
     * confirmExit reads this to decide whether to ask before leaving. The delete button clears it.
     */
    public static boolean hasUnsavedChanges = false;
    public TextController textController;
    public StyleAdapter styleAdapter;
    ArrayList<PhotoItem> photoList;
    /**
     * Created at the end of initViews and passed to TextController in onCreate. switchPanel and
     * confirmExit read its item list, active item and parent.
     */
    public static DrawControl drawControl = null;
    public static boolean isDrawingLocked = false;
    public static int defaultBrushSize = 30;
    /**
     * Chooses which panel switchPanel toggles: 100 is the sticker panel, 200 the style scroll
     * menu, 300 the effect panel. A tap on a size button sets it to 300, and switchPanel(true,
     * ...) forces it back to 100.
     */
    public static int panelState = 100;

    private ImageView bubbleButton;
    private ImageView styleButton;
    private ImageView penButton;
    private ImageView pencilButton;
    private ImageView eraserButton;
    private ImageView deleteButton;

    public View ordinaryTab = null;
    public View portraitTab = null;
    public View specialTab = null;
    public View bookTab = null;
    public View sketchTab = null;
    public View renaissanceTab = null;
    public View blackTab = null;

    private View blackWhiteStyleButton;
    private View momcamStyleButton;
    private View tipsStyleButton;
    private View bookStyleButton;
    private View blackStyleButton;
    private View graffitiStyleButton;
    private View renaissanceStyleButton;

    /**
     * Background views behind the five size buttons. updateColorSwatch gives exactly one of them
     * the checked background.
     */
    private ImageView colorSwatch0;
    private ImageView colorSwatch1;
    private ImageView colorSwatch2;
    private ImageView colorSwatch3;
    private ImageView colorSwatch4;
    private HListView styleList;
    /**
     * Tap lock. It is cleared by each handled tap and set back by enableClickRunnable 300 ms
     * later.
     */
    boolean clickEnabled = true;
    /**
     * When true, the size buttons set PaintConfig.penWidth. When false, they set
     * PaintConfig.eraserSize.
     */
    private boolean penMode = false;

    /**
     * Static, so once getAvailableHeight computes it, the value is kept for as long as the class
     * stays loaded.
     */
    private static Integer availableHeight = null;

    /**
     * The eraser puts this on the shared paint. In PorterDuff CLEAR mode, drawn strokes clear the
     * destination pixels to transparent instead of adding colour.
     */
    PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    /**
     * When true, onResume applies the BodyConfig colour matrix and the style menu button shows a
     * tip dialog instead of the style menu.
     */
    public static boolean isVipUser;

    private ImageView saveButton = null;
    private ImageView clearButton = null;

    /**
     * onCreate turns on bitmap filtering. onResume may add a colour filter for VIP users.
     */
    public Paint paint = new Paint();

    /**
     * Posted by clickListener on the tapped view, so it runs on the UI thread 300 ms after each
     * handled tap.
     */
    Runnable enableClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };
    /**
     * Every button shares this listener. An id that matches no case still takes the lock and
     * starts the 300 ms wait.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignore taps until the previous one has been handled
            if (clickEnabled == false) {
                return;
            }
            clickEnabled = false;
            switch (v.getId()) {
                case R.id.pen_button_pencil:
                    // Pencil: a null xfermode undoes the eraser's CLEAR mode, and alpha 255 makes
                    // strokes fully opaque again.
                    HashMap<String, String> pen_click = new HashMap<String, String>();
                    pen_click.put("pen_click", "click");
                    Util.trackEvent(context, "event_create_pic", "pen_click", pen_click);
                    PaintConfig.paint.setXfermode(null);
                    PaintConfig.paint.setAlpha(255);
                    PaintConfig.eraserMode = false;
                    getPencilButton().setImageResource(R.drawable.easy_selector_menu_pen_press);
                    getEraserButton().setImageResource(R.drawable.easy_selector_menu_erase);
                    // If the pen was already selected, a second tap toggles the size panel. Coming
                    // from the eraser, the panel always opens.
                    if (getPenMode()) {
                        if (drawPanel.getVisibility() == View.VISIBLE) {
                            drawPanel.setVisibility(View.INVISIBLE);
                            drawPanel.startAnimation(AnimationPresets.getInstance().hideAnimation);
                        } else {
                            drawPanel.setVisibility(View.VISIBLE);
                            drawPanel.startAnimation(AnimationPresets.getInstance().showAnimation);
                        }
                    } else {
                        drawPanel.setVisibility(View.VISIBLE);
                        drawPanel.startAnimation(AnimationPresets.getInstance().showAnimation);
                    }
                    setPenMode(true);
                    // penMode has just been set to true, so the pen size index is the one
                    // highlighted here.
                    if (getPenMode()) {
                        updateColorSwatch(DrawView.penSizeIndex);
                    } else {
                        updateColorSwatch(DrawView.eraserSizeIndex);
                    }
                    break;
                case R.id.pen_button_eraser:
                    // Eraser: puts CLEAR on the shared paint so strokes remove drawn pixels. The
                    // button images swap the other way from the pencil case.
                    HashMap<String, String> eraser_click = new HashMap<String, String>();
                    eraser_click.put("eraser_click", "click");
                    Util.trackEvent(context, "event_create_pic", "eraser_click", eraser_click);
                    PaintConfig.eraserMode = true;
                    PaintConfig.paint.setXfermode(clearXfermode);
                    getPencilButton().setImageResource(R.drawable.easy_selector_menu_pen);
                    getEraserButton().setImageResource(R.drawable.easy_selector_menu_erase_press);
                    // If the eraser was already selected, a second tap toggles the size panel.
                    // Coming from the pen, the panel always opens.
                    if (getPenMode() == false) {
                        if (drawPanel.getVisibility() == View.VISIBLE) {
                            drawPanel.setVisibility(View.INVISIBLE);
                            drawPanel.startAnimation(AnimationPresets.getInstance().hideAnimation);
                        } else {
                            drawPanel.setVisibility(View.VISIBLE);
                            drawPanel.startAnimation(AnimationPresets.getInstance().showAnimation);
                        }
                    } else {
                        drawPanel.setVisibility(View.VISIBLE);
                        drawPanel.startAnimation(AnimationPresets.getInstance().showAnimation);
                    }
                    setPenMode(false);
                    // penMode has just been set to false, so the eraser size index is the one
                    // highlighted here.
                    if (getPenMode()) {
                        updateColorSwatch(DrawView.penSizeIndex);
                    } else {
                        updateColorSwatch(DrawView.eraserSizeIndex);
                    }
                    break;
                case R.id.pen_button_delete:
                    HashMap<String, String> delete_click = new HashMap<String, String>();
                    delete_click.put("delete_click", "click");
                    Util.trackEvent(context, "event_create_pic", "delete_click", delete_click);
                    // Delete: the size panel is hidden at once, and the hide animation then plays
                    // on the already invisible view.
                    if (drawPanel != null) {
                        if (drawPanel.getVisibility() == View.VISIBLE) {
                            drawPanel.setVisibility(View.INVISIBLE);
                            drawPanel.startAnimation(AnimationPresets.getInstance().hideAnimation);
                        }
                    }
                    // Wipes the drawing, drops the unsaved flag and returns the shared paint and
                    // button images to pen settings. penMode is set back to true as well.
                    drawView.clearDrawing();
                    hasUnsavedChanges = false;
                    PaintConfig.paint.setXfermode(null);
                    PaintConfig.paint.setAlpha(255);
                    PaintConfig.eraserMode = false;
                    getPencilButton().setImageResource(R.drawable.easy_selector_menu_pen_press);
                    getEraserButton().setImageResource(R.drawable.easy_selector_menu_erase);
                    setPenMode(true);
                    // Forces a redraw so the cleared drawing disappears right away instead of on
                    // the next frame.
                    drawView.invalidate();
                    break;
                case R.id.menu_style_click:
                    HashMap<String, String> menu_style_click = new HashMap<String, String>();
                    menu_style_click.put("menu_style_click", "click");
                    Util.trackEvent(context, "event_create_pic", "menu_style_click", menu_style_click);
                    // VIP users get a one-line notification with the tip string, and the style
                    // menu is not opened for them.
                    if (isVipUser) {

                        UIUtil.GetInstance().showNotificationDialog(SignActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.bubble_vip_tip), null);

                    } else {
                        textController.showStyleMenu();
                    }
                    break;
                case R.id.menu_pen_click:
                    HashMap<String, String> menu_pen_click = new HashMap<String, String>();
                    menu_pen_click.put("menu_pen_click", "click");
                    Util.trackEvent(context, "event_create_pic", "menu_pen_click", menu_pen_click);
                    textController.showPenMenu();
                    break;
                case R.id.menu_bubble_click:
                    HashMap<String, String> menu_bubble_click = new HashMap<String, String>();
                    menu_bubble_click.put("menu_bubble_click", "click");
                    Util.trackEvent(context, "event_create_pic", "menu_bubble_click", menu_bubble_click);
                    textController.showBubbleMenu();
                    break;
                case R.id.style_btn_bw:
                    HashMap<String, String> menu_style_blackwhite = new HashMap<String, String>();
                    menu_style_blackwhite.put("menu_style_blackwhite", "click");
                    Util.trackEvent(context, "event_create_pic", "menu_style_blackwhite", menu_style_blackwhite);
                    // Each style button passes its own fixed index to applyStyle. The index, not
                    // the button's place in the layout, decides which style is applied.
                    textController.applyStyle(1);
                    break;
                case R.id.style_btn_mc:
                    HashMap<String, String> menu_style_mm = new HashMap<String, String>();
                    menu_style_mm.put("menu_style_momcam", "click");
                    Util.trackEvent(context, "event_create_pic", "menu_style_momcam", menu_style_mm);
                    textController.applyStyle(0);
                    break;
                case R.id.style_btn_tips:
                    HashMap<String, String> menu_style_tips = new HashMap<String, String>();
                    menu_style_tips.put("menu_sytle_tips", "click");
                    Util.trackEvent(context, "event_create_pic", "menu_sytle_tips", menu_style_tips);
                    textController.applyStyle(4);
                    break;
                case R.id.style_btn_book:
                    HashMap<String, String> menu_style_book = new HashMap<String, String>();
                    menu_style_book.put("menu_style_book", "click");
                    Util.trackEvent(context, "event_create_pic", "menu_style_book", menu_style_book);
                    textController.applyStyle(5);
                    break;
                case R.id.style_btn_black:
                    HashMap<String, String> menu_sytle_black = new HashMap<String, String>();
                    menu_sytle_black.put("menu_sytle_black", "click");
                    Util.trackEvent(context, "event_create_pic", "menu_sytle_black", menu_sytle_black);
                    textController.applyStyle(6);
                    break;
                case R.id.style_btn_graffiti:
                    HashMap<String, String> menu_sytle_pg = new HashMap<String, String>();
                    menu_sytle_pg.put("menu_sytle_pengraffiti", "click");
                    Util.trackEvent(context, "event_create_pic", "menu_sytle_pengraffiti", menu_sytle_pg);
                    textController.applyStyle(7);
                    break;
                case R.id.style_btn_renaissance:
                    HashMap<String, String> menu_sytle_renaissance = new HashMap<String, String>();
                    menu_sytle_renaissance.put("menu_sytle_renaissance", "click");
                    Util.trackEvent(context, "event_create_pic", "menu_sytle_renaissance", menu_sytle_renaissance);
                    textController.applyStyle(8);
                    break;
                case R.id.pen_button_clear:
                    // Clear and save are handled entirely by TextController, which receives the
                    // tapped view.
                    textController.onClearClick(v);
                    break;
                case R.id.pen_button_save:
                    textController.onSaveClick(v);
                    break;
                case R.id.pen_colorer_brush0:
                    // Size buttons: penMode decides whether the tap sets the pen width or the
                    // eraser size. The index is stored in DrawView so a later pen or eraser tap
                    // highlights the matching button. For example, brush2 gives width 6.5 and
                    // index 2 in pen mode, or eraser size 25 and index 2 in eraser mode.
                    if (getPenMode()) {
                        PaintConfig.penWidth = 1.5f;
                        DrawView.penSizeIndex = 0;
                        updateColorSwatch(DrawView.penSizeIndex);
                    } else {
                        PaintConfig.eraserSize = 18;
                        DrawView.eraserSizeIndex = 0;
                        updateColorSwatch(DrawView.eraserSizeIndex);
                    }
                    // Marks the effect panel as the current panel before
                    // TextController.updatePanel runs.
                    panelState = 300;
                    textController.updatePanel();
                    break;
                case R.id.pen_colorer_brush1:
                    if (getPenMode()) {
                        PaintConfig.penWidth = 2.5f;
                        DrawView.penSizeIndex = 1;
                        updateColorSwatch(DrawView.penSizeIndex);
                    } else {
                        PaintConfig.eraserSize = 20;
                        DrawView.eraserSizeIndex = 1;
                        updateColorSwatch(DrawView.eraserSizeIndex);
                    }
                    panelState = 300;
                    textController.updatePanel();
                    break;
                case R.id.pen_colorer_brush2:
                    if (getPenMode()) {
                        PaintConfig.penWidth = 6.5f;
                        DrawView.penSizeIndex = 2;
                        updateColorSwatch(DrawView.penSizeIndex);
                    } else {
                        PaintConfig.eraserSize = 25;
                        DrawView.eraserSizeIndex = 2;
                        updateColorSwatch(DrawView.eraserSizeIndex);
                    }
                    panelState = 300;
                    textController.updatePanel();
                    break;
                case R.id.pen_colorer_brush3:
                    if (getPenMode()) {
                        PaintConfig.penWidth = 8.5f;
                        DrawView.penSizeIndex = 3;
                        updateColorSwatch(DrawView.penSizeIndex);
                    } else {
                        PaintConfig.eraserSize = 30;
                        DrawView.eraserSizeIndex = 3;
                        updateColorSwatch(DrawView.eraserSizeIndex);
                    }
                    panelState = 300;
                    textController.updatePanel();
                    break;
                case R.id.pen_colorer_brush4:
                    if (getPenMode()) {
                        PaintConfig.penWidth = 12.5f;
                        DrawView.penSizeIndex = 4;
                        updateColorSwatch(DrawView.penSizeIndex);
                    } else {
                        PaintConfig.eraserSize = 36;
                        DrawView.eraserSizeIndex = 4;
                        updateColorSwatch(DrawView.eraserSizeIndex);
                    }
                    panelState = 300;
                    textController.updatePanel();
                    break;
            }
            // Unlocks taps 300 ms later. A tap that arrives while locked returns early and posts
            // nothing.
            v.postDelayed(enableClickRunnable, 300);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // Must come before initViews, because initStyleList builds the StyleAdapter from
        // currentInstance.
        currentInstance = this;
        paint.setFilterBitmap(true);
        initViews();

        // Built after initViews so the TextController gets the DrawControl just created there, not
        // null or an earlier screen's instance.
        textController = new TextController(this, drawControl);
    }

    @Override
    protected void onResume() {

        // VIP users get the BodyConfig colour matrix as a filter on this screen's paint, and the
        // shared pen colour set to 0, which is fully transparent in Android's ARGB ints. Everyone
        // else has BodyConfig reset.
        if (isVipUser) {

            paint.setColorFilter(new ColorMatrixColorFilter(BodyConfig.colorMatrix));
            PaintConfig.paint.setColor(0);
        } else {
            BodyConfig.reset();
        }


        super.onResume();
    }

    /**
     * Returns the screen height minus the status bar height and the bottom view height, with
     * ScreenDefaults supplying the last when the preference is absent. For example, 1920 - 72 -
     * 300 gives 1548. Only the first call reads preferences; later preference changes are ignored.
     */
    public static Integer getAvailableHeight() {
        if (availableHeight == null) {
            availableHeight = (PrefsUtil.getInstance().getInt("screen_height") -
                    PrefsUtil.getInstance().getInt("screen_status_bar_height")) -
                    PrefsUtil.getInstance().getInt("BOTTOM_VIEW_HEIGHT", ScreenDefaults.defaultBottomViewHeight);
            LogUtil.log("SignActivity", "", "h:" + availableHeight);
        }
        return availableHeight;
    }

    /**
     * Finds every control, wires each to clickListener, sets the start images, and shows the one
     * category tab that matches BodyConfig.styleType. It ends by creating the static drawView and
     * drawControl with the pen at size index 1.
     */
    private void initViews() {
        contentView = findViewById(R.id.layout_content);
        panelShadow = findViewById(R.id.button_panel_shadow);

        pencilButton = (ImageView) findViewById(R.id.pen_button_pencil);
        eraserButton = (ImageView) findViewById(R.id.pen_button_eraser);
        deleteButton = (ImageView) findViewById(R.id.pen_button_delete);
        pencilButton.setOnClickListener(clickListener);
        eraserButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        pencilButton.setImageResource(R.drawable.easy_selector_menu_pen_press);
        eraserButton.setImageResource(R.drawable.easy_selector_menu_erase);
        deleteButton.setImageResource(R.drawable.easy_selector_menu_delete);

        ordinaryTab = findViewById(R.id.style_btn_ordinary);
        portraitTab = findViewById(R.id.style_tab_portrait);
        specialTab = findViewById(R.id.style_tab_special);
        bookTab = findViewById(R.id.style_tab_book);
        sketchTab = findViewById(R.id.style_tab_sketch);
        renaissanceTab = findViewById(R.id.style_tab_renaissance);
        blackTab = findViewById(R.id.style_tab_black);
        // Hides all seven tabs first, so at most one ends up visible. A styleType that matches no
        // case leaves them all hidden.
        hideCategoryTabs();
        switch (BodyConfig.styleType) {
            case 10: {
                portraitTab.setVisibility(View.VISIBLE);
                break;
            }
            case 10100: {
                specialTab.setVisibility(View.VISIBLE);
                break;
            }
            case 10600: {
                blackTab.setVisibility(View.VISIBLE);
                break;
            }
            case 10300: {
                sketchTab.setVisibility(View.VISIBLE);
                break;
            }
            case 10400: {
                bookTab.setVisibility(View.VISIBLE);
                break;
            }
            case 10700: {
                renaissanceTab.setVisibility(View.VISIBLE);
                break;
            }
            case 20: {
                ordinaryTab.setVisibility(View.VISIBLE);
                break;
            }
        }

        bubbleButton = (ImageView) findViewById(R.id.menu_bubble_click);
        styleButton = (ImageView) findViewById(R.id.menu_style_click);
        penButton = (ImageView) findViewById(R.id.menu_pen_click);

        bubbleButton.setOnClickListener(clickListener);
        styleButton.setOnClickListener(clickListener);
        penButton.setOnClickListener(clickListener);

        // Needs styleButton, penButton and bubbleButton, so it has to run after they are found
        // just above.
        resetPanelButtons();

        menuScrollView = (HorizontalScrollView) findViewById(R.id.menu_scroll_view);
        effectPanel = findViewById(R.id.pen_panel);
        stickerPanel = findViewById(R.id.layout_sticker_panel);

        blackWhiteStyleButton = findViewById(R.id.style_btn_bw);
        momcamStyleButton = findViewById(R.id.style_btn_mc);
        tipsStyleButton = findViewById(R.id.style_btn_tips);
        bookStyleButton = findViewById(R.id.style_btn_book);
        blackStyleButton = findViewById(R.id.style_btn_black);
        graffitiStyleButton = findViewById(R.id.style_btn_graffiti);
        renaissanceStyleButton = findViewById(R.id.style_btn_renaissance);


        blackWhiteStyleButton.setOnClickListener(clickListener);
        momcamStyleButton.setOnClickListener(clickListener);
        tipsStyleButton.setOnClickListener(clickListener);
        bookStyleButton.setOnClickListener(clickListener);
        blackStyleButton.setOnClickListener(clickListener);
        graffitiStyleButton.setOnClickListener(clickListener);
        renaissanceStyleButton.setOnClickListener(clickListener);

        drawPanel = findViewById(R.id.pen_colorer);
        colorSwatch0 = (ImageView) findViewById(R.id.pen_colorer_brush0_bg);
        colorSwatch1 = (ImageView) findViewById(R.id.pen_colorer_brush1_bg);
        colorSwatch2 = (ImageView) findViewById(R.id.pen_colorer_brush2_bg);
        colorSwatch3 = (ImageView) findViewById(R.id.pen_colorer_brush3_bg);
        colorSwatch4 = (ImageView) findViewById(R.id.pen_colorer_brush4_bg);

        // The size panel starts hidden. The first pencil or eraser tap opens it.
        drawPanel.setVisibility(View.INVISIBLE);
        findViewById(R.id.pen_colorer_brush0).setOnClickListener(clickListener);
        findViewById(R.id.pen_colorer_brush1).setOnClickListener(clickListener);
        findViewById(R.id.pen_colorer_brush2).setOnClickListener(clickListener);
        findViewById(R.id.pen_colorer_brush3).setOnClickListener(clickListener);
        findViewById(R.id.pen_colorer_brush4).setOnClickListener(clickListener);

        saveButton = (ImageView) findViewById(R.id.pen_button_save);
        saveButton.setImageResource(R.drawable.easy_sign_action_selector_6code);
        clearButton = (ImageView) findViewById(R.id.pen_button_clear);

        saveButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);


        styleList = (HListView) findViewById(R.id.style_list);

        // Starts loading the list items and sets up the adapter; see initStyleList.
        initStyleList();


        /*** Enable taps on list items ***/
        styleList.setOnItemClickListener(new StyleItemClickListener(this));

        drawView = new DrawView(this);
        // The default pen matches the brush1 values (width 2.5, index 1), so the second swatch
        // starts highlighted.
        PaintConfig.penWidth = 2.5f;
        DrawView.penSizeIndex = 1;
        updateColorSwatch(DrawView.penSizeIndex);
        drawControl = new DrawControl(this);
    }

    /**
     * The AsyncTask starts before styleAdapter is assigned. onPostExecute runs on the main thread,
     * which is still busy inside this method, so the adapter always exists when setItems is
     * called. Until the items arrive, the list shows its empty view.
     */
    private void initStyleList() {
        // Items are loaded on a background thread and handed to the adapter afterwards
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                photoList = ResourceReleaser.loadItems(false);
                return null;
            }

            @Override
            protected void onPostExecute(final Void result) {
                styleAdapter.setItems(photoList);
                super.onPostExecute(result);
            }
        }.execute();

        styleAdapter = new StyleAdapter(SignActivity.currentInstance);
        styleList.setAdapter(styleAdapter);
        styleList.setEmptyView(findViewById(R.id.empty_view));
    }

    /**
     * Hides every panel at once, without animation, unlike hidePanels. switchPanel calls it just
     * before animating in the panel it opens.
     */
    private void hideAllPanels() {
        if (stickerPanel != null) {
            stickerPanel.setVisibility(View.INVISIBLE);
            panelShadow.setVisibility(View.INVISIBLE);
        }

        if (menuScrollView != null) {
            menuScrollView.setVisibility(View.INVISIBLE);
        }

        if (effectPanel != null) {
            effectPanel.setVisibility(View.INVISIBLE);
        }

        if (drawPanel != null) {
            drawPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Frees each item's bitmap at most once. Null or already recycled bitmaps are skipped, and the
     * reference is cleared so the recycled bitmap is not drawn again.
     */
    public void recycleBitmaps() {
        for (PhotoItem photo : photoList) {
            if (photo.getBitmap() != null && !photo.getBitmap().isRecycled()) {
                photo.getBitmap().recycle();
                photo.setBitmap((Bitmap) null);
            }
        }
    }

    /**
     * Does nothing when the adapter does not exist yet or the position is already selected.
     * Otherwise it turns the adapter on and redraws the list with the new selection.
     */
    public void selectStyle(final int position) {
        if (styleAdapter == null || styleAdapter.selectedIndex == position) {
            return;
        }
        styleAdapter.enabled = true;
        styleAdapter.selectedIndex = position;
        styleAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the view whose image the pencil, eraser and delete cases swap.
     */
    public void setPencilButton(ImageView pencilButton) {
        this.pencilButton = pencilButton;
    }

    /**
     * Plays the show animation on the content view. After the animation's duration it makes the
     * view visible and calls the callback, which may be null.
     */
    public void animateIn(final AnimationTrigger callback) {
        currentInstance.contentView.startAnimation(AnimationPresets.getInstance().showAnimation);
        currentInstance.contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentInstance.contentView.clearAnimation();
                currentInstance.contentView.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }, AnimationPresets.getInstance().showAnimation.getDuration());
    }

    /**
     * Keeps three things in step: the adapter's enabled flag, the list's touch state and the save
     * button image, which switches to the disabled image when off.
     */
    public void setListEnabled(final boolean enabled) {
        if (styleAdapter != null) {
            styleAdapter.enabled = enabled;
            styleAdapter.notifyDataSetChanged();
        }

        if (enabled) {
            saveButton.setImageResource(R.drawable.easy_sign_action_selector_6code);
            styleList.setEnabled(true);
        } else {
            styleList.setEnabled(false);
            saveButton.setImageResource(R.drawable.easy_clean_bt_unable);

        }
    }

    /**
     * Toggles the panel chosen by panelState. A tap on the visible panel closes it; otherwise the
     * other panels are hidden instantly and the chosen one animates in, with its menu button
     * marked as selected.
     */
    public void switchPanel(final boolean showSticker, final boolean clearStickers) {
        // Forcing the sticker panel also leaves panelState at 100 for later calls.
        if (showSticker) {
            panelState = 100;
        }
        switch (panelState) {
            case 100: {
                // Sticker panel already visible: it closes only when not forced, and the active
                // item is cleared. A forced call leaves it open and does nothing.
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    if (!showSticker) {
                        resetPanelButtons();
                        hidePanels();
                        if (drawControl.hasActiveItem()) {
                            drawControl.clearActiveItem();
                        }
                    }
                } else {
                    boolean clear = false;
                    // When asked to clear and no items exist, a default item is added,
                    // askBeforeExit is set and the list jumps to its first entry. Empty text is
                    // shown once the panel has appeared.
                    if (clearStickers && drawControl.items.size() < 1) {
                        MyActivityGroup.askBeforeExit = true;
                        drawControl.addDefaultItem();
                        if (styleAdapter != null) {
                            styleAdapter.enabled = true;
                            styleAdapter.notifyDataSetChanged();
                        }
                        styleList.setSelection(0);
                        clear = true;
                    }
                    // The style list and save button are enabled only when at least one item
                    // exists and one of them is active.
                    if (drawControl.items.size() > 0 && drawControl.hasActiveItem()) {
                        setListEnabled(true);
                    } else {
                        setListEnabled(false);
                    }
                    resetPanelButtons();
                    bubbleButton.setBackgroundResource(R.drawable.drawer_sign_click_smile_selector);
                    hideAllPanels();
                    // Each panel animates in first. It is marked visible only after the show
                    // animation's duration, inside the posted runnable.
                    panelShadow.startAnimation(AnimationPresets.getInstance().showAnimation);
                    stickerPanel.startAnimation(AnimationPresets.getInstance().showAnimation);
                    final boolean finalClear = clear;
                    stickerPanel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stickerPanel.clearAnimation();
                            stickerPanel.setVisibility(View.VISIBLE);
                            panelShadow.clearAnimation();
                            panelShadow.setVisibility(View.VISIBLE);
                            if (finalClear)
                                drawControl.showText("");
                        }
                    }, AnimationPresets.getInstance().showAnimation.getDuration());

                    // Makes sure some item is selected once the sticker panel opens.
                    if (drawControl.getCurrent() == null)
                        drawControl.selectDefaultItem();
                }
                break;
            }
            case 200: {
                // Style menu: a tap while it is visible closes it; otherwise it opens with the
                // style button marked as selected.
                if (menuScrollView.getVisibility() == View.VISIBLE) {
                    resetPanelButtons();
                    hidePanels();
                } else {
                    resetPanelButtons();
                    styleButton.setBackgroundResource(R.drawable.drawer_sign_click_modify_selector);
                    hideAllPanels();
                    menuScrollView.startAnimation(AnimationPresets.getInstance().showAnimation);
                    menuScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            menuScrollView.setVisibility(View.VISIBLE);
                            menuScrollView.clearAnimation();
                        }
                    }, AnimationPresets.getInstance().showAnimation.getDuration());
                }
                break;
            }
            case 300: {
                // Effect panel: same toggle as the style menu, with the pen button marked as
                // selected.
                if (effectPanel.getVisibility() == View.VISIBLE) {
                    resetPanelButtons();
                    hidePanels();
                } else {
                    resetPanelButtons();
                    penButton.setBackgroundResource(R.drawable.drawer_sign_click_pen_selector);
                    hideAllPanels();
                    effectPanel.startAnimation(AnimationPresets.getInstance().showAnimation);
                    effectPanel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            effectPanel.setVisibility(View.VISIBLE);
                            effectPanel.clearAnimation();
                        }
                    }, AnimationPresets.getInstance().showAnimation.getDuration());
                }
                break;
            }
        }
    }

    /**
     * Gives all five swatches the unchecked background, then checks the one at index n. An n
     * outside 0 to 4 leaves all five unchecked.
     */
    public void updateColorSwatch(final int n) {
        colorSwatch0.setBackgroundResource(R.drawable.pen_brush_bg_click_selector);
        colorSwatch1.setBackgroundResource(R.drawable.pen_brush_bg_click_selector);
        colorSwatch2.setBackgroundResource(R.drawable.pen_brush_bg_click_selector);
        colorSwatch3.setBackgroundResource(R.drawable.pen_brush_bg_click_selector);
        colorSwatch4.setBackgroundResource(R.drawable.pen_brush_bg_click_selector);

        switch (n) {
            case 0:
                colorSwatch0.setBackgroundResource(R.drawable.pen_brush_bg_checked_selector);
                break;
            case 1:
                colorSwatch1.setBackgroundResource(R.drawable.pen_brush_bg_checked_selector);
                break;
            case 2:
                colorSwatch2.setBackgroundResource(R.drawable.pen_brush_bg_checked_selector);
                break;
            case 3:
                colorSwatch3.setBackgroundResource(R.drawable.pen_brush_bg_checked_selector);
                break;
            case 4:
                colorSwatch4.setBackgroundResource(R.drawable.pen_brush_bg_checked_selector);
                break;
        }
    }

    public void setEraserButton(ImageView eraserButton) {
        this.eraserButton = eraserButton;
    }

    /**
     * Changes only the flag. The paint and the button images are set by the click cases
     * themselves.
     */
    public void setPenMode(boolean mode) {
        penMode = mode;
    }

    /**
     * Animates out each visible panel and hides it after the hide animation's duration. Returns
     * true when the sticker panel, style menu or effect panel was visible; the size panel is
     * hidden too but does not affect the result.
     */
    public boolean hidePanels() {
        boolean isHidingPanels = false;
        if (stickerPanel != null && stickerPanel.getVisibility() == View.VISIBLE) {
            panelShadow.startAnimation(AnimationPresets.getInstance().hideAnimation);
            stickerPanel.startAnimation(AnimationPresets.getInstance().hideAnimation);
            stickerPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stickerPanel.clearAnimation();
                    stickerPanel.setVisibility(View.INVISIBLE);
                    panelShadow.clearAnimation();
                    panelShadow.setVisibility(View.INVISIBLE);
                }
            }, AnimationPresets.getInstance().hideAnimation.getDuration());
            isHidingPanels = true;
        }

        if (menuScrollView != null && menuScrollView.getVisibility() == View.VISIBLE) {
            menuScrollView.startAnimation(AnimationPresets.getInstance().hideAnimation);
            menuScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuScrollView.setVisibility(View.INVISIBLE);
                    menuScrollView.clearAnimation();
                }
            }, AnimationPresets.getInstance().hideAnimation.getDuration());
            isHidingPanels = true;
        }

        if (effectPanel != null && effectPanel.getVisibility() == View.VISIBLE) {
            effectPanel.startAnimation(AnimationPresets.getInstance().hideAnimation);
            effectPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    effectPanel.setVisibility(View.INVISIBLE);
                    effectPanel.clearAnimation();
                }
            }, AnimationPresets.getInstance().hideAnimation.getDuration());
            isHidingPanels = true;
        }

        if (drawPanel != null && drawPanel.getVisibility() == View.VISIBLE) {
            drawPanel.startAnimation(AnimationPresets.getInstance().hideAnimation);
            drawPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawPanel.setVisibility(View.INVISIBLE);
                    drawPanel.clearAnimation();
                }
            }, AnimationPresets.getInstance().hideAnimation.getDuration());
        }

        return isHidingPanels;
    }

    /**
     * Waits AnimationPresets.hideDelay rather than the animation's duration before hiding the
     * content view and calling the callback. When the content view is missing or not visible, it
     * returns false and never calls the callback.
     */
    public boolean animateOut(final AnimationTrigger callback) {
        boolean isAnimating = false;
        if (currentInstance.contentView != null && currentInstance.contentView.getVisibility() == View.VISIBLE) {
            isAnimating = true;
            currentInstance.contentView.startAnimation(AnimationPresets.getInstance().hideAnimation);
            currentInstance.contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentInstance.contentView.clearAnimation();
                    currentInstance.contentView.setVisibility(View.INVISIBLE);
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }, AnimationPresets.getInstance().hideDelay);
        }
        return isAnimating;
    }

    /**
     * Sets the size panel invisible at once, then plays the hide animation on it, instead of
     * waiting for the animation like hidePanels does.
     */
    public void hideDrawPanel() {
        if (drawPanel != null && drawPanel.getVisibility() == View.VISIBLE) {
            drawPanel.setVisibility(View.INVISIBLE);
            drawPanel.startAnimation(AnimationPresets.getInstance().hideAnimation);
        }
    }

    /**
     * INVISIBLE keeps each tab's space in the layout, so showing one later does not shift the
     * others.
     */
    public void hideCategoryTabs() {
        ordinaryTab.setVisibility(View.INVISIBLE);
        portraitTab.setVisibility(View.INVISIBLE);
        specialTab.setVisibility(View.INVISIBLE);
        bookTab.setVisibility(View.INVISIBLE);
        sketchTab.setVisibility(View.INVISIBLE);
        renaissanceTab.setVisibility(View.INVISIBLE);
        blackTab.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts all three menu buttons back to their unselected backgrounds. switchPanel then marks the
     * button of the panel it opens.
     */
    public void resetPanelButtons() {
        styleButton.setBackgroundResource(R.drawable.drawer_sign_modify_selector_6code);
        penButton.setBackgroundResource(R.drawable.drawer_sign_pen_selector_6code);
        bubbleButton.setBackgroundResource(R.drawable.drawer_sign_smile_selector_6code);
    }

    /**
     * Asks first only when askBeforeExit is set and there are unsaved changes or
     * DrawControl.sharedInstance still holds items. Otherwise it tears the editor down at once.
     */
    public void confirmExit() {
        // Ask before leaving only when there is something that would be lost
        if ((hasUnsavedChanges || DrawControl.sharedInstance.items.size() > 0) && MyActivityGroup.askBeforeExit) {
            DialogUtil.getInstance().showConfirmDialog(this, getResources().getString(R.string.warning_discard_changes), getResources().getString(R.string.discard_edits), getResources().getString(R.string.keep_editing), new ConfirmCallback() {
                @Override
                public void rightClick() {
                    // Keeps editing by showing the edit panel again through MyActivityGroup.
                    MyActivityGroup.instance.showEditPanel(true, true);
                }

                @Override
                public void leftClick() {
                    // Discards: detaches the overlay views from the shared content layout, resets
                    // the editor, hides the panels, returns home, and finally recycles the list
                    // bitmaps.
                    if (drawControl.getParent() != null) {
                        MyActivityGroup.instance.contentLayout.removeView(drawControl);
                    }
                    if (drawView.getParent() != null) {
                        MyActivityGroup.instance.contentLayout.removeView(drawView);
                    }
                    MyActivityGroup.instance.resetEditor();
                    currentInstance.hidePanels();
                    resetPanelButtons();
                    MyActivityGroup.instance.showHome();
                    MyActivityGroup.askBeforeExit = true;
                    recycleBitmaps();
                }

                @Override
                public void clickEventForOneButton() {

                }
            }, null);
        } else {
            // Nothing to lose: the same teardown as discarding, but without a dialog and without
            // recycling the list bitmaps.
            if (drawControl.getParent() != null) {
                MyActivityGroup.instance.contentLayout.removeView(drawControl);
            }
            if (drawView.getParent() != null) {
                MyActivityGroup.instance.contentLayout.removeView(drawView);
            }
            MyActivityGroup.instance.resetEditor();
            currentInstance.hidePanels();
            resetPanelButtons();
            MyActivityGroup.askBeforeExit = true;
            MyActivityGroup.instance.showHome();
        }
    }

    public boolean getPenMode() {
        return penMode;
    }

    public ImageView getPencilButton() {
        return pencilButton;
    }

    public ImageView getEraserButton() {
        return eraserButton;
    }
}
