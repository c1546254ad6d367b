/*
 * Runs the head-dressing screen, where the heads of a rendered animation are selected and
 * re-dressed one part at a time: hair, face, skin, glasses, beard, eyebrows, eyes, hair
 * accessories, earring and expression. onSurfaceReady starts the renderer, loadAnimation maps each
 * head string of the animation to a head UID, and the newest head is opened in hair mode. Choosing
 * a part runs setCurrentType, setupClassTitle, loadResourcesForPart, loadMaterials and
 * bindMaterialList, which installs that part's DressingOnItemClickListener; a picked item is
 * downloaded if needed, then written through refreshAttachment and changeAttachment, which update
 * the head's attachmentMap, call saveHeadInfos and redraw. The fields dressingMode, hairColor,
 * hairColorPending, headChanged and headSaved carry state between these steps. Leaving goes
 * through finishWithRender, which renders head icons when headSaved is set; a discard first
 * restores the cachedBytes snapshot and the "_Copy" file backups.
 */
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
import com.raltanor.headportrait.acreategifs.views.roundedimageview.RoundedImageView;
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
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.OtherDataCache;
import com.raltanor.datas.entities.local.HairColor;
import com.raltanor.datas.entities.remote.HairGroupItem;
import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.renders.comics.ComicEncodeUtil;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.dressing.hairselector.HairColorManager;
import com.raltanor.headportrait.multiperson.AgeManager;
import com.raltanor.headportrait.multiperson.DressingMaterialBean;
import com.raltanor.headportrait.testresource.OnTestResourceCallback;
import com.raltanor.headportrait.testresource.ResourceManager;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.renders.NDSkinManager;
import java.util.HashSet;
import java.util.Set;
import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.headportrait.activities.MyActivityGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.MotionEvent;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.local.HeadInfoLocalBean;
import com.raltanor.utils.bases.ScreenConstants;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import java.util.Map;
import android.graphics.Matrix;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.MatrixObject;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import com.raltanor.headportrait.dressing.classtitleview.ClassTitleBean;
import com.raltanor.headportrait.dressing.classtitleview.ClassTitleView;
import com.raltanor.headportrait.ecommerce.im.request.bean.MakeUpChangeExtend;
import com.raltanor.headportrait.newdressings.operators.MakeUpManageForDressing;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import android.widget.Toast;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.headportrait.set.util.WishOrderActivity;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.renders.constants.HeadTag;
import it.sephiroth.android.library.widget.AdapterView;

public class DressingActivity extends BaseActivity implements ComicChangeBodyView.ComicChangeBodyViewListener {

    /**
     * Selects the surface id in getSurfaceId, the tag sent with lifecycle and back events, and the
     * source code passed to the rating page. COMIC mode also maps head UIDs through
     * HeadManagerUtil.mapHeadUIDs and clears orders on restore, while the other modes take head
     * names from the animation.
     */
    public static enum DressingActivityType{
        COMIC,
        EMOTICON,
        ROLE_MANAGER,//角色管理
        ECOMMERCE
    }

    /**
     * Set in onCreate; loadResourcesForPart shows its loading dialog on this instance rather than
     * on the receiver.
     */
    public static DressingActivity instance = null;


    /**
     * Static, so the mode survives between instances of the screen and is read wherever the
     * surface id or event tag is built.
     */
    public static DressingActivityType activityType = DressingActivityType.COMIC;
    /**
     * selectedIndex holds the top margin and lastIndex the left margin of movablePanel, written by
     * the MoveView listener as y and x. Both at -1 means the panel was never placed, and
     * layoutMovablePanel then seeds them. Being static, the position carries over to the next
     * opening of the screen.
     */
    public static int selectedIndex = -1;
    public static int lastIndex = -1;

    private RelativeLayout titleLayout;
    private TextView cancelBackText;
    private TextView titleText;
    private TextView hintText;
    private ImageView backIcon;
    private ImageView shareIcon;
    private ImageView rightSlider;
    /**
     * 缩放控件
     */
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
    /**
     * Class id most recently passed to loadResourcesForPart. startHeadEdit reloads this same class
     * after a hair colour change, so the list the user is browsing is rebuilt rather than
     * replaced.
     */
    private int parentId;
    private FrameLayout hairColorContainer;
    private ImageView changeHairColorsButton;
    private RecyclerView hairColorRecycler;
    private View glassesMenuLine;
    private View beardMenuLine;
    private View eyebrowsMenuLine;
    private View pupilMenuLine;
    private View hairAccessoriesMenuLine;
    /**
     * Both set to 80dp in initViews. They size the avatar thumbnail and the width of movablePanel,
     * and layoutMovablePanel uses them for the panel's first layout.
     */
    private int panelWidth, panelHeight;
    private DressingClassTitleView classTitleView;
    /**
     * Part id of the open editor, written only at the end of setCurrentType. The values used are 1
     * hair, 2 face, 10 beard, 11 eyebrows, 12 glasses, 15 accessories, 16 earring, 17 expression,
     * 18 eyes and -3 skin. The menu handler compares it with the tapped part before switching, to
     * tell a repeat tap from a new part.
     */
    private int dressingMode;
    /**
     * Stays false until onSurfaceReady has chosen a head. animateZoomToDefault does nothing while
     * it is false.
     */
    private boolean canZoomAnimate;
    /**
     * 底部bar的偏移位移值
     */
    private int bottomOffset;
    /**
     * Holds the bottom margin the gallery layout has in the XML, which counts as its shown
     * position. isGalleryShown compares the current margin with this value, and
     * restoreLayoutMargins writes it back.
     */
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
    /**
     * Set to true whenever head data is written (attachment change, drag, transform, skin colour,
     * or the discard dialog). finishWithRender then renders fresh head icons, and clearAndFinish
     * refreshes DressingDataManager before clearing it back to false.
     */
    private boolean headSaved;
    /**
     * Head string whose part editor was last opened. A tap on empty space with no gallery or popup
     * open reopens this head at the current part.
     */
    private String lastHeadStr;
    /**
     * animationPath, animationFromAsset and cachedHeadId are recorded by both loadAnimation
     * variants so finishWithRender can load the same animation again to list its heads.
     */
    private String animationPath;
    private String cachedHeadId;
    private boolean animationFromAsset;
    /**
     * Comic页的ChangeBody视图对象
     */
    public ComicChangeBodyView bodyView;
    public RenderBgView renderBgView;
    protected int currentTab;
    /**
     * 头像容器
     */
    public View headView;
    /**
     * Hair material whose hairColorItems hold every colour variant of the worn hairstyle. Set by
     * loadMaterials when a variant contains the head's current hair, by applyClickedItem and by
     * changeHairColor; cleared when another head is picked in onDragFinished.
     */
    public HairColorMaterialBean hairColor; //发色
    public LinearLayout bottomLayout;
    public FrameLayout bottomMenuLayout;
    public RoundedImageView avatarView;
    /**
     * 当前装扮部位的资源列表
     */
    public HListView listView;
    /**
     * True while a server list for a class is pending in loadResourcesForPart. The menu handler
     * ignores part taps during that time.
     */
    protected boolean needRefresh;
    /**
     * Assigned only by logConfirmAndFinish (the last head logged). The item listeners declare
     * their own headInfo field, which is the one their getResID bodies read.
     */
    HeadInfoBean headInfo;
    /**
     * JSON snapshot of every HeadInfoBean, taken through RenderThread.onRT while the views are
     * built. restoreHeadInfos parses it back when the user discards changes; it stays null when
     * there were no heads.
     */
    private byte[] cachedBytes;
    /**
     * Set by any edit of attachments, transforms or skin. Back and cancel show the keep/discard
     * dialog only when it is true, and finish directly otherwise.
     */
    private boolean headChanged;
    /**
     * 是否已经切换过发型颜色
     */
    private boolean hairColorPending;
    /**
     * 点选的发色
     */
    private int customHairColorID;
    /**
     * Mirrors DressingDataManager.isActive(), set in onSurfaceReady. Skin changes and hair-colour
     * refreshes return early while it is false, and it is passed as the thumbnail flag to
     * refreshAttachment and refreshRender.
     */
    private boolean enabled;
    private Context context;
    private RenderManager renderManager;
    RenderManager secondaryRenderManager;
    private DressingBaseAdapter adapter;
    private MoveView moveView = null;

    /**
     * Hides the zoom percentage and slider. Callers remove any pending copy before posting again,
     * so the 3 second delay restarts on every scale change.
     */
    Runnable hideViewsTask = new Runnable() {
        @Override
        public void run() {
            bottomPanel.setVisibility(View.INVISIBLE);
            zoomControl.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Lock for animateHairList: set when an animation starts and cleared 400ms later, so taps
     * during that window start no second animation.
     */
    boolean initialized = false;

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        // The two back buttons are handled before any gating. Every part button then needs
        // isClickEnabled, no pending list fetch and a resolvable selected head. Each part case
        // computes isNewPart from dressingMode before setCurrentType overwrites it;
        // updateBottomPanel gets it as force, so tapping the part already open collapses the
        // gallery, while a different part keeps it open.
        @Override
        public void onClick(View v) {

            // Handle special cases
            if (v.getId() == R.id.dressing_goback) {
                // Keeps the edits: logs the attachments of every head and leaves through
                // finishWithRender.
                logConfirmAndFinish();
                return;
            }
            else if (v.getId() == R.id.dress_cancel_back) {

                // Show the tips dialog
                MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Back, activityType.name());
                // With unsaved edits the dialog offers discard or keep; without them the screen
                // closes at once.
                if (headChanged) {
                    showDressingTipsDialog(DressingActivity.this);
                }
                else {
                    finishWithRender();
                }
                return;
            }

            // isClickEnabled becomes true only when the class title view reports its first reset
            // in onSurfaceReady, so part buttons are inert until then.
            if(!isClickEnabled){
                return;
            }

            // Ensure there is a head to work with
            if (needRefresh) {
                // A class list is still being fetched; switching part now would let the late
                // result bind into the wrong part.
                return;
            }
            // Head info for the head that getSelectedHeadUID resolves; that call also writes its
            // choice back into bodyView. With no head the switch below is skipped and nothing is
            // opened.
            HeadInfoBean headInfo = null;
            String headID = getSelectedHeadUID();
            if (headID != null) {
                headInfo = (Util.useMultiHead) ? HeadManager.getInstance().getHeadInfoByID(headID) : HeadManager.getInstance().getHeadInfoByID(headID);
            }

            // Recorded before any case runs, so a later tap on empty space can reopen this head.
            if (bodyView != null) {
                lastHeadStr = bodyView.getSelectHead();
            }

            if (headInfo == null) {
                return;
            }

            // Handle their individual menu item buttons
            switch(v.getId()) {
                case R.id.btn_change_hair_colors: {
                    MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Hair_Icon);
                    // Opens the colour list; animateHairList ignores the call if an animation
                    // started less than 400ms ago.
                    animateHairList(true);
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
                    // For example, with dressingMode already 2 isNewPart is false, and
                    // showCheekEdit collapses the open gallery instead of reloading it.
                    boolean isNewPart = dressingMode != 2;
                    showCheekEdit(headInfo, isNewPart);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("comic_beauty_face", "click");
                    Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_face",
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
                    // showHairEdit switches to part 1 itself and returns early when the head has
                    // no attachments.
                    showHairEdit(headInfo,isNewPart);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("comic_beauty_hair", "click");
                    Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_hair",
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
                    boolean isNewPart = dressingMode != 12;
                    // setCurrentType must run before setupClassTitle, because setupClassTitle and
                    // its load callback read the part id through getSelectedPartId.
                    setCurrentType(12);
                    setupClassTitle(headInfo);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("comic_beauty_glasses", "click");
                    Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_glasses",
                            map);

                    // The string selects the same key as the head's attachmentMap and the matching
                    // item listener's category.
                    bodyView.selectPart("glasses");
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
                    // The flag is never reset here, so once skin has been opened initViews keeps
                    // its red point hidden on later visits.
                    SharedPreferencesManager.getInstance().putBoolean("dress_skin_new_tip_3_1_0",true);
                    skinNewTip.setVisibility(View.INVISIBLE);
                    // -3 is the skin part id; setupClassTitle treats it specially when no class
                    // tree is returned.
                    boolean isNewPart = dressingMode != -3;

                    setCurrentType(-3);
                    setupClassTitle(headInfo);
                    bodyView.selectPart("skin");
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
                    Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_beard",
                            map);

                    bodyView.selectPart("beard");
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
                    Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_eyebows",
                            map);

