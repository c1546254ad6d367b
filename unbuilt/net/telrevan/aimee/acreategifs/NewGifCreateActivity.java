/*
 * Hosts the editor where stickers are placed over a background photo and the result is saved as a
 * GIF or image and handed on for sharing. onCreate reads intent extras and builds a bottom sheet
 * that holds a cartoon picker and an emoticon picker. loadDrawContent then decodes the background,
 * fits it to the screen in initBGBitmap, and seeds the DrawControl with a passed photo and, when
 * remixing a social post, that post's items. Clicks in the pickers add content to the DrawControl,
 * limited by its item cap and, for ad-gated content, by an interstitial ad or a subscription. The
 * next button saves through ComicSaveHelper, and openShare packs the layout, rescaled back to
 * original image pixels, into a GifCreateShareBean for GifCreateShareAct.
 */
package net.telrevan.aimee.acreategifs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.raltanor.headportrait.R;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.aaheadmanage.HeadManageAct;
import net.telrevan.aimee.aalogin.SSLoginActUtil;
import net.telrevan.aimee.aalogin.SSLoginUtil;
import net.telrevan.aimee.acreategifs.beans.GifCreateShareBean;
import net.telrevan.aimee.acreategifs.views.AllEmoticonView;
import net.telrevan.aimee.acreategifs.views.SetViewListener;
import net.telrevan.aimee.acreategifs.views.adapters.KeyLabelsAdapter;
import net.telrevan.aimee.acreategifs.views.cartoons.CartoonChooseView;
import net.telrevan.aimee.acreategifs.views.cartoons.CartoonChooseViewListerner;
import net.telrevan.aimee.acreategifs.views.roundedimageview.RoundedImageView;
import net.telrevan.aimee.advs.InterstitialAdUtil;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouce;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem;
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemLayoutStructure2;
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ResourceItem;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.ShareActivity3;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.emoticon.util.CommonUtils;
import net.telrevan.aimee.language.control.InitAppLanguage;
import net.telrevan.aimee.share.manager.ShareManager;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.renderutils.SSRenderBean;
import net.telrevan.renderutils.SSRenderManage;
import net.telrevan.renderutils.SSRenderUtil;

import org.jetbrains.annotations.NotNull;

/**
 * The drawn content lives in the DrawControl, whose events come back through the listener methods
 * here; this activity keeps the display and original background sizes, the picker mode, the
 * watermark flag and the save guard.
 */
public class NewGifCreateActivity extends BaseActivity implements TextView.OnEditorActionListener, DrawControl.DrawContorlListener {
    LinearLayout addCaricatureLayout;
    private ImageView emotionButton;
    private CartoonChooseView cartoonChooseView;
    EditText searchEdit;
    private BottomSheetDialog bottomSheetDialog;
    RelativeLayout headLayout;
    ImageView headImage;
    /**
     * Read from the intent extra with a default of true; together with the subscription state it
     * decides whether the watermark view is shown.
     */
    private boolean sheetOpened;
    private boolean isWatermark;
    private ImageView watermarkView;
    private ImageView bgImage;
    private RelativeLayout drawContainer;
    private DrawControl drawControl;
    private SocialItemDetail socialDetail;

    @Override
    public void onDrawStart() {

    }

    @Override
    public void onDrawItemSelected(DrawBean bean, String primeKey) {

    }

    /**
     * This only ever makes the watermark visible: it shows when the DrawControl has no list, or an
     * empty one while watermarking is on, and it never hides it here; hiding happens in
     * onCartoonClick and updateWatermarkVisibility.
     */
    @Override
    public void onGifViewsChanged() {
        if (drawControl.getGifViews() == null ||
                (drawControl.getGifViews().size() == 0 && isWatermark)) {
            watermarkView.setVisibility(View.VISIBLE);
        }
    }


    ImageView searchButton;
    ImageView searchClearButton;
    LinearLayout searchLayout;
    RecyclerView filterRecycler;

    /**
     * Static so the save helpers can be given it; initFilterRecycler sets it to the first filter
     * item's bitmap, which is the screen-scaled background, so initBGBitmap has to run first.
     */
    public static Bitmap sourceBitmap;
    /**
     * Resource codes of the social post being remixed, in item order; openShare compares the
     * placed stickers against them.
     */
    private List<String> resourceCodes = new ArrayList<>();
    private MyAdapter filterAdapter;
    private ArrayList<FilterItem> filterItems;
    /**
     * Static reference to the sheet's scroll view; onDestroy clears it only while it still belongs
     * to this activity.
     */
    public static NestedScrollView bottomScrollView;

    /**
     * Called by DrawControl. An active mode of 1 or 2 is remembered in lastMode and switched to 0
     * with the keyboard hidden; a later call while in mode 0 restores mode 1 only if the
     * remembered mode was 1, so a remembered 2 stays at 0.
     */
    @Override
    public void onModeChanged() {
        if (mode == 1 || mode == 2) {
            lastMode = mode;
            hideKeyboard();
            setModeNone();
        } else {
            if (lastMode == 1) {
                resetMode();
            }
        }
    }


