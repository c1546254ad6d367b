package com.raltanor.headportrait.dressing;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.renders.comics.ComicEncodeUtil;
import com.raltanor.headportrait.activities.customviews.roundedimageview.RoundedImageView;
import com.raltanor.headportrait.changebody.customview.ComicChangeBodyView;
import com.raltanor.headportrait.changebody.customview.DressingPartView;
import com.raltanor.headportrait.changebody.customview.RenderBgView;
import com.raltanor.headportrait.changebody.customview.ZoomControlView;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.dressing.hairselector.ColorPickerView;
import com.raltanor.headportrait.dressing.hairselector.ControlIV;
import com.raltanor.headportrait.dressing.hairselector.HairColorManager;
import com.raltanor.headportrait.dressing.hairselector.HairSelectAdapter;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.helpers.MoveView;
import com.raltanor.headportrait.multiperson.HairColorMaterialBean;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.HeadInfoLocalBean;
import com.raltanor.utils.bases.ScreenConstants;
import it.sephiroth.android.library.widget.HListView;
import java.util.List;

/**
 * Head-dressing editor screen. It hosts the render view, a popup menu of attachment categories,
 * the hair-colour picker and a draggable head preview. Which render surface it uses depends on the
 * static activityType.
 */
public class DressingActivity extends BaseActivity implements ComicChangeBodyView.ComicChangeBodyViewListener {


    /**
     * Read in getSurfaceId() and restoreHeadInfos(). Because it is static, it must be set before
     * the activity builds its views, and it persists across instances.
     */
    public static DressingActivityType activityType = DressingActivityType.COMIC;


    public enum DressingActivityType {
        COMIC, EMOTICON, ROLE_MANAGER, ECOMMERCE
    }

    public LinearLayout bottomLayout;

    public FrameLayout bottomMenuLayout;

    private RelativeLayout baseLayout;


    public View headView;


    private TextView titleText;

    private TextView cancelBackText;

    public static DressingActivity instance;


    protected int currentTab;

    private TextView hintText;
    private ImageView backIcon;
    private ImageView shareIcon;
    private ImageView rightSlider;
    private View bottomPanel;
    private ZoomControlView zoomControl;
    private DressingPartView partView;
    private RelativeLayout popupLayout;

    private LinearLayout menuLayout;

    private ImageView faceMenuButton;
    private ImageView hairMenuButton;
    private ImageView glassesMenuButton;
    private ImageView menuGlassesIcon;
    private ImageView menuEyebrowsButton;
    private ImageView beardMenuButton;
    private ImageView menuEyebrowsIcon;

    private ImageView hairAccessoriesMenuButton;
    private ImageView earringMenuButton;

    private ImageView expressionMenuButton;
    private View pupilMenuLine;
    private View glassesMenuLine;

    private View selectEyesContainer;

    /**
     * 打开换头时候的脸型tabicon
     */
    private ImageView faceSelectButton;

    /**
     * 打开换头时候的发型tabicon
     */
    private ImageView hairSelectButton;

    /**
     * 打开换头时候的肤色tabicon
     */
    private ImageView selectBeardIcon;

    /**
     * 打开换头时候的眼镜tabicon
     */
    private ImageView glassesSelectButton;

    /**
     * 打开换头时候的瞳型tabicon
     */
    private ImageView eyeMakeupTypeIcon;

    /**
     * 打开换头时候的眉型tabicon
     */
    private ImageView eyebrowTabIcon;

    /**
     * 打开换头时候的胡型tabicon
     */
    private ImageView beardSelectButton;

    /**
     * 打开换头时候的饰品tabicon
     */
    private ImageView accessoryTypeIcon;

    /**
     * 耳饰
     */
    private ImageView earingTabIcon;

    /**
     * 表情
     */
    private ImageView expressionSelectButton;

    private RelativeLayout categoryLayoutHair;
    private RelativeLayout categoryLayoutFace;
    private RelativeLayout categoryLayoutSkin;
    private RelativeLayout categoryLayoutGlasses;
    private RelativeLayout categoryLayoutEyes;
    private RelativeLayout categoryLayoutBeard;
    private RelativeLayout categoryLayoutAccessory;
    private RelativeLayout categoryLayoutEarring;
    private RelativeLayout categoryLayoutExpression;

