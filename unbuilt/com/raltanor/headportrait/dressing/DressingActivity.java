package com.raltanor.headportrait.dressing;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetDetailsInfoListener;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.customviews.roundedimageview.RoundedImageView;
import com.raltanor.headportrait.changebody.customview.ComicChangeBodyView;
import com.raltanor.headportrait.changebody.customview.DressingPartView;
import com.raltanor.headportrait.changebody.customview.RenderBgView;
import com.raltanor.headportrait.changebody.customview.ZoomControlView;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.dressing.hairselector.ColorPickerView;
import com.raltanor.headportrait.dressing.hairselector.ControlIV;
import com.raltanor.headportrait.dressing.hairselector.HairSelectAdapter;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MoveView;
import com.raltanor.headportrait.multiperson.HairColorMaterialBean;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;
import it.sephiroth.android.library.widget.HListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DressingActivity extends BaseActivity implements ComicChangeBodyView.ComicChangeBodyViewListener {

    public static enum DressingActivityType{
        COMIC,
        EMOTICON,
        ROLE_MANAGER,//角色管理
        ECOMMERCE
    }

    /**
     * This static reference is set in onCreate. loadResourcesForPart reads it to anchor the
     * loading dialog.
     */
    public static DressingActivity instance;
    /**
     * activityType is static, so the value left by the last writer is the one read in onCreate's
     * event log and in the rating click's selectfrom.
     */
    public static DressingActivityType activityType = DressingActivityType.COMIC;
    public static int selectedIndex = -1;
    public static int lastIndex = -1;

    private RelativeLayout titleLayout;
    private TextView cancelBackText;
    private TextView titleText;
    private TextView hintText;
    private ImageView backIcon;
    private ImageView shareIcon;
    private ImageView rightSlider;
    private ZoomControlView zoomControl;
    private View bottomPanel;
    private DressingPartView partView;
    private RelativeLayout popupLayout;
    private LinearLayout menuLayout;

    // Menu buttons
    private ImageView faceMenuIcon;
    private ImageView hairMenuIcon;
    private ImageView skinMenuIcon;
    private ImageView glassesMenuIcon;
    private ImageView beardMenuIcon;
    private ImageView eyebrowsMenuIcon;
    private ImageView pupilMenuIcon;
    private ImageView hairAccessoriesMenuIcon;
    private ImageView earringMenuIcon;
    private ImageView expressionMenuIcon;
    private View faceMenuLine;
    private View hairMenuLine;
    private View skinMenuLine;
    private ImageView faceTabIcon;
    private ImageView hairTabIcon;
    private ImageView skinTabIcon;
    private ImageView glassesTabIcon;
    private ImageView beardTabIcon;
    private ImageView eyebrowsTabIcon;
    private ImageView pupilTabIcon;
    private ImageView hairAccessoriesTabIcon;
    private ImageView earringTabIcon;
    private ImageView expressionTabIcon;
    private View faceNewTip;
    private View hairNewTip;
    private View skinNewTip;
    private View glassesNewTip;
    private View beardNewTip;
    private View eyebrowsNewTip;
    private View pupilNewTip;
    private View hairAccessoriesNewTip;
    private View earringNewTip;
    private View expressionNewTip;
    private ColorPickerView colorPickerView;
    private ControlIV controlIcon;
    private int parentId;
    private FrameLayout hairColorContainer;
    private ImageView changeHairColorsButton;
    private RecyclerView hairColorRecycler;
    private View glassesMenuLine;
    private View beardMenuLine;
    private View eyebrowsMenuLine;
    private View pupilMenuLine;
    private View hairAccessoriesMenuLine;
    private int panelWidth;
    private int panelHeight;
    private DressingClassTitleView classTitleView;
    private int dressingMode;
    private boolean canZoomAnimate;
    private int bottomOffset;
    private int firstVisiblePosition;
    private FrameLayout bottomFrame;
    private RelativeLayout movablePanel;
    private TextView rateText;
    private Bitmap cachedBitmap;
    private RelativeLayout faceTabLayout;
    private RelativeLayout hairTabLayout;
    private RelativeLayout skinTabLayout;
    private RelativeLayout glassesTabLayout;
    private RelativeLayout beardTabLayout;
    private RelativeLayout eyebrowsTabLayout;
    private RelativeLayout pupilTabLayout;
    private RelativeLayout hairAccessoriesTabLayout;
    private RelativeLayout earringTabLayout;
    private RelativeLayout expressionTabLayout;
    private HairSelectAdapter hairSelectAdapter;
    private boolean headSaved;
    private String lastHeadStr;
    private String animationPath;
    private String cachedHeadId;
    private boolean animationFromAsset;
    public ComicChangeBodyView bodyView;
    public RenderBgView renderBgView;
    protected int currentTab;
    public View headView;
    public HairColorMaterialBean hairColor; //发色
    public LinearLayout bottomLayout;
    public FrameLayout bottomMenuLayout;
    public RoundedImageView avatarView;
    public HListView listView;
    protected boolean needRefresh;
    HeadInfoBean headInfo;
    private byte[] cachedBytes;
    private boolean headChanged;
    private boolean hairColorPending;
    private int customHairColorID;
    private boolean enabled;
    private Context context;
    private RenderManager renderManager;
    RenderManager secondaryRenderManager;
    private DressingBaseAdapter adapter;
    private MoveView moveView = null;

    /**
     * INVISIBLE keeps the bottom panel and zoom control in the layout, so views placed relative to
     * them do not shift when they hide.
     */
    Runnable hideViewsTask = new Runnable() {
        @Override
        public void run() {
            bottomPanel.setVisibility(View.INVISIBLE);
            zoomControl.setVisibility(View.INVISIBLE);
        }
    };

    boolean initialized = false;

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Handle special cases
            if (v.getId() == R.id.dressing_goback) {
                logConfirmAndFinish();
                return;
            }
            else if (v.getId() == R.id.dress_cancel_back) {

                // Show the tips dialog
                MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Back, activityType.name());
                // The tips dialog is shown only if the head was changed. An unchanged head
                // finishes straight away with finishWithRender.
                if (headChanged) {
                    showDressingTipsDialog(DressingActivity.this);
                }
                else {
                    finishWithRender();
                }
                return;
            }

            // Back and cancel are handled above this check, so they work even while isClickEnabled
            // is false. Every other button is ignored until it turns true.
            if(!isClickEnabled){
                return;
            }

            // Ensure there is a head to work with
            if (needRefresh) {
                return;
            }
            HeadInfoBean headInfo = null;
            String headID = getSelectedHeadUID();
            if (headID != null) {
                // A null headID leaves headInfo null, and the click then returns below.
                headInfo = (Util.useMultiHead) ? HeadManager.getInstance().getHeadInfoByID(headID) : HeadManager.getInstance().getHeadInfoByID(headID);
            }

            // lastHeadStr is refreshed before the headInfo null check. It therefore updates even
            // when the click is dropped right after for a missing head.
            if (bodyView != null) {
                lastHeadStr = bodyView.getSelectHead();
            }

            // Nothing past this point runs without a head. That covers the tab switches, the
            // rating screen and the panel re-layout.
            if (headInfo == null) {
                return;
            }

            // Handle their individual menu item buttons
            switch(v.getId()) {
                case R.id.btn_change_hair_colors: {
                    MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Hair_Icon);
                    showHairColorSelector(true);
                    break;
                }
                case R.id.menu_face_btn:
                case R.id.select_face_fl: {
                    if (v.getId() == R.id.select_face_fl) {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Tag, "Face", false);
                    }
                    else {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Menu, "Face", false);
                    }

                    FBEvent.logFBEvent(FBEventTypes.FaceEdit_Feature, "Face");
                    // isNewPart is read before the new mode is applied. It is true unless
                    // dressingMode is already 2, which tells showCheekEdit whether the tab changed
                    // or was tapped again.
                    boolean isNewPart = dressingMode != 2;
                    showCheekEdit(headInfo, isNewPart);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("comic_beauty_face", "click");
                    Util.onEvent(context, "event_comic_dressing_tag", "comic_beauty_face",
                            map);
                    break;
                }
                case R.id.menu_hair_btn:
                case R.id.select_hair_fl: {
                    if (v.getId() == R.id.select_hair_fl) {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Tag, "Hair", false);
                    }
                    else {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Menu, "Hair", false);
                    }

                    FBEvent.logFBEvent(FBEventTypes.FaceEdit_Feature, "Hair");
                    boolean isNewPart = dressingMode != 1;
                    showHairEdit(headInfo,isNewPart);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("comic_beauty_hair", "click");
                    Util.onEvent(context, "event_comic_dressing_tag", "comic_beauty_hair",
                            map);
                    break;
                }
                case R.id.menu_glasses_btn:
                case R.id.select_glasses_fl: {
                    if (v.getId() == R.id.select_glasses_fl) {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Tag, "Glasses", false);
                    }
                    else {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Menu, "Glasses", false);
                    }

                    FBEvent.logFBEvent(FBEventTypes.FaceEdit_Feature, "Glasses");
                    // Compute isNewPart before setCurrentType(12). Once the mode is set, the
                    // comparison would always be false and updateBottomPanel would treat every tap
                    // as a repeat.
                    boolean isNewPart = dressingMode != 12;
                    setCurrentType(12);
                    setupClassTitle(headInfo);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("comic_beauty_glasses", "click");
                    Util.onEvent(context, "event_comic_dressing_tag", "comic_beauty_glasses",
                            map);

                    // The category strings must match the keys the body view expects. "eyebows" is
                    // spelled that way both here and in eyebrowsClickListener.
                    bodyView.selectCategory("glasses");
                    updateBottomPanel(isNewPart);
                    break;
                }
                case R.id.menu_skin_btn:
                case R.id.select_skin_fl: {
                    if (v.getId() == R.id.select_skin_fl) {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Tag, "Skin", false);
                    }
                    else {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Menu, "Skin", false);
                    }

                    FBEvent.logFBEvent(FBEventTypes.FaceEdit_Feature, "Skin");
                    // This flag is written so the skin new-tip stays hidden, and the tip is hidden
                    // at once for the current screen.
                    SharedPreferencesManager.getInstance().putBoolean("dress_skin_new_tip_3_1_0",true);
                    skinNewTip.setVisibility(View.INVISIBLE);
                    boolean isNewPart = dressingMode != -3;

                    setCurrentType(-3);
                    setupClassTitle(headInfo);
                    bodyView.selectCategory("skin");
                    updateBottomPanel(isNewPart);
                    break;
                }
                case R.id.menu_beard_btn:
                case R.id.select_beard_fl: {
                    if (v.getId() == R.id.select_beard_fl) {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Tag, "Beard", false);
                    }
                    else {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Menu, "Beard", false);
                    }

                    FBEvent.logFBEvent(FBEventTypes.FaceEdit_Feature, "Beard");
                    boolean isNewPart = dressingMode != 10;

                    setCurrentType(10);
                    setupClassTitle(headInfo);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("comic_beauty_beard", "click");
                    Util.onEvent(context, "event_comic_dressing_tag", "comic_beauty_beard",
                            map);

                    bodyView.selectCategory("beard");
                    updateBottomPanel(isNewPart);
                    break;
                }
                case R.id.menu_eyebows_btn:
                case R.id.select_eyebows_fl: {
                    if (v.getId() == R.id.select_eyebows_fl) {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Tag, "Eyebrows", false);
                    }
                    else {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Menu, "Eyebrows", false);
                    }

                    FBEvent.logFBEvent(FBEventTypes.FaceEdit_Feature, "EyeBrows");
                    boolean isNewPart = dressingMode != 11;

                    setCurrentType(11);
                    setupClassTitle(headInfo);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("comic_beauty_eyebows", "click");
                    Util.onEvent(context, "event_comic_dressing_tag", "comic_beauty_eyebows",
                            map);

                    bodyView.selectCategory("eyebows");
                    updateBottomPanel(isNewPart);
                    break;
                }
                case R.id.menu_pupil_btn:
                case R.id.select_pupil_fl: {
                    if (v.getId() == R.id.select_pupil_fl) {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Tag, "Eyes", false);
                    }
                    else {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Menu, "Eyes", false);
                    }

                    FBEvent.logFBEvent(FBEventTypes.FaceEdit_Feature, "Eyes");
                    boolean isNewPart = dressingMode != 18;

                    setCurrentType(18);
                    setupClassTitle(headInfo);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("comic_beauty_pupil", "click");
                    Util.onEvent(context, "event_comic_dressing_tag", "comic_beauty_pupil",
                            map);

                    bodyView.selectCategory("eyes");
                    updateBottomPanel(isNewPart);
                    break;
                }
                case R.id.menu_hair_accessories_btn:
                case R.id.select_hair_accessories_fl: {
                    if (v.getId() == R.id.select_hair_accessories_fl) {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Tag, "HairAccessory", false);
                    }
                    else {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Menu, "HairAccessory", false);
                    }

                    FBEvent.logFBEvent(FBEventTypes.FaceEdit_Feature, "HairAccessory");
                    boolean isNewPart = dressingMode != 15;

                    setCurrentType(15);
                    setupClassTitle(headInfo);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("comic_beauty_hair_accessories", "click");
                    Util.onEvent(context, "event_comic_dressing_tag", "comic_beauty_hair_accessories",
                            map);

                    bodyView.selectCategory("accessories");
                    updateBottomPanel(isNewPart);
                    break;
                }
                case R.id.menu_earring_btn:
                case R.id.select_earring_fl: {
                    if (v.getId() == R.id.select_earring_fl) {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Tag, "Earring", false);
                    }
                    else {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Menu, "Earring", false);
                    }

                    FBEvent.logFBEvent(FBEventTypes.FaceEdit_Feature, "Earring");
                    boolean isNewPart = dressingMode != 16;

                    setCurrentType(16);
                    setupClassTitle(headInfo);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("comic_beauty_earring", "click");
                    Util.onEvent(context, "event_comic_dressing_tag", "comic_beauty_earring",
                            map);

                    bodyView.selectCategory("earring");
                    updateBottomPanel(isNewPart);
                    break;
                }
                case R.id.menu_expression_btn:
                case R.id.select_expression_fl: {
                    if (v.getId() == R.id.select_expression_fl) {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Tag, "Expression", false);
                    }
                    else {
                        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Menu, "Expression", false);
                    }

                    FBEvent.logFBEvent(FBEventTypes.FaceEdit_Feature, "Expression");
                    boolean isNewPart = dressingMode != 17;

                    setCurrentType(17);
                    setupClassTitle(headInfo);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("comic_beauty_expression", "click");
                    Util.onEvent(context, "event_comic_dressing_tag", "comic_beauty_expression",
                            map);

                    bodyView.selectCategory("expression");
                    updateBottomPanel(isNewPart);
                    break;
                }

                case R.id.show_head_portrait_comment: {
                    String currentStr = DressingDataManager.getCurrentName();
                    String headUID;

                    // Use the head named by the current dressing data when there is one. Otherwise
                    // fall back to the selected head.
                    if (currentStr != null) {
                        headUID = renderManager.getHeadUIDByHeadStr(currentStr);
                    }
                    else {
                        headUID = getSelectedHeadUID();
                    }

                    // selectfrom maps the type to 0 for COMIC and ROLE_MANAGER, 1 for EMOTICON and
                    // 2 for ECOMMERCE. Any other value also gives 0.
                    int selectfrom = activityType == DressingActivityType.COMIC ? 0 : activityType == DressingActivityType.EMOTICON ? 1 :
                            (activityType == DressingActivityType.ROLE_MANAGER) ? 0 : activityType == DressingActivityType.ECOMMERCE ? 2 : 0;

                    MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Head_Rating_Click, "comic");
                    FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_rate, "comic");
                    SetUIManager.getinstance().entryDressingPhotoCommentActivity(DressingActivity.this, headUID, selectfrom, true, "comic");
                    break;
                }
            }

            // Re-layout the MoveView
            movablePanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The panel is first laid out within the band between the head's bottom and
                    // the list's top. Its top margin is then clamped to the same two bounds.
                    moveView.layoutWithinBounds(movablePanel, getHeadBottom(), getListTop());
                    MoveView.clampTopMargin(movablePanel, getHeadBottom(), getListTop());
                }
            },100);
        }
    };

    /**
     * Each listener pairs a body-view category with the event id logged for an item pick. The
     * category strings match those passed to bodyView.selectCategory.
     */
    private DressingOnItemClickListener glassesClickListener = new DressingOnItemClickListener("glasses",
            "comic_beauty_glasses_id")
    {
    };

    private DressingOnItemClickListener eyesClickListener = new DressingOnItemClickListener("eyes",
            "comic_beauty_pupil_id")
    {
    };

    private DressingOnItemClickListener earringClickListener = new DressingOnItemClickListener("earring",
            "comic_beauty_earring_id")
    {
    };

    private DressingOnItemClickListener accessoriesClickListener = new DressingOnItemClickListener("accessories",
            "comic_beauty_hair_accessorie_id")
    {
    };

    private DressingOnItemClickListener eyebrowsClickListener = new DressingOnItemClickListener("eyebows",
            "comic_beauty_eyebows_id")
    {
    };

    private DressingOnItemClickListener cheekClickListener = new DressingOnItemClickListener("cheek",
            "comic_beauty_face_id")
    {
    };

    private DressingOnItemClickListener beardClickListener = new DressingOnItemClickListener("beard",
            "comic_beauty_beard_id")
    {
    };

    private DressingOnItemClickListener hairClickListener = new DressingOnItemClickListener("hair",
            "comic_beauty_hair_id")
    {
    };

    private DressingOnItemClickListener expressionClickListener = new DressingOnItemClickListener("expression",
            "comic_beauty_expression")
    {
    };

    private boolean busy = false;
    private boolean isClickEnabled = false;
    private int loadCounter = 0;

    /**
     * Returns dressingMode, the same value the click handler compares against when it computes
     * isNewPart.
     */
    public int getSelectedPartId()
    {
        return dressingMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the head list is null, the app restarts and onCreate returns before setContentView.
        // None of the views or fields below are set up in that case.
        if(HeadManager.getInstance().headInfoList == null) {
            CrashApplicationLike.getInstance().restartApp();
            return;
        }

        deleteCopyFiles();
        MCEventManager.inst.ActivityCreate(getClass(),activityType.name());
        setContentView(R.layout.dressing_activity);

        BaseActivityUtils.applyShadow(findViewById(R.id.shadow_view), 2);

        context = this;
        // instance must be set before the loading dialog at the end of onCreate and before any
        // load that passes DressingActivity.instance to UIUtil.
        instance = this;

        // These flags are reset before initViews, so listeners attached there start with clicks
        // and zoom animation off and no refresh pending.
        enabled = false;
        canZoomAnimate = false;
        needRefresh = false;
        hairColorPending = false;
        initViews();
        resetTabStyles();
        Print.i("DressingActivity","","Dressing....onActivityCreated..............");
        layoutMovablePanel();

        // The selected id is cleared before the preview is shown, so no earlier selection carries
        // into this session.
        DressingDataManager.setSelectedId((String) null);
        Bitmap bitmap =DressingDataManager.getPreviewBitmap();
        // A recycled bitmap cannot be drawn, so the background is cleared instead. A null preview
        // also ends up as setImageBitmap(null) through the else branch.
        if(bitmap!=null&&bitmap.isRecycled()){
            renderBgView.setImageBitmap(null);
        }else {
            renderBgView.setImageBitmap(bitmap);
        }
        showTips(4);
        // This loading dialog stays up after onCreate returns. It is hidden by loading code, as in
        // the failure path of loadResourcesForPart.
        UIUtil.GetInstance().showLoadingWithText(instance, getResources().getString(R.string.dressing_loading), null);
    }

    /**
     * Loads the material list for part parID into the bottom panel. The loading dialog is touched
     * only when showLoading is true, and a failed fetch leaves an empty list bound.
     */
    private void loadResourcesForPart(final HeadInfoBean headInfo, final int parID, final boolean showLoading)
    {
        if(showLoading)
            UIUtil.GetInstance().showLoadingWithText(DressingActivity.instance, getResources().getString(R.string.dressing_loading), null);

        // parentId is recorded before any branch runs. It holds the requested part even when the
        // fetch below later fails.
        this.parentId = parID;

        // -1001 and -1000 load hair and face materials built from headInfo. Skin loads with a null
        // list. Every other id is fetched through DataManager.
        if(parID == -1001)
        {
            loadMaterials(getHairResources(headInfo), showLoading, headInfo, parID, false);
        } else if (parID == -1000) {
            loadMaterials(getFaceResources(headInfo), showLoading, headInfo, parID, false);
        } else if (parID == SkinManager.skin_resource_id) { // Skin
            loadMaterials(null, showLoading, headInfo, parID, false);
        } else {
            // Set before the request starts and cleared in both callbacks. Menu clicks stay
            // blocked in between, whether the request succeeds or fails.
            needRefresh = true;

            DataManager.Inst(context).getDetailsInfo(context,parID,true,true,new OnGetDetailsInfoListener() {
                @Override
                public void OnSuccess(List<ResourceLst> body, boolean isFromServer) {
                    // needRefresh is cleared before binding, so clicks are accepted again as the
                    // materials load.
                    needRefresh = false;
                    loadMaterials(body, showLoading, headInfo, parID, isFromServer);
                }
                @Override
                public void OnFaild(ServerErrorTypes serverErrorTypes) {
                    needRefresh = false;
                    // Hide the loading dialog only when this call showed it. A dialog opened by
                    // someone else stays up.
                    if(showLoading)
                        UIUtil.GetInstance().hideLoading();
                    UIUtil.showNetworkBusy();
                    // A failed fetch binds an empty list instead of leaving the previous part's
                    // materials shown. runOnUiThread runs the binding at once if already on the
                    // main thread, or posts it otherwise.
                    final List<DressingMaterialBean> emptyList = new ArrayList<DressingMaterialBean>();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindMaterialList(headInfo, emptyList);

                        }
                    });
                }
            });
        }
    }
}