    /**
     * 0 selects the cartoon panel and any other value the emoticon panel; search and label clicks
     * are routed by it. It starts from the showtype extra.
     */
    int showType;
    AllEmoticonView emoticonView;
    KeyLabelsAdapter labelsAdapter;
    RecyclerView labelsRecycler;
    private List<String> emoticonLabels = new ArrayList<>();
    private List<String> cartoonLabels = new ArrayList<>();
    /**
     * Gender of the first head info, compared in onResume to detect that the user switched heads.
     */
    int gender = -1;
    Bitmap scaledBitmap;
    /**
     * Original background size in pixels, kept for scaling the share layout and for the 240-pixel
     * minimum in openShare.
     */
    int bgWidth, bgHeight;
    /**
     * Static copy of the last factor returned by getFixScall.
     */
    public static float fixScale;
    /**
     * Images no larger than 800 on both sides keep 1; otherwise the shorter side is mapped to 800.
     * For example, 1600x1200 gives 800/1200, about 0.667, and 1000x2000 gives 0.8. A 1000x500
     * image gives 1.6, so the factor can be above 1.
     */
    float getFixScall(Bitmap x) {
        int w = x.getWidth();
        int h = x.getHeight();
        float r = 1;
        if (w > 800 || h > 800) {
            r = 800f / w;

            if (h < w) {
                r = 800f / h;
            }
        }
        fixScale = r;
        return r;
    }
    /**
     * Size of the background as shown on screen, set by initBGBitmap; sticker matrices live in
     * these coordinates.
     */
    int bitmapWidth, bitmapHeight;
    /**
     * Fits the background to the screen while keeping its aspect ratio. It then sizes both the
     * DrawControl and the background ImageView to the scaled bitmap and centres them, so the
     * stickers and the background share one coordinate space.
     */
    void initBGBitmap(Bitmap sourceBitmap) {
        int imgWidth = sourceBitmap.getWidth();
        int imgHeight = sourceBitmap.getHeight();
        bgWidth = imgWidth;
        bgHeight = imgHeight;

        int phoneWidth = ScreenConstants.getScreenWidth();
        int phoneHeight = ScreenConstants.getScreenHeight();

        float scale;
        float redundantWidth;
        float redundantHeight;
        // 图片的宽高比 大于 手机屏幕
        if (imgWidth * 1f / imgHeight > phoneWidth * 1f / phoneHeight) {
            // The image is wider than the screen, so its width fills it: a 1000x1000 image on a
            // 1080x2340 screen has a ratio of 1 against about 0.46, giving scale 1.08 and a
            // 1080x1080 bitmap.
            scale = phoneWidth * 1f / imgWidth;
            redundantWidth = imgWidth - phoneWidth / scale;
            redundantHeight = 0f;

            redundantWidth = redundantWidth / 2;
            redundantHeight = redundantHeight / 2;

            redundantWidth = (int) redundantWidth;
        } else {// 手机屏幕 大于 图片的宽高比
            // The image is taller than the screen, so its height fills it: a 500x2000 image on a
            // 1080x2340 screen scales by 1.17 to about 585x2340.
            scale = phoneHeight * 1f / imgHeight;
            redundantWidth = 0f;
            redundantHeight = imgHeight - phoneHeight / scale;

            redundantWidth = redundantWidth / 2;
            redundantHeight = redundantHeight / 2;

            redundantHeight = (int) redundantHeight;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Applies the scale to the whole source; the filter thumbnail and sourceBitmap later reuse
        // this scaled bitmap.
        scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, imgWidth, imgHeight, matrix, true);
        bitmapHeight = scaledBitmap.getHeight();
        bitmapWidth = scaledBitmap.getWidth();

        // The cast holds because DrawControl was added to drawContainer, a RelativeLayout, in
        // onCreate, so its params are RelativeLayout ones.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) drawControl.getLayoutParams();
        layoutParams.width = scaledBitmap.getWidth();
        layoutParams.height = scaledBitmap.getHeight();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        drawControl.setLayoutParams(layoutParams);
        drawControl.setDrawSize(layoutParams.width, layoutParams.height, 0);
        RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
        bgLayoutParams.width = scaledBitmap.getWidth();
        bgLayoutParams.height = scaledBitmap.getHeight();
        bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bgImage.setLayoutParams(bgLayoutParams);
        bgImage.setImageBitmap(scaledBitmap);
    }


    // drawing mode; starts at 1, 0 means none
    int mode = 1;
    /**
     * Mode that was in force before onModeChanged switched it to 0.
     */
    int lastMode;

    void setModeNone() {
        mode = 0;
    }
    /**
     * The panel switches call this, so placing content starts again in mode 1.
     */
    void resetMode() {
        mode = 1;
    }

    /**
     * Adapter over filterItems. An item with a negative resId shows the scaled background as its
     * thumbnail, and the selected item gets a blue border while the others get a transparent one.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView filterTitle;
            public RoundedImageView filterImage;

            public MyViewHolder(View view) {
                super(view);
                filterImage = (RoundedImageView) view.findViewById(R.id.recycler_filter_type);
                filterTitle = (TextView) view.findViewById(R.id.recycler_filter_text);
            }
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            if (filterItems.get(position).resId < 0) {
                holder.filterImage.setImageBitmap(scaledBitmap);
            } else {
                holder.filterImage.setImageResource(filterItems.get(position).resId);
            }

            holder.filterTitle.setText(filterItems.get(position).label);
            if (filterItems.get(position).selected) {
                holder.filterImage.setBorderColor(0xff0000ff);
            } else {
                holder.filterImage.setBorderColor(0x00000000);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(NewGifCreateActivity.this)
                    .inflate(R.layout.recyclerview_filter_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return filterItems.size();
        }

        /**
         * Marks exactly one item as selected, or none if the index is out of range. It doesn't
         * call notifyDataSetChanged, so rows that are already bound keep their old border until
         * they are rebound.
         */
        private void setSelectedIndex(int index) {
            for (int i = 0; i < filterItems.size(); i++) {
                filterItems.get(i).selected = index == i;
            }
        }
    }

    /**
     * Id of the remixed social post, 0 when not remixing; it is passed on in the share bean.
     */
    private int socialId = 0;
    /**
     * Only a single no-filter entry is built, with resId -1 and filterValue -1, holding the scaled
     * background, so scaledBitmap must already be set.
     */
    private void initFilterItems() {
        filterItems = new ArrayList<>();
        FilterItem item = new FilterItem(scaledBitmap,-1,getString(R.string.camera_filter_nofilter_text),false,-1);
        filterItems.add(item);
    }

    /**
     * Target app package from the packname extra; when it is non-empty, saving shares straight to
     * that package.
     */
    String packName;
    String bgImagePath;


    /**
     * Holds a fixed spacing in pixels that the override below writes into outRect.left for views
     * whose i0 result is non-zero.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void g(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
            super.g(outRect, view, parent, state);

            // 如果不是列表中的第一项，就添加左侧的间距
            if (parent.i0(view) != 0) {
                outRect.left = spacing;
            }
        }
    }

    /**
     * Switches the sheet to emoticons: showType becomes 1, the search bar closes, the mode goes
     * back to 1, the emotion button shows its selected icon, and the labels are rebuilt for the
     * emoticon list.
     */
    void showEmoticonPanel() {
        showType = 1;
        resetSearch();
        resetMode();
        emoticonView.setVisibility(View.VISIBLE);
        cartoonChooseView.setVisibility(View.GONE);
        emotionButton.setImageResource(R.drawable.cameramap_expression_selected_icon);
        refreshLabels();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The head info list must be non-empty, since index 0 is read without a check.
        ArrayList<HeadInfoBean> headInfos = HeadManager.getInstance().getHeadInfos();
        // 当前编辑的形象信息，0代表当前编辑的第一个形象
        HeadInfoBean item = headInfos.get(0);
        gender = item.gender;

        // Missing extras give watermarking on, no package and no social post; with no social post,
        // the pic extra supplies the background.
        isWatermark = getIntent().getBooleanExtra("isWatermark", true);
        packName = getIntent().getStringExtra("packname");
        socialDetail = getIntent().getParcelableExtra("bean");

        MyViewListerner myViewListerner = new MyViewListerner();

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_gifcreate);