    private View faceRedPoint;
    private View faceTabIndicator;
    private View skinRedPoint;

    private View eyesTabIndicator;
    private View glassesTabIndicator;
    private View earringTabIndicator;
    private View beardRedPoint;
    private View eyebrowsTabIndicator;

    private View accessoryTabIndicator;
    private View expressionRedPoint;
    private View expressionMenuLine;


    public RenderBgView renderBgView;
    private View eyebrowsMenuLine;
    private View beardMenuLine;
    private View hairAccessoriesMenuLine;
    private View earringMenuLine;

    private ColorPickerView colorPickerView;
    private ControlIV controlIcon;

    private FrameLayout hairColorContainer;
    private ImageView changeHairColorsButton;
    private RecyclerView hairColorRecycler;
    private int firstVisiblePosition;
    private int bottomOffset;

    private RelativeLayout beardSelectLayout;

    public static int lastIndex = -1;

    public static int selectedIndex = -1;


    private FrameLayout bottomFrame;
    private int panelWidth, panelHeight;
    private RelativeLayout movablePanel;
    private MoveView moveView = null;
    private HairSelectAdapter hairSelectAdapter;
    public ComicChangeBodyView bodyView;
    public HairColorMaterialBean hairColorMaterialBean;
    public RoundedImageView avatarView;
    private TextView hintText2;
    public HListView listView;

    private DressingClassTitleView classTitleView;


    private byte[] cachedBytes;


    private boolean hairColorPending;
    private boolean secondaryFlag;
    private int customHairColorID;
    private RenderManager renderManager;
    RenderManager secondaryRenderManager;

    /**
     * Hides the zoom panel and its control together. It is posted with a 3000 ms delay once the
     * zoom control is set up.
     */
    Runnable hideViewsTask = new Runnable() {
        @Override
        public void run() {
            bottomPanel.setVisibility(View.INVISIBLE);
            zoomControl.setVisibility(View.INVISIBLE);
        }
    };

    boolean stateFlag = false;

    private void initViews() {

        baseLayout = (RelativeLayout) findViewById(R.id.dressing_base_layout);

        listView = (HListView) findViewById(R.id.dress_gallery_dr);
        headView = findViewById(R.id.dressing_top_layout);
        titleText = (TextView) findViewById(R.id.dressing_goback);
        titleText.setOnClickListener(menuClickListener);
        cancelBackText = (TextView) findViewById(R.id.dress_cancel_back);
        cancelBackText.setOnClickListener(menuClickListener);

        SharedPreferencesManager.getInstance().getInt2("screen_width");

        faceSelectButton = (ImageView) findViewById(R.id.select_face_btn);
        faceRedPoint = findViewById(R.id.redpoint_face);
        categoryLayoutHair = (RelativeLayout) findViewById(R.id.select_face_fl);
        LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) categoryLayoutHair.getLayoutParams();


        hairSelectButton = (ImageView) findViewById(R.id.select_hair_btn);
        faceTabIndicator = findViewById(R.id.redpoint_hair);
        categoryLayoutFace = (RelativeLayout) findViewById(R.id.select_hair_fl);


        selectBeardIcon = (ImageView) findViewById(R.id.select_skin_btn);
        skinRedPoint = findViewById(R.id.redpoint_skin);

        // 皮肤的tab显示红点的逻辑
        if (SharedPreferencesManager.getInstance().getBoolean2("dress_skin_new_tip_3_1_0")) {
            // The skin tab's red point shows until the preference flag is true.
            skinRedPoint.setVisibility(View.GONE);
        } else {
            skinRedPoint.setVisibility(View.VISIBLE);
        }

        categoryLayoutSkin = (RelativeLayout) findViewById(R.id.select_skin_fl);
        // With skin disabled, both the skin tab here and the skin menu entry further down are
        // hidden.
        if (!DressingDataManager.isSkinEnabled()){
            categoryLayoutSkin.setVisibility(View.GONE);
        }