                    bodyView.selectPart("eyebows");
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
                    Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_pupil",
                            map);

                    bodyView.selectPart("eyes");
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
                    Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_hair_accessories",
                            map);

                    bodyView.selectPart("accessories");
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
                    Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_earring",
                            map);

                    bodyView.selectPart("earring");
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
                    Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_expression",
                            map);

                    bodyView.selectPart("expression");
                    updateBottomPanel(isNewPart);
                    break;
                }

                case R.id.show_head_portrait_comment: {
                    // The head is taken from DressingDataManager's current name when one is set,
                    // otherwise from the selected head UID.
                    String currentStr = DressingDataManager.getCurrentName();
                    String headUID;

                    if (currentStr != null) {
                        headUID = renderManager.getHeadUIDByHeadStr(currentStr);
                    }
                    else {
                        headUID = getSelectedHeadUID();
                    }

                    // Source code for the rating page: COMIC and ROLE_MANAGER give 0, EMOTICON 1,
                    // ECOMMERCE 2, and any other value 0.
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
                    // Run 100ms later so the gallery and head view have their new bounds; the
                    // panel is then kept between the bottom of the head view and the top of the
                    // list.
                    moveView.layoutWithinBounds(movablePanel, getHeadBottom(), getListTop());
                    MoveView.clampTopMargin(movablePanel, getHeadBottom(), getListTop());
                }
            },100);
        }
    };

    /**
     * Each listener pairs a body-view category with the event id logged for an item pick. The
     * category strings match those passed to bodyView.selectPart.
     */
    private DressingOnItemClickListener glassesClickListener = new DressingOnItemClickListener("glasses", "comic_beauty_glasses_id") {
        @Override
        public String getResID() {
            // Reads the listener's own headInfo, which onItemClick sets before comparing, so the
            // comparison uses the head being edited.
            return headInfo.attachmentMap.get("glasses");
        }
        @Override
        public void applyResource(HeadInfoBean headInfo, String resid) {
            if(resid == null){
                headInfo.attachmentMap.remove("glasses");
            }else {
                headInfo.attachmentMap.put("glasses", resid);
            }
        }
    };

    private DressingOnItemClickListener eyesClickListener = new DressingOnItemClickListener("eyes", "comic_beauty_pupil_id") {
        @Override
        public String getResID() {
            return headInfo.attachmentMap.get("eyes");
        }
        @Override
        public void applyResource(HeadInfoBean headInfo, String resid) {
            if(resid == null){
                headInfo.attachmentMap.remove("eyes");
            }else {
                headInfo.attachmentMap.put("eyes", resid);
            }
        }
    };

    private DressingOnItemClickListener earringClickListener = new DressingOnItemClickListener("earring", "comic_beauty_earring_id") {
        @Override
        public String getResID() {
            return headInfo.attachmentMap.get("earring");
        }
        @Override
        public void applyResource(HeadInfoBean headInfo, String resid) {
            if(resid == null){
                headInfo.attachmentMap.remove("earring");
            }else {
                headInfo.attachmentMap.put("earring", resid);
            }
        }
    };

    private DressingOnItemClickListener accessoriesClickListener = new DressingOnItemClickListener("accessories", "comic_beauty_hair_accessorie_id") {
        @Override
        public String getResID() {
            return headInfo.attachmentMap.get("accessories");
        }
        @Override
        public void applyResource(HeadInfoBean headInfo, String resid) {
            if(resid == null){
                headInfo.attachmentMap.remove("accessories");
            }else {
                headInfo.attachmentMap.put("accessories", resid);
            }
        }
    };

    private DressingOnItemClickListener eyebrowsClickListener = new DressingOnItemClickListener("eyebows", "comic_beauty_eyebows_id") {
        @Override
        public String getResID() {
            return headInfo.attachmentMap.get("eyebows");
        }
        @Override
        public void applyResource(HeadInfoBean headInfo, String resid) {
            if(resid == null){
                headInfo.attachmentMap.remove("eyebows");
            }else {
                headInfo.attachmentMap.put("eyebows", resid);
            }
        }
    };

    private DressingOnItemClickListener cheekClickListener = new DressingOnItemClickListener("cheek", "comic_beauty_face_id") {
        @Override
        public String getResID() {
            // The only getter here that tolerates a listener whose headInfo was never set or whose
            // attachment map is missing.
            if(headInfo != null && headInfo.attachmentMap != null){
                return headInfo.attachmentMap.get("cheek");
            } else {
                return null;
            }
        }
        @Override
        public void applyResource(HeadInfoBean headInfo, String resid) {
            if (resid == null) {
                headInfo.attachmentMap.remove("cheek");
            } else {
                headInfo.attachmentMap.put("cheek", resid);
            }
        }
    };

    private DressingOnItemClickListener beardClickListener = new DressingOnItemClickListener("beard", "comic_beauty_beard_id") {
        @Override
        public String getResID() {
            return headInfo.attachmentMap.get("beard");
        }
        @Override
        public void applyResource(HeadInfoBean headInfo, String resid) {
            if(resid == null){
                headInfo.attachmentMap.remove("beard");
            }else {
                headInfo.attachmentMap.put("beard", resid);
            }
        }
    };

    private DressingOnItemClickListener hairClickListener = new DressingOnItemClickListener("hair", "comic_beauty_hair_id") {
        @Override
        public String getResID() {
            return headInfo.attachmentMap.get("hair");
        }
        @Override
        public void applyResource(HeadInfoBean headInfo, String resid) {
            if(resid == null){
                headInfo.attachmentMap.remove("hair");
            }else {
                headInfo.attachmentMap.put("hair", resid);
            }
        }
        @Override
        public void checkAndApplyResource(boolean loading, DressingMaterialBean material, OnCheckApplyResourceListener listener) {
            // A null material, or a colour bean without a variant list, is ignored, so no download
            // or apply starts for it.
            if (material == null)
                return;
            if (material instanceof HairColorMaterialBean && ((HairColorMaterialBean) material).hairColorItems == null)
                return;
            // The base method applies the material and, through refreshAttachment, writes it to
            // the head.
            super.checkAndApplyResource(loading, material, listener);
            try {
                // When a hair colour is current, the id logged is the variant for hairColor's
                // colorID rather than the material passed in; with no current colour the passed
                // material is logged.
                if (hairColor != null && hairColor.hairColorItems != null) {
                    material = hairColor.getColorMaterialBeanByColorID(hairColor.colorID);
                }
                invokeUmengEvent(material.resID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The material, possibly replaced by the variant above, becomes the current hair
            // colour when it is a colour bean.
            changeHairColor(material);
        }
    };

    private DressingOnItemClickListener expressionClickListener = new DressingOnItemClickListener("expression", "comic_beauty_expression") {
        @Override
        public String getResID() {
            return headInfo.attachmentMap.get("expression");
        }
        @Override
        public void applyResource(HeadInfoBean headInfo, String resid) {
            if( resid == null ){
                headInfo.attachmentMap.remove("expression");
            }else {
                headInfo.attachmentMap.put("expression", resid);
            }
        }
    };

    // 锁住屏幕操作
    private boolean busy = false;
    /**
     * False until onTitleReset runs in the listener set by onSurfaceReady; it also stops
     * onSurfaceReady from redoing its setup when the surface is created again, and lets onResume
     * redraw.
     */
    private boolean isClickEnabled = false;
    private int loadCounter = 0;

    /**
     * Returns the part id (dressingMode), not the class id that loadResourcesForPart receives.
     */
    public int getSelectedPartId()
    {
        return dressingMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a head list there is nothing to edit, so the app is restarted and no view is set
        // up.
        if(HeadManager.getInstance().headInfoList == null) {
            CrashApplicationLike.getInstance().restartApp();
            return;
        }

        // Old "_Copy" backups are deleted before editing starts; backupFile keeps an existing
        // copy, so leftovers would otherwise stand in for the state at the start of this session.
        deleteCopyFiles();
        MCEventManager.inst.ActivityCreate(getClass(),activityType.name());
        setContentView(R.layout.dressing_activity);

        BaseActivityUtils.applyShadow(findViewById(R.id.shadow_view), 2);

        context = this;
        instance = this;

        enabled = false;
        canZoomAnimate = false;
        needRefresh = false;
        hairColorPending = false;
        initViews();
        resetTabStyles();
        Print.i("DressingActivity","","Dressing....onActivityCreated..............");
        layoutMovablePanel();

        // No head is marked selected until onSurfaceReady picks one.
        DressingDataManager.setSelectedId((String) null);
        // The preview stands in for the render until the first redraw after loadAnimation, which
        // clears and recycles it; a recycled bitmap is not shown.
        Bitmap bitmap =DressingDataManager.getPreviewBitmap();
        if(bitmap!=null&&bitmap.isRecycled()){
            renderBgView.setImageBitmap(null);
        }else {
            renderBgView.setImageBitmap(bitmap);
        }
        // Type 4 updates the red points on the part tabs from cached tips.
        showTips(4);
        // The dialog stays up until the class title view reports its reset in onSurfaceReady's
        // listener.
        UIUtil.GetInstance().showLoadingWithText(instance, getResources().getString(R.string.dressing_loading), null);
    }

    private void loadResourcesForPart(final HeadInfoBean headInfo, final int parID, final boolean showLoading)
    {
        // Chooses the source of a class's list: -1001 builds the local hair list, -1000 the local
        // face list, the skin resource id loads skin colours with no list, and any other id asks
        // DataManager for the class details. Each path ends in loadMaterials and then
        // bindMaterialList.
        if(showLoading)
            UIUtil.GetInstance().showLoadingWithText(DressingActivity.instance, getResources().getString(R.string.dressing_loading), null);

        // Stored for startHeadEdit, which reloads this class after a hair colour change.
        this.parentId = parID;

        if(parID == -1001)
        {
            loadMaterials(getHairResources(headInfo), showLoading, headInfo, parID, false);
        } else if (parID == -1000) {
            loadMaterials(getFaceResources(headInfo), showLoading, headInfo, parID, false);
        } else if (parID == SkinManager.skin_resource_id) { // Skin
            loadMaterials(null, showLoading, headInfo, parID, false);
        } else {
            // Set before the request so the menu handler ignores part taps until either callback
            // clears it.
            needRefresh = true;

            DataManager.Inst(context).getDetailsInfo(context,parID,true,true,new OnGetDetailsInfoListener() {
                @Override
                public void OnSuccess(List<ResourceLst> body, boolean isFromServer) {
                    needRefresh = false;
                    loadMaterials(body, showLoading, headInfo, parID, isFromServer);
                }
                @Override
                public void OnFaild(ServerErrorTypes serverErrorTypes) {
                    needRefresh = false;
                    if(showLoading)
                        UIUtil.GetInstance().hideLoading();
                    UIUtil.showNetworkBusy();
                    // On failure an empty list is bound, so the gallery shows nothing for this
                    // class instead of keeping the earlier part's items.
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

    /**
     * 获取发型列表
     */
    private List<ResourceLst> getHairResources(HeadInfoBean headInfo) {
        // Builds the hair list from AgeManager's list for the head, then appends recommended
        // hairstyles, dropping any id whose text after the first three characters was already
        // seen. For example, ids "abc123" and "xyz123" both reduce to "123", so only the first is
        // kept.
        String[] s = null;
        try {
            s = AgeManager.getHairList(context, headInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ResourceLst> resourceLsts = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        if (null != s) {
            HashMap<String, String> highLightCopy = GifAnimUtil.getHairIdMap();
            for (String id : s) {
                try {
                    // Numeric ids not starting with "0" are moved to an even value and mapped
                    // through GifAnimUtil.getHairIdMap: "17" becomes "16" and then that key's
                    // value. An id missing from the map becomes null and is skipped; an id that
                    // fails to parse is kept as it is.
                    if (!id.startsWith("0")) {
                        int i = Integer.parseInt(id);
                        if (i % 2 == 1) {
                            i--;
                            id = String.valueOf(i);
                        }
                        id = highLightCopy.get(id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // substring(3) needs at least three characters; a shorter id throws here, which
                // this loop does not catch.
                if (id != null && ids.add(id.substring(3))) {
                    resourceLsts.add(createHairResource(id));
                }
            }
        }


        // b ends false when there is no recommend file key, no cached file for it, or reading it
        // throws; the fixed recommend list from AgeManager is then used.
        boolean b = true;
        String recomKey = AgeManager.getFileName("hair", "recommend", headInfo.ageType, headInfo.gender);
        String[] recomm = null;
        if (recomKey != null && !recomKey.isEmpty()) {
            final FileCacher fileCacher = FileCacher.getInstance(OtherDataCache.class, context, MCClientProvider.instance);
            String recommFilePath = fileCacher.getFilePathFromCache(recomKey);
            if (recommFilePath != null) {
                try {
                    recomm = AgeManager.readTxt(recommFilePath);
                } catch (Exception e) {
                    b = false;
                    recomm = AgeManager.getRecommendList(headInfo);
                    e.printStackTrace();
                }
            } else {
                b = false;
            }
        } else {
            b = false;
        }
        if (!b) {
            recomm = AgeManager.getRecommendList(headInfo);
        }

        for (String recm : recomm) {
            // Recommended ids shorter than three characters are skipped, and ids whose tail is
            // already listed are not added twice.
            if (recm.length() >= 3 && ids.add(recm.substring(3))) {
                resourceLsts.add(createHairResource(recm));
            }
        }
        return resourceLsts;
    }

    /**
     * Builds the face list: a service head gets the sentinel resource first, then AgeManager's
     * face ids with odd numbers moved down to even ("15" becomes "14") and duplicates dropped,
     * then recommended ids not yet present. Non-numeric ids are kept unchanged.
     */
    private List<ResourceLst> getFaceResources(HeadInfoBean headInfoBean) {
        String[] s = null;
        try {
            s = AgeManager.getFaceList(context, headInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ResourceLst> resourceLsts = new ArrayList<>();
        // The sentinel entry is the only one not recorded in ids, so the recommend loop below also
        // checks names to keep a recommended sentinel id from being added twice.
        if (headInfoBean.isServiceHead)
            resourceLsts.add(createServiceHeadResource());
        Set<String> ids = new HashSet<>();
        if (null != s) {
            for (String id : s) {
                try {
                    int i = Integer.parseInt(id);
                    if (i % 2 == 1) {
                        i--;
                        id = String.valueOf(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ids.add(id)) {
                    resourceLsts.add(createCheekResource(id));
                }
            }
        }

        boolean b = true;
        String recomKey = AgeManager.getFileName("face", "recommend", headInfoBean.ageType, headInfoBean.gender);
        String[] recomm = null;
        if (recomKey != null && !recomKey.isEmpty()) {
            final FileCacher fileCacher = FileCacher.getInstance(OtherDataCache.class, context, MCClientProvider.instance);
            String recommFilePath = fileCacher.getFilePathFromCache(recomKey);
            if (recommFilePath != null) {
                try {
                    recomm = AgeManager.readTxt(recommFilePath);
                } catch (Exception e) {
                    b = false;
                    recomm = AgeManager.getCheekRecommendList(headInfoBean);
                    e.printStackTrace();
                }
            } else {
                b = false;
            }
        } else {
            b = false;
        }

        if (!b) {
            recomm = AgeManager.getCheekRecommendList(headInfoBean);
        }

        // A recommended id is added only when no listed resource has that Name and it was not seen
        // before.
        for (String recm : recomm) {
            boolean flag = false;
            for (ResourceLst resourceLst : resourceLsts) {
                if (resourceLst.Name != null && resourceLst.Name.equals(recm)) {
                    flag = true;
                    break;
                }
            }
            if (!flag && ids.add(recm)) {
                resourceLsts.add(createCheekResource(recm));
            }
        }
        return resourceLsts;
    }

    /**
     * Builds a hair resource with one HairGroup item per colour known to HairColorManager. Every
     * item shares the group's icon and black source and has its own colour source, so
     * createHairMaterial can turn the group into a set of colour variants.
     */
    private ResourceLst createHairResource(String id) {
        String recHairKey = ComicEncodeUtil.getHairGroupId(id);
        ResourceLst recomCheekRes =
                new ResourceLst();
        for (HairColor pHairColor : HairColorManager.getInstance().getColors()) {
            HairGroupItem hairGroupItem = new HairGroupItem();
            String dressingResID = ComicEncodeUtil.getHairColorId(id, pHairColor.resNumber);
            hairGroupItem.GroupName = recHairKey;
            hairGroupItem.Name = dressingResID;
            hairGroupItem.ColorId = pHairColor.colorID;
            hairGroupItem.Version = 0;
            hairGroupItem.ICOPath = DataManager.Inst(context).getRealHairPath(recHairKey, true, false);
            hairGroupItem.BlackSourcePath = DataManager.Inst(context).getRealHairPath(recHairKey, false, false);
            hairGroupItem.ColorSourcePath = DataManager.Inst(context).getRealHairPath(dressingResID, false, true);
            recomCheekRes.HairGroup.add(hairGroupItem);
        }
        recomCheekRes.Name = id;
        recomCheekRes.Version = 0;
        recomCheekRes.ICOPath = DataManager.Inst(context).getRealHairPath(recHairKey, true, false);
        recomCheekRes.BlackSourcePath = DataManager.Inst(context).getRealHairPath(recHairKey, false, false);
        recomCheekRes.ColorSourcePath = DataManager.Inst(context).getRealHairPath(id, false, false);
        return recomCheekRes;
    }

    /**
     * Builds a face resource whose icon and black source come from the face group id, and whose
     * colour source is the colour id ComicEncodeUtil builds from the id and "070". Name carries
     * the id unchanged, which bindMaterialList and setupClassTitle compare with the head's "cheek"
     * attachment.
     */
    private ResourceLst createCheekResource(String id) {
        String recidString = ComicEncodeUtil.getCheekGroupId(id);
        ResourceLst resourceLst = new ResourceLst();
        resourceLst.Name = id;
        resourceLst.Version = 0;
        resourceLst.ICOPath = DataManager.Inst(context).getRealCheekPath(recidString, true, false);
        resourceLst.BlackSourcePath = DataManager.Inst(context).getRealCheekPath(recidString, false, false);
        resourceLst.ColorSourcePath = DataManager.Inst(context).getRealCheekPath(ComicEncodeUtil.getCheekColorId(id, "070"), false, false);
        Print.i("DressingActivity", "DressingActivity", "脸型素材路径 ICON：" + resourceLst.ICOPath + "; 黑白素材：" + resourceLst.BlackSourcePath + "; 彩色素材" + resourceLst.ColorSourcePath);
        return resourceLst;
    }


    /**
     * Turns a class's resources into DressingMaterialBeans for the open part and binds them on the
     * UI thread. The list may start with an empty item, comes from test resources, skin colours or
     * the given list filtered by gender, and hair entries become colour variants. When a hair
     * colour change is pending, the matching variant is applied before binding. When checkRecycle
     * is set, a locally stored item older than the server version is applied again to fetch the
     * newer file.
     */
    private void loadMaterials(final List<ResourceLst> list, final boolean loading, final HeadInfoBean headInfo, final int partId, final boolean checkRecycle) {

        final List<DressingMaterialBean> materials = new ArrayList<>();
        // partType is the open part (dressingMode); partId is the class id. Both are needed: one
        // picks the material shape and the listener, the other is stored on each bean as parID.
        final int partType = getSelectedPartId();
        if (partType != -3 && partType != 1 && partType != 2) //第一项恢复默认
            materials.add(new DressingMaterialBean());
        // Test-resource mode replaces the list with locally prepared materials for the part,
        // deleting any stored copy of each before use, and returns without touching hair colour or
        // recycling.
        if (Util.useTestResources) {
            ResourceManager.TEST_RESOURCE_TYPES test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.hair;
            switch (partType) {
                case 1:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.hair;
                    break;
                case 2:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.face;
                    break;
                case 12:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.glasses;
                    break;
                case 15:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.accessories;
                    break;
                case 11:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.eyebows;
                    break;
                case 18:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.eyes;
                    break;
                case 16:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.earring;
                    break;
                case 10:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.beard;
                    break;
                case 17:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.expression;
                    break;
                case -3:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.skin;
                    break;
            }
            final ResourceManager.TEST_RESOURCE_TYPES type = test_resource_types;
            ResourceManager.getInstance().loadTestResources(context, test_resource_types, new OnTestResourceCallback() {
                @Override
                public void finish() {
                    List<DressingMaterialBean> testList = ResourceManager.getInstance().dressingMaterials.get(type);
                    if (testList != null) {
                        for (DressingMaterialBean testdressingMaterialBean : testList) {
                            DataManager.Inst(context).checkAndDeleteRes(context, HeadManager.getInstance().DRESSING_RES_PATH(), testdressingMaterialBean.resID, 0);
                            materials.add(testdressingMaterialBean);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loading)
                                UIUtil.GetInstance().hideLoading();
                            bindMaterialList(headInfo, materials);
                        }
                    });
                }
            });
            return;
        }
        DressingMaterialBean recycleResourceBean = null;
        HairColorMaterialBean pendingHairColorBean = null;
        // Skin builds one bean per comic skin colour; the bean's resID is the colour id as text,
        // which SkinItemListener parses back. No empty item is added for skin, so list positions
        // match the skin bean's colour indices.
        if (partId == SkinManager.skin_resource_id) {//是增加皮肤颜色
            SkinBean skinBean;
            if (HeadInfoBean.DRESSING_STYLE.WATER == headInfo.currentStyle) {
                skinBean = NDSkinManager.ins(DataManager.Inst(context), context).getSkinBean();
            } else {
                skinBean = SkinManager.ins(DataManager.Inst(context), context).getSkinBean();
            }
            if (skinBean != null && skinBean.comicSkinColors != null) {
                for (ComicSkinColor bean : skinBean.comicSkinColors) {
                    DressingMaterialBean dressingMaterialBean = new DressingMaterialBean();
                    dressingMaterialBean.resID = String.valueOf(bean.colorID);
                    dressingMaterialBean.version = 0;
                    dressingMaterialBean.parID = partId;
                    // Gender 0 takes the male icon colour and 1 the female; any other value leaves
                    // iconRGBValue unset.
                    int gender = headInfo.getGender();//根据性别获取相应的颜色
                    if (gender == 0) {
                        dressingMaterialBean.iconRGBValue = bean.genderColors.maleColor.iconRGBColor;
                    } else if (gender == 1) {
                        dressingMaterialBean.iconRGBValue = bean.genderColors.femaleColor.iconRGBColor;
                    }
                    materials.add(dressingMaterialBean);
                }
            }
        } else {
            int genderId = -1;
            if (list != null) {
                for (ResourceLst resourceLst : list) {
                    // Resources are excluded by gender: gender 0 sets genderId 2 and drops
                    // resources with Gender 2, gender 1 sets genderId 1 and drops Gender 1. Any
                    // other gender keeps genderId -1, so every resource is kept.
                    int gender = headInfo.getGender();
                    if (gender == 0) { //根据性别筛选
                        genderId = 2;
                    } else if (gender == 1) {
                        genderId = 1;
                    }
                    if (genderId < 0 || resourceLst.Gender != genderId) {
                        DressingMaterialBean material;
                        if (partType == 1) {
                            // Server hair entries without colour groups get one item per known
                            // colour, the same shape createHairResource builds for local hair.
                            if (resourceLst.HairGroup.isEmpty()) {
                                for (HairColor pHairColor : HairColorManager.getInstance().getColors()) {
                                    HairGroupItem hairGroupItem = new HairGroupItem();
                                    String dressingResID = ComicEncodeUtil.getHairColorId(resourceLst.Name, pHairColor.resNumber);
                                    hairGroupItem.GroupName = resourceLst.Name;
                                    hairGroupItem.Name = dressingResID;
                                    hairGroupItem.ColorId = pHairColor.colorID;
                                    hairGroupItem.Version = 0;
                                    hairGroupItem.ICOPath = DataManager.Inst(context).getRealHairPath(resourceLst.Name, true, false);
                                    hairGroupItem.BlackSourcePath = DataManager.Inst(context).getRealHairPath(resourceLst.Name, false, false);
                                    hairGroupItem.ColorSourcePath = DataManager.Inst(context).getRealHairPath(dressingResID, false, true);
                                    resourceLst.HairGroup.add(hairGroupItem);
                                }
                            }
                            material = createHairMaterial(headInfo, partId, resourceLst);
                            if (material instanceof HairColorMaterialBean) {
                                // A pending custom colour wins over the head's stored colour, and
                                // 0 falls back to HairColorManager's selection. For example, with
                                // hairColorPending true and customHairColorID 5, variant 5 is
                                // chosen.
                                int hairColorID = hairColorPending ? customHairColorID : headInfo.hairColorID;
                                if (hairColorID == 0)
                                    hairColorID = HairColorManager.getInstance().getSelectedColorId();
                                material = ((HairColorMaterialBean) material).getColorMaterialBeanByColorID(hairColorID);
                                // Only the variant that contains the head's current hair
                                // attachment becomes the current hair colour and the candidate to
                                // apply.
                                if (((HairColorMaterialBean) material).isContainTargetColor(headInfo.attachmentMap.get("hair"))) {
                                    hairColor = (HairColorMaterialBean) material;
                                    pendingHairColorBean = (HairColorMaterialBean) material;
                                }
                            }
                        } else {
                            material = new DressingMaterialBean();
                            material.resID = resourceLst.Name;
                            material.version = resourceLst.Version;
                            material.parID = partId;
                            // The sentinel resource has null paths from createServiceHeadResource,
                            // so they are used as they are instead of being passed to
                            // realDataPath.
                            if (!"06910000000000".equals(resourceLst.Name)) {
                                material.iconPath = DataManager.Inst(context).realDataPath(resourceLst.ICOPath);
                                material.materialBlackPath = DataManager.Inst(context).realDataPath(resourceLst.BlackSourcePath);
                                material.materialColorPath = DataManager.Inst(context).realDataPath(resourceLst.ColorSourcePath);
                            } else {
                                material.iconPath = resourceLst.ICOPath;
                                material.materialBlackPath = resourceLst.BlackSourcePath;
                                material.materialColorPath = resourceLst.ColorSourcePath;
                            }

                            Print.i("DressingActivity", "DressingActivity", "素材完整路径 ICON：" + material.iconPath + "; 黑白素材：" + material.materialBlackPath + "; 彩色素材" + material.materialColorPath);
                        }
                        materials.add(material);
                        // For a server list, a stored copy that is not built in and has a lower
                        // version than the server marks the bean needRecyle; if several qualify,
                        // the last one is the one re-applied below.
                        if (checkRecycle && resourceLst.Name != null) {
                            FileInfo localFileInfo = DataManager.Inst(context).getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), resourceLst.Name, true, false);
                            if (localFileInfo != null) {
                                if (!localFileInfo.isBuildin) {
                                    if (localFileInfo.version < resourceLst.Version) {
                                        material.needRecyle = true;
                                        recycleResourceBean = material;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Final copies so the UI runnable can capture the results found above.
        final DressingMaterialBean pendingResourceBean = recycleResourceBean;
        final HairColorMaterialBean pendingHairColorBean2 = pendingHairColorBean;
        //全局刷新
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Three outcomes: a pending colour change whose variant matches the worn hair is
                // applied first; without a match, the variant for the pending colour is built from
                // hairColor and applied; otherwise the list is bound at once. In the first two,
                // binding waits for onApply or onCancel4.
                if (pendingHairColorBean2 != null && hairColorPending && partType == 1) {
                    hairClickListener.checkAndApplyResource(loading, pendingHairColorBean2, new OnCheckApplyResourceListener() {
                        @Override
                        public void onCancel4() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindMaterialList(headInfo, materials);
                                }
                            });
                        }

                        @Override
                        public void onApply() {
                            // onApply is called through RenderThread.onRT by
                            // checkAndApplyResource, which is why the UI work is posted back with
                            // runOnUiThread. The custom colour becomes the head's stored colour
                            // and the pending flag is cleared.
                            headInfo.hairColorID = customHairColorID;
                            hairColorPending = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (movablePanel.getVisibility() == View.VISIBLE)
                                        refreshHairColor(true, false);
                                    bindMaterialList(headInfo, materials);
                                }
                            });
                        }
                    });
                } else if (pendingHairColorBean2 == null && hairColorPending && partType == 1 && hairColor != null) {
                    // No variant in the new list matched the worn hair, so the variant for the
                    // chosen colour is derived from the current hairColor's variant list.
                    HairColorMaterialBean bean = hairColor;
                    if (bean instanceof HairColorMaterialBean) {
                        int hairColorID = hairColorPending ? customHairColorID : headInfo.hairColorID;
                        if (hairColorID == 0)
                            hairColorID = HairColorManager.getInstance().getSelectedColorId();
                        bean = (HairColorMaterialBean) bean.getColorMaterialBeanByColorID(hairColorID);
                        final HairColorMaterialBean pendingHairColorBean2 = bean;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hairClickListener.checkAndApplyResource(loading, pendingHairColorBean2, new OnCheckApplyResourceListener() {
                                    @Override
                                    public void onCancel4() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bindMaterialList(headInfo, materials);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onApply() {
                                        headInfo.hairColorID = customHairColorID;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (movablePanel.getVisibility() == View.VISIBLE)
                                                    refreshHairColor(true, false);
                                                bindMaterialList(headInfo, materials);
                                            }
                                        });
                                        hairColorPending = false;
                                    }
                                });
                            }

                        });
                    }

                } else {
                    // No pending colour to apply: hide loading, refresh the colour button when
                    // hair is open and the panel is shown, and bind.
                    if (loading)
                        UIUtil.GetInstance().hideLoading();
                    if (partType == 1 && movablePanel.getVisibility() == View.VISIBLE)
                        refreshHairColor(true, false);
                    bindMaterialList(headInfo, materials);
                }
                // A recycle candidate is applied again through the list's current item listener to
                // fetch its newer version; the loading dialog is then left to that download.
                if (pendingResourceBean != null) {
                    try {
                        ((DressingOnItemClickListener) listView.getOnItemClickListener()).checkAndApplyResource(loading, pendingResourceBean, new OnCheckApplyResourceListener() {
                            @Override
                            public void onCancel4() {

                            }

                            @Override
                            public void onApply() {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (loading)
                        UIUtil.GetInstance().hideLoading();
                }
            }
        });

    }

    /**
     * A resource without colour groups becomes a single HairColorMaterialBean with no variant
     * list. Otherwise every group item becomes a bean, all sharing one hairColorItems list, so any
     * variant can find its siblings through getColorMaterialBeanByColorID. The first variant is
     * returned, or, while enabled is true, the variant for the pending, stored or globally
     * selected colour.
     */
    private DressingMaterialBean createHairMaterial(HeadInfoBean headInfo, int partId, ResourceLst resourceLst) {
        DressingMaterialBean material;
        if (resourceLst.HairGroup.isEmpty()) {
            material = new HairColorMaterialBean();
            material.resID = resourceLst.Name;
            material.version = resourceLst.Version;
            material.parID = partId;
            material.iconPath = DataManager.Inst(context).realDataPath(resourceLst.ICOPath);
            material.materialBlackPath = DataManager.Inst(context).realDataPath(resourceLst.BlackSourcePath);
            material.materialColorPath = DataManager.Inst(context).realDataPath(resourceLst.ColorSourcePath);
        } else {
            List<HairColorMaterialBean> dressingMaterialBeans = new ArrayList<>();
            for (HairGroupItem g : resourceLst.HairGroup) {
                HairColorMaterialBean buffer = new HairColorMaterialBean();
                buffer.resID = g.Name;
                buffer.version = g.Version;
                buffer.parID = partId;
                buffer.iconPath = DataManager.Inst(context).realDataPath(g.ICOPath);
                buffer.materialBlackPath = DataManager.Inst(context).realDataPath(g.BlackSourcePath);
                buffer.materialColorPath = DataManager.Inst(context).realDataPath(g.ColorSourcePath);
                buffer.colorID = g.ColorId;
                buffer.hairColorItems = dressingMaterialBeans;
                dressingMaterialBeans.add(buffer);
            }
            material = dressingMaterialBeans.get(0);
            if (enabled) {
                int colorId = hairColorPending ? customHairColorID : headInfo.hairColorID;
                if (colorId == 0)
                    colorId = HairColorManager.getInstance().getSelectedColorId();
                material = ((HairColorMaterialBean) material).getColorMaterialBeanByColorID(colorId);
            }
        }
        return material;
    }

    private ResourceLst createServiceHeadResource() {
        // The sentinel name "06910000000000" is handled apart elsewhere: applyClickedItem and
        // changeAttachment replace it with the head's own headUID, and picking it on a service
        // head switches the head's data in onItemClick.
        ResourceLst serviceHeadRes = new ResourceLst();
        serviceHeadRes.Name = "06910000000000";
        serviceHeadRes.Version = 0;
        serviceHeadRes.ICOPath = null;
        serviceHeadRes.BlackSourcePath = null;
        serviceHeadRes.ColorSourcePath = null;
        return serviceHeadRes;
    }


    /**
     * The applied hair becomes the current hair colour, whose variants the colour panel offers.
     */
    private void changeHairColor(DressingMaterialBean material) {
        // Materials of any other type leave hairColor unchanged.
        if (material instanceof HairColorMaterialBean) {
            hairColor = (HairColorMaterialBean) material;
        }
    }

    /**
     * Result of checkAndApplyResource: onApply after the resource was applied (called through
     * RenderThread.onRT), onCancel4 when the lookup or download failed, returned nothing or was
     * cancelled.
     */
    interface OnCheckApplyResourceListener {
        void onApply();

        void onCancel4();
    }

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
     * 耳饰
     */
    private ImageView earingTabIcon;

    /**
     * 打开换头时候的饰品tabicon
     */
    private ImageView accessoryTypeIcon;

    /**
     * 表情
     */
    private ImageView expressionSelectButton;
    private View faceRedPoint;
    /**
     * Bound in initViews to the hair tab's red point; showTips shows it for its tip class.
     */
    private View faceTabIndicator;
    /**
     * Bound to the pupil tab's red point.
     */
    private View eyesTabIndicator;
    private View glassesTabIndicator;
    private View earringTabIndicator;
    /**
     * Bound to the beard tab's red point.
     */
    private View beardRedPoint;
    /**
     * Bound to the expression tab's red point, the same view as expressionRedPoint.
     */
    private View beardTabIndicator;
    /**
     * Bound to the eyebrows tab's red point.
     */
    private View eyebrowsTabIndicator;
    private View accessoryTabIndicator;

    /**
     * Loads the class tree for the open part and the head's gender, then decides which class list
     * to show. The choice goes in this order: the root class when it has local resources, the
     * local hair or face list when it holds the head's current item, the first child class of the
     * right gender containing that item, else the first child. It also puts movablePanel back at
     * its stored position.
     */
    private void setupClassTitle(final HeadInfoBean info) {

        if (info == null)
            return;

        try {
            int partID = getSelectedPartId();
            Print.d("tips", "tipsetGalleryAdapter", partID + "");
            // Gender 0 counts as male here, matching the male colours loadMaterials picks for
            // gender 0.
            final boolean male = info.getGender() == 0;
            classTitleView.loadClassTitlesByType(partID, male, new DressingClassTitleView.OnDataLoadListener(){
                @Override
                public void onDataLoaded(DataClassTreeBean dataClassTreeBean) {
                    if(dataClassTreeBean == null) {
                        // With no tree, only skin has a fallback: the skin colour list opens at
                        // title position 0.
                        if(getSelectedPartId() == - 3) {
                            classTitleView.setSelection(0);
                            classTitleView.selectedIndex = 0;
                            classTitleView.refresh();
                            loadResourcesForPart(info, SkinManager.skin_resource_id, true);
                            return;
                        }
                    }
                    // A root class that carries resources of its own is shown directly, without
                    // searching its children.
                    List<ResourceLst> dataResources = DataManager.Inst(context).getDetailsInfoLocal(context, dataClassTreeBean.classID);
                    if (dataResources != null && !dataResources.isEmpty()) {
                        loadResourcesForPart(info, dataClassTreeBean.classID, true);
                    } else {

                        if(dataClassTreeBean.children == null)
                            return; //分类树下没有子分类

                        //验证当前部位的头饰信息
                        int partID = getSelectedPartId();
                        String resID = null;

                        // The current item is read from the attachment key of the open part, so
                        // the title that holds it can be preselected; parts outside this switch
                        // leave resID null and fall back to the first child.
                        if (partID == -3) {
                            //换肤特殊处理
                            resID = info.attachmentMap.get("skin");
                        } else {
                            switch (partID) {
                                case 2:
                                    resID = info.attachmentMap.get("cheek");
                                    break;
                                case 17:
                                    resID = info.attachmentMap.get("expression");
                                    break;
                                case 18:
                                    resID = info.attachmentMap.get("eyes");
                                    break;
                                case 15:
                                    resID = info.attachmentMap.get("accessories");
                                    break;
                                case 11:
                                    resID = info.attachmentMap.get("eyebows");
                                    break;
                                case 10:
                                    resID = info.attachmentMap.get("beard");
                                    break;
                                case 16:
                                    resID = info.attachmentMap.get("earring");
                                    break;
                                case 1:
                                    resID = info.attachmentMap.get("hair");
                                    break;
                                case 12:
                                    resID = info.attachmentMap.get("glasses");
                                    break;
                            }
                        }

                        if(dataClassTreeBean.children == null || dataClassTreeBean.children.isEmpty())
                            return;

                        boolean loaded = false;

                        if (resID != null) {

                            // Title positions: for hair and face the local list is position 0, so
                            // the index is moved past it before the child classes are counted;
                            // other parts start counting children at 0.
                            int index = 0;

                            //仅头发单独处理
                            int hairpartID = 1;
                            if (partID == hairpartID) {
                                List<ResourceLst> dataResources_hair = getHairResources(info);
                                for (ResourceLst resourceItem : dataResources_hair) {
                                    if(resourceItem.Name == null)
                                        continue;
                                    // Hair ids match by prefix, ignoring the last two characters
                                    // of resID. For example, resID "abcd12" matches any local name
                                    // containing "abcd", so other colour codes of the same style
                                    // open the local list. An id shorter than two characters
                                    // throws here.
                                    if(resourceItem.Name.contains(resID.substring(0,resID.length()-2))) {
                                        classTitleView.setSelection(0);
                                        classTitleView.selectedIndex=0;
                                        classTitleView.refresh();
                                        loadResourcesForPart(info, -1001, true);
                                        loaded = true;
                                        break;
                                    }

                                }
                                index++;
                            }

                            //仅脸型单独处理
                            int cheekpartID = 2;
                            if (partID == cheekpartID) {
                                List<ResourceLst> dataResources_face = getFaceResources(info);
                                for (ResourceLst resourceItem : dataResources_face) {
                                    if(resourceItem.Name == null)
                                        continue;
                                    // Face ids must match exactly, since the local face list
                                    // stores them unchanged.
                                    if(resourceItem.Name.equals(resID)) {
                                        classTitleView.setSelection(index);
                                        classTitleView.selectedIndex=index;
                                        classTitleView.refresh();
                                        loadResourcesForPart(info, -1000, true);
                                        loaded = true;
                                        break;
                                    }
                                }
                                index++;
                            }

                            if(!loaded) {
                                for (DataClassTreeBean dataClassTreeBeanItem : dataClassTreeBean.children) {

                                    // genderType 1 is skipped for a female head and 2 for a male
                                    // head; any other value is shown to both.
                                    switch (dataClassTreeBeanItem.genderType) {
                                        case 1:
                                            if (!male)
                                                continue;
                                            break;
                                        case 2:
                                            if (male)
                                                continue;
                                            break;
                                    }
                                    List<ResourceLst> dataResourcesLst = DataManager.Inst(context).getDetailsInfoLocal(context, dataClassTreeBeanItem.classID);
                                    if (dataResourcesLst != null && !dataResourcesLst.isEmpty()) {
                                        for (ResourceLst resourceLst : dataResourcesLst) {
                                            String resLstID = resID;
                                            // Hair resources are colour groups, so the worn
                                            // variant is first mapped to its group's Name before
                                            // the prefix comparison.
                                            if (partID == 1 && !resourceLst.HairGroup.isEmpty()) {
                                                //根据当前选中的发饰id查找其所在分类名
                                                for (HairGroupItem hairGroupItem : resourceLst.HairGroup) {
                                                    if (hairGroupItem.Name.equals(resLstID)) {
                                                        resLstID = resourceLst.Name;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (resourceLst.Name == null)
                                                continue;
                                            if (resourceLst.Name.contains(resLstID.substring(0,resLstID.length()-2))) {
                                                classTitleView.setSelection(index);
                                                classTitleView.selectedIndex=index;
                                                classTitleView.refresh();
                                                loadResourcesForPart(info, dataClassTreeBeanItem.classID, true);
                                                loaded = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (loaded)
                                        break;
                                    index++;
                                }
                            }
                        }

                        //无匹配第一个发饰
                        if (!loaded) {
                            // Nothing matched: the title strip is reset to position 0 and the
                            // first child class is loaded.
                            classTitleView.setSelection(0);
                            classTitleView.selectedIndex=0;
                            classTitleView.refresh();
                            DataClassTreeBean dataClassTreeBeanItem = dataClassTreeBean.children.get(0);
                            loadResourcesForPart(info, dataClassTreeBeanItem.classID, true);
                            int id = dataClassTreeBeanItem.classID;
                        }
                    }
                }
            });

            //prepare for recover movablePanel
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) movablePanel
                    .getLayoutParams();
            // lastIndex and selectedIndex are the left and top margins saved by the MoveView
            // listener; the top is clamped to stay between the head view and the list.
            params.leftMargin = lastIndex;
            params.topMargin = selectedIndex;
            movablePanel.setLayoutParams(params);
            MoveView.clampTopMargin(movablePanel, getHeadBottom(), getListTop());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Tip信息，并更新到界面上
     */
    private TipsListBean showTips(int type) {
        // Returns the cached tips for any type, but updates views only for type 4: every tab
        // indicator is hidden, then those whose tip class appears in tipClasses are shown.
        TipsListBean tips = DataManager.Inst(this).getCacheTipsInfo(this, type);
        if (type == 4) {

            hideTipViews();
            if (tips != null && tips.tipClasses != null && type == 4) {
                new ArrayList<>();
                List<Integer> list_int = tips.tipClasses;
                for (int i = 0; i < list_int.size(); i++) {
                    switch (list_int.get(i)) {
                        case 1065805261:
                            faceTabIndicator.setVisibility(View.VISIBLE);
                            break;
                        case 1065805256:
                            faceRedPoint.setVisibility(View.VISIBLE);
                            break;
                        case 45:
                            eyesTabIndicator.setVisibility(View.VISIBLE);
                            break;
                        case 63:
                            glassesTabIndicator.setVisibility(View.VISIBLE);
                            break;
                        case 47:
                            earringTabIndicator.setVisibility(View.VISIBLE);
                            break;
                        case 48:
                            eyebrowsTabIndicator.setVisibility(View.VISIBLE);
                            break;
                        case 44:
                            beardRedPoint.setVisibility(View.VISIBLE);
                            break;
                        case 46:
                            beardTabIndicator.setVisibility(View.VISIBLE);
                            break;
                        case 49:
                            accessoryTabIndicator.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
        return tips;
    }

    /**
     * 隐藏所有tips
     */
    private void hideTipViews() {
        faceRedPoint.setVisibility(View.INVISIBLE);
        faceTabIndicator.setVisibility(View.INVISIBLE);
        eyesTabIndicator.setVisibility(View.INVISIBLE);
        glassesTabIndicator.setVisibility(View.INVISIBLE);
        earringTabIndicator.setVisibility(View.INVISIBLE);
        beardRedPoint.setVisibility(View.INVISIBLE);
        beardTabIndicator.setVisibility(View.INVISIBLE);
        eyebrowsTabIndicator.setVisibility(View.INVISIBLE);
        accessoryTabIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * 更新tip,标记已浏览
     */
    private void setTipMarked(int type, boolean isKill) {
        //标记已浏览
        if (DataManager.Inst(this).markTipsInfo(type, isKill)) {
            // Runs only when markTipsInfo reports a change. Type 4 refreshes the tab indicators
            // here and in MyActivityGroup; any other type clears the class title's tip and then
            // marks type 4 too. The recursion stops there because the type 4 branch does not call
            // itself.
            if (type == 4) {
                showTips(4);
                if ( MyActivityGroup.instance != null) MyActivityGroup.instance.refreshTipsVisibility();
            } else {
                classTitleView.clearCurrentTip();
                showTips(4);
                setTipMarked(4, false);
            }
        }
    }

    /**
     * Marks one resource tip of a class. When the class has no resource tips left (tipResources
     * null), the whole class is marked as seen as well.
     */
    private void markTipShown(int partID, String tipID) {
        if (DataManager.Inst(this).markTipsInfo(partID, tipID)) {
            TipsListBean tips = showTips(partID);
            if (tips != null && tips.tipResources == null) {
                setTipMarked(partID, false);
            }
        }
    }

    /**
     * 将素材列表绑定到候选项列表，并滚动到当前选中的素材
     */
    private void bindMaterialList(HeadInfoBean info, List<DressingMaterialBean> materialList) {
        // Skin uses SkinItemListener and preselects by matching the head's skinColorID against the
        // skin bean's colours; that index fits because the skin list has no leading empty item.
        // Every other known part gets its item listener and preselects by its attachment key. An
        // unknown part id returns without binding, leaving the earlier list in place.
        int partID = getSelectedPartId();
        ArrayList<String> selectedList = new ArrayList<>();
        if (partID == -3) {
            //换肤特殊处理
            if (adapter == null) {
                adapter = new DressingBaseAdapter(context);
            }
            adapter.setMaterials(materialList, selectedList);
            // The adapter and listener are replaced on each bind, so a list bound for one part
            // never keeps another part's listener.
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new SkinItemListener("skin", "comic_beauty_skin_id"));
            SkinBean skinBean;
            if (HeadInfoBean.DRESSING_STYLE.WATER == info.currentStyle) {
                skinBean = NDSkinManager.ins(DataManager.Inst(context), context).getSkinBean();
            } else {
                skinBean = SkinManager.ins(DataManager.Inst(context), context).getSkinBean();
            }
            int selection = 0;
            if (skinBean != null && skinBean.comicSkinColors != null) {
                for (int index = 0; index < skinBean.comicSkinColors.size(); index++) {
                    ComicSkinColor color = skinBean.comicSkinColors.get(index);
                    if (color != null && color.colorID == info.skinColorID) {
                        selection = index;
                        break;
                    }
                }
            }
            listView.setSelection(selection);
            adapter.notifyDataSetChanged();
            return;
        }

        DressingOnItemClickListener itemClickListener;
        String attachmentKey;
        switch (partID) {
            case 1:
                itemClickListener = hairClickListener;
                attachmentKey = "hair";
                break;
            case 2:
                itemClickListener = cheekClickListener;
                attachmentKey = "cheek";
                break;
            case 10:
                itemClickListener = beardClickListener;
                attachmentKey = "beard";
                break;
            case 11:
                itemClickListener = eyebrowsClickListener;
                attachmentKey = "eyebows";
                break;
            case 12:
                itemClickListener = glassesClickListener;
                attachmentKey = "glasses";
                break;
            case 15:
                itemClickListener = accessoriesClickListener;
                attachmentKey = "accessories";
                break;
            case 16:
                itemClickListener = earringClickListener;
                attachmentKey = "earring";
                break;
            case 17:
                itemClickListener = expressionClickListener;
                attachmentKey = "expression";
                break;
            case 18:
                itemClickListener = eyesClickListener;
                attachmentKey = "eyes";
                break;
            default:
                return;
        }
        if (adapter == null) {
            adapter = new DressingBaseAdapter(context);
        }
        adapter.setMaterials(materialList, selectedList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // With rewind, the selected item lands a few positions into the visible strip rather than
        // at its left edge.
        int selection = findMaterialIndex(materialList, info.attachmentMap.get(attachmentKey), true);
        listView.setSelection(selection);
        adapter.notifyDataSetChanged();
    }

    /**
     * 查找选中素材的位置，rewind为true时向前回退3项(不小于0)
     */
    private static int findMaterialIndex(List<DressingMaterialBean> materialList, String selectedResID, boolean rewind) {

        // Returns 0 for a null list, a null id or no match. For example, a match at index 5
        // returns 2 with rewind, a match at index 2 returns 0, and without rewind index 5 returns
        // 5.
        if (materialList == null || selectedResID == null) {
            return 0;
        }
        int i = 0;
        for (DressingMaterialBean materialBean : materialList) {
            if (materialBean != null && materialBean.resID != null && materialBean.resID.equals(selectedResID)) {
                if (rewind) {
                    i -= 3;
                    i = Math.max(i, 0);
                }
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * 高亮当前选中部位的按钮
     */
    public void setCurrentType(int dressingType) {
        // Every tab icon is reset first, so exactly one part shows its highlighted icon
        // afterwards.
        try {
            resetTabStyles();

            Print.d("tips", "tipssetCurrentSelType", dressingType + "");
            switch (dressingType) {
                case 1:
                    hairSelectButton.setImageResource(R.drawable.dressing_type_hair_click);
                    break;

                case 10:
                    beardSelectButton.setImageResource(R.drawable.dressing_type_beard_click);
                    break;

                case 12:
                    glassesSelectButton.setImageResource(R.drawable.dressing_type_glasses_click);
                    break;
                case 11:
                    eyebrowTabIcon.setImageResource(R.drawable.dressing_type_eyebrow_click);
                    break;
                case 16:
                    earingTabIcon.setImageResource(R.drawable.dressing_type_earing_click);
                    break;

                case 15:
                    accessoryTypeIcon.setImageResource(R.drawable.dressing_type_hairaccessory_click);
                    break;
                case 18:
                    eyeMakeupTypeIcon.setImageResource(R.drawable.makeup_eyemakeup_click);
                    break;
                // Part id 0 falls through to the face highlight.
                case 0:

                case 2:
                    faceSelectButton.setImageResource(R.drawable.dressing_type_face_click);
                    break;
                case 17:
                    expressionSelectButton.setImageResource(R.drawable.dressing_type_expression_click);
                    break;
                case -3:
                    selectBeardIcon.setImageResource(R.drawable.makeup_skincolor_click);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For any part except hair the colour selection is refreshed from the stored head colour,
        // dropping an unapplied choice from the adapter; refreshHairColor does nothing while
        // enabled is false.
        if (dressingType != 1) {
            refreshHairColor(false, false);
        }
        // Written last, so callers that compare the old mode with the new part must do so before
        // calling.
        dressingMode = dressingType;
    }

    int getHeadBottom() {
        // Upper bound for the movable panel: the panel must stay below the head view.
        return headView.getBottom();
    }

    int getListTop() {
        // Lower bound for the movable panel: the panel must stay above the gallery.
        return bottomLayout.getTop();
    }

    private RelativeLayout baseLayout;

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

    private View selectEyesContainer;

    private RelativeLayout categoryLayoutHair;
    private RelativeLayout categoryLayoutFace;
    private RelativeLayout categoryLayoutSkin;
    private RelativeLayout categoryLayoutGlasses;
    private RelativeLayout categoryLayoutEyes;
    private RelativeLayout categoryLayoutBeard;
    private RelativeLayout categoryLayoutAccessory;
    private RelativeLayout categoryLayoutEarring;
    private RelativeLayout categoryLayoutExpression;
    private View skinRedPoint;
    private View expressionRedPoint;
    private View expressionMenuLine;
    private View earringMenuLine;

    private RelativeLayout beardSelectLayout;
    public HairColorMaterialBean hairColorMaterialBean;
    private TextView hintText2;
    private boolean secondaryFlag;

    boolean stateFlag = false;

    /**
     * Binds views, wires every tab and menu button to menuClickListener, creates both render
     * managers and takes the head snapshot. Several field names differ from the views they hold,
     * as noted below; the code treats those fields only as tab containers and icons.
     */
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
        // categoryLayoutHair holds the face tab container and categoryLayoutFace the hair tab
        // container; both are wired to the same click listener and reset together.
        categoryLayoutHair = (RelativeLayout) findViewById(R.id.select_face_fl);
        LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) categoryLayoutHair.getLayoutParams();


        hairSelectButton = (ImageView) findViewById(R.id.select_hair_btn);
        faceTabIndicator = findViewById(R.id.redpoint_hair);
        categoryLayoutFace = (RelativeLayout) findViewById(R.id.select_hair_fl);


        selectBeardIcon = (ImageView) findViewById(R.id.select_skin_btn);
        // skinNewTip and skinRedPoint are one view; the skin menu case hides it through
        // skinNewTip.
        skinNewTip = skinRedPoint = findViewById(R.id.redpoint_skin);

        // 皮肤的tab显示红点的逻辑
        if (SharedPreferencesManager.getInstance().getBoolean2("dress_skin_new_tip_3_1_0")) {
            skinRedPoint.setVisibility(View.GONE);
        } else {
            skinRedPoint.setVisibility(View.VISIBLE);
        }

        categoryLayoutSkin = (RelativeLayout) findViewById(R.id.select_skin_fl);
        // Skin editing is hidden when DressingDataManager is not active, matching the enabled
        // checks in the skin code.
        if (!DressingDataManager.isActive()){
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
        // categoryLayoutBeard holds the eyebrows tab; the beard tab is beardSelectLayout.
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
        beardTabIndicator = expressionRedPoint = findViewById(R.id.redpoint_expression);
        // beardTabLayout and categoryLayoutExpression both hold the expression tab.
        beardTabLayout = categoryLayoutExpression = (RelativeLayout) findViewById(R.id.select_expression_fl);

        final View colorPickerLayout = findViewById(R.id.color_picker_layout);
        hairColorContainer = (FrameLayout) findViewById(R.id.hair_color_layout);
        changeHairColorsButton = (ImageView) findViewById(R.id.btn_change_hair_colors);
        hairColorRecycler = (RecyclerView) findViewById(R.id.btn_hair_color_select);
        hairColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hairColorRecycler.setAdapter(hairSelectAdapter = new HairSelectAdapter(this, new HairSelectAdapter.HairColorClickListener() {
            @Override
            public void onColorClick(int position) {
                // Tapping the colour that is already selected does nothing.
                if (position == hairSelectAdapter.selectedColorId) {
                    return;
                }
                HeadInfoBean currentHead = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUID());
                String hairKey = currentHead.attachmentMap.get("hair");
                // A hair attachment not starting with "071" is re-encoded with
                // ComicEncodeUtil.encodeId before the colour changes.
                if (hairKey != null && !hairKey.startsWith("071")) {
                    String hairCode = ComicEncodeUtil.encodeId(hairKey);
                    currentHead.attachmentMap.put("hair", hairCode);
                }
                FBEvent.logFBEvent(FBEventTypes.FaceEdit_HairColor, String.valueOf(position), currentHead.getGender() == 1 ? "Female" : "Male");
                // The adapter shows the new colour at once, even when the offline branch below
                // stops before the head is edited.
                hairSelectAdapter.setColors(hairSelectAdapter.colors, position);
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    animateHairList(false);
                    return;
                }
                // The global selection changes first, so loadMaterials' fallback for a colour id
                // of 0 also resolves to this colour.
                HairColorManager.getInstance().selectColor(hairSelectAdapter.selectedColorId);
                if (currentHead != null) {
                    // startHeadEdit marks the colour as pending and reloads the current class;
                    // loadMaterials then applies the matching variant.
                    startHeadEdit(currentHead, hairSelectAdapter.selectedColorId);
                }
                animateHairList(false);
            }
        }));
        hairColorContainer.setVisibility(View.GONE);
        hairColorRecycler.setVisibility(View.GONE);
        changeHairColorsButton.setOnClickListener(menuClickListener);

        colorPickerView = (ColorPickerView) findViewById(R.id.color_picker_view);
        controlIcon = (ControlIV) findViewById(R.id.btn_change_hair_color);
        controlIcon.setVisibility(View.INVISIBLE);

        controlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the colour picker panel between visible and invisible.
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
        // The XML margin is read before onSurfaceReady shifts it, so it records the shown
        // position.
        firstVisiblePosition = params2222.bottomMargin;

        bottomLayout.setVisibility(View.INVISIBLE);

        bottomMenuLayout = (FrameLayout) findViewById(R.id.dressing_bottom_menu_layout);
        // Distance the gallery slides when hidden or shown, and the extra lift given to the zoom
        // controls above it.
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
        // The avatar thumbnail is an 80dp square, and movablePanel is made just as wide.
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
                // x is stored as the left margin and y as the top margin; showMovablePanel and
                // setupClassTitle read them back.
                lastIndex = x;
                selectedIndex = y;
            }
        };

        moveView = new MoveView(moveListerner);
        movablePanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Drags move the panel only between the head view's bottom and the list's top; the
                // event is always consumed.
                moveView.moveByTouch(v, event, getHeadBottom(), getListTop());
                return true;
            }
        });
        // The main manager draws on the surface chosen by activity type; the secondary one, on its
        // own cache surface, renders single heads into icons.
        renderManager = RenderManager.CreateInstance(getSurfaceId(),this, MCRenderClientProvider.instance);
        bodyView = (ComicChangeBodyView) findViewById(R.id.change_body_view);
        partView = (DressingPartView) findViewById(R.id.dressing_part_view);
        bodyView.setup(renderManager, partView, this);
        secondaryRenderManager = RenderManager.
                CreateInstance("CACHE_SURFACE_DRESSING", this, MCRenderClientProvider.instance);
        // Takes the snapshot before any edit can happen, so a later discard restores the head data
        // from when the screen opened.
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                saveHeadInfos2();
            }
        });

        renderBgView = (RenderBgView) findViewById(R.id.change_body_bg_view);
        // Posted so the view has its size before the scale is computed.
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
                // currentTab is the slider track length, the zoom line's width minus the thumb's
                // width.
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
                        bodyView.zoomBy(zoom);
                    }
                });
                // Places the thumb at 100%, then shows the zoom controls for 3 seconds.
                onScaleChanged(1.0f);
                bottomPanel.setVisibility(View.VISIBLE);
                zoomControl.setVisibility(View.VISIBLE);
                bottomPanel.postDelayed(hideViewsTask, 3000L);
            }
        });


        popupLayout = (RelativeLayout) findViewById(R.id.dressing_menu_layout);

        menuLayout = (LinearLayout) findViewById(R.id.dressing_menu_layout_true);

        popupLayout.setVisibility(View.INVISIBLE);
        popupLayout.setClickable(true);

        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the dimmed popup area outside the menu closes the menu.
                if (popupLayout.getVisibility() == View.VISIBLE) {
                    popupLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        faceMenuButton = (ImageView) findViewById(R.id.menu_face_btn);

        // menuEyebrowsIcon holds the skin menu button and selectEyesContainer its divider; both
        // are hidden when DressingDataManager is inactive.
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
        selectEyesContainer = findViewById(R.id.menu_skin_btn_line);
        pupilMenuLine = findViewById(R.id.menu_pupil_btn_line);
        eyebrowsMenuLine = findViewById(R.id.menu_eyebows_btn_line);
        beardMenuLine = findViewById(R.id.menu_beard_btn_line);
        hairAccessoriesMenuLine = findViewById(R.id.menu_hair_accessories_btn_line);
        earringMenuLine = findViewById(R.id.menu_earring_btn_line);
        expressionMenuLine = findViewById(R.id.menu_expression_btn_line);
        if (!DressingDataManager.isActive()){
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
        // Surface id by activity type: COMIC and any unlisted type use the comic surface id. The
        // same id must reach initRender, reDraw and the global matrix setters.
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
     * Discards edits: puts back the head list from the cachedBytes snapshot, removes all orders in
     * COMIC mode, and copies each "_Copy" backup over its attachment file. A parse failure only
     * skips the head restore; the orders and files are still handled.
     */
    private void restoreHeadInfos() {
        try {
            if (cachedBytes != null) {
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
        // With no heads the snapshot is not taken, so cachedBytes stays null and a later discard
        // keeps the current head data.
        List<HeadInfoBean> infos = HeadManager.getInstance().getHeadInfos();
        if (infos != null && !infos.isEmpty()) {
            HeadInfoLocalBean info = new HeadInfoLocalBean();
            info.infos = infos;
            try {
                cachedBytes = com.raltanor.utils.Util.toJSONString(info).getBytes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the part menu at the touch point. Buttons for attachments the head lacks are hidden
     * and counted, and the menu height is computed from what is left. For example, with three
     * parts missing, itemSize is 9 - 3 = 6 with 5 dividers, so the height is 6 button heights plus
     * 5 divider heights.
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

        int itemSize = 9 - size1;
        int lineSize = itemSize - 1;

        int height = itemSize * beardMenuButton.getHeight() + lineSize * beardMenuLine.getHeight();

        int offsetx = (int) positionX;
        // Touch coordinates include the status bar, while the menu's margins are laid out below
        // it.
        int offsety = (int) positionY - ScreenConstants.getStatusBarHeight(this);

        // Near the right edge the menu opens to the left of the finger.
        if (positionX >= bodyView.getWidth() - menuLayout.getWidth()) {
            offsetx -= menuLayout.getWidth();
        }

        // Low on the view the menu opens above the finger, but its top is kept at 10px or more.
        if (positionY >= bodyView.getHeight() - height - bottomMenuLayout.getHeight() - headView.getHeight()) {
            offsety = Math.max(offsety - height, 10);
        }
        RelativeLayout.LayoutParams params222 = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
        params222.leftMargin = offsetx;
        params222.topMargin = offsety;
        menuLayout.setLayoutParams(params222);

    }
    private ImageView titleIcon;
    private Bitmap headPortraitThumb;
    protected boolean modified;
    RenderManager bodyRenderManager;

    /**
     * 动画结束回调
     */
    private interface OnAnimEndListener {
        void onAnimEnd();
    }

    /**
     * 缩放回原始大小的动画
     */
    private void animateZoomToDefault() {
        // Steps bodyView back to scale 1 in 15 steps, one every 33ms, from a pool thread, with
        // each zoomBy on the UI thread through publishProgress. For example, from 0.7 each step is
        // 0.02. The loop runs only while the start is below 1; from 1 or above it ends at once.
        if (bodyView != null && canZoomAnimate) {
            new AsyncTask<Void, Void, Void>() {
                private float startScale;
                private float targetScale;
                private float scaleStep;

                /**
                 * 设置变量
                 */
                @Override
                protected void onPreExecute() {
                    startScale = bodyView.getCurrentScale();
                    targetScale = 1f;
                    int denominator = 15; // number of steps
                    scaleStep = (targetScale - startScale) / (float) denominator;
                }

                /**
                 * 更新尺寸
                 */
                @Override
                protected void onProgressUpdate(Void... params) {
                    updateScale(params);
                }

                /**
                 * 执行缩放动画
                 */
                @Override
                protected Void doInBackground(Void... params) {
                    return animateScale(params);
                }

                /**
                 * 结束
                 */
                @Override
                protected void onPostExecute(Void param) {
                    onAnimationDone(param);
                }

                /**
                 * 更新尺寸
                 */
                protected void updateScale(Void... params) {
                    bodyView.zoomBy(scaleStep);
                }

                /**
                 * 缩放执行方法
                 */
                protected Void animateScale(Void... params) {
                    int frameDelay = 33;
                    long drawAt = 0;
                    while (startScale < targetScale) {
                        // get the system clock ticks
                        long now = System.currentTimeMillis();
                        // It is time to draw the frame
                        if (now > drawAt) {
                            // publish the updated scale to UI thread
                            publishProgress();

                            // The local count advances by the same step passed to zoomBy, so the
                            // loop stops after the planned number of frames without reading the
                            // view's scale again.
                            startScale += scaleStep;

                            // setup the next frame draw time
                            drawAt = now + frameDelay;
                            try {
                                // pause
                                Thread.sleep(frameDelay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }

                /**
                 * 结束
                 */
                protected void onAnimationDone(Void v) {

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * 放大动画
     */
    private void animateZoomIn() {
        // Zooms in 10 steps of 0.05 from 1.0 toward 1.5, one zoomBy every 50ms, stopping once the
        // gap is within 0.01, so float rounding cannot add an eleventh step.
        new AsyncTask<Void, Void, Void>() {

            private float startScale;
            private float targetScale;
            private float scaleStep;

            @Override
            protected void onPreExecute() {
                startScale = 1.0f;
                targetScale = 1.5f;
                int denominator = 10; // number of steps
                scaleStep = (targetScale - startScale) / (float) denominator;
            }

            @Override
            protected void onProgressUpdate(Void... params) {
                updateScale(params);
            }

            @Override
            protected Void doInBackground(Void... params) {
                return animateScale(params);
            }

            @Override
            protected void onPostExecute(Void param) {
                onAnimationDone(param);
            }

            protected void updateScale(Void... params) {
                try {
                    bodyView.zoomBy(scaleStep);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected Void animateScale(Void... params) {
                int frameDelay = 50;
                long drawAt = 0;
                while (targetScale - startScale > 0.01) {
                    // get the system clock ticks
                    long now = System.currentTimeMillis();

                    // It is time to draw the frame
                    if (now > drawAt) {
                        // publish the updated scale to UI thread
                        publishProgress();

                        startScale += scaleStep;

                        // setup the next frame draw time
                        drawAt = now + frameDelay;
                        try {
                            // pause
                            Thread.sleep(frameDelay);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return null;
            }

            protected void onAnimationDone(Void v) {

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    /**
     * 布局滑动Panel
     */
    private void layoutMovablePanel() {
        // After layout, places the panel 6dp below the head view and 6dp from the left, with
        // height panelHeight plus 69dp. The static position is seeded from that spot only on a
        // first placement (both -1), then the panel is shown.
        if (movablePanel != null) {
            movablePanel.post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferencesManager.getInstance().getInt2("screen_width");
                    int top = headView.getBottom() + com.raltanor.utils.Util.dip2px(context, 6.0f);
                    int left = com.raltanor.utils.Util.dip2px(context, 6.0f);
                    movablePanel.layout(left, top, left + panelWidth, top + panelHeight + com.raltanor.utils.Util.dip2px(context, 69f));
                    if (lastIndex == -1 && selectedIndex == -1) {
                        lastIndex = left;
                        selectedIndex = top;
                    }
                    showMovablePanel();
                }
            });
        }
    }

    /**
     * 给近景加载缩略图
     */
    private void loadHeadThumb(String imgPath) {
        // A path under the built-in star-face folder is decoded from assets, any other from the
        // file system; a decode error clears the thumbnail and a null path leaves it unchanged.
        if (imgPath != null) {
            try {
                if (imgPath.startsWith(HeadManager.getInstance().STAR_FACE_BUILDIN_PATH())) {
                    avatarView.setImageBitmap(Util.decodeAsset(this, imgPath));
                } else {
                    avatarView.setImageBitmap(BitmapFactory.decodeFile(imgPath));
                    BitmapFactory.decodeFile(imgPath);
                }
            } catch (Exception e) {
                avatarView.setImageBitmap(null);
                e.printStackTrace();
            }
        }
    }

    /**
     * 重设Tab样式
     */
    private void resetTabStyles() {
        // Puts every tab back to the unselected background and icon; setCurrentType calls this
        // before highlighting one part.
        categoryLayoutFace.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutEyes.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutGlasses.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutEarring.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutBeard.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutHair.setBackgroundResource(R.drawable.change_body_tag_new_3);
        beardTabLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);

        beardSelectLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutSkin.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutAccessory.setBackgroundResource(R.drawable.change_body_tag_new_3);

        faceSelectButton.setImageResource(R.drawable.btn_dressing_face);
        hairSelectButton.setImageResource(R.drawable.btn_dressing_hair);
        selectBeardIcon.setImageResource(R.drawable.btn_dressing_skin);
        glassesSelectButton.setImageResource(R.drawable.btn_dressing_glasses);
        eyeMakeupTypeIcon.setImageResource(R.drawable.btn_dressing_pupil);
        eyebrowTabIcon.setImageResource(R.drawable.btn_dressing_eyebrow);
        earingTabIcon.setImageResource(R.drawable.btn_dressing_earing);
        beardSelectButton.setImageResource(R.drawable.btn_dressing_beard);
        accessoryTypeIcon.setImageResource(R.drawable.btn_dressing_hairaccessory);
        expressionSelectButton.setImageResource(R.drawable.btn_dressing_expression);

    }

    /**
     * 展示编辑头像的dialog
     */
    public void showDressingTipsDialog(final Activity activity) {
        // Cancel discards: the head snapshot and file backups are restored, and headSaved is set
        // so finishWithRender re-renders icons from the restored data and clearAndFinish refreshes
        // DressingDataManager. Confirm keeps the edits and logs them.
        MaterialDialogUtils.showMessageDialog(activity, activity.getResources().getString(R.string.dressing_tips), activity.getResources().getString(R.string.dressing_dialog_left), activity.getResources().getString(R.string.dressing_dialog_right), new MaterialDialogClickListener() {
            @Override
            public void CancelClick(DialogInterface dialog, int i) {
                MCEventManager.inst.EventLog(EventTypes.FaceEdit_Dialog_Cancel);
                restoreHeadInfos();
                headSaved = true;
                RenderThread.CreateInstance().onRT(new OnRTListener() {
                    @Override
                    public void onRenderThread() {
                        DressingDataManager.refresh();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finishWithRender();

                            }
                        });
                    }
                });
            }

            @Override
            public void ConfirmClick(DialogInterface dialog, int i) {
                MCEventManager.inst.EventLog(EventTypes.FaceEdit_Dialog_Back);
                logConfirmAndFinish();
            }
        });
    }

    /**
     * 头发刷更改Panel打开更新头发颜色
     */
    public void updateHairColorPanel(boolean show) {
        // The colour panel is shown only for hair while DressingDataManager is active; in every
        // other case it is hidden.
        if (show && dressingMode == 1 && DressingDataManager.isActive()) {
            hairColorContainer.setVisibility(View.VISIBLE);
            refreshHairColor(true, true);
        } else {
            hairColorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新头发颜色
     */
    private void refreshHairColor(boolean animate, boolean enter) {
        // Points HairColorManager at the selected head's stored colour (0 when no head resolves),
        // redraws the colour button from that colour as a 40dp icon, shows the button and updates
        // the adapter's colours and selection.
        if (!enabled) {
            return;
        }

        HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUID());
        if (headInfoBean == null) {
            HairColorManager.getInstance().selectColor(0);
        } else {
            HairColorManager.getInstance().selectColor(headInfoBean.hairColorID);
        }
        String mColorPath = HairColorManager.getInstance().getSelectedColor();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            changeHairColorsButton.setBackgroundDrawable(new BitmapDrawable(getResources(), createHairColorIcon(mColorPath, com.raltanor.utils.Util.dip2px(this, 40.0f), 0)));
        } else {
            changeHairColorsButton.setBackground(new BitmapDrawable(getResources(), createHairColorIcon(mColorPath, com.raltanor.utils.Util.dip2px(this, 40.0f), 0)));
        }

        changeHairColorsButton.setVisibility(View.VISIBLE);
        hairSelectAdapter.setColors(HairColorManager.getInstance().getColors(), HairColorManager.getInstance().getSelectedColorId());
    }

    /**
     * 头发选择列表的动画
     */
    private void animateHairList(boolean on) {
        // A call within 400ms of the previous one is ignored, so a quick second tap cannot start
        // an opposite animation midway.
        if (initialized) {
            return;
        } else {
            initialized = true;
        }
        final int hairColorButtonWidth = getResources().getDimensionPixelOffset(R.dimen.dressing_hair_icon_height);
        hairColorRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initialized = false;

            }
        }, 400);

        //缩放动画
        if (on) {
            int width = hairColorRecycler.getWidth();
            int height = hairColorRecycler.getHeight();
            // 创建一个设置扇形打开效果的动画
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                float pivotX = hairColorButtonWidth / 2;
                float pivotY = hairColorButtonWidth / 2;
                ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, pivotX, pivotY);
                scaleAnimation.setInterpolator(new DecelerateInterpolator());
                scaleAnimation.setDuration(400);
                hairColorRecycler.setVisibility(View.VISIBLE);
                hairColorRecycler.startAnimation(scaleAnimation);

            } else {
                // The reveal grows from the centre of a button-sized square at the list's left
                // edge out to the list's diagonal, so the whole list is covered at the end.
                float finalRadius = (float) Math.hypot(width, height);
                int cx = hairColorButtonWidth / 2;
                int cy = hairColorButtonWidth / 2;
                Animator animation = ViewAnimationUtils.createCircularReveal(hairColorRecycler, cx, cy,
                        0, finalRadius);
                animation.setDuration(400);
                hairColorRecycler.setVisibility(View.VISIBLE);
                animation.start();
            }
        } else {
            int width = hairColorRecycler.getWidth();
            int height = hairColorRecycler.getHeight();
            // 创建一个设置扇形收起效果的动画
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                float pivotX = hairColorButtonWidth / 2;
                float pivotY = hairColorButtonWidth / 2;
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, pivotX, pivotY);
                scaleAnimation.setInterpolator(new AccelerateInterpolator());
                scaleAnimation.setDuration(300);
                hairColorRecycler.startAnimation(scaleAnimation);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hidden only when the collapse ends, so the list stays visible while it
                        // shrinks.
                        hairColorRecycler.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            } else {
                float finalRadius = (float) Math.hypot(width, height);
                int cx = hairColorButtonWidth / 2;
                int cy = hairColorButtonWidth / 2;
                Animator animation = ViewAnimationUtils.createCircularReveal(hairColorRecycler, cx, cy,
                        finalRadius, 0);
                animation.setDuration(400);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        hairColorRecycler.setVisibility(View.GONE);
                    }
                });
                animation.start();
            }
        }

    }

    /**
     * Logs every head's UID and attachments as one JSON array, then finishes keeping the edits. A
     * failure while building the log only skips the log; finishWithRender still runs.
     */
    private void logConfirmAndFinish() {
        try {
            String[] heads = DressingDataManager.getDressingIds();
            HeadInfoBean headInfoBean = null;
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String head : heads) {
                String uid = renderManager.getHeadUIDByHeadStr(head);
                headInfoBean = HeadManager.getInstance().getHeadInfoByID(uid);
                String resource = HeadManagerUtil.attachmentMapToJson(headInfoBean);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("headUID", uid);
                map.put("resource", JSON.parse(resource));
                list.add(map);
            }
            headInfo = headInfoBean;
            String jsonString = JSONArray.toJSONString(list);
            MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Confirm, activityType.name(), jsonString.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishWithRender();
    }

    /**
     * 展示头发 选项的Panel
     */
    private void showHairEdit(final HeadInfoBean headInfoBean, boolean force) {
        // A head with no attachments cannot be edited, so the hair editor is not opened for it.
        if (headInfoBean == null || bodyView == null) {
            return;
        }
        if (headInfoBean.attachmentMap == null || headInfoBean.attachmentMap.isEmpty()) {
            return;
        }
        // If the panel is up and force == false, hide it instead.
        setCurrentType(1);
        setupClassTitle(headInfoBean);
        bodyView.selectPart("hair");
        updateBottomPanel(force);
    }

    /**
     * 展示近景修改头型Panel
     */
    private void showCheekEdit(HeadInfoBean headInfoBean, boolean force) {
        // Opens the face editor; like the hair path, a head with no attachments is skipped.
        if (headInfoBean == null || bodyView == null) {
            return;
        }
        if (headInfoBean.attachmentMap == null || headInfoBean.attachmentMap.isEmpty()) {
            return;
        }

        setCurrentType(2);
        setupClassTitle(headInfoBean);
        bodyView.selectPart("cheek");
        updateBottomPanel(force);
    }

    /**
     * 底部Gallery 是否显示
     */
    private boolean isGalleryShown() {
        // The view is looked up again each time. The gallery counts as shown when its bottom
        // margin equals the recorded XML margin; hideBottomPanel and the start-up shift in
        // onSurfaceReady move it away from that value.
        bottomLayout = (LinearLayout) findViewById(R.id.dressing_gallery_layout);
        if (bottomLayout == null) {
            return false;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        if (params.bottomMargin == firstVisiblePosition) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 更新底部的Panel Gallery 和Scroll
     */
    private void updateBottomPanel(boolean force) {
        // A repeat tap on the open part (force false) collapses the gallery and clears the
        // selection. Otherwise a hidden gallery is slid back in (restoreLayoutMargins also sets
        // the colour panel), or an open one just switches the colour panel for the new part. The
        // popup menu is closed in every case.
        if (isGalleryShown() && !force) {
            hideBottomPanel();
            resetTabStyles();
            bodyView.clearSelection();
            DressingDataManager.setSelectedId((String) null);
        } else {
            if (!isGalleryShown()) {
                restoreLayoutMargins();
            } else if (dressingMode == 1) {
                updateHairColorPanel(true);
            } else {
                updateHairColorPanel(false);
                hairColorRecycler.setVisibility(View.GONE);
            }
            DressingDataManager.setSelectedId(bodyView.getSelectHead());
        }
        popupLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 清除或者退出
     */
    private void clearAndFinish(final boolean finishing) {
        // Both paths clear the main render manager through RenderThread.onRT before returning to
        // the caller. headSaved is reset first, so a second call does not refresh
        // DressingDataManager again.
        if (headSaved) {
            headSaved = false;
            RenderThread.CreateInstance().onRT(new OnRTListener() {
                @Override
                public void onRenderThread() {
                    DressingDataManager.refresh();
                    if (renderManager != null) {
                        renderManager.clearAll();
                    }
                    if (finishing) {
                        returnToCaller();
                    }
                }
            });
        } else if (finishing) {
            RenderThread.CreateInstance().onRT(new OnRTListener() {
                @Override
                public void onRenderThread() {
                    if (renderManager != null) {
                        renderManager.clearAll();
                    }
                    returnToCaller();
                }
            });
        }
    }

    /**
     * 返回调用那
     */
    private void returnToCaller() {
        // Backups are deleted because the edits are being kept. super.finish is used since this
        // class's finish would start finishWithRender again. Camera entries then bring their
        // calling screen to the front with REORDER_TO_FRONT.
        deleteCopyFiles();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_CANCELED);
                DressingActivity.super.finish();
                animateZoomToDefault();
                overridePendingTransition(R.anim.fade_in_hold, R.anim.fade_out);
                if (DressingDataManager.dressingType == DressingDataManager.DressingType.CAMERA_IN_COMIC) {
                    MyActivityGroup.fromDressing = true;
                    MyActivityGroup.needReload = true;
                    Intent intent = new Intent(context, MyActivityGroup.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                } else if (DressingDataManager.dressingType == DressingDataManager.DressingType.CAMERA_IN_EMOTICON) {
                    Intent intent = new Intent(context, EmoticonScrollingActivity.class);
                    // Activity返回到调用那
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Print.i("DressingActivity", "", "Dressing....onPause..............");
    }

    @Override
    public void onStop() {
        super.onStop();
        Print.i("DressingActivity", "", "Dressing....onStop..............");
        // DressingDataManager is reset on every stop, not only when the screen finishes.
        clearDressingData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Print.i("DressingActivity", "", "Dressing....onStart..............");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws only once the first setup has finished and clicks were enabled.
        if (isClickEnabled) {
            redraw();
        }
        Print.i("DressingActivity", "", "Dressing....onResume..............");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            adapter = null;
            if (null != headPortraitThumb && !headPortraitThumb.isRecycled()) {
                headPortraitThumb.recycle();
                headPortraitThumb = null;
                Print.i("DressingActivity", "", "headPortraitThumb......recycle...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Print.i("DressingActivity", "", "Dressing....onDestroy..............");
        MCEventManager.inst.ActivityDestroy(this.getClass(), activityType.name());
    }
    /**
     * Slides the view vertically from mTranslate pixels away back to its laid-out spot over
     * duration, then calls listener, which must not be null.
     */
    private static void slideInView(View view, int mTranslate, long duration, final OnAnimEndListener listener) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation mAlphaAnimation = new TranslateAnimation(0, 0, mTranslate, 0);

        set.addAnimation(mAlphaAnimation);
        mAlphaAnimation.setDuration(duration);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onAnimEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(set);
    }


    public void showMovablePanel() {

        // The static position is applied; -1 for both margins means never placed, so the panel
        // stays hidden until the slide ends.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) movablePanel.getLayoutParams();
        params.leftMargin = lastIndex;
        params.topMargin = selectedIndex;
        if (params.leftMargin == -1 && params.topMargin == -1) {
            movablePanel.setVisibility(View.INVISIBLE);
        } else {
            movablePanel.setVisibility(View.VISIBLE);
            movablePanel.setLayoutParams(params);
            movablePanel.startAnimation(AnimationManager.getInstance().showAnim);
        }
        // The gallery slides up by bottomOffset; at the end the panel is shown and kept between
        // head and list, which now have their final bounds.
        slideInView(bottomLayout, bottomOffset, AnimationManager.getInstance().showAnim.getDuration(), new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                movablePanel.setVisibility(View.VISIBLE);
                moveView.layoutWithinBounds(movablePanel, getHeadBottom(), getListTop());
                MoveView.clampTopMargin(movablePanel, getHeadBottom(), getListTop());
            }
        });
    }

    /***
     * 動畫執行位置設置
     **/
    public void restoreLayoutMargins() {
        // Shows the gallery by setting its margin back to the XML value, and raises the zoom panel
        // by bottomOffset plus 5dp and the zoom control by bottomOffset, so both sit above the
        // gallery. The colour panel is then set for the open part.
        RelativeLayout.LayoutParams bottomLayout = null;
        bottomLayout = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
        bottomLayout.bottomMargin = bottomOffset + getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
        bottomPanel.setLayoutParams(bottomLayout);

        RelativeLayout.LayoutParams zoomLayout = (RelativeLayout.LayoutParams) zoomControl.getLayoutParams();
        zoomLayout.bottomMargin = bottomOffset;
        zoomControl.setLayoutParams(zoomLayout);

        // The local variable shadows the field of the same name; this.bottomLayout is the gallery
        // itself.
        bottomLayout = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
        bottomLayout.bottomMargin = firstVisiblePosition;
        this.bottomLayout.setLayoutParams(bottomLayout);

        if (dressingMode == 1) {
            updateHairColorPanel(true);
        } else {
            updateHairColorPanel(false);
            hairColorRecycler.setVisibility(View.GONE);
        }

    }
    private ImageView previewView;

    public static void clearDressingData()
    {
        DressingDataManager.reset();
    }

    public void setSkinEnabled(boolean enabled)
    {
        // Also decides the thumbnail flag passed to refreshAttachment and refreshRender.
        this.enabled = enabled;
    }

    private boolean hideBottomPanel()
    {
        // The gallery is moved down by bottomOffset in layout first, then animated from
        // -bottomOffset, so it starts where it was and slides down. At the end the zoom controls
        // drop back to their low margins. The result is always true.
        int offset = this.bottomOffset;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        int margin = layoutParams.bottomMargin = -offset;
        bottomLayout.setLayoutParams(layoutParams);
        slideInView(bottomLayout, margin, AnimationManager.getInstance().hideAnim.getDuration(), new OnAnimEndListener()
        {
            @Override
            public void onAnimEnd()
            {
                RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
                panelParams.bottomMargin = getResources()
                        .getDimensionPixelOffset(com.raltanor.headportrait.R.dimen.dimen_5_dip);
                bottomPanel.setLayoutParams(panelParams);
                RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) zoomControl.getLayoutParams();
                zoomParams.bottomMargin = 0;
                zoomControl.setLayoutParams(zoomParams);
            }
        });
        updateHairColorPanel(false);
        return true;
    }

    public String getSelectedHeadUID()
    {
        // Chooses a head: bodyView's selection, else the dressing head with the largest
        // createTime, else the first dressing id. The choice is written back into bodyView; the
        // result is null when no UID maps or any call throws.
        try
        {
            if (bodyView == null)
                return null;
            String selectHead = bodyView.getSelectHead();
            if (DressingDataManager.getDressingIds() == null)
                return null;
            String[] strings = DressingDataManager.getDressingIds();
            if (selectHead == null && strings != null)
            {
                int len = strings.length;
                long max = Long.MIN_VALUE;
                for (int i = 0; i < len; i++)
                {
                    String headStr = strings[i];
                    if (headStr != null)
                    {
                        String headUID = renderManager.getHeadUIDByHeadStr(headStr);
                        HeadInfoBean bean = HeadManager.getInstance().getHeadInfoByID(headUID);
                        if (bean != null && bean.createTime > max)
                        {
                            max = bean.createTime;
                            selectHead = headStr;
                        }
                    }
                }
            }
            if (selectHead == null && strings != null && strings.length > 0)
            {
                selectHead = strings[0];
            }
            String result = renderManager.getHeadUIDByHeadStr(selectHead);
            if (result == null)
            {
                return null;
            }
            bodyView.setSelectHead(selectHead);
            return result;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // busy is set once by finishWithRender and never cleared here, so touches stay blocked
        // while the screen closes.
        if (busy)
        {
            return false;
        }
        return super.onTouchEvent(event);
    }

    private void finishWithRender()
    {
        // The busy flag makes the finish run once even when back, cancel and confirm are pressed
        // together.
        if (busy)
            return;
        busy = true;
        UIUtil.GetInstance().showLoading(this, null);
        if (headSaved)
        {
            // When data was saved, each head named in the animation is rendered alone with the
            // secondary manager into its icon and saved before closing; otherwise the screen
            // closes at once.
            RenderThread.CreateInstance().onRender(new OnRenderListener()
            {
                @Override
                public void onRender(GLContext glContext,
                                     GLRenderTarget glRenderTarget) {
                    final com.raltanor.mcc.Animation animation = Util.debugResources ? renderManager.setAnimationResSd(animationPath)
                            : animationFromAsset ? renderManager.setAnimationResAsset(animationPath)
                            : renderManager.setAnimationResAbsPath(animationPath);
                    secondaryRenderManager.removeAllHeads();
                    List<String> headStrs = DressingDataManager.getAnimationNames(animation);
                    for (String headStr :
                            headStrs) {
                        if (headStr != null && headStr.length() > 0) {
                            // The head names from the animation are used directly as head ids
                            // here.
                            HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(headStr);
                            if (head != null) {
                                loadHeadsFromAnimation("icon.ani", true, true, headStr);
                                Bitmap bitmap = secondaryRenderManager.getBitmap(glContext, glRenderTarget, 0, ColorManager.BACKGROUND_TRANSPARENT, ColorManager.headAndBodyColorBL);
                                HeadManager.getInstance().saveHeadIcon(headStr, bitmap);
                            }
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DressingActivity.this.onRenderDone();
                        }
                    });
                }
            });
        } else
            onRenderDone();
    }

    public void onRenderDone()
    {
        // Hides the loading shown by finishWithRender, then clears the renderer and returns to the
        // caller.
        UIUtil.GetInstance().hideLoading();
        clearAndFinish(true);
    }

    @Override
    public void onBackPressed()
    {
        // The order matters: an open popup closes first, then an open gallery, and only then does
        // back leave the screen, through the dialog when edits exist.
        if (busy)
            return;
        if (popupLayout != null  && popupLayout.getVisibility() == View.VISIBLE)
        {
            if (changeHairColorsButton.getVisibility() == View.VISIBLE)
            {
                refreshHairColor(false, false);
            }
            popupLayout.setVisibility(View.INVISIBLE);
            DressingDataManager.setSelectedId((String)null);
            return;
        }
        if (isGalleryShown())
        {
            // hideBottomPanel always returns true, so an open gallery is closed and the zoom
            // controls are shown for 3 seconds.
            if (hideBottomPanel())
            {
                resetTabStyles();
                bodyView.clearSelection();
                bottomPanel.setVisibility(View.VISIBLE);
                zoomControl.setVisibility(View.VISIBLE);
                bottomPanel.removeCallbacks(hideViewsTask);
                bottomPanel.postDelayed(hideViewsTask, 3000);
                DressingDataManager.setSelectedId((String)null);
                return;
            }
        }
        if (headChanged)
        {
            showDressingTipsDialog(this);
        } else
        {
            finishWithRender();
        }
    }

    @Override
    public void finish()
    {
        // Every finish goes through the render path; returnToCaller calls super.finish to end the
        // activity.
        finishWithRender();
    }

    /**
     * Runs from onSurfaceReady through RenderThread. Loads the animation, records its head strings
     * as the dressing ids, fits the view and maps heads to UIDs: COMIC maps through
     * HeadManagerUtil.mapHeadUIDs with headID and the head tag, other modes use the animation's
     * names. Each head string then gets its UID's head, or the default head when the UID is empty.
     * The redraw callback shows the body view and recycles the preview bitmap.
     */
    private void loadAnimation(final String headID, final String animPath, boolean aniFromAssets, ComicChangeBodyView bodyView, final boolean isThumbnail)
    {
        this.animationPath = animPath;
        this.animationFromAsset = aniFromAssets;
        com.raltanor.mcc.Animation animation = null;
        this.cachedHeadId = headID;
        animation = Util.debugResources ? renderManager.setAnimationResSd(animPath)
                : aniFromAssets ? renderManager.setAnimationResAsset(animPath)
                : renderManager.setAnimationResAbsPath(animPath);
        renderManager.setCurrentTag(headID);
        String[] strs = HeadManager.GetHeadStrs(animation);
        DressingDataManager.setDressingIds(strs);
        // The render matrix must be set before heads are attached and drawn.
        fitBodyView(animation, bodyView, isThumbnail);
        renderManager.clearAllMappedHeadStr();
        String[] headStrs = null;
        try
        {
            headStrs = animation != null ? animation.getHeads() : null;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (headStrs != null)
        {
            String[] heads = HeadManager.GetHeadStrs(animation);
            List<String> headUIDs = null;
            if (activityType == DressingActivityType.COMIC)
            {
                headUIDs = HeadManagerUtil.mapHeadUIDs(headID, heads, null, DressingDataManager.getHeadTag());
            } else
            {
                headUIDs = DressingDataManager.getAnimationNames(animation);
            }
            for (int i = 0; i < headStrs.length; i++)
            {
                String headStr = headStrs[i];
                Print.i("DressingActivity", "DressingActivity", "headStr " + headStr);
                // Head strings beyond the UID list are left without a head.
                if (i < headUIDs.size())
                {
                    try
                    {
                        String s = headUIDs.get(i);
                        Print.i("DressingActivity", "DressingActivity", "headUID " + headStr);
                        if (s != null && s.length() > 0)
                        {
                            setHeadResource(s, headStr, bodyView, isThumbnail);
                        } else
                        {
                            setHeadResource(null, headStr, bodyView, isThumbnail);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        renderManager.configAnimation(isThumbnail);
        String surfaceID = getSurfaceId();
        RenderThread.CreateInstance().reDraw(surfaceID, new OnRTListener()
        {
            @Override
            public void onRenderThread()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        DressingActivity.this.bodyView.setVisibility(View.VISIBLE);
                        // The preview placeholder is released once the real render is on screen;
                        // getPreviewBitmap returns null afterwards only if DressingDataManager
                        // drops it.
                        renderBgView.setImageBitmap(null);
                        Bitmap previewBitmap = DressingDataManager.getPreviewBitmap();
                        if (previewBitmap != null && !previewBitmap.isRecycled())
                        {
                            previewBitmap.recycle();
                        }
                        if (activityType == DressingActivityType.EMOTICON)
                        {
                            renderBgView.setColor(true);
                        } else
                        {
                            renderBgView.setColor(isThumbnail);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same mapping as loadAnimation but without the redraw; the callback runs right after
     * configAnimation, on the same thread. The face switch in onItemClick uses it to rebuild heads
     * after a head's UID changed.
     */
    private void loadAnimationWithCallback(final String headID, final String animPath, boolean aniFromAssets
            , ComicChangeBodyView bodyView, final boolean isThumbnail, ChangeAnimCallBack callback)
    {
        this.animationPath = animPath;
        this.animationFromAsset = aniFromAssets;
        com.raltanor.mcc.Animation animation = null;
        this.cachedHeadId = headID;
        animation = Util.debugResources ? renderManager.setAnimationResSd(animPath)
                : aniFromAssets ? renderManager.setAnimationResAsset(animPath)
                : renderManager.setAnimationResAbsPath(animPath);
        renderManager.setCurrentTag(headID);
        String[] strs = HeadManager.GetHeadStrs(animation);
        DressingDataManager.setDressingIds(strs);
        fitBodyView(animation, bodyView, isThumbnail);
        renderManager.clearAllMappedHeadStr();
        String[] headStrs = null;
        headStrs = animation != null ? animation.getHeads() : null;
        if (headStrs != null)
        {
            String[] heads = HeadManager.GetHeadStrs(animation);
            List<String> headUIDs = null;
            if (activityType == DressingActivityType.COMIC)
            {
                headUIDs = HeadManagerUtil.mapHeadUIDs(headID, heads, null, DressingDataManager.getHeadTag());
            } else
            {
                headUIDs = DressingDataManager.getAnimationNames(animation);
            }
            for (int i = 0; i < headStrs.length; i++)
            {
                String headStr = headStrs[i];
                Print.i("DressingActivity", "DressingActivity", "headStr " + headStr);
                if (i < headUIDs.size())
                {
                    try
                    {
                        String s = headUIDs.get(i);
                        Print.i("DressingActivity", "DressingActivity", "headUID " + headStr);
                        if (s != null && s.length() > 0)
                        {
                            setHeadResource(s, headStr, bodyView, isThumbnail);
                        } else
                        {
                            setHeadResource(null, headStr, bodyView, isThumbnail);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        renderManager.configAnimation(isThumbnail);
        if (callback != null)
        {
            callback.onAnimFinished();
        }
    }

    /**
     * Cover fit: the larger of the two scales fills the view and the overflow is split evenly. For
     * example, a 720×1280 render in a 1080×1600 view gives scales 1.5 and 1.25, so 1.5; the scaled
     * height 1920 is offset by -(1920 - 1600) / 2 = -160 and x by 0. The same scale and offset go
     * to the render thread and to bodyView.
     */
    private void fitBodyView(com.raltanor.mcc.Animation animation, ComicChangeBodyView bodyView, boolean isThumbnail)
    {
        // Setting render scale and offset
        float renderW = isThumbnail ? PositionConstanst.thumbnailWidth : PositionConstanst.bodyWidth;
        float renderH = isThumbnail ? PositionConstanst.thumbnailHeight : PositionConstanst.bodyHeight;
        float viewW = bodyView.getWidth();
        float viewH = bodyView.getHeight();
        float scaleX = viewW / renderW;
        float scaleY = viewH / renderH;
        float scale = Math.max(scaleX, scaleY);
        String surfaceID = getSurfaceId();
        RenderThread.CreateInstance().setGlobalMatrixScale(surfaceID, scale, scale);
        RenderThread.CreateInstance().setGlobalMatrixOffset(surfaceID, -((renderW * scale - viewW) / 2), -((renderH * scale - viewH) / 2));
        bodyView.setRenderScale(scale);
        bodyView.setRenderOffset(-((renderW * scale - viewW) / 2), -((renderH * scale - viewH) / 2));
    }

    private void fitBackground(RenderBgView imageView, boolean isThumbnail)
    {
        // Applies the same cover fit as fitBodyView to the background image, so it lines up with
        // the render.
        float bgW = isThumbnail ? PositionConstanst.thumbnailWidth : PositionConstanst.bodyWidth;
        float bgH = isThumbnail ? PositionConstanst.thumbnailHeight : PositionConstanst.bodyHeight;
        float viewW = imageView.getWidth();
        float viewH = imageView.getHeight();
        float scaleX = viewW / bgW;
        float scaleY = viewH / bgH;
        float scale = Math.max(scaleX, scaleY);
        imageView.matrix.reset();
        imageView.matrix.postScale(scale, scale);
        imageView.matrix.postTranslate(-((bgW * scale - viewW) / 2), -((bgH * scale - viewH) / 2));
        imageView.setImageMatrix(imageView.matrix);
    }

    interface ChangeAnimCallBack{
        void onAnimFinished();
    }

    protected void redraw()
    {
        // Redraws the surface of the current activity type with no callback.
        RenderThread.CreateInstance().reDraw(getSurfaceId(), null);
    }

    /**
     * Save location and scale of current head
     */
    private void saveHeadTransforms(String headStr)
    {
        // Copies the render manager's per-part matrices for this head string into the head's
        // transMap, updates the sentinel entry for service heads and calls saveHeadInfos. An
        // unmapped head string throws, so callers check the mapping first.
        Map<String, Matrix> matrixMap = renderManager.getTransMaps(headStr);
        String headId = renderManager.getHeadUIDByHeadStr(headStr);
        if (headId != null)
        {
            HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(headId);
            headInfoBean.transMap.clear();
            headInfoBean.transMap.putAll(MatrixObject.CreateObjectMap(matrixMap));
            if (headInfoBean.isServiceHead)
            {
                headInfoBean.updateTrans(headInfoBean, "06910000000000");
            }
            headChanged = true;
            HeadManager.getInstance().saveHeadInfos();
        } else
        {
            throw new RuntimeException("Not mapped head id!");
        }
    }

    public void startHeadEdit(HeadInfoBean headInfoBean, int hairColorID)
    {
        // Marks the colour as pending and reloads the class last shown; loadMaterials applies the
        // matching variant and clears the flag on onApply.
        hairColorPending = true;
        customHairColorID = hairColorID;
        loadResourcesForPart(headInfoBean, parentId, true);
    }

    public void setHeadResource(String headID, String headStr, ComicChangeBodyView bodyView, boolean isThumbnail)
    {
        // An unknown id gets the default head's attachments on this head string. A known one gets
        // its face, saved transforms and attachments. Head areas are set on the activity's
        // bodyView field, so the bodyView argument may be null, as the skin path passes.
        HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(headID);
        if (headInfoBean == null)
        {
            renderManager.setHeadSrc(null, null, headStr);
            renderManager.setHeadAttachmentsWithPath(HeadManager.getInstance().getDefaultHead(), null, isThumbnail);
        } else
        {
            FaceStoreItem faceItem = HeadManager.getInstance().getFaceItem(headID);
            renderManager.setHeadSrc(faceItem, headID, headStr);

            Map<String, Matrix> transMaps = MatrixObject.CreateMap(headInfoBean.transMap);
            if (!transMaps.isEmpty())
            {
                renderManager.setHeadTrans(transMaps, headID);
            }
            this.bodyView.setHeadAreas(headStr, HeadManager.GetHasPos(headInfoBean.attachmentMap));
            renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headID, isThumbnail);
        }
    }

    public void refreshAttachment(final boolean isThumbnail, final boolean saveMapping, final String partName,
                                  final String file, final boolean userinput)
    {
        // Runs through RenderThread.onRT. For hair, glasses and expression, a moved part's
        // transform is saved before changeAttachment, since a cleared part also loses its
        // transform there. After the change the transforms are saved again, headSaved is set and
        // DressingDataManager's render is refreshed. bodyView is notified on the UI thread.
        RenderThread.CreateInstance().onRT(new OnRTListener()
        {
            @Override
            public void onRenderThread()
            {
                if (partName == "hair")
                {
                    String headStr1 = bodyView.getSelectHead();
                    if (headStr1 != null && bodyView.isPartTransformed("hair"))
                    {
                        saveHeadTransforms(headStr1);
                    }
                }
                if (partName == "glasses")
                {
                    String headStr1 = bodyView.getSelectHead();
                    if (headStr1 != null && bodyView.isPartTransformed("glasses"))
                    {
                        saveHeadTransforms(headStr1);
                    }
                }
                if (partName == "expression")
                {
                    String headStr1 = bodyView.getSelectHead();
                    if (headStr1 != null && bodyView.isPartTransformed("expression"))
                    {
                        saveHeadTransforms(headStr1);
                    }
                }
                changeAttachment(isThumbnail, saveMapping, partName, file, userinput);
                redraw();
                String headStr = bodyView.getSelectHead();
                saveHeadTransforms(headStr);
                headSaved = true;
                DressingDataManager.refreshRender(renderManager, isThumbnail);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        bodyView.onPartChanged(partName);
                    }
                });
            }
        });
    }

    private void changeAttachment(boolean isThumbnail, boolean saveMapping, String partName, String file,
                                  boolean userinput)
    {
        // With no selected head the first dressing id is used, and "0" when there are none.
        String headStr = null;
        headStr = bodyView.getSelectHead();
        if (headStr == null)
        {
            if (DressingDataManager.getDressingIds() != null)
            {
                headStr = DressingDataManager.getDressingIds()[0];
            } else
            {
                headStr = "0";
            }
        }
        String headId = renderManager.getHeadUIDByHeadStr(headStr);
        if (headId != null)
        {
            HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(headId);
            if (file == null)
            {
                // Removing a part also drops its transform, under the map's lock, and
                // checkAllTrans rechecks what is left.
                headInfoBean.attachmentMap.remove(partName);
                Map<String, Matrix> transMaps = renderManager.getTransMaps(headStr);
                if (transMaps != null)
                {
                    synchronized (transMaps)
                    {
                        transMaps.remove(partName);
                        RenderManager.checkAllTrans(transMaps, headInfoBean);
                    }
                }
            } else
            {
                headInfoBean.attachmentMap.put(partName, file);
            }
            // The sentinel is stored as such in attachmentMap but rendered as the head's own UID.
            if ("06910000000000".equals(file))
            { // 默认
                file = headInfoBean.headUID;
            }
            // Applied once with each value of the last flag.
            renderManager.changeAttachment(partName, file, headStr, false);
            renderManager.changeAttachment(partName, file, headStr, true);
            bodyView.setHeadAreas(headStr, HeadManager.GetHasPos(headInfoBean.attachmentMap));
            // Saving a null icon drops the stored one, so finishWithRender can render a fresh
            // icon.
            HeadManager.getInstance().saveHeadIcon(headId, null);
            headChanged = true;
            HeadManager.getInstance().saveHeadInfos();
            renderManager.postMove(partName, 0, 0, headStr);
            renderManager.relinkHeads(isThumbnail);
            renderManager.updateTint();
        } else
        {
            throw new RuntimeException("Not mapped head id!");
        }
    }

    private void saveSkinColor2(String headId, int color)
    {
        HeadManager.getInstance().saveSkinColor(headId, color);
        HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(headId);
        headChanged = true;
        HeadManager.getInstance().saveHeadIcon(headId, null);
        renderManager.updateTint();
        renderManager.relinkHeads(enabled);
    }

    public void changeSkinColor(final int color)
    {
        // Skin colour changes do nothing while DressingDataManager is inactive.
        if (!enabled)
        {
            return;
        }
        RenderThread.CreateInstance().onRT(new OnRTListener()
        {
            @Override
            public void onRenderThread()
            {
                // getSelectedHeadUID is called through RenderThread.onRT here, and it writes its
                // choice back into bodyView.
                saveSkinColor2(getSelectedHeadUID(), color);
                DressingDataManager.setVisible(true);
                redraw();
                headSaved = true;
                DressingDataManager.refreshRender(renderManager, enabled);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        bodyView.onPartChanged("skin");
                        if (adapter != null)
                        {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    private boolean loadHeadsFromAnimation(String animationPath, boolean isAssets, boolean isThumbnail, String headID) {
        // Loads an animation into the secondary manager and puts the same head on every head
        // string, so the icon render shows only that head. The result is always true.
        com.raltanor.mcc.Animation animation = isAssets ? secondaryRenderManager.setAnimationResAsset(animationPath)
                : secondaryRenderManager.setAnimationResAbsPath(animationPath);
        String[] headStrs = HeadManager.GetHeadStrs(animation);
        secondaryRenderManager.clearAllMappedHeadStr();
        for (int i = 0; i < headStrs.length; i++)
        {
            String headStr = headStrs[i];
            try
            {
                setSecondaryHead(headID, headStr, isThumbnail);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        secondaryRenderManager.configAnimation(isThumbnail);
        return true;
    }

    private void setSecondaryHead(String headID, String headStr, boolean isThumbnail) {
        // An unknown head gets the default attachments; a head already loaded is moved onto this
        // head string instead of being loaded twice.
        HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(headID);
        if (headInfoBean == null)
        {
            secondaryRenderManager.setHeadSrc(null, headID, headStr);
            secondaryRenderManager.setHeadAttachmentsWithPath(HeadManager.getInstance().getDefaultHead(), headID, isThumbnail);
        } else if (secondaryRenderManager.isHeadLoaded(headID))
        {
            secondaryRenderManager.replaceLoadedHead(headID, headStr);
        } else
        {

            FaceStoreItem faceItem = HeadManager.getInstance().getFaceItem(headID);
            secondaryRenderManager.setHeadSrc(faceItem, headID, headStr);

            Map<String, Matrix> transMaps = MatrixObject.CreateMap(headInfoBean.transMap);
            if (!transMaps.isEmpty())
            {
                secondaryRenderManager.setHeadTrans(transMaps, headID);
            }
            secondaryRenderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headID, isThumbnail);
        }
    }
    RenderManager previewRenderManager;
    protected boolean editing;

    @Override
    public void onSurfaceReady(ComicChangeBodyView view, SurfaceTexture surface, int width, int height) {
        if (busy) {
            return;
        }
        String surfaceId = getSurfaceId();
        RenderThread.CreateInstance().initRender(surfaceId, surface, width, height, new OnRTListener() {
            @Override
            public void onRenderThread() {
                setSkinEnabled(DressingDataManager.isActive());
                loadAnimation(DressingDataManager.getCurrentRes(),
                        DressingDataManager.getDressingName(),
                        DressingDataManager.isReady(),
                        bodyView,
                        DressingDataManager.isActive());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String current = DressingDataManager.getCurrentName();
                        String[] dressingIds = DressingDataManager.getDressingIds();
                        if (current == null && dressingIds != null) {
                            long max = Long.MIN_VALUE;
                            for (String uid : dressingIds) {
                                if (uid != null) {
                                    String headUID = renderManager.getHeadUIDByHeadStr(uid);
                                    HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                                    if (headInfo == null) {
                                        continue;
                                    }
                                    if (headInfo.createTime > max) {
                                        max = headInfo.createTime;
                                        current = uid;
                                    }
                                }
                            }
                        }
                        // With no creation times to compare, the first dressing id is used.
                        if (current == null && dressingIds != null && dressingIds.length > 0) {
                            current = dressingIds[0];
                        }


                        if (isClickEnabled) {
                            return;
                        }
                        canZoomAnimate = true;
                        if (current != null) {
                            String headUID = renderManager.getHeadUIDByHeadStr(current);
                            if (headUID != null) {
                                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                                loadHeadThumb(headInfo.getSaveheadPhotoPath());
                                resetTabStyles();
                                bodyView.setSelectHead(current);
                                if (DressingDataManager.dressingType != DressingDataManager.DressingType.CAMERA_IN_COMIC
                                        && DressingDataManager.dressingType != DressingDataManager.DressingType.CAMERA_IN_EMOTICON) {
                                    // Camera entries skip the zoom-in and keep scale 1.
                                    animateZoomIn();
                                }
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                                // The gallery is moved off its shown margin first, so showHairEdit
                                // sees it hidden and slides it in through restoreLayoutMargins.
                                params.bottomMargin -= bottomOffset;
                                bottomLayout.setLayoutParams(params);
                                bottomLayout.setVisibility(View.VISIBLE);

                                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
                                params4.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
                                bottomPanel.setLayoutParams(params4);
                                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) zoomControl.getLayoutParams();
                                params3.bottomMargin = 0;
                                zoomControl.setLayoutParams(params3);
                                showHairEdit(headInfo, true);
                                classTitleView.setViewListener(new ClassTitleView.ClassTitleViewListener() {
                                    @Override
                                    public void onTitleSelected(int position, ClassTitleBean mode) {
                                        // Choosing a title marks its tip as seen, logs hair
                                        // categories and loads that class for the current head.
                                        if (mode.showTip) {
                                            setTipMarked(mode.id, true);
                                        }
                                        if (dressingMode == 1) {
                                            FBEvent.logFBEvent(FBEventTypes.FaceEdit_HairStyle_Category, String.valueOf(mode.id));
                                        }
                                        String current = DressingDataManager.getCurrentName();
                                        if (current != null) {
                                            String headUID = renderManager.getHeadUIDByHeadStr(current);
                                            HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                                            if (headInfo != null) {
                                                loadResourcesForPart(headInfo, mode.id, true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onTitleReset() {
                                        // Reset ends the first setup: loading is hidden, the
                                        // head's titles are loaded again and part clicks are
                                        // enabled.
                                        UIUtil.GetInstance().hideLoading();
                                        String current = DressingDataManager.getCurrentName();
                                        if (current != null) {
                                            String headUID = renderManager.getHeadUIDByHeadStr(current);
                                            HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                                            lastHeadStr = current;
                                            setupClassTitle(headInfo);
                                        } else {
                                            String headUID = getSelectedHeadUID();
                                            if (headUID != null) {
                                                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                                                if (headInfo != null) {
                                                    lastHeadStr = current;
                                                    loadHeadThumb(headInfo.getSaveheadPhotoPath());
                                                    setupClassTitle(headInfo);
                                                }
                                            }
                                        }
                                        isClickEnabled = true;
                                    }
                                });
                                UIUtil.GetInstance().showLoadingWithText(DressingActivity.this,
                                        context.getResources().getString(R.string.dressing_loading), null);
                            }
                        }
                    }
                });
            }
        });
        // A scale of 0 means no fit was computed yet; otherwise the stored fit is given to the new
        // surface so the render keeps its place.
        if (bodyView.getRenderScale() != 0.0f) {
            RenderThread.CreateInstance().setGlobalMatrixScale(surfaceId, bodyView.getRenderScale(), bodyView.getRenderScale());
            RenderThread.CreateInstance().setGlobalMatrixOffset(surfaceId, bodyView.getRenderDx(), bodyView.getRenderDy());
        }
    }

    @Override
    public void onPartChanged() {
        // The part change itself was applied elsewhere; only a redraw is needed.
        redraw();
    }

    @Override
    public String[] getHeads() {
        // The head strings recorded by loadAnimation.
        return DressingDataManager.getDressingIds();
    }


    @Override
    public void onPartSelected(final String tag, final String part) {
        // Calls the part's listener with a null parent and view. That skips the item branch, so
        // for parts other than hair and cheek the call removes the part from the head; hair, cheek
        // and "face" only resolve the head. "face" goes to the cheek listener.
        try {
            if (part.equals("hair")) {
                hairClickListener.onItemClick(null, null, 0, 0L);
            } else if (part.equals("accessories")) {
                accessoriesClickListener.onItemClick(null, null, 0, 0L);
            } else if (part.equals("earring")) {
                earringClickListener.onItemClick(null, null, 0, 0L);
            } else if (part.equals("beard")) {
                beardClickListener.onItemClick(null, null, 0, 0L);
            } else if (part.equals("eyebows")) {
                eyebrowsClickListener.onItemClick(null, null, 0, 0L);
            } else if (part.equals("cheek")) {
                cheekClickListener.onItemClick(null, null, 0, 0L);
            } else if (part.equals("glasses")) {
                glassesClickListener.onItemClick(null, null, 0, 0L);
            } else if (part.equals("expression")) {
                expressionClickListener.onItemClick(null, null, 0, 0L);
            } else if (part.equals("eyes")) {
                eyesClickListener.onItemClick(null, null, 0, 0L);
            } else if (part.equals("face")) {
                cheekClickListener.onItemClick(null, null, 0, 0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPartDown(final String key, float x, float y, MotionEvent e) {
        // A touch on no mapped head clears bodyView's hit head.
        String headUID = renderManager.getHeadUIDByHeadStr(key);
        if (headUID == null) {
            bodyView.setHitHead(null);
            return;
        }

        String current = DressingDataManager.getCurrentName();
        // While a head is selected, a touch on a head leaves the gallery as it is.
        if (current != null) {
            return;
        }
        if (isGalleryShown()) {
            hideBottomPanel();
            resetTabStyles();
            bodyView.clearSelection();
        }
    }

    @Override
    public void onDragFinished(final String key, boolean inBg, MotionEvent e) {
        if (renderManager == null) {
            return;
        }
        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Click_Head); //点击头像统计

        if (key != null) {
            if (!inBg) {
                String headUID = renderManager.getHeadUIDByHeadStr(key);
                if (headUID == null) {
                    return;
                }
                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                if (headInfo == null) {
                    return;
                }
                // With the gallery open, tapping the head already selected closes it, and moves
                // the popup if it is showing; tapping another head closes it and continues below.
                if (isGalleryShown()) {
                    String current = DressingDataManager.getCurrentName();
                    if (current != null && current.equals(key)) {
                        hideBottomPanel();
                        resetTabStyles();
                        bodyView.clearSelection();
                        DressingDataManager.setSelectedId(null);
                        if (popupLayout.getVisibility() == View.VISIBLE) {
                            showMenuAt(headInfo, e.getX(), e.getY());
                        }
                        return;
                    }
                    hideBottomPanel();
                    resetTabStyles();
                    bodyView.clearSelection();
                    DressingDataManager.setSelectedId(null);
                }
                String current = DressingDataManager.getCurrentName();
                if (current != null && current.equals(key)) {
                    showMenuAt(headInfo, e.getX(), e.getY());
                } else {
                    // Switching to another head drops the colour state of the previous head so its
                    // variants are not applied to this one.
                    hairColor = null;
                    hairColorPending = false;
                    loadHeadThumb(headInfo.getSaveheadPhotoPath());
                    showMenuAt(headInfo, e.getX(), e.getY());
                }
            }
        } else {
            if (!inBg) {
                // Tapping empty space closes the gallery first, then the popup; with both closed,
                // it reopens the last head at the current part.
                if (isGalleryShown()) {
                    hideBottomPanel();
                    resetTabStyles();
                    bodyView.clearSelection();
                } else {
                    if (popupLayout.getVisibility() == View.VISIBLE) {
                        DressingDataManager.setSelectedId(null);
                        popupLayout.setVisibility(View.INVISIBLE);
                    } else {
                        String headUID;
                        if (lastHeadStr != null) {
                            if (bodyView != null) {
                                bodyView.setSelectHead(lastHeadStr);
                                headUID = renderManager.getHeadUIDByHeadStr(lastHeadStr);
                                if (headUID != null && HeadManager.getInstance().getHeadInfoByID(headUID) != null) {
                                    int partId = getSelectedPartId();
                                    setCurrentType(partId);
                                    // Key for bodyView.selectPart by part id; hair and any
                                    // unlisted id use "hair", face uses "face".
                                    String key1 = "hair";
                                    switch (partId) {
                                        case 18:
                                            key1 = "eyes";
                                            break;

                                        case 17:
                                            key1 = "expression";
                                            break;

                                        case 16:
                                            key1 = "earring";
                                            break;

                                        case 15:
                                            key1 = "accessories";
                                            break;

                                        case 12:
                                            key1 = "glasses";
                                            break;

                                        case 10:
                                            key1 = "beard";
                                            break;

                                        case 2:
                                            key1 = "face";
                                            break;

                                        case 11:
                                            key1 = "eyebows";
                                            break;
                                        case -3:
                                            key1 = "skin";
                                            break;
                                    }

                                    bodyView.selectPart(key1);
                                    restoreLayoutMargins();
                                }
                                return;
                            }
                        }

                        // With no last head, the face editor opens on the selected head.
                        headUID = getSelectedHeadUID();
                        if (headUID != null) {
                            HeadInfoBean headInfo;
                            if (Util.useMultiHead) {
                                headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                            } else {
                                headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                            }
                            if (headInfo != null) {
                                lastHeadStr = key;
                                loadHeadThumb(headInfo.getSaveheadPhotoPath());
                                setupClassTitle(headInfo);
                                showCheekEdit(headInfo, true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHeadUpdated(String key) {
        // Unmapped head strings are ignored. A mapped head's transforms are saved, data is marked
        // saved and its stored icon is dropped.
        String headUID = renderManager.getHeadUIDByHeadStr(key);
        if (headUID == null) {
            key = null;
        }
        if (key != null) {
            saveHeadTransforms(key);
            headSaved = true;
            DressingDataManager.setVisible(true);
            HeadManager.getInstance().saveHeadIcon(headUID, null);
        }
    }

    @Override
    public void onHeadChanged(String key) {
    }

    @Override
    public void onPartReleased() {
        // Render data is refreshed only once something has been saved.
        if (headSaved) {
            DressingDataManager.refreshRender(renderManager, enabled);
        }
    }

    @Override
    public void onTransformEnd() {
        if (headSaved) {
            DressingDataManager.refreshRender(renderManager, enabled);
        }
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void onDragEnd(String headStr, boolean byRender) {
        if (renderManager != null) {
            String uid = renderManager.getHeadUIDByHeadStr(headStr);
            // Only drags the renderer reports (byRender) on a mapped head save transforms and drop
            // the stored icon.
            if (uid == null) {
                headStr = null;
            }
            if (headStr != null && byRender) {
                saveHeadTransforms(headStr);
                headSaved = true;
                DressingDataManager.refreshRender(renderManager, enabled);
                DressingDataManager.setVisible(true);
                HeadManager.getInstance().saveHeadIcon(uid, null);
            }
        }
    }

    @Override
    public void onDragStarted() {
        // A drag closes the popup menu and clears the selected id.
        if (popupLayout.getVisibility() == View.VISIBLE) {
            popupLayout.setVisibility(View.INVISIBLE);
            DressingDataManager.setSelectedId(null);
        }
    }

    @Override
    public void onScaleChanged(float scale) {
        // Shows the scale as a percentage and moves the slider thumb: at scale 1.6 the text is
        // "160%", t is 0.6 / 1.2 = 0.5, and the thumb sits halfway along currentTab. The controls
        // are shown again and hidden 3 seconds after the last change.
        String str = String.format("%d%%", Math.round(scale * 100f));
        hintText.setText(str);
        float t = ((scale - 1.0f) / 1.2f);
        int left = (int) (currentTab * t);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
        lp1.leftMargin = left;
        backIcon.setLayoutParams(lp1);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) rightSlider.getLayoutParams();
        lp2.rightMargin = -left;
        rightSlider.setLayoutParams(lp2);

        bottomPanel.setVisibility(View.VISIBLE);
        zoomControl.setVisibility(View.VISIBLE);
        bottomPanel.removeCallbacks(hideViewsTask);
        bottomPanel.postDelayed(hideViewsTask, 3000L);
    }

    // 以颜色值画一个圆形色块
    public Bitmap createColorCircle(String color, int size, int backgroundColor) {
        // color is hex text without '#'; null or empty gives null, and text Color.parseColor
        // cannot read throws. The circle's diameter is size less 1dp, centred on a square filled
        // with backgroundColor.
        Bitmap bitmap;
        if (color != null && color.length() > 0) {
            int padding = com.raltanor.utils.Util.dip2px(context, 1.0F);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(backgroundColor);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(Color.parseColor("#" + color));
            float center = size / 2;
            canvas.drawCircle(center, center, (size - padding) / 2, paint);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    // 发色图标：色块上叠加发色图标
    public Bitmap createHairColorIcon(String color, int size, int backgroundColor) {
        // The bitmap takes the hair icon's width, not size. The colour circle has radius (width -
        // 40) / 2, so a 120px icon gets a 40px radius, and the icon is drawn on top; the decoded
        // icon is recycled in both cases.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.makeup_haircolor_icon);
        int width = icon.getWidth();
        icon.getHeight();
        Bitmap bitmap;
        if (color != null && color.length() > 0) {
            bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(backgroundColor);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(Color.parseColor("#" + color));
            float center = width / 2;
            width -= 40;
            canvas.drawCircle(center, center, width / 2, paint);
            canvas.drawBitmap(icon, 0.0F, 0.0F, paint);
        } else {
            bitmap = null;
        }
        icon.recycle();
        return bitmap;
    }

    private int currentCategory = 0;

    /**
     * Used for watercolour heads: asks MakeUpManageForDressing for head data in the new skin
     * colour. On success the head is set up again on the selected head string, redrawn and the
     * listener called; on failure a network error is shown. The attachment files are backed up so
     * a discard can restore them.
     */
    private void changeSkinColor(final int colorId, final ChangeHeadBytesListener listener) {
        UIUtil.GetInstance().showLoadingWithText(this, getResources().getString(R.string.dressing_loading), null);
        HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUID());
        MakeUpChangeExtend makeUpChangeExtend = new MakeUpChangeExtend();
        makeUpChangeExtend.setColorId(colorId);
        Print.i("DressingActivity", "DressingActivity", "肤色ID：" + colorId);
        makeUpChangeExtend.setFaceFullName(headInfoBean.ND_FullFaceID);
        makeUpChangeExtend.setFaceUid(headInfoBean.faceUID);
        makeUpChangeExtend.Smile = headInfoBean.Smile;
        makeUpChangeExtend.EyeLarge = headInfoBean.EyeLarge;
        MakeUpManageForDressing.changeMakeUp(this, headInfoBean, makeUpChangeExtend, new MakeUpManageForDressing.OnHeadBytesCGetListerner() {
            @Override
            public void onBytesReady(final HeadInfoBean bean) {
                RenderThread.CreateInstance().onRT(new OnRTListener() {
                    @Override
                    public void onRenderThread() {
                        String current = bodyView.getSelectHead();
                        setHeadResource(bean.headUID, current, null, DressingDataManager.isActive());
                        renderManager.configAnimation(true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                headChanged = true;
                                redraw();
                                UIUtil.GetInstance().hideLoading();
                                if (listener != null) {
                                    listener.onChangeHeadBytes();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(ServerErrorTypes error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_OTHER);
                    }
                });
            }
        });
        //备份文件
        backupFile(headInfoBean.attachementPathC);
        backupFile(headInfoBean.attachementPathM);
    }

    /**
     * 删除文件
     */
    private void deleteCopyFiles() {
        // Deletes the "_Copy" backups of every head whose style is not NORMAL; only those heads
        // get backups from backupFile.
        List<HeadInfoBean> headInfos = HeadManager.getInstance().getHeadInfos();
        if (headInfos == null || headInfos.isEmpty()) {
            return;
        }
        for (int i = 0; i < headInfos.size(); i++) {
            HeadInfoBean bean = headInfos.get(i);
            if (HeadInfoBean.DRESSING_STYLE.NORMAL != bean.currentStyle) {
                String pathC = bean.attachementPathC + "_Copy";
                File fileC = new File(pathC);
                if (fileC.exists()) {
                    fileC.delete();
                }
                String pathM = bean.attachementPathM + "_Copy";
                File fileM = new File(pathM);
                if (fileM.exists()) {
                    fileM.delete();
                }
            }
        }
    }

    /**
     * 恢复文件
     */
    private void restoreCopyFiles() {
        // Copies each non-NORMAL head's backups over its attachment files; a missing backup leaves
        // the file as it is.
        List<HeadInfoBean> headInfos = HeadManager.getInstance().getHeadInfos();
        if (headInfos == null || headInfos.isEmpty()) {
            return;
        }
        for (int i = 0; i < headInfos.size(); i++) {
            HeadInfoBean bean = headInfos.get(i);
            if (HeadInfoBean.DRESSING_STYLE.NORMAL != bean.currentStyle) {
                String pathC = bean.attachementPathC;
                copyFile(pathC + "_Copy", pathC);

                String pathM = bean.attachementPathM;
                copyFile(pathM + "_Copy", pathM);
            }
        }
    }

    private void backupFile(String path) {
        // An existing backup is kept, so repeated edits keep the copy taken before the first
        // change.
        String needBackupPath = path + "_Copy";// 这个是备份文件的路径
        File file = new File(needBackupPath);
        if (file.exists()) {
            return;
        }
        copyFile(path, needBackupPath);

    }

    // 指定文件复制文件
    private void copyFile(String oldPath, String newPath) {
        // A missing source copies nothing; any error is printed and not rethrown. Both streams are
        // closed by try-with-resources, and a partial target may be left behind when a write
        // fails.
        try {
            File file = new File(oldPath);
            if (file.exists()) { // 判断原文件是否存在
                try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    int bytesum = 0;
                    int byteread = 0;
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; // 字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    interface ChangeHeadBytesListener {
        void onChangeHeadBytes();
    }
    private ImageView titleImageView;
    //endregion

    protected boolean hasChanged;
    private boolean isLoaded;

    @Override
    public void onHeadTouchMissed(String headUID) {
    }

    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }

    /**
     * 皮肤处理
     */
    private class SkinItemListener implements AdapterView.OnItemClickListener {
        /**
         * Skin item handling: refuses core version 4 heads unless legacy cores are supported. The
         * item's resID is parsed as a skin colour id; watercolour heads first get new head data
         * and then the colour, other styles get the colour only when SkinManager knows it. Parse
         * failures are ignored.
         */
        String category, subCategory;
        HeadInfoBean headInfo;

        public SkinItemListener(String category, String subCategory) {
            this.category = category;
            this.subCategory = subCategory;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            headInfo = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUID());
            if (headInfo == null) return;
            DressingMaterialBean bean = adapter.getMaterial(position);
            if (!Util.supportLegacyCore && headInfo.coreVersion == 4) {
                new SystemBlackToast(DressingActivity.this).showTextResource(R.string.dressing_skin_tips);
                return;
            }
            if (Util.debugMode)
                Toast.makeText(context, "" + bean.resID, Toast.LENGTH_SHORT).show();
            if (null != bean //
                    && null != bean.resID) {
                try {
                    final int skinId = Integer.parseInt(bean.resID);
                    if (HeadInfoBean.DRESSING_STYLE.WATER == headInfo.currentStyle) {
                        // 如果是水彩则不需要改变颜色处理，直接把参数传递过去就可以了
                        changeSkinColor(skinId, new ChangeHeadBytesListener() {
                            @Override
                            public void onChangeHeadBytes() {
                                // Runs after the new head data is in place, so the tint is applied
                                // to the rebuilt head.
                                changeSkinColor(skinId);
                            }
                        });
                    } else {
                        // 如果选择的颜色库中不存在就不进行下一步操作
                        if (SkinManager.ins(DataManager.Inst(context), context)
                                .getGenderColor(skinId) == null) {
                            return;
                        }

                        changeSkinColor(skinId);
                    }

                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 设置后使用事件
     */
    abstract class DressingOnItemClickListener implements AdapterView.OnItemClickListener {
        //region params
        HeadInfoBean headInfo;
        /**
         * Base of every part listener: category is the attachment key and eventKey the log key.
         * isDownloading stops one listener from starting a second download, and isCancelled is set
         * from the loading dialog's cancel.
         */
        String category;
        String eventKey;
        //endregion

        //region private params
        private boolean isCancelled = false;
        /**
         * Set when a download starts and cleared on every end, failure or cancel.
         */
        private boolean isDownloading = false;
        //endregion

        public abstract void applyResource(HeadInfoBean info, String resID);

        /**
         * Current resource of this listener's part on its headInfo, compared with the picked item
         * to skip repeats.
         */
        public abstract String getResID();

        //region constructor functions

        public DressingOnItemClickListener(String category, String eventKey) {
            this.category = category;
            this.eventKey = eventKey;
        }

        /**
         * Logs a pick of resID under this listener's event key.
         */
        void invokeUmengEvent(String resID) {
            // Logs under this listener's eventKey; the hair listener uses it for the applied
            // variant.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(eventKey, "click");
            map.put("comic_beauty_value", resID);
            Util.logEvent(context, "event_comic_dressing_id", eventKey, map);
        }

        //endregion

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // 点击占位图时跳转许愿单页面
            if (view != null && DressingBaseAdapter.placeholderTag.equals(view.getTag())) {
                //上报点击placeholder事件
                MCEventManager.inst.EventLog(EventTypes.Dress_Go_WishOrder);
                // A placeholder item opens the wish-order page instead of applying anything.
                Intent intent = new Intent(DressingActivity.this, WishOrderActivity.class);
                startActivity(intent);
                return;
            }

            // The selected head is resolved on every click, so getResID and applyResource act on
            // the head now selected.
            headInfo = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUID());
            if (headInfo == null) return;
            if (adapter == null) return;
            DressingMaterialBean bean = adapter.getMaterial(position);
            // An item with an id is applied, and picking the item already worn does nothing unless
            // it needs a newer version. The leading empty item, whose resID is null, and calls
            // without a parent go to the removal branch.
            if (null != parent && (bean == null || null != bean.resID)) {
                if (bean.resID.equals(getResID()) && !bean.needRecyle) {
                    return;
                }
                // On a service head, choosing or leaving the sentinel face swaps the head's data,
                // which changes its headUID. In COMIC mode the new UID replaces the old one in the
                // resource mapping, and the animation is reloaded before the item is applied.
                if (headInfo.isServiceHead && "cheek".equals(category)) {
                    Print.i("DressingActivity", "DressingActivity", "当前FaceUID:" + headInfo.faceUID + " 当前headUID:" + headInfo.headUID + "偏移缩放：-hair-" + com.raltanor.utils.Util.toJSONString(headInfo.getHairAdaptPoints_Old()) + "-face-" + com.raltanor.utils.Util.toJSONString(headInfo.faceAdaptPoints) + "-" + com.raltanor.utils.Util.toJSONString(headInfo.adapterScale) + "矩阵：" + com.raltanor.utils.Util.toJSONString(headInfo.transMap));
                    String old = headInfo.attachmentMap.get(category);
                    headInfo.attachmentMap.put(category, bean.resID);
                    if ("06910000000000".equals(bean.resID) && !"06910000000000".equals(old)) {
                        //切换到美肤表现形式封装体
                        String oldHeadId = headInfo.headUID;
                        headInfo.switcherHeadData(headInfo, headInfo.compressDataCheekDeformed);

                        if (activityType == DressingActivityType.COMIC) {
                            HeadManagerUtil.replaceHeadUID(DressingDataManager.getCurrentRes(), oldHeadId, headInfo.headUID, HeadTag.Comic);
                        }

                        RenderThread.CreateInstance().onRT(new OnRTListener() {
                            @Override
                            public void onRenderThread() {
                                loadAnimationWithCallback(DressingDataManager.getCurrentRes(), DressingDataManager.getDressingName(), DressingDataManager.isReady(), bodyView, DressingDataManager.isActive(), new ChangeAnimCallBack() {
                                    @Override
                                    public void onAnimFinished() {
                                        DressingActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Print.i("DressingActivity", "DressingActivity", "切换脸型后FaceUID:" + headInfo.faceUID + " 切换脸型后headUID:" + headInfo.headUID + "偏移缩放：-hair-" + com.raltanor.utils.Util.toJSONString(headInfo.getHairAdaptPoints_Old()) + "-face-" + com.raltanor.utils.Util.toJSONString(headInfo.faceAdaptPoints) + "-" + com.raltanor.utils.Util.toJSONString(headInfo.adapterScale) + "矩阵：" + com.raltanor.utils.Util.toJSONString(headInfo.transMap));
                                                applyClickedItem(parent, view, position);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        return;
                    } else if (!"06910000000000".equals(bean.resID) && "06910000000000".equals(old)) {
                        //切换到普通脸型
                        String oldHeadId = headInfo.headUID;
                        headInfo.switcherHeadData(headInfo, headInfo.compressData);

                        if (activityType == DressingActivityType.COMIC) {
                            HeadManagerUtil.replaceHeadUID(DressingDataManager.getCurrentRes(), oldHeadId, headInfo.headUID, HeadTag.Comic);
                        }

                        RenderThread.CreateInstance().onRT(new OnRTListener() {
                            @Override
                            public void onRenderThread() {
                                loadAnimationWithCallback(DressingDataManager.getCurrentRes(), DressingDataManager.getDressingName(), DressingDataManager.isReady(), bodyView, DressingDataManager.isActive(), new ChangeAnimCallBack() {
                                    @Override
                                    public void onAnimFinished() {
                                        DressingActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Print.i("DressingActivity", "DressingActivity", "切换脸型后FaceUID:" + headInfo.faceUID + " 切换脸型后headUID:" + headInfo.headUID + "偏移缩放：-hair-" + com.raltanor.utils.Util.toJSONString(headInfo.getHairAdaptPoints_Old()) + "-face-" + com.raltanor.utils.Util.toJSONString(headInfo.faceAdaptPoints) + "-" + com.raltanor.utils.Util.toJSONString(headInfo.adapterScale) + "矩阵：" + com.raltanor.utils.Util.toJSONString(headInfo.transMap));
                                                applyClickedItem(parent, view, position);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        return;
                    }
                }
                applyClickedItem(parent, view, position);
            } else if (category != "hair" && category != "cheek") {
                DressingDataManager.setVisible(true);
                applyResource(headInfo, null);
                adapter.notifyDataSetChanged();
                refreshAttachment(enabled, false, category, null, false);
            }
        }

        private void applyClickedItem(AdapterView<?> parent, View view, int position) {
            // Clears a new-item tip, logs the pick, turns a hair pick into the variant for the
            // chosen colour, then applies the file when both a built-in and a downloaded copy
            // exist and are current; in every other case it downloads first.
            DressingMaterialBean bean = adapter.getMaterial(position);
            if (Util.debugMode)
                Toast.makeText(context, "" + bean.resID, Toast.LENGTH_SHORT).show();
            if (bean == null)
                return;
            DressingBaseAdapter.ViewHolder holder = null;
            if (view != null && null != view.getTag() && view.getTag() instanceof DressingBaseAdapter.ViewHolder)
                holder = ((DressingBaseAdapter.ViewHolder) view.getTag());
            if (Util.showResTips) {// 多饰物提示层逻辑
                new SystemBlackToast(context, bean.resID, 1);
            }
            // A visible new-item tip is marked as seen and removed from the adapter's selected
            // ids.
            if (holder != null && holder.newTipView != null && holder.newTipView.getVisibility() == View.VISIBLE) {
                markTipShown(bean.parID, bean.resID);
                adapter.selectedResIds.remove(bean.resID);
                holder.newTipView.setVisibility(View.GONE);
            }
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(eventKey, "click");
                map.put("comic_beauty_value", bean.resID);
                Util.logEvent(context, "event_comic_dressing_id", eventKey, map);
                // FB的事件上传
                if (category == "hair") {
                    FBEvent.logFBEvent(FBEventTypes.FaceEdit_HairStyle, bean.resID, headInfo.getGender() == 1 ? "Female" : "Male");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            //颜色
            if (category == "hair" //
                    && bean instanceof HairColorMaterialBean) {
                // Same colour choice as loadMaterials: pending custom colour, else the stored one,
                // else the global selection when the result is 0.
                int colorId = hairColorPending ? customHairColorID : headInfo.hairColorID;
                // 发型颜色为0时取当前选中的颜色
                if (colorId == 0) {
                    colorId = HairColorManager.getInstance().getSelectedColorId();
                }
                bean = ((HairColorMaterialBean) bean).getColorMaterialBeanByColorID(colorId);

                hairColor = ((HairColorMaterialBean) bean);
            }
            Print.i("DressingActivity", "DressingActivity", "rewsID=" + bean.resID);
            final String resID = bean.resID;

            String realresID = resID;
            // The sentinel is looked up on disk under the head's own UID.
            if ("06910000000000".equals(realresID)) {
                realresID = headInfo.headUID;
            }

            FileInfo buldinInfo = DataManager.Inst(context).getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), realresID, false, false);
            FileInfo downloadInfo = DataManager.Inst(context).getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), realresID, false, true);
            String buildinPath = buldinInfo == null ? null : buldinInfo.filePath;
            String downloadPath = downloadInfo == null ? null : downloadInfo.filePath;
            String buildPath = null;

            // An item needing a newer version ignores the downloaded copy, so the branch below
            // goes to download.
            if (bean.needRecyle) {
                downloadPath = null;
            } else {
                buildPath = buildinPath;
            }

            if (buildPath != null && downloadPath != null) {
                //有下载缓存版本，如果缓存版本不是最新的，删除缓存版本，重新走下载流；否则直接使用缓存
                if ((downloadPath != null && bean.version > buldinInfo.version)
                        || (downloadPath != null && bean.version > downloadInfo.version)) {
                    if (downloadPath != null) {
                        File file = new File(downloadPath);
                        file.delete();
                    }
                    if (buildPath != null) {
                        File file = new File(buildPath);
                        file.delete();
                    }
                    // A newer server version removes both stored copies before downloading again.
                    loadResource(holder, bean, false);
                } else { //不需要从服务器下载，直接取本地资源
                    holder.iconView.setResHasDownload();

                    // Both copies are current, so the item is applied straight from local storage.
                    DressingDataManager.setVisible(true);
                    applyResource(headInfo, bean.resID);
                    adapter.notifyDataSetChanged();


                    refreshAttachment(enabled, false, category, bean.resID, buldinInfo.isBuildin);
                }
            } else { //需要从服务器下载
                loadResource(holder, bean, false);
            }
        }

        /**
         * Fetches the item's file in two lookups, the second with the fourth flag set. A null path
         * or a cancel at either step stops and resets isDownloading. When holder is given the item
         * is applied; without a holder it is applied only when it needed a newer version, and the
         * old stored copy is then deleted.
         */
        private void loadResource(final DressingBaseAdapter.ViewHolder holder, final DressingMaterialBean bean, final boolean isAnti) {
            //避免重复下载
            if (isDownloading) {
                // A click during a download of this listener is ignored.
                return;
            }
            isCancelled = false;
            isDownloading = true;
            UIUtil.GetInstance().showLoadingWithText(DressingActivity.this, context.getResources().getString(R.string.dressing_loading), new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    isCancelled = true;
                    isDownloading = false;
                }
            });
            //先尝试加载buildin
            DataManager.Inst(context).getDataPathById(context, bean, false, false, false, new OnGetDataPathListener() {
                @Override
                public void OnSuccess(String data) {
                    handlePath(data);
                }

                public void handlePath(String savePath) {
                    if (savePath == null || isCancelled) {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.showNetworkBusy();
                        isDownloading = false;
                        return;
                    }
                    DataManager.Inst(context).getDataPathById(context, bean, false, true, false, new OnGetDataPathListener() {
                        @Override
                        public void OnSuccess(String data) {
                            handlePath(data);
                        }

                        public void handlePath(String savePath) {
                            UIUtil.GetInstance().hideLoading();
                            if (savePath == null || isCancelled) {
                                isDownloading = false;
                                return;
                            }
                            isDownloading = false;

                            if (holder != null) {
                                // The icon is marked downloaded only if the row still shows this
                                // item.
                                if (bean.resID.equals(holder.resId)) {
                                    //如果显示的还是这个资源，就清除掉new标签
                                    holder.iconView.setResHasDownload();
                                }
                                DressingDataManager.setVisible(true);
                                applyResource(headInfo, bean.resID);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                refreshAttachment(enabled, isAnti, category, bean.resID, false);
                            } else {
                                if (bean.needRecyle) {
                                    bean.needRecyle = false;
                                    DressingDataManager.setVisible(true);
                                    applyResource(headInfo, bean.resID);
                                    DataManager.Inst(context).deleteRes(context, bean.resID, true, false);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    refreshAttachment(enabled, isAnti, category, bean.resID, false);
                                }
                            }
                        }

                        @Override
                        public void OnFaild() {
                            UIUtil.GetInstance().hideLoading();
                            UIUtil.showNetworkBusy();
                            isDownloading = false;
                        }

                        @Override
                        public void onDownloadSlow() {
                        }
                    });
                }

                @Override
                public void OnFaild() {
                    UIUtil.GetInstance().hideLoading();
                    UIUtil.showNetworkBusy();
                    isDownloading = false;
                }

                @Override
                public void onDownloadSlow() {
                }
            });
        }

        /**
         * Applies a resource from code rather than a tap. With both local copies it applies at
         * once; refreshAttachment writes the attachment through changeAttachment, then onApply is
         * posted. Otherwise it downloads in the same two steps as loadResource and calls onCancel4
         * on failure or cancel. A loading dialog is opened only when needShow is false, since
         * callers passing true already show one.
         */
        public void checkAndApplyResource(final boolean needShow, final DressingMaterialBean bean, final OnCheckApplyResourceListener listener) {
            FileInfo buldinInfo = DataManager.Inst(context).getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), bean.resID, false, false);
            FileInfo downloadInfo = DataManager.Inst(context).getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), bean.resID, false, true);
            String buildPath = buldinInfo == null ? null : buldinInfo.filePath;
            String downloadPath = downloadInfo == null ? null : downloadInfo.filePath;
            if (buildPath != null && downloadPath != null) { //本地已有资源，直接使用
                if (needShow) {
                    UIUtil.GetInstance().hideLoading();
                }

                DressingDataManager.setVisible(true);
                adapter.notifyDataSetChanged();
                refreshAttachment(enabled, false, category, bean.resID, buldinInfo.isBuildin);
                RenderThread.CreateInstance().onRT(new OnRTListener() {
                    @Override
                    public void onRenderThread() {
                        listener.onApply();
                    }
                });
            } else { //需要从服务器下载
                //避免重复下载
                if (isDownloading) {
                    // While this listener is downloading, the call returns without calling either
                    // listener method.
                    return;
                }
                isCancelled = false;
                isDownloading = true;
                if (!needShow) {
                    UIUtil.GetInstance().showLoadingWithText(DressingActivity.this, context.getResources().getString(R.string.dressing_loading), new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            isCancelled = true;
                            isDownloading = false;
                        }
                    });
                }
                //先尝试加载buildin
                DataManager.Inst(context).getDataPathById(context, bean, false, false, false, new OnGetDataPathListener() {
                    @Override
                    public void OnSuccess(String data) {
                        handlePath(data);
                    }

                    public void handlePath(String savePath) {
                        if (savePath == null || isCancelled) {
                            UIUtil.GetInstance().hideLoading();
                            UIUtil.showNetworkBusy();
                            isDownloading = false;
                            listener.onCancel4();
                            return;
                        }
                        DataManager.Inst(context).getDataPathById(context, bean, false, true, false, new OnGetDataPathListener() {
                            @Override
                            public void OnSuccess(String data) {
                                handlePath(data);
                            }

                            public void handlePath(String savePath) {
                                // The head is looked up again after the download, so the item goes
                                // to the head selected now; no head means cancel.
                                HeadInfoBean currentHeadInfo = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUID());
                                UIUtil.GetInstance().hideLoading();
                                if (currentHeadInfo == null || savePath == null || isCancelled) {
                                    isDownloading = false;
                                    listener.onCancel4();
                                    return;
                                }
                                isDownloading = false;
                                if (bean.needRecyle) {
                                    bean.needRecyle = false;
                                    DressingDataManager.setVisible(true);
                                    applyResource(currentHeadInfo, bean.resID);
                                    DataManager.Inst(context).deleteRes(context, bean.resID, true, false);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    refreshAttachment(enabled, false, category, bean.resID, false);
                                    RenderThread.CreateInstance().onRT(new OnRTListener() {
                                        @Override
                                        public void onRenderThread() {
                                            listener.onApply();
                                        }
                                    });
                                } else {
                                    DressingDataManager.setVisible(true);
                                    applyResource(currentHeadInfo, bean.resID);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    refreshAttachment(enabled, false, category, bean.resID, false);
                                    RenderThread.CreateInstance().onRT(new OnRTListener() {
                                        @Override
                                        public void onRenderThread() {
                                            listener.onApply();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void OnFaild() {
                                UIUtil.GetInstance().hideLoading();
                                UIUtil.showNetworkBusy();
                                isDownloading = false;
                                listener.onCancel4();
                            }

                            @Override
                            public void onDownloadSlow() {
                            }
                        });
                    }

                    @Override
                    public void OnFaild() {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.showNetworkBusy();
                        isDownloading = false;
                        listener.onCancel4();
                    }

                    @Override
                    public void onDownloadSlow() {
                    }
                });
            }
        }
    }

    /**
     * Renders the head of headId alone from animationRes into its icon on the render thread, saves
     * the icon, and shows it in iconView (when given) before calling callback.
     */
    void updateHeadIcon(final String animationRes, final boolean isND, final boolean animated, final String headId,
                        final ImageView iconView, final OnIconUpdatedCallback callback) {
        // The work runs in RenderThread.onRender.
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                // Clearing first keeps heads from an earlier icon render out of this one.
                secondaryRenderManager.removeAllHeads();
                loadHeadsFromAnimation(animationRes,isND,animated,headId);
                final Bitmap icon = secondaryRenderManager.getBitmap(glContext, glRenderTarget, 0, ColorManager.BACKGROUND_TRANSPARENT, ColorManager.headAndBodyColorBL);
                HeadManager.getInstance().saveHeadIcon(headId, icon);
                if (iconView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Fits the 200px icon inside the view and centres it. For example, a
                            // 100×150 view gives ratios 0.5 and 0.75, so 0.5; the icon becomes
                            // 100px, shifted 0 on x and 25 on y.
                            float width = iconView.getWidth();
                            float height = iconView.getHeight();
                            float iconMatchSizeRatio = width / 200.0F;
                            float iconSizeHeightRatio = height / 200.0F;
                            float iconRatio = Math.min(iconMatchSizeRatio, iconSizeHeightRatio);
                            float scaleSize = iconRatio * 200.0F;

                            Matrix matrix = new Matrix();
                            matrix.postScale(iconRatio, iconRatio);

                            final float xTrans = -((scaleSize - width) / 2);
                            final float yTrans = -((scaleSize - height) / 2);

                            matrix.postTranslate(xTrans, yTrans);

                            if (icon != null && !icon.isRecycled()) {
                                iconView.setImageBitmap(icon);
                                iconView.setImageMatrix(matrix);
                            }
                        }
                    });
                    // callback runs only when iconView was given, after the image update posted
                    // above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onIconUpdated();
                        }
                    });
                }
            }
        });
    }

    /**
     * Called on the UI thread after updateHeadIcon has shown the new icon.
     */
    interface OnIconUpdatedCallback{
        public void onIconUpdated();
    }
}
