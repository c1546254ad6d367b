/*
 * Lets the user place stickers and emoticons over a background photo, swap the heads drawn into
 * them, switch between an animated (video) and a static (image) canvas, and then save and share
 * the result. onCreate reads the intent and an optional social post, then loadIntentData decodes
 * the background through initBGBitmap, which sets canvasWidth and scaledWidth. It then posts the
 * work that adds views to the DrawControl. Each view's matrix is stored in background pixels
 * (scaled up by canvasWidth/scaledWidth) and scaled back down by scaledWidth/stored width when
 * re-added, so a tab switch or head change can tear down and recreate the DrawControl without
 * moving anything. Saving runs saveAndShare, then saveWithLoading, then a ComicSaveHelper call,
 * then shareGifCreate, which opens GifCreateShareAct. The static currentBitmap, comicData,
 * fixScale and packName are public so other classes can read them.
 */
package com.raltanor.headportrait.acreategifs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.OnLoadingShowCallback;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.acreategifs.beans.GifCreateShareBean;
import com.raltanor.headportrait.acreategifs.views.roundedimageview.RoundedImageView;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouce;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemLayoutStructure2;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ResourceItem;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.emoticon.activity.ShareActivity3;
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import com.raltanor.headportrait.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter;
import com.raltanor.headportrait.emoticon.util.CommonUtils;
import com.raltanor.headportrait.share.manager.ShareManager;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renderutils.HeadGenderFixUtil;
import com.raltanor.renderutils.SSRenderBean;
import com.raltanor.renderutils.SSRenderManage;
import com.raltanor.renderutils.SSRenderUtil;
import com.raltanor.renderutils.SSRenderUtilNew;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.jcodec.common.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Listens to DrawControl for view added, removed, selected and tap events, and to editor actions.
 * Every rebuild replaces drawControl with a new instance, so the listener is registered again each
 * time.
 */
public class TakeBackGroundActivity extends BaseActivity implements DrawControl.DrawContorlListener, TextView.OnEditorActionListener {

    private RecyclerView headRecyclerView;
    private DrawControl drawControl;
    /**
     * Width of the decoded background before fitting to the screen. It is set by initBGBitmap and
     * stored as the reference width in every layout structure.
     */
    int canvasWidth;
    /**
     * Last factor computed by getFixScall; public static so it can be read from outside this
     * activity.
     */
    public static float fixScale;
    UICartoonBean cartoonBean;
    int canvasHeight;
    /**
     * Height of bgBitmap after fitting, which is also the on-screen canvas height.
     */
    int scaledHeight;
    private ImageView vipIcon;
    private boolean hasEmotion = false;
    private long lastPauseTime = 0;
    /**
     * Checked and cleared by onResume; only one of the two pending flags is handled per resume,
     * cartoon first.
     */
    private boolean pendingCartoon = false;
    private boolean pendingEmoticon = false;
    UIEmoticonBean emoticonBean;

    /**
     * Width of bgBitmap after fitting, which is the on-screen canvas width. It is the divisor when
     * matrices are converted to background pixels.
     */
    int scaledWidth;
    private RelativeLayout drawContainer;
    /**
     * Bitmap handed to the save helpers, here and in the loading callbacks. initFilterList sets it
     * to the first filter item's bitmap, which is bgBitmap.
     */
    public static Bitmap currentBitmap;
    // the scale GifCreateShareAct saves currentBitmap at
    public static float comicData = 1f;
    Bitmap bgBitmap;
    RecyclerView filterRecyclerView;
    private MyAdapter filterAdapter;
    private ArrayList<FilterItem> filterItems;
    String bgPicPath;
    public static String packName;
    /**
     * 1 is the default mode and 0 is set by resetEditMode; onClick2 moves between them.
     */
    int editMode = 1;
    /**
     * Blocks a second saveWithLoading until the current save succeeds, fails or its dialog is
     * cancelled.
     */
    boolean canSave = true;
    private boolean saving = false;
    /**
     * saveAndShare only goes on to saveWithLoading when this is 1.
     */
    private int saveType = 1;