        glassesSelectButton = (ImageView) findViewById(R.id.select_glasses_btn);
        glassesTabIndicator = findViewById(R.id.redpoint_glasses);
        categoryLayoutGlasses = (RelativeLayout) findViewById(R.id.select_glasses_fl);

        eyeMakeupTypeIcon = (ImageView) findViewById(R.id.select_pupil_btn);
        eyesTabIndicator = findViewById(R.id.redpoint_pupil);
        categoryLayoutEyes = (RelativeLayout) findViewById(R.id.select_pupil_fl);

        eyebrowTabIcon = (ImageView) findViewById(R.id.select_eyebows_btn);
        eyebrowsTabIndicator = findViewById(R.id.redpoint_eyebows);
        categoryLayoutBeard = (RelativeLayout) findViewById(R.id.select_eyebows_fl);

        beardSelectButton = (ImageView) findViewById(R.id.select_beard_btn);
        beardRedPoint = findViewById(R.id.redpoint_beard);
        beardSelectLayout = (RelativeLayout) findViewById(R.id.select_beard_fl);

        accessoryTypeIcon = (ImageView) findViewById(R.id.select_hair_accessories_btn);
        accessoryTabIndicator = findViewById(R.id.redpoint_accessories);
        categoryLayoutAccessory = (RelativeLayout) findViewById(R.id.select_hair_accessories_fl);

        earingTabIcon = (ImageView) findViewById(R.id.select_earring_btn);
        earringTabIndicator = findViewById(R.id.redpoint_earring);
        categoryLayoutEarring = (RelativeLayout) findViewById(R.id.select_earring_fl);

        expressionSelectButton = (ImageView) findViewById(R.id.select_expression_btn);
        expressionRedPoint = findViewById(R.id.redpoint_expression);
        categoryLayoutExpression = (RelativeLayout) findViewById(R.id.select_expression_fl);