// 初始化 Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // 初始化完成，您可以加载广告
            }
        });

        addCaricatureLayout = findViewById(R.id.llt_add_caricature);
        emotionButton = findViewById(R.id.img_emotion);
        watermarkView = findViewById(R.id.img_watermark);
        filterRecycler = findViewById(R.id.change_bg_recyclerview);
        bgImage = findViewById(R.id.imgbg);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGif();
            }
        });

        drawContainer = findViewById(R.id.rll_draw_bgview);
        // DrawControl is created in code and added to the container, so initBGBitmap later
        // rewrites its layout params instead of any XML sizing.
        drawControl = new DrawControl(this);
        drawControl.setDrawContorlListener(this);
        drawContainer.addView(drawControl);
        showType = getIntent().getIntExtra("showtype", 0);
        // Screen height drives the bottom sheet: the drawer gets four fifths of it, 1872 pixels on
        // a 2340-pixel screen, and the same value is handed to the sheet's behaviour.
        int h = ScreenConstants.getScreenHeight();
        CommonUtils.dip2px(this, 50.0f);
        ScreenConstants.getStatusBarHeight();

        // 底部弹出
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        // 设置弹出菜单的布局
        bottomSheetDialog.setContentView(R.layout.cat_bottomsheet_content);
        bottomSheetDialog.i(true);

        View bottomSheetInternal = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheetInternal).x0(h * 4 / 5);

        BottomSheetBehavior.from(bottomSheetInternal).S(createBottomSheetCallback());

        LinearLayout drawerLayout = bottomSheetInternal.findViewById(R.id.bottom_drawer_2);
        ViewGroup.LayoutParams layoutParams = drawerLayout.getLayoutParams();
        layoutParams.width = ScreenConstants.getScreenWidth();
        layoutParams.height = h * 4 / 5;
        drawerLayout.setLayoutParams(layoutParams);

        // The pickers live inside the sheet, so they are looked up on its view and not on the
        // activity layout.
        bottomScrollView = bottomSheetInternal.findViewById(R.id.nest_slv);
        cartoonChooseView = bottomSheetInternal.findViewById(R.id.cartoonchooseview);
        cartoonChooseView.setViewListerner(new CartoonChooseViewListerner() {

            @Override
            public void onLoginClick() {
                // After a successful login the cartoon picker reloads; a failed login leaves it
                // unchanged.
                SSLoginActUtil.INSTANCE.login(NewGifCreateActivity.this, new SSLoginUtil.SSLoginListerner() {
                    @Override public void onSuccess() {
                        cartoonChooseView.refreshAfterLogin();
                    }

                    @Override public void onFail(int errorCode) {

                    }
                });
            }

            @Override public void onSearchKeyword(@NotNull String s) {
                setSearchKeyword(s);

            }

            @Override public void onShowAd(@NotNull UICartoonBean s,
                                    @NotNull Function1<? super UICartoonBean, Unit> callBack) {
                showAdThenCallback(s, callBack);

            }

            // Cartoons go in as still images with resourceType 1. The limit check comes first, so
            // nothing is added once DrawControl reports that it is full.
            @Override public void onCartoonClick(@NotNull UICartoonBean cartoonBean) {

                if (!drawControl.canAddMore()) {
                    new SystemBlackToast(NewGifCreateActivity.this,getResources().getString(R.string.sign_activity_stickers_reach_limit));
                    return;
                }

                DrawBean bean = new DrawBean();
                bean.resourceType = 1;
                bean.resourceCode = cartoonBean.getCaricatureCode();
                drawControl.addContent(false, cartoonBean.getMRenderSmallPath(), bean, DrawContentBean.DRAW_TYPES.IMAGE);
                // Here the watermark is hidden only for subscribers who have at least one sticker
                // placed.
                if(drawControl.getGifViews() != null && drawControl.getGifViews().size() > 0
                        && GoogleSubscriptionUtil.isSubscribed())
                {
                    watermarkView.setVisibility(View.GONE);
                }
            }
        });


        emoticonView = bottomSheetInternal.findViewById(R.id.allemoticonview);
        emoticonView.setLocale(InitAppLanguage.resolveLocale(this));
        emoticonView.setListener(myViewListerner);
        // Emoticon data starts loading during onCreate, before the sheet is first opened.
        emoticonView.loadData();

        headLayout = bottomSheetInternal.findViewById(R.id.rlt_head);
        headImage = bottomSheetInternal.findViewById(R.id.img_head);

        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jump
                final Intent intent = new Intent(NewGifCreateActivity.this, HeadManageAct.class);
                startActivity(intent);
            }
        });

        searchButton = bottomSheetInternal.findViewById(R.id.btn_search);
        searchClearButton = bottomSheetInternal.findViewById(R.id.btn_search_clear);
        searchLayout = bottomSheetInternal.findViewById(R.id.llt_search);
        searchEdit = bottomSheetInternal.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(this);

        bottomSheetInternal.findViewById(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });

        // Opening search passes an empty string rather than null, so setSearchKeyword shows the
        // search bar instead of hiding it.
        bottomSheetInternal.findViewById(R.id.rlt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchKeyword("");
                showKeyboard();
            }
        });


        // Clearing the text and then calling doSearch takes doSearch's empty-keyword path, which
        // closes the search bar and clears the emoticon search word.
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                if (labelsAdapter != null) {
                    labelsAdapter.selectedIndex = -1;
                    labelsAdapter.notifyDataSetChanged();
                }
                doSearch();
            }
        });

        // Needs headImage, so it has to run after the sheet views are found.
        refreshHeadIcon();
        // The emotion button opens the emoticon panel; the three other tap targets below open the
        // cartoon panel.
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.show();
                sheetOpened = true;
                addCaricatureLayout.setVisibility(View.GONE);
                showEmoticonPanel();
            }
        });
        addCaricatureLayout.setOnClickListener(view -> openSheetFromAddClick(view));
        drawContainer.setOnClickListener(view -> openSheetFromRoot(view));
        bgImage.setOnClickListener(view -> openSheetFromBg(view));
        // Without a social post, the background comes from the pic extra and the picker shows its
        // default content. When remixing, the post's original background and items are used, and
        // the picker lists the post's resources.
        if(socialDetail == null)
        {
            bgImagePath = getIntent().getStringExtra("pic");
            cartoonChooseView.loadDefaultContent();

        }else
        {
            bgImagePath = socialDetail.getOriginalBgImg();
            socialId = socialDetail.getId();
            // Each post item is copied into a UICartoonBean for the picker, and its code is
            // recorded so that openShare can recognise an unchanged remix.
            ArrayList<UICartoonBean> mResultBeans = new ArrayList<>();
            for (int i = 0; i < socialDetail.getItems().size(); i++) {
                UICartoonBean cartoonBean = new UICartoonBean();
                SocialResrouce resource = socialDetail.getItems().get(i).getResource();
                cartoonBean.setCaricatureCode(resource.getResourceCode());
                cartoonBean.setFileName(resource.getFileName());
                cartoonBean.setFilePathBig(resource.getFilePathBig());
                cartoonBean.setFilePathSmall(resource.getFilePathSmall());
                cartoonBean.setHeadGender(resource.getHeadGender());
                cartoonBean.setNeedPayView(resource.getNeedPayView());
                cartoonBean.setNeedPayHD(resource.getNeedPayView());
                mResultBeans.add(cartoonBean);
                resourceCodes.add(socialDetail.getItems().get(i).getResource().getResourceCode());
            }
            cartoonChooseView.setAdapter4Social(mResultBeans);
        }

        // Runs last because it needs the views, bgImagePath and socialDetail set above.
        loadDrawContent();

    }

    /**
     * The background is decoded synchronously on the UI thread. The order matters because
     * initFilterRecycler reads the scaledBitmap that initBGBitmap creates.
     */
    private void loadDrawContent() {
        Bitmap bitmap = BitmapFactory.decodeFile(bgImagePath);
        initBGBitmap(bitmap);

        initFilterRecycler();
        String photopath = getIntent().getStringExtra("photopath");
        String resCode = getIntent().getStringExtra("resCode");

        // Content is added in a posted runnable, so it runs after onCreate returns, once the sizes
        // set in initBGBitmap are in the layout params.
        drawControl.post(new Runnable() {
            @Override
            public void run() {
                // A photo passed in through photopath is added first, as a still image carrying
                // the resCode extra.
                if(photopath != null)
                {
                    DrawBean bean = new DrawBean();
                    bean.resourceType = 1;
                    bean.resourceCode = resCode;
                    drawControl.addContent(false, photopath, bean, DrawContentBean.DRAW_TYPES.IMAGE);
                }

                if(socialDetail != null)
                {
                    for (int i = 0; i < socialDetail.getItems().size() ; i++) {
                        SocialResrouceItem item = socialDetail.getItems().get(i);
                        // For non-subscribers, paid items are skipped with a toast for each one;
                        // the rest are still placed.
                        if (item.getResource().getNeedPayView() && !GoogleSubscriptionUtil.isSubscribed()) {
                            new SystemBlackToast(NewGifCreateActivity.this,getString(R.string.mojiworld_remixpage_addpaidcontent_warn));
                            continue;
                        }
                        DrawBean bean = new DrawBean();
                        // Stored layouts are in original-image pixels, with width giving that
                        // image's width, so the matrix is scaled to screen size: a post saved at
                        // width 2000 and shown 1000 wide gets 0.5. openShare does the reverse.
                        SocialSend_ItemLayoutStructure2 structure2 = Util.parseObject(item.getLayoutStructure(), SocialSend_ItemLayoutStructure2.class);
                        float[] values = structure2.getMatrixStr();
                        bean.matrix = new Matrix();
                        bean.matrix.setValues(values);
                        bean.flip = structure2.isFlip();
                        float targetScale = bitmapWidth*1.0f/ structure2.getWidth();
                        bean.matrix.postScale(targetScale, targetScale);
                        bean.resourceCode = item.getResource().getResourceCode();
                        bean.resourceType = item.getResource().getResourceType();
                        drawControl.addContent(false, item.getResource().getMRenderSmallPath(), bean,
                                DrawContentBean.DRAW_TYPES.IMAGE);
                    }
                }

                // The watermark state is set once all the posted content has been added.
                updateWatermarkVisibility();
            }
        });
    }

    /**
     * Must follow initBGBitmap, because both the filter list and the static sourceBitmap take
     * scaledBitmap.
     */
    void initFilterRecycler() {
        initFilterItems();
        filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new MyAdapter();
        filterRecycler.setAdapter(filterAdapter);
        filterRecycler.i(new SpaceItemDecoration((int) 15));
        filterAdapter.setSelectedIndex(0);
        sourceBitmap = filterItems.get(0).bitmap;
    }

    /**
     * The watermark shows only when the intent asked for it and the user is not subscribed.
     */
    private void updateWatermarkVisibility() {
        if(isWatermark && !GoogleSubscriptionUtil.isSubscribed())
        {
            watermarkView.setVisibility(View.VISIBLE);
        }else
        {
            watermarkView.setVisibility(View.GONE);
        }
    }

    /**
     * A drag clears sheetOpened, and onSlide then cancels the dialog, so a user drag closes the
     * sheet. The open methods set sheetOpened to true so that the opening slide doesn't cancel it.
     * The hidden state restores the emotion icon and the add button.
     */
    private BottomSheetBehavior.BottomSheetCallback createBottomSheetCallback() {
        return new BottomSheetBehavior.BottomSheetCallback() {

            /** 当 view 的状态发生改变时调用此方法 */
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:   // 拖动状态
                        sheetOpened = false;
                        Log.e("onStateChanged", "111");
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.e("onStateChanged", "222");

                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        Log.e("onStateChanged", "333");
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        emotionButton.setImageResource(R.drawable.cameramap_expression_icon);
                        addCaricatureLayout.setVisibility(View.VISIBLE);
                        Log.e("onStateChanged", "555");
                        break;
                    case BottomSheetBehavior.STATE_HALF_EXPANDED:

                        Log.e("onStateChanged", "444");
                        break;
                    default:

                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                if(!sheetOpened)
                {
                    bottomSheetDialog.cancel();
                }

            }
        };

    }

    /**
     * Cartoon counterpart of showEmoticonPanel, using showType 0 and the unselected emotion icon.
     */
    void showCartoonPanel() {
        showType = 0;

        resetSearch();
        resetMode();
        emoticonView.setVisibility(View.GONE);
        cartoonChooseView.setVisibility(View.VISIBLE);
        emotionButton.setImageResource(R.drawable.cameramap_expression_icon);
        refreshLabels();
    }

    /**
     * Hides the search bar and clears the emoticon search word; the edit text and the cartoon
     * picker's search are left as they are.
     */
    void resetSearch() {
        searchLayout.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        emoticonView.setmSearchWord(null);
    }

    /**
     * Any non-null keyword, including an empty one, opens the search bar with that text and clears
     * the label selection; null closes the bar, empties the text and hides the keyboard.
     */
    void setSearchKeyword(String keyword) {
        if (keyword != null) {
            searchEdit.setText(keyword);
            searchLayout.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
            if (labelsAdapter != null) {
                labelsAdapter.selectedIndex = -1;
                labelsAdapter.notifyDataSetChanged();
            }
        } else {
            searchEdit.setText("");
            searchLayout.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            if (labelsAdapter != null) {
                labelsAdapter.selectedIndex = -1;
                labelsAdapter.notifyDataSetChanged();
            }
            hideKeyboard();
        }
    }

    /**
     * All three tap targets open the same cartoon panel; sheetOpened is set so the opening slide
     * doesn't cancel the sheet.
     */
    private void openSheetFromRoot(View view) {
        bottomSheetDialog.show();
        sheetOpened = true;
        addCaricatureLayout.setVisibility(View.GONE);
        showCartoonPanel();

    }

    private void openSheetFromAddClick(View view) {
        bottomSheetDialog.show();
        sheetOpened = true;
        addCaricatureLayout.setVisibility(View.GONE);
        showCartoonPanel();

    }
    private void openSheetFromBg(View view) {
            bottomSheetDialog.show();
            sheetOpened = true;
            addCaricatureLayout.setVisibility(View.GONE);
            showCartoonPanel();

    }


    /**
     * Any exception from the input method service is swallowed, so callers can hide the keyboard
     * without guarding.
     */
    void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }

    }

    /**
     * Focus is requested first, because showSoftInput only acts on the focused view.
     */
    void showKeyboard() {
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEdit, 0);
    }

    /**
     * Only the search action is handled; returning false lets the default handling run for any
     * other action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            doSearch();
            return true;
        }
        return false;
    }

    /**
     * Empty text closes search. Otherwise the keyword goes to the cartoon picker when showType is
     * 0; in any other case it becomes the emoticon search word.
     */
    void doSearch() {
        String keyword = searchEdit.getText().toString();
        hideKeyboard();
        if (TextUtils.isEmpty(keyword)) {
            resetSearch();
            return;
        }
        if (showType == 0) {
            cartoonChooseView.search(keyword);
        } else {
            emoticonView.setmSearchWord(keyword);
        }
    }

    /**
     * Re-reads the head state on return, for example from HeadManageAct. When the first head's
     * gender has changed and the cartoon panel is active, the picker reloads its last content.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (emoticonView != null) {
            emoticonView.refresh();
        }
        refreshHeadIcon();

        ArrayList<HeadInfoBean> headInfos = HeadManager.getInstance().getHeadInfos();
        // 当前编辑的形象信息，0代表当前编辑的第一个形象
        HeadInfoBean item = headInfos.get(0);
        int htmpgender = item.gender;
        if (htmpgender != gender) {

            gender = htmpgender;
            if (showType == 0) {
                cartoonChooseView.getLastContent();
            }
        }
    }

    /**
     * Shows the cached icon of the current head. When none is cached, it shows the default and
     * starts a render into headImage; with no current head at all, the default stays.
     */
    final void refreshHeadIcon() {
        HeadInfoBean itemCurrent = HeadManagerUtil.getCurrentHeadInfo();
        if (itemCurrent == null) {
            headImage.setImageResource(R.drawable.k_headdefault);
            return;
        }

        Bitmap headBm = HeadManager.getInstance().GetHeadIcon(itemCurrent.headUID);
        if (headBm != null) {
            headImage.setImageBitmap(headBm);
        } else {
            headImage.setImageResource(R.drawable.k_headdefault);
            SSRenderUtil.INSTANCE.renderHeadIcon(itemCurrent.headUID, "avatar_rgba.dat", true, true,
                    headImage, null);
        }
    }

    /**
     * Same routing as doSearch, but with the label text, and the search bar is left untouched.
     */
    void onLabelSelected(String label) {
        hideKeyboard();
        if (showType == 0) {
            cartoonChooseView.search(label);
        } else {
            emoticonView.setmSearchWord(label);
        }
    }

    /**
     * Rebuilds the label adapter for the active panel on every call; with an empty list, the
     * recycler is left as it was. The recycler is looked up on the activity layout.
     */
    void refreshLabels() {
        List<String> labels = emoticonLabels;
        if (showType == 0) {
            labels = cartoonLabels;
        }
        if (labels.size() > 0) {
            labelsRecycler = findViewById(R.id.lv_searchlabels);
            labelsRecycler.setVisibility(View.VISIBLE);
            labelsAdapter = new KeyLabelsAdapter(this, labels, new KeyLabelsAdapter.OnLabelClickListerner() {
                @Override
                public void onLabelClick(String label) {
                    onLabelSelected(label);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.O2(RecyclerView.HORIZONTAL);
            labelsRecycler.setLayoutManager(linearLayoutManager);
            labelsRecycler.setAdapter(labelsAdapter);
        }
    }


    /**
     * With no stickers, only the background is saved as an image, and ShareActivity3 opens with
     * request code 1000, whose result finishes this activity. Otherwise performSave runs when
     * saveMode is 1.
     */
    void saveGif() {
        if(drawControl.getGifViews() == null || drawControl.getGifViews().size() == 0)
        {
            ComicSaveHelper.saveImage(sourceBitmap, null, new ComicSaveHelper.ComicSaveHelperListerner() {
                @Override
                public void onSaveErr(String msg) {
                    saveEnabled = true;
                    if(TextUtils.isEmpty(msg))
                    {
                        return;
                    }
                    new SystemBlackToast(NewGifCreateActivity.this, msg);
                }

                @Override
                public void onSaveSuc(String filepath) {
                    ComicSaveHelper.addToGallery(filepath, NewGifCreateActivity.this);
                    Intent intent = new Intent(NewGifCreateActivity.this, ShareActivity3.class);
                    intent.putExtra("save", true);
                    intent.putExtra("from", "camera");
                    intent.putExtra("sharePath", filepath);
                    intent.putExtra("zazzle_path", "");
                    intent.putExtra("isHaveEmotion", false);
                    startActivityForResult(intent, 1000);
                }
            });
            return;
        }
        if(saveMode == 1)
        {
            performSave();
        }
    }

    /**
     * Guard against overlapping saves: it is cleared when a save starts and set again on cancel,
     * error or success.
     */
    boolean saveEnabled = true;
    private int saveMode = 1;

    /**
     * The loading dialog is cancelable, and cancelling calls cancelSave and re-enables saving. The
     * actual save starts only once the dialog is shown.
     */
    void performSave() {
        if (!saveEnabled) {
            return;
        }
        saveEnabled = false;
        drawControl.clearSelection();
        UIUtil.getInstance().showCancelableLoading(this, getResources().getString(R.string.loading_save), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ComicSaveHelper.cancelSave();
                saveEnabled = true;
            }
        }, new OnLoadingShowCallback() {
            @Override
            public void onLoadingShow(final CommunityNotificationDialog dialog) {

                // With a target package, the GIF is saved, added to the gallery and shared to that
                // package directly, watermarked unless the user is subscribed. Without one,
                // subscribers get a watermark-free save and everyone else a watermarked one, and
                // both paths go on to openShare.
                if (packName != null &&
                        !TextUtils.isEmpty(packName)) {
                    ComicSaveHelper.saveGifForPack(sourceBitmap,getFixScall(sourceBitmap),dialog,  new ComicSaveHelper.ComicSaveHelperListerner() {


                        @Override
                        public void onSaveErr(final String msg) {
                            UIUtil.getInstance().hideLoading();
                            saveEnabled = true;
                            if(TextUtils.isEmpty(msg))
                            {
                                return;
                            }
                            new SystemBlackToast(NewGifCreateActivity.this, msg);
                            Log.d("sqc", msg);
                        }

                        @Override public void onSaveSuc(final String filepath) {
                            Log.d("sqc", "filepath "+ filepath);
                            UIUtil.getInstance().hideLoading();
                            ComicSaveHelper.addToGallery(filepath, NewGifCreateActivity.this);
                            ShareManager.shareToApp(NewGifCreateActivity.this, filepath, packName);
                            drawControl.invalidate();
                            new SystemBlackToast(NewGifCreateActivity.this,
                                    getResources().getString(R.string.comics_removelogo_saved));
                            saveEnabled = true;
                        }
                    }, !GoogleSubscriptionUtil.isSubscribed());
                    return;
                } else
                {
                    if(GoogleSubscriptionUtil.isSubscribed())
                    {
                        ComicSaveHelper.saveGifNoWatermark(NewGifCreateActivity.this, sourceBitmap, getFixScall(sourceBitmap), new ComicSaveHelper.ComicSaveHelperListerner2() {
                            @Override
                            public void onSaveErr(String msg) {
                                UIUtil.getInstance().hideLoading();
                                saveEnabled = true;
                                if(TextUtils.isEmpty(msg))
                                {
                                    return;
                                }
                                new SystemBlackToast(NewGifCreateActivity.this, msg);
                                Log.d("sqc", msg);
                            }

                            @Override
                            public void onSaveSuc(final String filepath, final String zazzle, final String emotionResStr) {
                                UIUtil.getInstance().hideLoading();
                                openShare(filepath,zazzle,emotionResStr);
                                drawControl.invalidate();
                                saveEnabled = true;
                            }
                        });
                    }else
                    {

                        ComicSaveHelper.saveGifWithWatermark(NewGifCreateActivity.this, sourceBitmap,getFixScall(sourceBitmap), new ComicSaveHelper.ComicSaveHelperListerner2() {
                            @Override
                            public void onSaveErr(String msg) {
                                UIUtil.getInstance().hideLoading();
                                saveEnabled = true;
                                if(TextUtils.isEmpty(msg))
                                {
                                    return;
                                }
                                new SystemBlackToast(NewGifCreateActivity.this, msg);
                                Log.d("sqc", msg);
                            }

                            @Override
                            public void onSaveSuc(final String filepath, final String zazzle, final String emotionResStr) {
                                UIUtil.getInstance().hideLoading();
                                openShare(filepath,zazzle,emotionResStr);
                                drawControl.invalidate();
                                saveEnabled = true;
                            }
                        });
                    }

                }

            }});
    }

    void showAdThenCallback(final UICartoonBean s,
                            final Function1<? super UICartoonBean, Unit> callBack) {
        // Only a loaded interstitial is shown, and the callback runs only when it is dismissed, so
        // a failure to show adds nothing. A new ad is loaded in both branches; when none is
        // loaded, the user gets a toast and the subscription screen instead.
        if (CrashApplicationLike.interstitialAd != null) {
            CrashApplicationLike.interstitialAd.show(this);
            CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    callBack.invoke(s);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                }
            });
            InterstitialAdUtil.loadInterstitial(CrashApplicationLike.getAppContext());
        } else {
            InterstitialAdUtil.loadInterstitial(CrashApplicationLike.getAppContext());
            new SystemBlackToast(NewGifCreateActivity.this, getString(R.string.remove_watermark_fail)).show();
            SubscriptionActivity.start(NewGifCreateActivity.this);
        }
    }


    /**
     * A resId below 0 tells the adapter to show the background bitmap; the selected item's
     * filterValue goes into the share bean.
     */
    public class FilterItem {
        public int resId;
        public Bitmap bitmap;
        public String label;
        public boolean selected;
        public int filterValue;

        FilterItem(Bitmap bitmap, int resId, String label, boolean selected, int filterValue) {
            this.resId = resId;
            this.bitmap = bitmap;
            this.label = label;
            this.selected = selected;
            this.filterValue = filterValue;
        }
    }

    /**
     * Listener for the emoticon picker: plain clicks add the emoticon at once, while ad-gated ones
     * follow the same show-then-add flow as showAdThenCallback.
     */
    class MyViewListerner extends SetViewListener {

        @Override
        public void onShowAd(final UIEmoticonBean item) {
            if (CrashApplicationLike.interstitialAd != null) {
                CrashApplicationLike.interstitialAd.show(NewGifCreateActivity.this);
                CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        addEmoticon(item);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }
                });
                InterstitialAdUtil.loadInterstitial(CrashApplicationLike.getAppContext());
            } else {
                InterstitialAdUtil.loadInterstitial(CrashApplicationLike.getAppContext());
                new SystemBlackToast(NewGifCreateActivity.this, getString(R.string.remove_watermark_fail)).show();
                SubscriptionActivity.start(NewGifCreateActivity.this);
            }
        }

        @Override
        public void onEmoticonClick(final UIEmoticonBean item) {
            addEmoticon(item);
        }
    }

    /**
     * Renders the emoticon to a file first, under a loading dialog that is hidden on both success
     * and failure. It then adds the file as a GIF with resourceType 2 and no matrix.
     */
    void addEmoticon(final UIEmoticonBean cartoonBean) {
        if (!drawControl.canAddMore()) {
            new SystemBlackToast(this,getResources().getString(R.string.sign_activity_stickers_reach_limit));
            return;
        }


        UIUtil.getInstance().showLoading(this,null);

        SSRenderBean renderBean = cartoonBean.toSSRenderBean();
        renderBean.setRenderType(1);
        SSRenderUtil.INSTANCE.renderResource(context, renderBean,false, true, false, true, true, new SSRenderManage.SSRenderManageListener() {


            @Override
            public void onSuccess(String filePath) {
                DrawBean bean = new DrawBean();
                bean.matrix = null;
                bean.resourceType = 2;
                bean.resourceCode = cartoonBean.getResourceCode();
                drawControl.addContent(false, filePath, bean, DrawContentBean.DRAW_TYPES.GIF);
                UIUtil.getInstance().hideLoading();
            }

            @Override
            public void onFail() {
                UIUtil.getInstance().hideLoading();
            }

            @Override
            public void onThumOK(String f) {

            }
        });
    }

    /**
     * Decides whether stitching is allowed; only then are the sizes, labels and sticker layouts
     * put into the share bean. The file measured is the zazzle one for subscribers and the GIF
     * otherwise, and it is decoded only for its size and then recycled at once.
     */
    void openShare(String shareGifPath,String zazzlePath,String resStr)
    {
        boolean stitching = false;
        Intent intent = new Intent(NewGifCreateActivity.this,GifCreateShareAct.class);
        Bitmap bitmap ;
        if(GoogleSubscriptionUtil.isSubscribed()) {
            bitmap = BitmapFactory.decodeFile(zazzlePath);
        }else
        {
            bitmap = BitmapFactory.decodeFile(shareGifPath);
        }
        int targetW = bitmap.getWidth();
        int targetH = bitmap.getHeight();
        bitmap.recycle();
        // Allowed when neither side exceeds 2.3 times the other: 1000x400 has a ratio of 2.5 and
        // is refused, while 900x600 has 1.5 and passes.
        if(!(targetW*1.0f/targetH > 2.3f || targetH*1.0f/targetW > 2.3f))
        {
            stitching = true;
        }
        String errMsg = null;

        if(drawControl.getGifViews().size() != 0)
        {
            boolean select = true;
            for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                // Any sticker that isn't a resourceType 1 cartoon blocks stitching and sets the
                // error message; the three listed resource codes also block it.
                if(drawControl.getGifViews().get(i).drawBean == null ||drawControl.getGifViews().get(i).drawBean.resourceType != 1)
                {
                    errMsg = getString(R.string.mojiworld_remixpage_share_nocontent);
                    select = false;
                }
                if(drawControl.getGifViews().get(i).drawBean.resourceCode.equals("00521009800170") ||
                        drawControl.getGifViews().get(i).drawBean.resourceCode.equals("00500010802241") ||
                        drawControl.getGifViews().get(i).drawBean.resourceCode.equals("00100010802291"))
                {
                    select = false;
                }
            }
            // A remix whose stickers all match the post's codes, with the same count, blocks
            // stitching. Duplicates are counted each time: codes A,B with stickers A,A also give a
            // count of 2 and block it.
            if(drawControl.getGifViews().size() == resourceCodes.size()) {
                int count = 0;
                for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                    if (resourceCodes.contains(drawControl.getGifViews().get(i).drawBean.resourceCode)) {
                        count++;
                    }
                }
                if (count == resourceCodes.size()) {
                    select = false;
                }
            }

            if(!select)
            {
                stitching = false;
            }

        }
        else
        {
            stitching = false;
        }

        // A background under 240 pixels on either original side never stitches.
        if(bgHeight < 240 ||
                bgWidth < 240)
        {
            stitching = false;
        }
        GifCreateShareBean shareBean = new GifCreateShareBean();

        shareBean.setShareGifPath(shareGifPath);
        shareBean.setZazzlePath(zazzlePath);
        shareBean.setEmotionResStr(resStr);
        shareBean.setStitching(stitching);
        shareBean.setErrMsg(errMsg);
        if(stitching)
        {
            shareBean.setTargetHeight(targetH);
            shareBean.setBgHeight(bgHeight);
            shareBean.setTargetWidth(targetW);
            shareBean.setBgWidth(bgWidth);


            ArrayList<String> arr = new ArrayList<>();
            if(cartoonLabels != null)
            {
                arr.addAll(cartoonLabels);
            }
            shareBean.setLabels(arr);
            shareBean.setBgImagePath(bgImagePath);
            shareBean.setSocialId(socialId);
            // Value of the last selected filter; with only the no-filter entry this is -1.
            int filterValue = -1;
            for (int i = 0; i < filterItems.size(); i++) {
                if(filterItems.get(i).selected)
                {
                    filterValue = filterItems.get(i).filterValue;
                }
            }
            shareBean.setFilterValue(filterValue);

            ArrayList<SocialSend_ResourceItem> items = new ArrayList<>();
            for (int i = 0 ; i < drawControl.getGifViews().size(); i++)
            {
                DrawGifView drawGifView = drawControl.getGifViews().get(i);
                SocialSend_ResourceItem item = new SocialSend_ResourceItem();
                item.setResourceCode(drawGifView.drawBean.resourceCode);
                item.setResourceType(drawGifView.drawBean.resourceType);

                // Each sticker's layer is its index, and its matrix is scaled by
                // bgWidth/bitmapWidth into original-image pixels, the inverse of the scaling in
                // loadDrawContent: a 2000-wide image shown at 1000 gets 2.
                SocialSend_ItemLayoutStructure2 structure2 = new SocialSend_ItemLayoutStructure2();
                structure2.setLayer(i);
                structure2.setFlip(drawGifView.flipped);
                structure2.setWidth(bgWidth);
                Matrix matrix = new Matrix();
                drawGifView.transform.getMatrix(matrix);
                float targetScale = bgWidth*1.0f/bitmapWidth;
                matrix.postScale(targetScale, targetScale);
                float[] values = new float[9];
                matrix.getValues(values);
                structure2.setMatrixStr(values);

                // Serialised to JSON, the same form loadDrawContent parses when remixing.
                item.setLayoutStructure(Util.toJSONString(structure2));
                items.add(item);
            }
            shareBean.setResourceItems(items);

        }
        intent.putExtra("from", "camera");
        intent.putExtra("bean", shareBean);
        startActivity(intent);
    }

    /**
     * The static scroll view is cleared only if it is this activity's own sheet view, so a
     * reference held by a later instance survives.
     */
    @Override
    protected void onDestroy() {
        if (bottomScrollView != null && bottomSheetDialog != null
                && bottomScrollView == bottomSheetDialog.findViewById(R.id.nest_slv)) {
            bottomScrollView = null;
        }
        super.onDestroy();
    }

    /**
     * Request 1000 is the share screen opened for background-only saves; any result from it closes
     * this editor.
     */
    @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1000)
        {
            finish();
        }
    }

}