    /**
     * Captured once in onCreate. updateVipIcon and onViewRemoved combine it with the live
     * subscription state.
     */
    private boolean needSubscribe;
    private SocialItemDetail socialDetail;
    /**
     * Id of the social post being remixed, 0 when the screen was opened without one; sent as the
     * remix id when sharing.
     */
    private int socialId = 0;
    /**
     * Comes from the "showtype" extra. resetSelection forces it to 0, and updateSelectionCount
     * uses it to choose which code list to read.
     */
    int showType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            finish();

        }
    }

    LinearLayout bottomLayout;
    TextView videoTab;
    TextView imageTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<HeadInfoBean> headInfos = HeadManager.getInstance().getHeadInfos();
        // Assumes at least one stored head; an empty list makes get(0) throw.
        gender = headInfos.get(0).gender;
        CrashApplicationLike.getInstance().pageCode = "6";
        // Clears the search-selection flag on every stored head before editing starts.
        for (int i = 0; HeadManager.getInstance().getHeadInfos().size() > i; i++) {
            HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfos().get(i);
            headInfoBean.isSelectedSearch = false;
        }
        // The mode is persisted under this key and defaults to video when nothing is stored.
        isVideoMode = SharedPreferencesManager.getInstance().getBoolean("TAKE_BACKGROUND_IS_VIDEO", true);
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            needSubscribe = true;
        } else {
            needSubscribe = false;
        }
        Intent intent = getIntent();
        // When non-empty, saveWithLoading shares the saved file straight to this package instead
        // of opening the share screen.
        packName = intent.getStringExtra("packname");
        socialDetail = (SocialItemDetail) getIntent().getParcelableExtra("bean");
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView, which is why the window is
        // configured here, ahead of the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.d_take_background_layout);
        CrashApplicationLike.getInstance().outsideEditor = false;

        // 初始化视图组件
        vipIcon = findViewById(R.id.vipIcon);
        filterRecyclerView = findViewById(R.id.filterRecyclerView);
        bgImageView = (ImageView) findViewById(R.id.bgImageView);
        headRecyclerView = findViewById(R.id.headRecyclerView);
        loadingIndicator = findViewById(R.id.loadingIndicator);
        bottomLayout = findViewById(R.id.bottomLayout);
        videoTab = findViewById(R.id.videoTab);
        imageTab = findViewById(R.id.imageTab);

        // 设置初始选中状态
        if (isVideoMode) {
            videoTab.setBackgroundResource(R.drawable.selected_take_back_ground_edit);
            imageTab.setBackground(null);
        } else {
            videoTab.setBackground(null);
            imageTab.setBackgroundResource(R.drawable.selected_take_back_ground_edit);
        }

        // 添加点击事件监听
        videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshots every view's position and head data, recreates the DrawControl and the
                // background, then re-adds the views in video mode. Static stickers stay images,
                // while GIF stickers and emoticons become animated.
                isVideoMode = true;
                ArrayList<DrawBean> drawBeans = new ArrayList<>();
                for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                    DrawViewTest drawGifView = drawControl.getGifViews().get(i);
                    SocialSend_ItemLayoutStructure2 structure = new SocialSend_ItemLayoutStructure2();
                    structure.setLayer(i);
                    structure.setFlip(drawGifView.mirrored);
                    structure.setWidth(canvasWidth);
                    Matrix matrix = new Matrix();
                    drawGifView.bubble.getMatrix(matrix);
                    // Converts the on-screen matrix to background pixels. For example, canvasWidth
                    // 1080 and scaledWidth 720 give 1.5, and the restore step later multiplies by
                    // 720/1080 to land back on screen.
                    float scall2 = canvasWidth * 1.0f / scaledWidth;
                    matrix.postScale(scall2, scall2);//上调比例
                    float[] valu = new float[9];
                    matrix.getValues(valu);
                    structure.setMatrixStr(valu);
                    // The structure is kept on the view's own DrawBean because drawBeans holds
                    // those same bean objects, and the posted runnable reads them after the views
                    // are removed.
                    drawControl.getGifViews().get(i).drawBean.layoutStructure = structure;
                }
                for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                    drawBeans.add(drawControl.getGifViews().get(i).drawBean);
                }
                SharedPreferencesManager.getInstance().putBoolean("TAKE_BACKGROUND_IS_VIDEO", isVideoMode);
                videoTab.setBackgroundResource(R.drawable.selected_take_back_ground_edit);
                imageTab.setBackground(null);
                // Drops the old DrawControl and its views; drawControl is reassigned below, so
                // later callbacks reach only the new one.
                drawContainer.removeAllViews();
                bgImageView.setImageDrawable(null);
                drawControl = new DrawControl(TakeBackGroundActivity.this);
                drawControl.setDrawContorlListener(TakeBackGroundActivity.this);
                drawContainer.addView(drawControl);
                Animation animation = AnimationUtils.loadAnimation(TakeBackGroundActivity.this, R.anim.grow_from_center);
                drawContainer.startAnimation(animation);
                // The background is decoded again from its path because initBGBitmap rebuilds
                // bgBitmap and resizes the new DrawControl.
                Bitmap bitmap = BitmapFactory.decodeFile(bgPicPath);
                initBGBitmap(bitmap);
                initFilterList();
                // Re-adding is queued on the new view so it runs after this click handler has
                // finished attaching the view and setting its size.
                drawControl.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < drawBeans.size(); i++) {
                            DrawBean bean = new DrawBean();

                            SocialSend_ItemLayoutStructure2 structure2 = drawBeans.get(i).layoutStructure;
                            float[] floats = structure2.getMatrixStr();
                            bean.matrix = new Matrix();
                            bean.matrix.setValues(floats);
                            bean.isFlip = structure2.isFlip();
                            // Undoes the scale-up from the snapshot. A stored width of 1080 on a
                            // 720-wide canvas gives about 0.667.
                            float scale = scaledWidth * 1.0f / structure2.getWidth();
                            bean.matrix.postScale(scale, scale);
                            bean.headInfoBeans = drawBeans.get(i).headInfoBeans;
                            bean.headGender = drawBeans.get(i).headGender;
                            bean.renderBean = drawBeans.get(i).renderBean;
                            bean.resourceCode = drawBeans.get(i).resourceCode;
                            bean.resourceType = drawBeans.get(i).resourceType;
                            bean.hasGif = drawBeans.get(i).hasGif;
                            bean.imagePath = drawBeans.get(i).imagePath;
                            // Type 1 with a GIF and any type other than 1 are added as GIF; type 1
                            // without a GIF stays a static image.
                            if (drawBeans.get(i).resourceType == 1) {
                                if (drawBeans.get(i).hasGif) {//gif

                                    drawControl.tryAddView(false, drawBeans.get(i).imagePath, bean, DrawContentBean.DRAW_TYPES.GIF);
                                } else {//静态贴纸
                                    drawControl.tryAddView(false, drawBeans.get(i).imagePath, bean, DrawContentBean.DRAW_TYPES.IMAGE);
                                }

                            } else {//动态表情
                                drawControl.tryAddView(false, drawBeans.get(i).imagePath, bean, DrawContentBean.DRAW_TYPES.GIF);
                            }
                        }
                    }
                });
            }
        });

        imageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same snapshot and rebuild as the video tab, except every view is re-added as a
                // static IMAGE whatever its type.
                isVideoMode = false;
                ArrayList<DrawBean> drawBeans = new ArrayList<>();
                for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                    DrawViewTest drawGifView = drawControl.getGifViews().get(i);
                    SocialSend_ItemLayoutStructure2 structure = new SocialSend_ItemLayoutStructure2();
                    structure.setLayer(i);
                    structure.setFlip(drawGifView.mirrored);
                    structure.setWidth(canvasWidth);
                    Matrix matrix = new Matrix();
                    drawGifView.bubble.getMatrix(matrix);
                    float scall2 = canvasWidth * 1.0f / scaledWidth;
                    matrix.postScale(scall2, scall2);//上调比例
                    float[] valu = new float[9];
                    matrix.getValues(valu);
                    structure.setMatrixStr(valu);
                    drawControl.getGifViews().get(i).drawBean.layoutStructure = structure;
                }
                for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                    drawBeans.add(drawControl.getGifViews().get(i).drawBean);
                }
                SharedPreferencesManager.getInstance().putBoolean("TAKE_BACKGROUND_IS_VIDEO", isVideoMode);
                videoTab.setBackground(null);
                imageTab.setBackgroundResource(R.drawable.selected_take_back_ground_edit);
                drawContainer.removeAllViews();
                drawControl = new DrawControl(TakeBackGroundActivity.this);
                drawControl.setDrawContorlListener(TakeBackGroundActivity.this);
                drawContainer.addView(drawControl);
                Animation animation = AnimationUtils.loadAnimation(TakeBackGroundActivity.this, R.anim.grow_from_center);
                drawContainer.startAnimation(animation);
                Bitmap bitmap = BitmapFactory.decodeFile(bgPicPath);
                initBGBitmap(bitmap);
                initFilterList();
                drawControl.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < drawBeans.size(); i++) {
                            DrawBean bean = new DrawBean();

                            SocialSend_ItemLayoutStructure2 structure2 = drawBeans.get(i).layoutStructure;
                            float[] floats = structure2.getMatrixStr();
                            bean.matrix = new Matrix();
                            bean.matrix.setValues(floats);
                            bean.isFlip = structure2.isFlip();
                            float scale = scaledWidth * 1.0f / structure2.getWidth();
                            bean.matrix.postScale(scale, scale);
                            bean.headInfoBeans = drawBeans.get(i).headInfoBeans;
                            bean.headGender = drawBeans.get(i).headGender;
                            bean.renderBean = drawBeans.get(i).renderBean;
                            bean.resourceCode = drawBeans.get(i).resourceCode;
                            bean.resourceType = drawBeans.get(i).resourceType;
                            bean.hasGif = drawBeans.get(i).hasGif;
                            bean.imagePath = drawBeans.get(i).imagePath;
                            drawControl.tryAddView(false, drawBeans.get(i).imagePath, bean, DrawContentBean.DRAW_TYPES.IMAGE);
                        }
                    }
                });
            }
        });

        // 初始化其他组件
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.ok).setOnClickListener(v -> saveAndShare());

        // Initial canvas; rebuilds replace drawControl but keep adding it into this same
        // container.
        drawContainer = findViewById(R.id.drawLayout);
        drawControl = new DrawControl(this);
        drawControl.setDrawContorlListener(this);
        drawContainer.addView(drawControl);

        showType = getIntent().getIntExtra("showtype", 0);
        ScreenConstants.getScreenHeight();
        CommonUtils.dipToPx(this, 50.0F);
        ScreenConstants.getStatusBarHeight();

        setUserHead();
        TakeBackGroundActivity activity = this;
        // A tap on the canvas container or the background clears the selection state through
        // resetSelection.
        drawContainer.setOnClickListener(view -> activity.onFirstTabClick(view));
        bgImageView.setOnClickListener(v -> activity.onSecondTabClick(v));

        // The background comes either from the "pic" extra or from the social post's original
        // background image.
        if (socialDetail == null) {
            bgPicPath = getIntent().getStringExtra("pic");
        } else {
            // READ BACKGROUND PIC
            bgPicPath = socialDetail.getOriginalBgImg();
            socialId = socialDetail.getId();
            List<UICartoonBean> cartoonBeans = new ArrayList<>();
            List<UIEmoticonBean> emoticonBeans = new ArrayList<>();
            // Converts each post item into an emoticon bean (resource type 2) or a cartoon bean
            // (any other type). GIF fields are copied only when the GIF file name is non-empty.
            for (int i = 0; i < socialDetail.getItems().size(); i++) {
                SocialResrouce resource = socialDetail.getItems().get(i).getResource();
                if (resource.getResourceType() == 2) {
                    UIEmoticonBean emoticonBean = new UIEmoticonBean();
                    emoticonBean.setResourceCode(resource.getResourceCode());
                    emoticonBean.setFileName(resource.getFileName());
                    emoticonBean.setFilePath400(resource.getFilePathBig());
                    emoticonBean.setFilePath200(resource.getFilePathSmall());
                    emoticonBean.setHeadGender(resource.getHeadGender());
                    emoticonBean.setNeedPayView(resource.getNeedPayView());
                    emoticonBeans.add(emoticonBean);
                } else {
                    UICartoonBean cartoonBean = new UICartoonBean();
                    cartoonBean.setCaricatureCode(resource.getResourceCode());
                    cartoonBean.setFileName(resource.getFileName());
                    cartoonBean.setFilePathBig(resource.getFilePathBig());
                    cartoonBean.setFilePathSmall(resource.getFilePathSmall());
                    cartoonBean.setHeadGender(resource.getHeadGender());
                    cartoonBean.setNeedPayView(resource.getNeedPayView());
                    cartoonBean.setNeedPayHD(resource.getNeedPayView());

                    if (!StringUtils.isEmpty(resource.getGifFileName())) {
                        cartoonBean.setHasGif(resource.getHasGif());
                        cartoonBean.setGifFileName(resource.getGifFileName());
                        cartoonBean.setGifFilePathSmall(resource.getGifFilePathSmall());
                        cartoonBean.setGifFilePathBig(resource.getGifFilePathBig());
                    }
                    cartoonBeans.add(cartoonBean);
                }
                // add codes
                resourceCodes.add(socialDetail.getItems().get(i).getResource().getResourceCode());
            }
        }

        loadIntentData();

    }

    /**
     * Filled in onCreate before loadIntentData runs, and empty when there is no social post.
     */
    private List<String> resourceCodes = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the flags that onCreate changed on the application object.
        CrashApplicationLike.getInstance().outsideEditor = true;
        CrashApplicationLike.getInstance().pageCode = "6";
    }

    public static void hideKeyBoard() {
    }

    private void onFirstTabClick(View view) {
        tabClicked = true;
        resetSelection();
    }

    private void onSecondTabClick(View view) {
        tabClicked = true;
        resetSelection();
    }

    /**
     * The VIP icon shows only when there was no subscription at onCreate and there is still none
     * now.
     */
    private void updateVipIcon() {
        if (needSubscribe && !GoogleSubscriptionUtil.isSubscribed()) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
    }

    // 加载背景，并把传入的资源和社交内容中的资源加到画布上
    private void loadIntentData() {
        // Decoding and fitting the background first sets scaledWidth, which the posted runnable
        // needs when it scales the post's matrices.
        initBGBitmap(BitmapFactory.decodeFile(bgPicPath));
        initFilterList();
        String photoPath = getIntent().getStringExtra("photopath");
        String resCode = getIntent().getStringExtra("resCode");
        boolean hasGif = getIntent().getBooleanExtra("hasGif", false);
        int resourceTypeId = getIntent().getIntExtra("resourceTypeId", 1);
        String headInfoBeanListString = getIntent().getStringExtra("headInfoBeanListString");
        SSRenderBean intentRenderBean = (SSRenderBean) getIntent().getParcelableExtra("renderBean");
        drawControl.post(new Runnable() {
            @Override
            public void run() {
                // A "photopath" extra adds one view built from the other extras. intentRenderBean
                // is read without a null check, so callers that pass a path must also pass
                // "renderBean".
                if (photoPath != null) {
                    DrawBean bean = new DrawBean();
                    bean.headGender = intentRenderBean.getHeadGender();
                    bean.renderBean = intentRenderBean;
                    // The head list arrives as JSON and Gson parses it into an ArrayList of
                    // HeadInfoBean. When it is null or empty, headInfoBeans stays unset and
                    // initHeadList later derives heads from the gender string.
                    if (!StringUtils.isEmpty(headInfoBeanListString)) {
                        bean.headInfoBeans = new Gson().fromJson(headInfoBeanListString,
                                new TypeToken<ArrayList<HeadInfoBean>>() {}.getType());
                    }
                    bean.resourceType = resourceTypeId;
                    bean.resourceCode = resCode;
                    bean.imagePath = photoPath;
                    if (resourceTypeId == 1) {
                        if (hasGif) {//gif
                            bean.hasGif = true;
                            // The mode tabs in bottomLayout are shown only once something that can
                            // animate is on the canvas.
                            bottomLayout.setVisibility(View.VISIBLE);
                            if (isVideoMode) {
                                drawControl.tryAddView(false, photoPath, bean, DrawContentBean.DRAW_TYPES.GIF);
                            } else {
                                drawControl.tryAddView(false, photoPath, bean, DrawContentBean.DRAW_TYPES.IMAGE);
                            }
                        } else {//静态贴纸
                            drawControl.tryAddView(false, photoPath, bean, DrawContentBean.DRAW_TYPES.IMAGE);
                        }
                    } else {//动态表情
                        bottomLayout.setVisibility(View.VISIBLE);
                        if (isVideoMode) {
                            drawControl.tryAddView(false, photoPath, bean, DrawContentBean.DRAW_TYPES.GIF);
                        } else {
                            drawControl.tryAddView(false, photoPath, bean, DrawContentBean.DRAW_TYPES.IMAGE);
                        }
                    }
                }
                if (socialDetail != null) {
                    for (int i = 0; i < socialDetail.getItems().size(); i++) {
                        SocialResrouceItem item = socialDetail.getItems().get(i);
                        // A paid item is skipped with a toast unless the user is subscribed or the
                        // item was unlocked through DailyUtil; it is never added locked.
                        if (item.getResource().getNeedPayView() && !GoogleSubscriptionUtil.isSubscribed()
                                && !DailyUtil.isUnlocked(item.getResource().getResourceCode())) {
                            new SystemBlackToast(TakeBackGroundActivity.this, getString(2131887220));
                        } else {
                            DrawBean bean = new DrawBean();
                            // The item's layout JSON holds a matrix in background pixels and the
                            // width it was measured against. Scaling by scaledWidth/width fits it
                            // to this canvas; width 1080 on a 540 canvas gives 0.5.
                            SocialSend_ItemLayoutStructure2 structure = Util.parseObject(item.getLayoutStructure(),
                                    SocialSend_ItemLayoutStructure2.class);
                            float[] floats = structure.getMatrixStr();
                            bean.matrix = new Matrix();
                            bean.matrix.setValues(floats);
                            bean.isFlip = structure.isFlip();
                            bean.headGender = item.getResource().getHeadGender();
                            bean.renderBean = item.getResource().toSSRenderBean();
                            if (!StringUtils.isEmpty(item.getHeadInfoBeanListString())) {
                                bean.headInfoBeans = new Gson().fromJson(item.getHeadInfoBeanListString(),
                                        new TypeToken<ArrayList<HeadInfoBean>>() {}.getType());
                            }
                            float scale = scaledWidth * 1.0f / structure.getWidth();
                            bean.matrix.postScale(scale, scale);
                            bean.resourceCode = item.getResource().getResourceCode();
                            bean.resourceType = item.getResource().getResourceType();
                            // The static render path is preferred, and the small render path is
                            // used when that path is empty.
                            if (StringUtils.isEmpty(item.getResource().getMRenderStaticPath())) {
                                bean.imagePath = item.getResource().getMRenderSmallPath();
                            } else {
                                bean.imagePath = item.getResource().getMRenderStaticPath();
                            }
                            bean.isHDCartoon = item.getResource().isHDCartoon();
                            if (item.getResource().getResourceType() == 1) {
                                if (item.getResource().getHasGif()) {//gif
                                    bean.hasGif = true;
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    if (isVideoMode) {
                                        drawControl.tryAddView(false, bean.imagePath, bean, DrawContentBean.DRAW_TYPES.GIF);
                                    } else {
                                        drawControl.tryAddView(false, bean.imagePath, bean, DrawContentBean.DRAW_TYPES.IMAGE);
                                    }
                                } else {//静态贴纸
                                    drawControl.tryAddView(false, bean.imagePath, bean, DrawContentBean.DRAW_TYPES.IMAGE);
                                }
                            } else {//动态表情
                                bottomLayout.setVisibility(View.VISIBLE);
                                if (isVideoMode) {
                                    drawControl.tryAddView(false, bean.imagePath, bean, DrawContentBean.DRAW_TYPES.GIF);
                                } else {
                                    drawControl.tryAddView(false, bean.imagePath, bean, DrawContentBean.DRAW_TYPES.IMAGE);
                                }
                            }
                        }
                    }
                }
                updateVipIcon();
            }
        });
    }


    /**
     * Must run after initBGBitmap, because the single filter item captures bgBitmap. It is
     * selected at index 0, so currentBitmap ends up equal to the fitted background.
     */
    void initFilterList() {
        initFilters();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(layoutManager);

        filterAdapter = new MyAdapter();
        filterRecyclerView.setAdapter(filterAdapter);
        // Puts a 15-pixel gap to the left of every item except the first.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(15);
        filterRecyclerView.addItemDecoration(itemDecoration);
        MyAdapter.setSelectedIndex(filterAdapter, 0);
        currentBitmap = filterItems.get(0).bitmap;
    }

    /**
     * One entry in the filter strip. A negative resId means the thumbnail is drawn from bgBitmap
     * rather than from a resource.
     */
    public class FilterItem {
        public int resId;
        public Bitmap bitmap;
        public String title;
        public boolean selected;
        public int type;

        FilterItem(Bitmap _bitmap, int _resid, String _title, boolean isSelected, int _type) {
            this.resId = _resid;
            this.bitmap = _bitmap;
            this.title = _title;
            this.selected = isSelected;
            this.type = _type;
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public RoundedImageView thumbView;
            public TextView titleView;

            public MyViewHolder(View view) {
                super(view);
                thumbView = (RoundedImageView) view.findViewById(R.id.thumbImage);
                titleView = (TextView) view.findViewById(R.id.filterTitle);
            }
        }

        static void setSelectedIndex(MyAdapter adapter, int index) {
            adapter.markSelected(index);
        }

        /**
         * Marks exactly the item at index as selected; an index out of range leaves none selected.
         */
        private void markSelected(int index) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem item = filterItems.get(i);
                item.selected = (index == i);
            }
        }

        @Override
        public int getItemCount() {
            return filterItems.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The normal filter uses resId -1, so its thumbnail is the fitted background itself.
            if (filterItems.get(position).resId < 0) {
                holder.thumbView.setImageBitmap(bgBitmap);
            } else {
                holder.thumbView.setImageResource(filterItems.get(position).resId);
            }
            holder.titleView.setText(filterItems.get(position).title);
            // A blue border marks the selected filter and a transparent border marks the others.
            if (filterItems.get(position).selected) {
                holder.thumbView.setBorderColor(Color.BLUE);
            } else {
                holder.thumbView.setBorderColor(Color.TRANSPARENT);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View v = LayoutInflater.from(TakeBackGroundActivity.this).inflate(R.layout.d_take_background_mini_cell, viewGroup, false);
            return new MyViewHolder(v);
        }

    }


    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Position 0 gets no left offset, so the strip starts flush with its edge.
            if (parent.getChildPosition(view) != 0) {
                outRect.left = spacing;
            }
        }
    }

    /**
     * Only the unfiltered background exists, with type -1, which is the value shareGifCreate
     * reports when no other filter is selected.
     */
    private void initFilters() {
        filterItems = new ArrayList<FilterItem>();
        FilterItem item = new FilterItem(bgBitmap, -1, getString(R.string.c_filter_normal), false, -1);
        filterItems.add(item);
    }

    /**
     * Shows head slots for the selected view. It uses the view's own head list when present,
     * otherwise it picks as many heads as are stored for the bean's gender string. A head change
     * re-renders that view through renderBean.
     */
    private void initHeadList(DrawBean bean) {
        headInfoBeans = new ArrayList<HeadInfoBean>();
        if (bean.headInfoBeans != null) {
            headInfoBeans = bean.headInfoBeans;
        } else {
            int count = HeadManager.getInstance().getHeadInfos().size();
            headInfoBeans.addAll(HeadGenderFixUtil.INSTANCE.getHeadsByGenders(bean.headGender, count, count));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps the head list anchored to the bottom of its area.
        layoutManager.setStackFromEnd(true);
        headRecyclerView.setLayoutManager(layoutManager);
        headRecyclerView.setHasFixedSize(true);
        headRecyclerView.setNestedScrollingEnabled(true);

        headAdapter = new DetailChangeHeadAdapter(this, bean.headGender.length(), HeadManager.getInstance().getHeadInfos(), new DetailChangeHeadAdapter.DetailChangeHeadListener() {
            @Override
            public void onHeadChanged(@NotNull HeadInfoBean headInfoBean, int position) {
                // Builds a fresh list with only the chosen slot replaced. The bean's current list
                // may be this same object, so it is not changed in place.
                ArrayList<HeadInfoBean> infoBeans = new ArrayList<>();
                for (int i = 0; i < headInfoBeans.size(); i++) {
                    if (i == position) {
                        infoBeans.add(headInfoBean);
                    } else {
                        infoBeans.add(headInfoBeans.get(i));
                    }
                }
                headInfoBeans = infoBeans;
                headAdapter.setHeadInfoBeanList(headInfoBeans);
                bean.headInfoBeans = headInfoBeans;
                renderBean(bean);
            }
        });
        headAdapter.setHeadInfoBeanList(headInfoBeans);
        headRecyclerView.setAdapter(headAdapter);
        // Any touch on the list resets the adapter's click position to -2 and redraws it.
        // Returning false leaves scrolling to the RecyclerView.
        headRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                headAdapter.setClickPosition(-2);
                headAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    public void onViewAdded() {
    }

    @Override
    public void onViewRemoved() {
        // hasAnimated becomes true when any remaining view is not a plain static sticker, meaning
        // it is type 2 or has a GIF. Without one, the mode tabs are hidden.
        boolean hasAnimated = false;
        for (int i = 0; i < drawControl.getGifViews().size(); i++) {
            if (!(drawControl.getGifViews().get(i).drawBean.resourceType == 1 && !drawControl.getGifViews().get(i).drawBean.hasGif)) {
                hasAnimated = true;
            }
        }
        if (!hasAnimated) {
            bottomLayout.setVisibility(View.GONE);
        }
        // Because && binds tighter than ||, this shows the VIP icon when the list is null, or when
        // it is empty and needSubscribe is set.
        if (drawControl.getGifViews() == null || drawControl.getGifViews().size() == 0 && needSubscribe) {
            vipIcon.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewSelected(DrawBean bean, String tag) {
        headRecyclerView.setVisibility(View.VISIBLE);
        for (int i = 0; i < drawControl.getGifViews().size(); i++) {
            if (drawControl.getGifViews().get(i).transform.toString().equals(tag)) {
                drawControl.getGifViews().get(i).drawBean.isSelected = true;
            } else {
                drawControl.getGifViews().get(i).drawBean.isSelected = false;
            }
        }
        initHeadList(bean);
    }


    @Override
    public void onClick2() {
        // Modes 1 and 2 are remembered in lastType and dropped to 0; from 0, the default mode 1
        // returns only if lastType was 1.
        if (editMode == 1 || editMode == 2) {
            lastType = editMode;
            hideKeyBoard();
            resetEditMode();
        } else {
            if (lastType == 1) {
                resetModeToDefault();
            }
        }
        headRecyclerView.setVisibility(View.GONE);
    }

    void resetModeToDefault() {
        editMode = 1;
    }

    void resetEditMode() {
        editMode = 0;
    }


    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Consumes the search action and reports other actions as unhandled.
        switch (i) {
            case EditorInfo.IME_ACTION_SEARCH:
                hideKeyBoard();
                return true;
        }
        return false;
    }


    /**
     * Fits the background to the screen while keeping its aspect ratio, then sizes both the canvas
     * and the background view to the result. For example, 2000x1000 on a 1080x1920 screen has
     * ratio 2 > 0.5625, so it is fitted by width at 0.54 to 1080x540. A taller image is fitted by
     * height instead. The bitmap must be non-null, and the cast requires drawControl to sit in a
     * RelativeLayout.
     */
    void initBGBitmap(final Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        canvasWidth = width;
        canvasHeight = height;
        int widthScreen = ScreenConstants.getScreenWidth();
        int heightScreen = ScreenConstants.getScreenHeight();
        float scaleWidth;
        float scaleHeight;
        if (width * 1.0f / height > widthScreen * 1.0f / heightScreen) {
            scaleWidth = widthScreen * 1.0f / width;
            scaleHeight = scaleWidth;
        } else {
            scaleWidth = heightScreen * 1.0f / height;
            scaleHeight = scaleWidth;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bgBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        scaledHeight = bgBitmap.getHeight();
        scaledWidth = bgBitmap.getWidth();

        // The canvas and the background view share this one params object, centred in the parent,
        // so they always overlap exactly.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) drawControl.getLayoutParams();
        layoutParams.width = bgBitmap.getWidth();
        layoutParams.height = bgBitmap.getHeight();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        drawControl.setLayoutParams(layoutParams);
        drawControl.setScreenSize(layoutParams.width, layoutParams.height, 0);
        bgImageView.setLayoutParams(layoutParams);
        bgImageView.setImageBitmap(bgBitmap);
    }

    /**
     * Takes one of three save paths once the loading dialog is shown. A target package saves a
     * JPEG with progress and shares to it. A subscriber saves through saveJpeg and a
     * non-subscriber through saveComicImage, and both of those then open the share screen via
     * shareGifCreate. canSave is restored on success, failure and cancel.
     */
    void saveWithLoading() {
        if (!canSave)
            return;
        canSave = false;
        drawControl.clearSelection();
        UIUtil.getInstance().showProcessingDialog(TakeBackGroundActivity.this, getResources().getString(R.string.loading), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog also cancels the running save and re-enables saving.
                ComicSaveHelper.cancelSave();
                canSave = true;
            }
        }, new OnLoadingShowCallback() {
            @Override
            public void onShown(CommunityNotificationDialog dialog) {
                // 保存图片
                if (!TextUtils.isEmpty(packName)) {
                    ComicSaveHelper.saveJpegWithProgress(currentBitmap, getFixScall(currentBitmap), dialog, new ComicSaveHelper.ComicSaveHelperListerner() {
                        @Override
                        public void onSaveSuc(String filepath) {
                            Log.d("sqc", "filepath " + filepath);
                            UIUtil.getInstance().dismissLoadingDialog();
                            ComicSaveHelper.scanMediaFile(filepath, TakeBackGroundActivity.this);
                            ShareManager.shareImageToPackage(TakeBackGroundActivity.this, filepath, packName);
                            drawControl.invalidate();
                            new SystemBlackToast(TakeBackGroundActivity.this, TakeBackGroundActivity.this.getResources().getString(R.string.saveLocationSuccess));
                            canSave = true;
                        }

                        @Override
                        public void onSaveErr(String errmsg) {
                            UIUtil.getInstance().dismissLoadingDialog();
                            canSave = true;
                            // An empty error message only dismisses the dialog and re-enables
                            // saving, with no toast.
                            if (TextUtils.isEmpty(errmsg))
                                return;
                            new SystemBlackToast(TakeBackGroundActivity.this, errmsg);
                            Log.d("sqc", errmsg);
                        }
                    }, !GoogleSubscriptionUtil.isSubscribed());
                } else if (GoogleSubscriptionUtil.isSubscribed()) {
                    ComicSaveHelper.saveJpeg(TakeBackGroundActivity.this, currentBitmap, getFixScall(currentBitmap), new ComicSaveHelper.ComicSaveHelperListerner2() {
                        @Override
                        public void onSaveSuc(String filepath, String filepath2, String filepath3) {
                            UIUtil.getInstance().dismissLoadingDialog();
                            shareGifCreate(filepath, filepath2, filepath3);
                            drawControl.invalidate();
                            canSave = true;
                        }

                        @Override
                        public void onSaveErr(String errmsg) {
                            UIUtil.getInstance().dismissLoadingDialog();
                            canSave = true;
                            if (TextUtils.isEmpty(errmsg))
                                return;
                            new SystemBlackToast(TakeBackGroundActivity.this, errmsg);
                            Log.d("sqc", errmsg);
                        }
                    });
                } else {
                    ComicSaveHelper.saveComicImage(TakeBackGroundActivity.this, currentBitmap, getFixScall(currentBitmap), new ComicSaveHelper.ComicSaveHelperListerner2() {
                        @Override
                        public void onSaveSuc(String filepath, String filepath2, String filepath3) {
                            UIUtil.getInstance().dismissLoadingDialog();
                            shareGifCreate(filepath, filepath2, filepath3);
                            drawControl.invalidate();
                            canSave = true;
                        }

                        @Override
                        public void onSaveErr(String errmsg) {
                            UIUtil.getInstance().dismissLoadingDialog();
                            canSave = true;
                            if (TextUtils.isEmpty(errmsg))
                                return;
                            new SystemBlackToast(TakeBackGroundActivity.this, errmsg);
                            Log.d("sqc", errmsg);
                        }
                    });
                }
            }
        });
    }

    void shareGifCreate(String filepathLock, String filepathNormal, String mp4Path) {
        // Publishes the save scale through comicData for the share screen.
        comicData = getFixScall(currentBitmap);
        Intent intent = new Intent(TakeBackGroundActivity.this, GifCreateShareAct.class);
        Bitmap bitmap = null;
        if (GoogleSubscriptionUtil.isSubscribed()) {
            // The saved file is decoded only to read its size and is recycled right away. The
            // decode must succeed, or reading the width fails.
            bitmap = BitmapFactory.decodeFile(filepathNormal);
        } else {
            bitmap = BitmapFactory.decodeFile(filepathLock);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap.recycle();
        boolean isCanShared = false;
        float ratio = width * 1.0f / height;
        // 宽高比（宽/高）需在0.435到2.3之间
        if (!(ratio > 2.3f || height * 1.0f / width > 2.3f)) {
            isCanShared = true;
        }

        if (drawControl.getGifViews().size() == 0) {
            isCanShared = false;

        } else {
            for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                // Any view using one of these three resource codes disables sharing.
                if (drawControl.getGifViews().get(i).drawBean.resourceCode.equals("00521009800170") ||
                        drawControl.getGifViews().get(i).drawBean.resourceCode.equals("00500010802241") ||
                        drawControl.getGifViews().get(i).drawBean.resourceCode.equals("00100010802291")) {
                    isCanShared = false;
                }
            }
            // Counts views whose code appears in the post's list, and blocks sharing when that
            // count reaches the list's size. With post items A and B, canvas A,B gives 2 and is
            // blocked, while A,C gives 1 and is allowed. Duplicates count each time, so A,A also
            // gives 2 and is blocked.
            if (drawControl.getGifViews().size() == resourceCodes.size()) {//所有资源都是同一个社交中的
                int num = 0;
                for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                    if (resourceCodes.contains(drawControl.getGifViews().get(i).drawBean.resourceCode)) {
                        num++;
                    }
                }
                if (num == resourceCodes.size()) {
                    isCanShared = false;
                }
            }
        }
        // A background under 240 pixels on either side cannot be shared.
        if (canvasHeight < 240 || canvasWidth < 240) {
            isCanShared = false;
        }
        for (int i = 0; i < drawControl.getGifViews().size(); i++) {
            // hasEmotion is only ever set to true here, so once an animated item has been shared
            // from this screen it stays true.
            if (drawControl.getGifViews().get(i).drawBean.resourceType == 2 || drawControl.getGifViews().get(i).drawBean.hasGif) {
                hasEmotion = true;
            }
        }

        GifCreateShareBean shareBean = new GifCreateShareBean();
        shareBean.setGifPath(filepathLock);
        shareBean.setGifName(filepathNormal);
        shareBean.setVideoPath(mp4Path);
        shareBean.setCanShare(isCanShared);
        shareBean.setShareUrl(null);
        if (isCanShared) {
            shareBean.setFrameHeight(height);
            shareBean.setBgHeight(canvasHeight);
            shareBean.setFrameWidth(width);
            shareBean.setBgWidth(canvasWidth);
            ArrayList<String> arrayList = new ArrayList<>();
            if (selectedResourceCodes != null) {
                arrayList.addAll(selectedResourceCodes);
            }
            shareBean.setImagePaths(arrayList);
            shareBean.setBgPath(bgPicPath);
            shareBean.setRemixById(socialId);
            int filterType = -1;
            // Takes the type of the last selected filter, which with the single default filter is
            // -1.
            for (int i = 0; i < filterItems.size(); i++) {
                if (filterItems.get(i).selected) {
                    filterType = filterItems.get(i).type;
                }
            }
            shareBean.setFilter(filterType);
            ArrayList<SocialSend_ResourceItem> itemArrayList = new ArrayList<>();
            // Serialises each view's layout in background pixels, using the same scale-up as the
            // tab switch, so a later remix can restore it against any canvas width.
            for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                DrawGifView drawGifView = drawControl.getGifViews().get(i);
                SocialSend_ResourceItem resourceItem = new SocialSend_ResourceItem();
                resourceItem.setResourceCode(drawGifView.drawBean.resourceCode);
                resourceItem.setResourceType(drawGifView.drawBean.resourceType);

                SocialSend_ItemLayoutStructure2 structure = new SocialSend_ItemLayoutStructure2();
                structure.setLayer(i);
                structure.setFlip(drawGifView.mirrored);
                structure.setWidth(canvasWidth);
                Matrix matrix = new Matrix();
                drawGifView.bubble.getMatrix(matrix);
                float scall2 = canvasWidth * 1.0f / scaledWidth;
                matrix.postScale(scall2, scall2);//上调比例
                float[] valu = new float[9];
                matrix.getValues(valu);
                structure.setMatrixStr(valu);
                resourceItem.setLayoutStructure(Util.toJSONString(structure));
                itemArrayList.add(resourceItem);
            }
            shareBean.setResourceItems(itemArrayList);
        }
        intent.putExtra("from", "camera");
        intent.putExtra("bean", shareBean);
        intent.putExtra("isHaveEmotion", hasEmotion);
        startActivityNoInterstitial(intent);
    }

    /**
     * Refuses with a toast when DrawControl has no room. Otherwise it renders the emoticon to a
     * file and adds it with no matrix, as GIF in video mode or IMAGE otherwise.
     */
    void renderEmoticon(final UIEmoticonBean bean) {
        if (!drawControl.canAddGifView()) {
            new SystemBlackToast(this, getResources().getString(R.string.photo_more));
            return;
        }
        UIUtil.getInstance().showLoading(TakeBackGroundActivity.this, null);

        final SSRenderBean renderBean = bean.toSSRenderBean();

        SSRenderUtil.INSTANCE.render(context, renderBean, false, true, false, true, true, new SSRenderManage.SSRenderManageListener() {
            @Override
            public void onSuccess(final String resultFilePath) {
                DrawBean drawBean = new DrawBean();
                drawBean.matrix = null;
                drawBean.resourceType = 2;
                drawBean.headGender = bean.getHeadGender();
                drawBean.renderBean = renderBean;
                drawBean.resourceCode = bean.getResourceCode();
                drawBean.imagePath = resultFilePath;
                if (isVideoMode) {
                    drawControl.tryAddView(false, resultFilePath, drawBean, DrawContentBean.DRAW_TYPES.GIF);
                } else {
                    drawControl.tryAddView(false, resultFilePath, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                }
                UIUtil.getInstance().dismissLoadingDialog();
                bottomLayout.setVisibility(View.VISIBLE);
                new SystemBlackToast(context, getResources().getString(R.string.emojiAddFinish));
            }

            @Override
            public void onFail() {
                UIUtil.getInstance().dismissLoadingDialog();
            }

            @Override
            public void onThumOK(String thumbPath) {
            }
        });
    }

    /**
     * Re-renders the view's resource using the current headInfoBeans and a random int passed to
     * the renderer. On success the new path goes into the bean and the whole canvas is rebuilt
     * around it.
     */
    private void renderBean(final DrawBean drawBean) {
        loadingIndicator.setVisibility(View.VISIBLE);
        Random random = new Random();
        int ints = random.nextInt();
        SSRenderUtilNew.INSTANCE.render(this, null, drawBean.renderBean, ints, new SSRenderUtilNew.SSRenderUtilListener() {
            @Override
            public void onRenderSuc(@NotNull String resultPath) {
                drawBean.imagePath = resultPath;
                rebuildDrawViews(drawBean);
                loadingIndicator.setVisibility(View.GONE);
            }

            @Override
            public void onRenderFail() {
                loadingIndicator.setVisibility(View.GONE);
            }
        }, false, headInfoBeans);

    }

    private CircularProgressIndicator loadingIndicator;
    public boolean isVideoMode = true;
    private boolean tabClicked = false;

    /**
     * Rebuilds the canvas like a tab switch, but the slot of the selected view receives drawBean
     * instead of its old bean. The restore step reads drawBean.layoutStructure, so drawBean must
     * already carry one.
     */
    private void rebuildDrawViews(DrawBean drawBean) {
        ArrayList<DrawBean> drawBeans = new ArrayList<>();
        for (int i = 0; i < drawControl.getGifViews().size(); i++) {
            DrawViewTest drawGifView = drawControl.getGifViews().get(i);
            SocialSend_ItemLayoutStructure2 structure = new SocialSend_ItemLayoutStructure2();
            structure.setLayer(i);
            structure.setFlip(drawGifView.mirrored);
            structure.setWidth(canvasWidth);
            Matrix matrix = new Matrix();
            drawGifView.bubble.getMatrix(matrix);
            float scall2 = canvasWidth * 1.0f / scaledWidth;
            matrix.postScale(scall2, scall2);//上调比例
            float[] valu = new float[9];
            matrix.getValues(valu);
            structure.setMatrixStr(valu);
            drawControl.getGifViews().get(i).drawBean.layoutStructure = structure;
        }
        for (int i = 0; i < drawControl.getGifViews().size(); i++) {
            if (drawControl.getGifViews().get(i).drawBean.isSelected) {
                drawBeans.add(drawBean);
            } else {
                drawBeans.add(drawControl.getGifViews().get(i).drawBean);
            }
        }

        drawContainer.removeAllViews();
        bgImageView.setImageDrawable(null);
        drawControl = new DrawControl(this);
        drawControl.setDrawContorlListener(this);
        drawContainer.addView(drawControl);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.grow_from_center);
        drawContainer.startAnimation(animation);
        Bitmap bitmap = BitmapFactory.decodeFile(bgPicPath);
        initBGBitmap(bitmap);
        initFilterList();
        drawControl.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < drawBeans.size(); i++) {
                    DrawBean bean = new DrawBean();
                    SocialSend_ItemLayoutStructure2 structure2 = drawBeans.get(i).layoutStructure;
                    float[] floats = structure2.getMatrixStr();
                    bean.matrix = new Matrix();
                    bean.matrix.setValues(floats);
                    bean.isFlip = structure2.isFlip();
                    float scale = scaledWidth * 1.0f / structure2.getWidth();
                    bean.matrix.postScale(scale, scale);
                    bean.headInfoBeans = drawBeans.get(i).headInfoBeans;
                    bean.headGender = drawBeans.get(i).headGender;
                    bean.renderBean = drawBeans.get(i).renderBean;
                    bean.resourceCode = drawBeans.get(i).resourceCode;
                    bean.resourceType = drawBeans.get(i).resourceType;
                    bean.hasGif = drawBeans.get(i).hasGif;
                    bean.imagePath = drawBeans.get(i).imagePath;
                    // Keeps the selection flag so the same view stays marked for the next head
                    // change.
                    bean.isSelected = drawBeans.get(i).isSelected;
                    if (drawBeans.get(i).resourceType == 1) {
                        if (drawBeans.get(i).hasGif) {//gif
                            if (isVideoMode) {
                                drawControl.tryAddView(false, drawBeans.get(i).imagePath, bean, DrawContentBean.DRAW_TYPES.GIF);
                            } else {
                                drawControl.tryAddView(false, drawBeans.get(i).imagePath, bean, DrawContentBean.DRAW_TYPES.IMAGE);
                            }

                        } else {//静态贴纸
                            drawControl.tryAddView(false, drawBeans.get(i).imagePath, bean, DrawContentBean.DRAW_TYPES.IMAGE);
                        }

                    } else {//动态表情
                        if (isVideoMode) {
                            drawControl.tryAddView(false, drawBeans.get(i).imagePath, bean, DrawContentBean.DRAW_TYPES.GIF);
                        } else {
                            drawControl.tryAddView(false, drawBeans.get(i).imagePath, bean, DrawContentBean.DRAW_TYPES.IMAGE);
                        }

                    }
                }
            }
        });
    }

    void saveAndShare() {
        // An empty canvas skips the loading dialog. The background is saved with a watermark and
        // ShareActivity3 opens under request 1000, which onActivityResult turns into finish.
        if (drawControl.getGifViews() == null || drawControl.getGifViews().size() == 0) {
            // 保存图片
            ComicSaveHelper.saveWatermarkedJpeg(currentBitmap, null, new ComicSaveHelper.ComicSaveHelperListerner() {
                @Override
                public void onSaveSuc(String filepath) {
                    ComicSaveHelper.scanMediaFile(filepath, TakeBackGroundActivity.this);
                    Intent intent = new Intent(TakeBackGroundActivity.this, ShareActivity3.class);
                    intent.putExtra("save", true);
                    intent.putExtra("from", "camera");
                    intent.putExtra("sharePath", filepath);
                    intent.putExtra("zazzle_path", "");
                    intent.putExtra("isHaveEmotion", false);
                    startActivityForResult(intent, 1000);
                }

                @Override
                public void onSaveErr(String errmsg) {
                    canSave = true;
                    if (TextUtils.isEmpty(errmsg))
                        return;
                    new SystemBlackToast(TakeBackGroundActivity.this, errmsg);
                }
            });
            return;
        }

        if (saveType == 1)
            saveWithLoading();
    }

    int gender = -1;

    private DetailChangeHeadAdapter headAdapter;
    private ArrayList<HeadInfoBean> headInfoBeans;


    /**
     * Scales so the shorter side becomes 800 whenever either side exceeds 800. For example,
     * 1600x1200 gives 800/1200, about 0.667, and 1000x2000 gives 0.8; 600x600 stays 1. 900x700
     * gives 800/700, about 1.14, since only one side exceeded 800. The result is also stored in
     * fixScale.
     */
    float getFixScall(Bitmap bitmap) {
        float fixScall = 1;
        int orgWidth = bitmap.getWidth();
        int orgHeight = bitmap.getHeight();
        if (orgWidth > 800 || orgHeight > 800) {
            fixScall = 800f / orgWidth;
            if (orgHeight < orgWidth) {
                fixScall = 800f / orgHeight;
            }
        }
        fixScale = fixScall;
        return fixScall;
    }

    private ImageView bgImageView;

    int lastType;


    private List<String> tempResourceCodes = new ArrayList<>();
    private List<String> selectedResourceCodes = new ArrayList<>();

    /**
     * Forces showType to 0 and the edit mode back to 1, then refreshes the count.
     */
    void resetSelection() {
        showType = 0;
        resetModeToDefault();
        updateSelectionCount();
    }

    void updateSelectionCount() {
        // showType 0 reads selectedResourceCodes, and any other value reads tempResourceCodes.
        List<String> tmps = showType == 0 ? selectedResourceCodes : tempResourceCodes;
        int selectCount = tmps.size();
    }

    @Override
    protected void onResume() {
        super.onResume();
        long currentTime = new Date().getTime();
        if (pendingCartoon) {
            pendingCartoon = false;
            // The unlock is granted only if more than 5000 ms passed since lastPauseTime; a
            // quicker return shows a toast instead.
            if (currentTime - lastPauseTime > 5000) {
                DailyUtil.unlock(cartoonBean.getCaricatureCode());
            } else {
                new SystemBlackToast(this, getString(R.string.Upgrade_later)).show();
            }
        } else if (pendingEmoticon) {
            pendingEmoticon = false;
            if (currentTime - lastPauseTime > 5000) {
                // An unlocked emoticon is rendered onto the canvas right away.
                DailyUtil.unlock(emoticonBean.getResourceCode());
                renderEmoticon(emoticonBean);
            } else {
                new SystemBlackToast(this, getString(R.string.Upgrade_later)).show();
            }
        } else {
            // With nothing pending, the first stored head's gender is re-read so later choices
            // follow it.
            setUserHead();
            int gendernow = HeadManager.getInstance().getHeadInfos().get(0).gender;
            if (gendernow != gender) {
                gender = gendernow;
            }
        }
    }

    private void setUserHead() {
    }


}