        final View colorPickerLayout = findViewById(R.id.color_picker_layout);
        hairColorContainer = (FrameLayout) findViewById(R.id.hair_color_layout);
        changeHairColorsButton = (ImageView) findViewById(R.id.btn_change_hair_colors);
        hairColorRecycler = (RecyclerView) findViewById(R.id.btn_hair_color_select);
        hairColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hairColorRecycler.setAdapter(hairSelectAdapter = new HairSelectAdapter(this, new HairSelectAdapter.HairColorClickListener() {
            @Override
            public void onColorClick(int position) {
                // Tapping the colour that is already selected does nothing. This avoids a
                // redundant head edit and a duplicate analytics event.
                if (position == hairSelectAdapter.selectedColorId) {
                    return;
                }
                HeadInfoBean currentHead = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUID());
                String hairKey = currentHead.attachmentMap.get("hair");
                // Hair keys that do not start with "071" are re-encoded with
                // ComicEncodeUtil.encodeId before the edit. Keys already starting with "071" are
                // left as they are.
                if (hairKey != null && !hairKey.startsWith("071")) {
                    String hairCode = ComicEncodeUtil.encodeId(hairKey);
                    currentHead.attachmentMap.put("hair", hairCode);
                }
                // Gender value 1 is logged as "Female" and every other value as "Male".
                FBEvent.logFBEvent(FBEventTypes.FaceEdit_HairColor, String.valueOf(position), currentHead.getGender() == 1 ? "Female" : "Male");
                // The adapter's new selection is set before the network check. selectedColorId,
                // read below by HairColorManager and startHeadEdit, is read only after this call.
                hairSelectAdapter.setColors(hairSelectAdapter.colors, position);
                // When offline, the list closes without applying the colour or starting a head
                // edit.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    animateHairList(false);
                    return;
                }
                HairColorManager.getInstance().selectColor(hairSelectAdapter.selectedColorId);
                if (currentHead != null) {
                    startHeadEdit(currentHead, hairSelectAdapter.selectedColorId);
                }
                animateHairList(false);
            }
        }));
        // The colour list starts hidden. animateHairList toggles it from the colour handler.
        hairColorContainer.setVisibility(View.GONE);
        hairColorRecycler.setVisibility(View.GONE);
        changeHairColorsButton.setOnClickListener(menuClickListener);

        colorPickerView = (ColorPickerView) findViewById(R.id.color_picker_view);
        controlIcon = (ControlIV) findViewById(R.id.btn_change_hair_color);
        controlIcon.setVisibility(View.INVISIBLE);

        controlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between VISIBLE and INVISIBLE. INVISIBLE keeps the picker's layout
                // space, so surrounding views do not shift.
                if (colorPickerLayout.getVisibility() != View.VISIBLE) {
                    colorPickerLayout.setVisibility(View.VISIBLE);
                } else {
                    colorPickerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        colorPickerView.setPerviewIV((ImageView) findViewById(R.id.color_picker_preview_iv));

        hideTipViews();

        categoryLayoutHair.setOnClickListener(menuClickListener);
        categoryLayoutFace.setOnClickListener(menuClickListener);
        categoryLayoutSkin.setOnClickListener(menuClickListener);
        categoryLayoutGlasses.setOnClickListener(menuClickListener);
        categoryLayoutEyes.setOnClickListener(menuClickListener);
        categoryLayoutBeard.setOnClickListener(menuClickListener);
        beardSelectLayout.setOnClickListener(menuClickListener);
        categoryLayoutAccessory.setOnClickListener(menuClickListener);
        categoryLayoutEarring.setOnClickListener(menuClickListener);
        categoryLayoutExpression.setOnClickListener(menuClickListener);

        bottomLayout = (LinearLayout) findViewById(R.id.dressing_gallery_layout);
        RelativeLayout.LayoutParams params2222 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // Holds bottomLayout's original bottom margin as set in the layout.
        firstVisiblePosition = params2222.bottomMargin;

        bottomLayout.setVisibility(View.INVISIBLE);

        bottomMenuLayout = (FrameLayout) findViewById(R.id.dressing_bottom_menu_layout);
        bottomOffset = getResources().getDimensionPixelOffset(R.dimen.dimen_103_dip);

        classTitleView = (DressingClassTitleView) findViewById(R.id.hlv_dressing_title);
        classTitleView.addExtraView(findViewById(R.id.hlv_dressing_title_line));

        bottomFrame = (FrameLayout) findViewById(R.id.show_head_portrait_layout);
        movablePanel = (RelativeLayout) findViewById(
                R.id.show_head_portrait_removable_layout);
        avatarView = (RoundedImageView) findViewById(
                R.id.show_head_portrait_iv);
        hintText2 = (TextView) findViewById(R.id.show_head_portrait_comment);
        hintText2.setOnClickListener(menuClickListener);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) avatarView
                .getLayoutParams();
        // The avatar is an 80 dp square. The movable panel is given the same width so the drag
        // bounds match the image.
        panelWidth = panelHeight = com.raltanor.utils.Util.dip2px(this, 80);
        params1.width = panelWidth;
        params1.height = panelHeight;
        avatarView.setLayoutParams(params1);

        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) movablePanel
                .getLayoutParams();
        params4.width = panelWidth;
        movablePanel.setLayoutParams(params4);

        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) bottomFrame
                .getLayoutParams();

        bottomFrame.setLayoutParams(rParams);

        movablePanel.setVisibility(View.INVISIBLE);

        MoveView.MoveListerner moveListerner = new MoveView.MoveListerner() {

            @Override
            public void onPositionChanged(int x, int y) {
                // The drag position is stored in static fields. The last dragged x and y therefore
                // outlive this activity instance.
                lastIndex = x;
                selectedIndex = y;
            }
        };

        moveView = new MoveView(moveListerner);
        movablePanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging is bounded between getHeadBottom() and getListTop(). Returning true
                // consumes every touch event, so the panel itself never receives clicks.
                moveView.moveByTouch(v, event, getHeadBottom(), getListTop());
                return true;
            }
        });
        // The main renderer is keyed by the activityType surface. The secondary one always uses
        // the fixed cache surface, whatever the type.
        renderManager = RenderManager.CreateInstance(getSurfaceId(),this, MCRenderClientProvider.instance);
        bodyView = (ComicChangeBodyView) findViewById(R.id.change_body_view);
        partView = (DressingPartView) findViewById(R.id.dressing_part_view);
        bodyView.initRender(renderManager, partView, this);
        secondaryRenderManager = RenderManager.
                CreateInstance("CACHE_SURFACE_DRESSING", this, MCRenderClientProvider.instance);
        // saveHeadInfos2 must run on the render thread. This takes the snapshot that
        // restoreHeadInfos() later writes back.
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                saveHeadInfos2();
            }
        });

        renderBgView = (RenderBgView) findViewById(R.id.change_body_bg_view);
        // Posted so renderBgView has its laid-out size when the background is fitted.
        renderBgView.post(new Runnable() {
            @Override
            public void run() {
                fitBackground(renderBgView, true);
            }
        });

        bottomPanel = findViewById(R.id.dress_zoom_layout);
        bottomPanel.setVisibility(View.INVISIBLE);

        hintText = (TextView) findViewById(R.id.dressing_zoom_percent);
        backIcon = (ImageView) findViewById(R.id.dressing_zoom_btn);
        shareIcon = (ImageView) findViewById(R.id.dressing_zoom_line);
        rightSlider = (ImageView) findViewById(R.id.dressing_zoom_line_left);
        zoomControl = (ZoomControlView) findViewById(R.id.dressing_zoom_control);
        zoomControl.setVisibility(View.INVISIBLE);

        //得到左右区域的宽度
        shareIcon.post(new Runnable() {
            @Override
            public void run() {
                currentTab = shareIcon.getWidth();
                currentTab -= backIcon.getWidth();
                zoomControl.setClickable(true);
                zoomControl.setOnMoveListener(new ZoomControlView.OnMoveListener() {
                    @Override
                    public void onMove(float rawX) {
                        if (bodyView == null)
                            return;
                        // 计算zoom值，1.2f 表示增长系数。
                        float zoom = ((rawX) / currentTab) * 1.2f;
                        bodyView.setZoom(zoom);
                    }
                });
                // The zoom starts at 1.0. The panel is shown, then hidden again by hideViewsTask
                // after 3 seconds.
                setZoomLevel(1.0f);
                bottomPanel.setVisibility(View.VISIBLE);
                zoomControl.setVisibility(View.VISIBLE);
                bottomPanel.postDelayed(hideViewsTask, 3000L);
            }
        });


        popupLayout = (RelativeLayout) findViewById(R.id.dressing_menu_layout);

        menuLayout = (LinearLayout) findViewById(R.id.dressing_menu_layout_true);

        popupLayout.setVisibility(View.INVISIBLE);
        // Being clickable, the full-screen popup catches taps outside the menu. A tap closes the
        // menu rather than reaching the render view.
        popupLayout.setClickable(true);

        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupLayout.getVisibility() == View.VISIBLE) {
                    popupLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        faceMenuButton = (ImageView) findViewById(R.id.menu_face_btn);

        menuEyebrowsIcon = (ImageView) findViewById(R.id.menu_skin_btn);

        hairMenuButton = (ImageView) findViewById(R.id.menu_hair_btn);
        glassesMenuButton = (ImageView) findViewById(R.id.menu_glasses_btn);
        menuGlassesIcon = (ImageView) findViewById(R.id.menu_pupil_btn);
        menuEyebrowsButton = (ImageView) findViewById(R.id.menu_eyebows_btn);
        beardMenuButton = (ImageView) findViewById(R.id.menu_beard_btn);
        hairAccessoriesMenuButton = (ImageView) findViewById(R.id.menu_hair_accessories_btn);
        earringMenuButton = (ImageView) findViewById(R.id.menu_earring_btn);
        expressionMenuButton = (ImageView) findViewById(R.id.menu_expression_btn);

        glassesMenuLine = findViewById(R.id.menu_glasses_btn_line);
        // This is the skin entry's divider line. It is hidden together with the skin button when
        // skin is disabled.
        selectEyesContainer = findViewById(R.id.menu_skin_btn_line);
        pupilMenuLine = findViewById(R.id.menu_pupil_btn_line);
        eyebrowsMenuLine = findViewById(R.id.menu_eyebows_btn_line);
        beardMenuLine = findViewById(R.id.menu_beard_btn_line);
        hairAccessoriesMenuLine = findViewById(R.id.menu_hair_accessories_btn_line);
        earringMenuLine = findViewById(R.id.menu_earring_btn_line);
        expressionMenuLine = findViewById(R.id.menu_expression_btn_line);
        if (!DressingDataManager.isSkinEnabled()){
            menuEyebrowsIcon.setVisibility(View.GONE);
            selectEyesContainer.setVisibility(View.GONE);
        }

        faceMenuButton.setOnClickListener(menuClickListener);
        hairMenuButton.setOnClickListener(menuClickListener);
        glassesMenuButton.setOnClickListener(menuClickListener);
        menuGlassesIcon.setOnClickListener(menuClickListener);
        menuEyebrowsButton.setOnClickListener(menuClickListener);
        beardMenuButton.setOnClickListener(menuClickListener);
        hairAccessoriesMenuButton.setOnClickListener(menuClickListener);
        earringMenuButton.setOnClickListener(menuClickListener);
        expressionMenuButton.setOnClickListener(menuClickListener);
        menuEyebrowsIcon.setOnClickListener(menuClickListener);
    }


    /**
     * 获取SURFACE_ID
     */
    private String getSurfaceId(){
        // COMIC is both the default and its own explicit case, so an unmatched type still gets the
        // comic surface.
        String SURFACE_ID = "CHANGE_BODY_SURFACE_COMIC";
        if (activityType == DressingActivityType.COMIC) {
            SURFACE_ID = "CHANGE_BODY_SURFACE_COMIC";
        } else if (activityType == DressingActivityType.EMOTICON) {
            SURFACE_ID = "SURFACE_ID_EMOTICON";
        }else if (activityType == DressingActivityType.ROLE_MANAGER){
            SURFACE_ID = "CHANGE_BODY_SURFACE_MANAGER";
        }else if (activityType == DressingActivityType.ECOMMERCE){
            SURFACE_ID = "SURFACE_ID_ECOMMERCE";
        }
        return SURFACE_ID;
    }


    /**
     * Writes the cached head infos back into HeadManager. With no cache, or a parse failure, the
     * current head infos are left unchanged. Either way, COMIC mode still clears all orders and
     * restoreCopyFiles() runs.
     */
    private void restoreHeadInfos() {
        try {
            if (cachedBytes != null) {
                // new String(bytes) uses the same default charset as getBytes() in saveHeadInfos2,
                // so the JSON round trip matches.
                HeadInfoLocalBean info = com.raltanor.utils.Util.parseObject(new String(cachedBytes), HeadInfoLocalBean.class);
                if (null != info)
                    HeadManager.getInstance().setHeadInfos(info.infos);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activityType == DressingActivityType.COMIC) {
            HeadManager.getInstance().removeAllOrders();
        }
        restoreCopyFiles();
    }

    /**
     * 请在渲染线程调用
     */
    private void saveHeadInfos2() {
        // A null or empty list keeps the previous cachedBytes rather than clearing them.
        List<HeadInfoBean> infos = HeadManager.getInstance().getHeadInfos();
        if (infos != null && !infos.isEmpty()) {
            HeadInfoLocalBean info = new HeadInfoLocalBean();
            info.infos = infos;
            try {
                // Stored as bytes so restoreHeadInfos() can parse them back into a
                // HeadInfoLocalBean.
                cachedBytes = com.raltanor.utils.Util.toJSONString(info).getBytes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the attachment menu at the given point. A null bean does nothing. Each of seven
     * optional entries, with its divider, is hidden when the head has no matching attachment. The
     * count of hidden entries sizes and positions the menu.
     */
    private void showMenuAt(HeadInfoBean bean, float positionX, float positionY) {
        if (bean == null)
            return;
        popupLayout.setVisibility(View.VISIBLE);

        int size1 = 0;
        if (bean.attachmentMap.get("expression") == null) {
            expressionMenuButton.setVisibility(View.GONE);
            expressionMenuLine.setVisibility(View.GONE);
            size1++;
        } else {
            expressionMenuButton.setVisibility(View.VISIBLE);
            expressionMenuLine.setVisibility(View.VISIBLE);

        }

        if (bean.attachmentMap.get("eyebows") == null) {
            menuEyebrowsButton.setVisibility(View.GONE);
            eyebrowsMenuLine.setVisibility(View.GONE);
            size1++;
        } else {
            menuEyebrowsButton.setVisibility(View.VISIBLE);
            eyebrowsMenuLine.setVisibility(View.VISIBLE);
        }

        if (bean.attachmentMap.get("accessories") == null) {
            hairAccessoriesMenuButton.setVisibility(View.GONE);
            hairAccessoriesMenuLine.setVisibility(View.GONE);
            size1++;
        } else {
            hairAccessoriesMenuButton.setVisibility(View.VISIBLE);
            hairAccessoriesMenuLine.setVisibility(View.VISIBLE);
        }

        if (bean.attachmentMap.get("earring") == null) {
            earringMenuButton.setVisibility(View.GONE);
            earringMenuLine.setVisibility(View.GONE);
            size1++;
        } else {
            earringMenuButton.setVisibility(View.VISIBLE);
            earringMenuLine.setVisibility(View.VISIBLE);
        }

        if (bean.attachmentMap.get("glasses") == null) {
            glassesMenuButton.setVisibility(View.GONE);
            glassesMenuLine.setVisibility(View.GONE);
            size1++;
        } else {
            glassesMenuButton.setVisibility(View.VISIBLE);
            glassesMenuLine.setVisibility(View.VISIBLE);
        }

        if (bean.attachmentMap.get("eyes") == null) {
            menuGlassesIcon.setVisibility(View.GONE);
            pupilMenuLine.setVisibility(View.GONE);
            size1++;
        } else {
            menuGlassesIcon.setVisibility(View.VISIBLE);
            pupilMenuLine.setVisibility(View.VISIBLE);

        }

        if (bean.attachmentMap.get("beard") == null) {
            beardMenuButton.setVisibility(View.GONE);
            beardMenuLine.setVisibility(View.GONE);
            size1++;
        } else {
            beardMenuButton.setVisibility(View.VISIBLE);
            beardMenuLine.setVisibility(View.VISIBLE);
        }

        // The menu has 9 entries in total, with one divider between each pair. For example, with 4
        // entries hidden there are 5 items and 4 lines. At 48 px per button and 1 px per line,
        // height = 5×48 + 4×1 = 244.
        int itemSize = 9 - size1;
        int lineSize = itemSize - 1;

        // Every entry is sized from the beard button and beard line heights.
        int height = itemSize * beardMenuButton.getHeight() + lineSize * beardMenuLine.getHeight();

        int offsetx = (int) positionX;
        // The y coordinate is shifted up by the status bar height before being used as the menu's
        // top margin.
        int offsety = (int) positionY - ScreenConstants.getStatusBarHeight(this);

        // Near the right edge, the menu opens to the left of the touch point so it stays on
        // screen.
        if (positionX >= bodyView.getWidth() - menuLayout.getWidth()) {
            offsetx -= menuLayout.getWidth();
        }

        // If the menu would run past the bottom menu and header, it opens above the point instead.
        // The top margin is kept at 10 px or more.
        if (positionY >= bodyView.getHeight() - height - bottomMenuLayout.getHeight() - headView.getHeight()) {
            offsety = Math.max(offsety - height, 10);
        }
        RelativeLayout.LayoutParams params222 = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
        params222.leftMargin = offsetx;
        params222.topMargin = offsety;
        menuLayout.setLayoutParams(params222);

    }



}
