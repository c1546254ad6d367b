/*
 * Runs a screen where the user places cartoon and emoticon stickers over a background photo, then
 * saves or shares the result. onCreate reads the intent extras (a background path or a social post
 * to remix, a watermark flag, a target package), wires up the tabs, search and sticker picker, and
 * calls loadInitialContent. That method scales the background to the screen, builds the filter
 * list and, after layout, restores any stickers passed in. Stickers live in DrawControl, whose
 * listener callbacks switch panels and the watermark. saveAndShare either writes a still JPEG and
 * opens a share screen, or runs a dialog-driven save guarded by canSave; its result is shared to a
 * package or handed to shareGif, which decides whether the creation may be posted and packs its
 * layout data.
 */
package com.raltanor.headportrait.acreategifs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.OnLoadingShowCallback;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.aaheadmanage.HeadManageAct;
import com.raltanor.headportrait.acreategifs.beans.GifCreateShareBean;
import com.raltanor.headportrait.acreategifs.views.SetViewListener;
import com.raltanor.headportrait.acreategifs.views.adapters.KeyLabelsAdapter;
import com.raltanor.headportrait.acreategifs.views.cartoons.CartoonChooseView;
import com.raltanor.headportrait.acreategifs.views.cartoons.CartoonChooseViewListerner;
import com.raltanor.headportrait.acreategifs.views.roundedimageview.RoundedImageView;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouce;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemLayoutStructure2;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ResourceItem;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.emoticon.activity.ShareActivity3;
import com.raltanor.headportrait.share.manager.ShareManager;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.ImageFilter;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renderutils.SSRenderManage;
import com.raltanor.renderutils.SSRenderUtil;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the sticker canvas's listener, for taps, adds and removals, and as the search field's
 * editor-action listener.
 */
public class GifCreateActivity extends BaseActivity
        implements DrawControl.DrawContorlListener, TextView.OnEditorActionListener {
    /**
     * Static so the save helpers and the nested callback classes read the same image. It holds the
     * background currently shown, taken from the selected filter item, and every save path reads
     * it as its source.
     */
    public static Bitmap mainBitmap;
    /**
     * Scale last computed by getFixScall; each dialog save writes it as a side effect.
     */
    public static float fixScale;
    /**
     * Sticker canvas, created in onCreate and added to drawContainer; initBGBitmap resizes it to
     * match the scaled background.
     */
    DrawControl drawControl;
    /**
     * Background resized to fit the screen by initBGBitmap; it is also the source image that
     * FilterApplyTask filters and the preview for the "none" filter.
     */
    Bitmap bgBitmap;
    /**
     * Decoded in loadInitialContent; comes from the "pic" extra, or from the remixed post's
     * original background, and is passed on in the share bean.
     */
    String bgImagePath;
    /**
     * Target package from the "packname" extra; when non-empty, saveGifWithDialog shares straight
     * to that package instead of opening the share screen.
     */
    String packName;
    ImageView bgImageView;
    ImageView shareIcon;
    ImageView searchIcon;
    ImageView searchClearIcon;

    LinearLayout searchResultLayout;
    EditText searchEdit;
    RelativeLayout bottomBar;
    RelativeLayout headManageLayout;
    ImageView userHeadView;
    RelativeLayout drawContainer;
    RelativeLayout emoticonPanel;
    RecyclerView filterRecycler;
    ImageView toolbarIcon;
    RelativeLayout filterPanel;
    ImageView filterTabIcon;
    KeyLabelsAdapter keyLabelsAdapter;
    RecyclerView keyLabelRecycler;
    /**
     * 0 means the cartoon tab, 1 the emoticon tab; set by showCartoonTab and showEmoticonTab, and
     * read by search, label choice and the gender reload in onResume.
     */
    int showType;
    /**
     * 1 means the main sticker panel is shown, 2 the filter panel, 0 both hidden; onClick2 toggles
     * between these states.
     */
    int panelState = 1;
    /**
     * Panel state (1 or 2) that was visible when onClick2 last hid everything, so the next tap
     * restores the same panel.
     */
    int lastPanel;
    /**
     * Unscaled source size; shareGif checks it against the 240 pixel minimum and stores bgWidth as
     * the reference width of each sticker layout.
     */
    int bgWidth;
    int bgHeight;
    /**
     * Size of bgBitmap on screen; the ratio between scaledWidth and a stored layout width converts
     * sticker matrices between screen and storage.
     */
    int scaledWidth;
    int scaledHeight;
    /**
     * Texture name handed to the SurfaceTexture that FilterApplyTask creates.
     */
    private int textureId = 10;
    /**
     * Id of the post being remixed, 0 when none; sent on as the remix id in shareGif.
     */
    private int socialId = 0;
    /**
     * saveAndShare starts the dialog save only while this is 1.
     */
    private int saveMode = 1;
    /**
     * Gender of the first head when the screen opened; onResume compares against it to spot a head
     * change.
     */
    int headGender = -1;
    private MyAdapter filterAdapter;
    /**
     * Post being remixed, from the "bean" extra; null when the user starts from a plain picture.
     */
    private SocialItemDetail socialDetail;
    /**
     * Filter choices shown in filterRecycler; index 0 is the "none" entry.
     */
    private ArrayList<FilterItem> filterItems;
    /**
     * Resource codes of the remixed post's items, in item order; shareGif compares them with the
     * placed stickers.
     */
    private List<String> socialResourceCodes = new ArrayList<>();
    private ImageView cartoonTabView;
    private ImageView emoticonTabView;
    private CartoonChooseView cartoonChooseView;
    private ImageView watermarkView;
    /**
     * 是否拥有水印
     */
    private boolean isWatermark;
    private boolean isInitialized = false;

    /**
     * Scales the bitmap by one factor so it fits inside the screen, then sizes and centres both
     * the sticker canvas and the background view to the scaled bitmap, so sticker coordinates line
     * up with image pixels. Example with a 1080x1920 screen: a 1000x500 bitmap (ratio 2.0 >
     * 0.5625) scales by 1080/1000 = 1.08 to 1080x540; a 500x1000 bitmap (ratio 0.5) scales by
     * 1920/1000 = 1.92 to 960x1920.
     */
    void initBGBitmap(Bitmap bmp) {
        int bitmapWidth = bmp.getWidth();
        int bitmapHeight = bmp.getHeight();
        bgWidth = bitmapWidth;
        bgHeight = bitmapHeight;
        int screenWidth = ScreenConstants.getScreenWidth();
        int screenHeight = ScreenConstants.getScreenHeight();
        float scaleX = 1.0f * bitmapWidth / bitmapHeight;
        float scaleY = 1.0f * screenWidth / screenHeight;

        float sc = 0;
        // A bitmap wider in proportion than the screen is limited by width; otherwise height
        // limits it, so neither side overflows.
        if (scaleX > scaleY) {
            sc = 1.0f * screenWidth / bitmapWidth;
        } else {
            sc = 1.0f * screenHeight / bitmapHeight;
        }
        Matrix mat = new Matrix();
        mat.postScale(sc, sc);

        // Passing filter=true asks for bilinear filtering while resizing, which smooths the scaled
        // image.
        bgBitmap = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth, bitmapHeight, mat, true);
        scaledHeight = bgBitmap.getHeight();
        scaledWidth = bgBitmap.getWidth();

        // The cast holds because drawControl was added to drawContainer, a RelativeLayout, in
        // onCreate.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) drawControl.getLayoutParams();

        lp.width = bgBitmap.getWidth();
        lp.height = bgBitmap.getHeight();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        drawControl.setLayoutParams(lp);
        // Tells the canvas its new drawing size, matching the layout params just applied.
        drawControl.setScreenSize(lp.width, lp.height, 0);

        RelativeLayout.LayoutParams bglp = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
        bglp.width = bgBitmap.getWidth();
        bglp.height = bgBitmap.getHeight();
        bglp.addRule(RelativeLayout.CENTER_IN_PARENT);

        bgImageView.setLayoutParams(bglp);
        bgImageView.setImageBitmap(bgBitmap);
    }

    @Override
    public void onViewSelected(DrawBean bean, String path) {

    }

    /**
     * Tapping the canvas toggles the panels: if the main or filter panel is showing, it remembers
     * which one, closes the keyboard and hides both; otherwise it reopens the remembered panel.
     */
    @Override
    public void onClick2() {
        if (panelState == 2 || panelState == 1) {
            lastPanel = panelState;
            hideKeyBoard();
            hideFilterPanel();
        } else {
            if (lastPanel == 1) {
                showMainPanel();
            } else {
                showFilterTab();
            }
        }
    }

    @Override
    public void onViewAdded() {
    }

    @Override
    public void onViewRemoved() {
        if (drawControl.getGifViews() == null || drawControl.getGifViews().size() == 0 && isWatermark) {
            watermarkView.setVisibility(View.VISIBLE);
        }
    }

    void showToast(int resId) {
        new SystemBlackToast(this, getResources().getString(resId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code saveAndShare uses when opening ShareActivity3, so returning
        // from that share screen closes this editor as well.
        if (requestCode == 1000) {
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the first entry of the head list, so at least one head must exist when this screen
        // opens.
        headGender = HeadManager.getInstance().getHeadInfos().get(0).gender;
        // The watermark flag defaults to true when the extra is absent.
        isWatermark = getIntent().getBooleanExtra("isWatermark", true);
        packName = getIntent().getStringExtra("packname");
        socialDetail = getIntent().getParcelableExtra("bean");
        // Android requires window features to be requested before setContentView; requesting one
        // later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        new MyViewListerner();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s01_gif_create);
        watermarkView = (ImageView) findViewById(R.id.watermarkImg);
        filterRecycler = (RecyclerView) findViewById(R.id.filterRecycleView);
        toolbarIcon = (ImageView) findViewById(R.id.toolIcon);
        filterPanel = (RelativeLayout) findViewById(R.id.filterPannel);
        filterTabIcon = (ImageView) findViewById(R.id.filterbottomicon);
        filterTabIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterTab();
            }
        });
        cartoonTabView = (ImageView) findViewById(R.id.catioonbottomicon);
        emoticonTabView = (ImageView) findViewById(R.id.emotionbottomicon);
        emoticonTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmoticonTab();
            }
        });
        cartoonTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCartoonTab();
            }
        });
        cartoonChooseView = (CartoonChooseView) findViewById(R.id.cartoonChooseViewV3);
        // The picker reports additions, search keywords and paid items through this listener.
        cartoonChooseView.setViewListerner(new CartoonChooseViewListerner() {
            @Override
            public void onNeedLogin() {
            }

            @Override
            public void onCartoonAdd(@NotNull UICartoonBean bean) {
                // Refuses the sticker with a toast once the canvas reports it cannot take more.
                if (!drawControl.canAddGifView()) {
                    showToast(R.string.drop_fail_gif_max);
                    return;
                }
                DrawBean dragview = new DrawBean();
                // Resource type 1 marks a cartoon sticker; shareGif only allows posting when every
                // sticker has this type.
                dragview.resourceType = 1;
                dragview.resourceCode = bean.getCaricatureCode();
                drawControl.tryAddView(false, bean.getMRenderSmallPath(),
                        dragview, DrawContentBean.DRAW_TYPES.IMAGE);

                // Only subscribers lose the watermark, and only once at least one sticker is on
                // the canvas.
                if (drawControl.getGifViews() != null && drawControl.getGifViews().size() > 0) {
                    if (GoogleSubscriptionUtil.isSubscribed()) {
                        watermarkView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSearchChanged(String keyword) {
                setSearchText(keyword);
            }

            // No extra gating happens here; the bean goes straight to the picker's handler.
            @Override
            public void onNeedPay(@NotNull UICartoonBean bean, @NotNull Function1<? super UICartoonBean, Unit> handler) {
                invokeCartoonCallback(bean, handler);
            }
        });

        headManageLayout = (RelativeLayout) findViewById(R.id.headManageLayout);
        userHeadView = (ImageView) findViewById(R.id.headImage);

        emoticonPanel = (RelativeLayout) findViewById(R.id.gifPanel);
        // Opens head management; onResume refreshes the head image and gender on return.
        headManageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GifCreateActivity.this, HeadManageAct.class);
                startActivity(intent);
            }
        });

        bgImageView = (ImageView) findViewById(R.id.bg_image);
        shareIcon = (ImageView) findViewById(R.id.back_icon);
        bottomBar = (RelativeLayout) findViewById(R.id.bottomBarLayout);
        findViewById(R.id.activity_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndShare();
            }
        });

        drawContainer = (RelativeLayout) findViewById(R.id.drawPanel);
        drawControl = new DrawControl(this);
        drawControl.setDrawContorlListener(this);
        drawContainer.addView(drawControl);

        // showType is overwritten by the tab click below, since each tab handler sets it.
        showType = getIntent().getIntExtra("showtype", 0);
        // Must run before the tab click, because the tab handlers call hideSearchResult, which
        // uses the search views bound here.
        initSearch();
        setUserHead();

        // performClick runs the click listener synchronously, so the chosen tab's icons, panel and
        // showType are set before content loads.
        if (showType == 0) {
            cartoonTabView.performClick();
        } else {
            emoticonTabView.performClick();
        }

        // Without a post the background comes from the "pic" extra and the picker lists every
        // cartoon; with a post the picker is fed only the post's own resources.
        if(socialDetail == null){
            bgImagePath = getIntent().getStringExtra("pic");
            cartoonChooseView.searchAllCartoons();
        }else {
            bgImagePath = socialDetail.getOriginalBgImg();
            socialId = socialDetail.getId();
            // Each post item's resource is copied into a picker bean field by field.
            ArrayList<UICartoonBean> list = new ArrayList<>();
            for(int i = 0;i<socialDetail.getItems().size();i++){
                UICartoonBean temp = new UICartoonBean();
                SocialResrouce sourceTemp = socialDetail.getItems().get(i).getResource();
                temp.setCaricatureCode(sourceTemp.getResourceCode());
                temp.setFileName(sourceTemp.getFileName());
                temp.setFilePathBig(sourceTemp.getFilePathBig());
                temp.setFilePathSmall(sourceTemp.getFilePathSmall());
                temp.setHeadGender(sourceTemp.getHeadGender());
                temp.setNeedPayView(sourceTemp.getNeedPayView());
                temp.setNeedPayHD(sourceTemp.getNeedPayView());

                list.add(temp);
                // Codes are recorded in the same order as the post's items.
                socialResourceCodes.add(socialDetail.getItems().get(i).getResource().getResourceCode());
            }

            cartoonChooseView.setAdapter4Social(list);
        }

        loadInitialContent();
    }


    /**
     * Builds the filter list with one entry: the unfiltered background, a negative resource id so
     * the adapter previews bgBitmap, the "none" label and filter type -1.
     */
    private void initFilters() {
        filterItems = new ArrayList<>();

        FilterItem filterItem1 = new FilterItem(bgBitmap, -1, getString(R.string.none), false, -1);

        filterItems.add(filterItem1);
    }

    /**
     * Must run after initBGBitmap, since the first filter item captures bgBitmap; selecting index
     * 0 makes mainBitmap the unfiltered background.
     */
    void initFilterRecycler() {
        initFilters();
        filterRecycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        filterAdapter = new MyAdapter();
        filterRecycler.setAdapter(filterAdapter);
        // Puts 15 pixels before every item except the first, giving gaps only between items.
        filterRecycler.addItemDecoration(new SpaceItemDecoration(15));
        filterAdapter.updateSelection(0);
        mainBitmap = filterItems.get(0).bitmap;
    }

    /**
     * One filter choice: bitmap is the image produced by that filter and can be replaced by
     * FilterApplyTask; a negative imageResId means the preview shows bgBitmap.
     */
    public class FilterItem {
        public int imageResId;
        public String name;
        public boolean selected;
        public Bitmap bitmap;
        public int filterType;

        FilterItem(Bitmap bitmap, int imageResId, String name, boolean selected, int filterType) {
            this.imageResId = imageResId;
            this.bitmap = bitmap;
            this.name = name;
            this.selected = selected;
            this.filterType = filterType;
        }
    }

    /**
     * Shows filterItems horizontally, marking the selected one with a border.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private MyAdapter() {
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            View v = LayoutInflater.from(GifCreateActivity.this).inflate(R.layout.item_filter_recycle, parent, false);
            MyViewHolder vh = new MyViewHolder(v);

            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final MyAdapter.MyViewHolder holder, final int position) {
            // Negative resource ids preview the scaled background; any other id previews a
            // drawable resource.
            if (filterItems.get(position).imageResId < 0) {
                holder.filterImage.setImageBitmap(bgBitmap);
            } else {
                holder.filterImage.setImageResource(filterItems.get(position).imageResId);
            }
            holder.filterLabel.setText(filterItems.get(position).name);

            // Selected items get a blue border; 0 is a fully transparent colour, so the border
            // disappears.
            if (filterItems.get(position).selected) {
                holder.filterImage.setBorderColor(Color.BLUE);
            } else {
                holder.filterImage.setBorderColor(0);
            }
            // The listener captures the position it was bound with and forwards the click to
            // itemClickListener.
            holder.filterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view, position);
                }
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return filterItems.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView filterLabel;
            public RoundedImageView filterImage;

            public MyViewHolder(View v) {
                super(v);
                filterImage = (RoundedImageView) v.findViewById(R.id.filterShowIcon);
                filterLabel = (TextView) v.findViewById(R.id.filterShowTxt);
            }
        }

        /**
         * Single selection: exactly the given index is flagged, and an out-of-range index clears
         * all flags; only the flags change, so views update on the next bind or notify.
         */
        private void updateSelection(int position) {
            for (int i = 0; i < filterItems.size(); i++) {
                filterItems.get(i).selected = (position == i);
            }
        }
    }

    /**
     * With stickers on the canvas and saveMode 1, the dialog save runs; with no stickers, the
     * plain background in mainBitmap is saved as a still image and the share screen opens.
     */
    void saveAndShare() {
        Log.e("GifCreateActivity", "111");
        FBEvent.logEvent(FBEventTypes.Camera_share);
        if (this.drawControl.getGifViews() != null && this.drawControl.getGifViews().size() != 0) {
            if (this.saveMode == 1) {
                Log.e("GifCreateActivity", "666");
                this.saveGifWithDialog();
            }

        } else {
            Log.e("GifCreateActivity", "222");
            // The null second argument and the listener handle the still-image save; errors reset
            // canSave and show a toast only when the message is non-empty.
            ComicSaveHelper.saveWatermarkedJpeg(mainBitmap, null, new ComicSaveHelper.ComicSaveHelperListerner() {
                @Override
                public void onSaveErr(String e) {
                    Log.e("GifCreateActivity", "444");
                    GifCreateActivity.this.canSave = true;
                    if (!TextUtils.isEmpty(e)) {
                        new SystemBlackToast(GifCreateActivity.this, e);
                    }

                }

                @Override
                public void onSaveSuc(String filePath) {
                    Log.e("GifCreateActivity", "333");
                    // Scans the new file into the media store so galleries can find it.
                    ComicSaveHelper.scanMediaFile(filePath, GifCreateActivity.this);
                    Intent intent = new Intent(GifCreateActivity.this, ShareActivity3.class);
                    intent.putExtra("save", true);
                    intent.putExtra("from", "camera");
                    intent.putExtra("sharePath", filePath);
                    intent.putExtra("isHaveEmotion", false);
                    // Request code 1000 ties into onActivityResult, which finishes this screen
                    // when the share screen returns.
                    startActivityForResult(intent, 1000);
                }
            });
        }
    }

    /**
     * Works through the keyword list from the front, one keyword per round: an emoticon search,
     * then a cartoon search that runs whether the first succeeded or failed, then removal of the
     * head and a recursive call. Keywords with results are kept in the label lists, and an empty
     * list ends in showLabels. It mutates the list it receives, so that list must be modifiable;
     * ["a","b"] takes two rounds before labels show.
     */
    void filterLabelsByResults(final List<String> labels) {
        if (labels.size() > 0) {
            final String keyword = labels.get(0);
            SSDataProvider.INSTANCE.requestSearchEmoticons(this, keyword
                    , HeadManagerUtil.getSearchRequestGendersPre(0),
                    new SSDataProvider.OnGetSearchedEmoticonsListerner() {
                        @Override
                        public void onSuccess(@NotNull List<UIEmoticonBean> emoticons) {
                            if (emoticons.size() > 0) {
                                cartoonLabels.add(keyword);
                            }
                            SSDataProvider.INSTANCE.requestSearchCartoons(GifCreateActivity.this
                                    , keyword, HeadManagerUtil.getSearchRequestGendersPre(1), 100,
                                    new SSDataProvider.OnGetSearchedCartoonListerner() {
                                        @Override
                                        public void onSuccess(@NotNull List<UICartoonBean> cartoons) {
                                            if (cartoons.size() > 0) {
                                                emoticonLabels.add(keyword);
                                            }
                                            // Removing the head before recursing is what advances
                                            // to the next keyword; without it the same keyword
                                            // would be searched again endlessly.
                                            labels.remove(0);
                                            filterLabelsByResults(labels);
                                        }

                                        @Override
                                        public void onFail(@Nullable ServerErrorTypes errorValue) {
                                            labels.remove(0);
                                            filterLabelsByResults(labels);
                                        }
                                    });

                        }


                        // A failed emoticon search still runs the cartoon search, so every keyword
                        // gets both checks before the list moves on.
                        @Override
                        public void onFail(@Nullable ServerErrorTypes errorValue) {
                            SSDataProvider.INSTANCE.requestSearchCartoons(GifCreateActivity.this
                                    , keyword, HeadManagerUtil.getSearchRequestGendersPre(1), 100,
                                    new SSDataProvider.OnGetSearchedCartoonListerner() {
                                        @Override
                                        public void onSuccess(@NotNull List<UICartoonBean> cartoons) {
                                            if (cartoons.size() > 0) {
                                                emoticonLabels.add(keyword);
                                            }
                                            labels.remove(0);
                                            filterLabelsByResults(labels);
                                        }

                                        @Override
                                        public void onFail(@Nullable ServerErrorTypes errorValue) {
                                            labels.remove(0);
                                            filterLabelsByResults(labels);
                                        }
                                    });

                        }
                    });

        } else {
            showLabels();
        }
    }

    void hideSearchResult() {
        this.searchResultLayout.setVisibility(View.GONE);
        this.searchIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a processing dialog and starts the save once it is displayed; canSave blocks re-entry
     * until cancel, error or success resets it.
     */
    void saveGifWithDialog() {
        // A second tap while a save is running is ignored.
        if (!canSave) {
            return;
        }
        canSave = false;
        drawControl.clearSelection();
        // Cancelling the dialog stops the running save and allows another save.
        UIUtil.getInstance().showProcessingDialog(this, getResources().getString(R.string.pd_saving), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ComicSaveHelper.cancelSave();
                canSave = true;
            }
        }, new OnLoadingShowCallback() {
            @Override
            public void onShown(final CommunityNotificationDialog dialog) {
                // Three routes: with a target package, save and share straight to it; otherwise
                // subscribers use saveJpeg and non-subscribers use saveComicImage, and both hand
                // three output paths to shareGif.
                if (!TextUtils.isEmpty(GifCreateActivity.this.packName)) {
                    Log.e("GifCreateActivity", "888");

                    // getFixScall both returns the output scale and records it in fixScale; the
                    // last argument passes whether the user lacks a subscription.
                    ComicSaveHelper.saveJpegWithProgress(GifCreateActivity.mainBitmap
                            , getFixScall(mainBitmap), dialog, new ComicSaveHelper.ComicSaveHelperListerner() {

                        @Override
                        public void onSaveErr(final String error) {
                            UIUtil.getInstance().dismissLoadingDialog();
                            canSave = true;
                            if (!TextUtils.isEmpty(error)) {
                                new SystemBlackToast(GifCreateActivity.this, error);
                                Log.d("sqc", error);
                            }
                        }

                        //保存成功后
                        @Override
                        public void onSaveSuc(final String filePath) {
                            Log.d("sqc", "filepath " + filePath);

                            UIUtil.getInstance().dismissLoadingDialog();
                            ComicSaveHelper.scanMediaFile(filePath, GifCreateActivity.this);
                            // Shares the saved file straight to the package from the "packname"
                            // extra.
                            ShareManager.shareImageToPackage(GifCreateActivity.this, filePath, packName);
                            drawControl.invalidate();
                            showToast(R.string.save_success);
                            canSave = true;
                        }
                    }, !GoogleSubscriptionUtil.isSubscribed());
                } else {
                    Log.e("GifCreateActivity", "999");
                    if (GoogleSubscriptionUtil.isSubscribed()) {
                        ComicSaveHelper.saveJpeg(GifCreateActivity.this, mainBitmap, getFixScall(mainBitmap)
                                , new ComicSaveHelper.ComicSaveHelperListerner2() {

                                    @Override
                                    public void onSaveErr(final String error) {
                                        UIUtil.getInstance().dismissLoadingDialog();
                                        canSave = true;
                                        if (!TextUtils.isEmpty(error)) {
                                            new SystemBlackToast(GifCreateActivity.this, error);
                                            Log.d("sqc", error);
                                        }
                                    }

                                    //保存成功后
                                    @Override
                                    public void onSaveSuc(final String fullsizeGIF, final String watermarkGIF, String thumbnail) {
                                        UIUtil.getInstance().dismissLoadingDialog();
                                        shareGif(fullsizeGIF, watermarkGIF, thumbnail);
                                        drawControl.invalidate();
                                        canSave = true;
                                    }
                                });
                    } else {
                        ComicSaveHelper.saveComicImage(GifCreateActivity.this, mainBitmap, getFixScall(mainBitmap)
                                , new ComicSaveHelper.ComicSaveHelperListerner2() {

                                    @Override
                                    public void onSaveErr(final String error) {
                                        UIUtil.getInstance().dismissLoadingDialog();
                                        canSave = true;
                                        if (!TextUtils.isEmpty(error)) {
                                            new SystemBlackToast(GifCreateActivity.this, error);
                                            Log.d("sqc", error);
                                        }
                                    }

                                    //保存成功后
                                    @Override
                                    public void onSaveSuc(final String fullsizeGIF, final String watermarkGIF, String thumbnail) {
                                        UIUtil.getInstance().dismissLoadingDialog();
                                        shareGif(fullsizeGIF, watermarkGIF, thumbnail);
                                        drawControl.invalidate();
                                        canSave = true;
                                    }
                                });
                    }

                }
            }
        });
    }

    /**
     * Decodes the background, scales it, builds the filter list and runs the onBgReady hook, then,
     * after the next layout, adds the photo sticker and the remixed post's stickers and sets the
     * watermark.
     */
    private void loadInitialContent() {
        Bitmap bmp = BitmapFactory.decodeFile(bgImagePath);
        initBGBitmap(bmp);
        initFilterRecycler();
        onBgReady();

        final String photoPath = getIntent().getStringExtra("photopath");
        final String resCode = getIntent().getStringExtra("resCode");
        Log.e("doWhenBgIsOk", "photopath=" + photoPath);
        Log.e("doWhenBgIsOk", "resCode=" + resCode);

        // post defers the work until after drawControl's next layout pass, so the size set by
        // initBGBitmap is in effect when stickers are placed.
        this.drawControl.post(new Runnable() {
            @Override
            public void run() {
                // A "photopath" extra becomes a cartoon-type sticker carrying the "resCode" extra
                // as its code.
                if (photoPath != null) {
                    DrawBean dv = new DrawBean();
                    dv.resourceType = 1;
                    dv.resourceCode = resCode;
                    drawControl.tryAddView(false, photoPath, dv, DrawContentBean.DRAW_TYPES.IMAGE);
                }

                //加载GIF素材
                if (GifCreateActivity.this.socialDetail != null) {
                    for (int i = 0; i < GifCreateActivity.this.socialDetail.getItems().size(); i++) {
                        // For non-subscribers, items needing payment are skipped with a toast;
                        // every other item is restored with its saved transform.
                        if (((SocialResrouceItem) GifCreateActivity.this.socialDetail.getItems().get(i)).getResource().getNeedPayView() &&
                                !GoogleSubscriptionUtil.isSubscribed()) {
                            new SystemBlackToast(GifCreateActivity.this,
                                    GifCreateActivity.this.getString(R.string.PayMoreInfomation9));
                        } else {
                            DrawBean dv = new DrawBean();
                            SocialResrouceItem temp =
                                    GifCreateActivity.this.socialDetail.getItems().get(i);
                            SocialSend_ItemLayoutStructure2 mItemlayoutStructure =
                                    Util.parseObject(temp.getLayoutStructure(), SocialSend_ItemLayoutStructure2.class);

                            // Rebuilds the saved 3x3 matrix, then rescales it from the width it
                            // was saved against to the current on-screen width.
                            float[] mMatrixStr = mItemlayoutStructure.getMatrixStr();
                            dv.matrix = new Matrix();
                            dv.matrix.setValues(mMatrixStr);
                            dv.isFlip = mItemlayoutStructure.isFlip();
                            // Example: a layout saved with width 1000 shown at scaledWidth 1080
                            // scales by 1.08; this reverses shareGif, which scales by
                            // bgWidth/scaledWidth and stores bgWidth.
                            float scalRatio = 1.0f * scaledWidth / mItemlayoutStructure.getWidth();
                            dv.matrix.postScale(scalRatio, scalRatio);

                            dv.resourceCode = temp.getResource().getResourceCode();
                            dv.resourceType = temp.getResource().getResourceType();
                            drawControl.tryAddView(false,
                                    GifCreateActivity.this.socialDetail.getItems().get(i).getResource().getMRenderSmallPath()
                                    , dv, DrawContentBean.DRAW_TYPES.IMAGE);
                        }
                    }

                    for (int i = 0; i < filterItems.size(); i++) {
                        if (filterItems.get(i).filterType == socialDetail.getFilter()) {
                            // no filter is preselected
                        }
                    }
                }

                // Runs after the stickers are added, so the final state follows the watermark flag
                // and the subscription.
                GifCreateActivity.this.updateWatermarkVisibility();
            }
        });
    }

    /**
     * The watermark shows only when it was requested and the user is not subscribed; every other
     * case hides it.
     */
    private void updateWatermarkVisibility() {
        if (isWatermark && !GoogleSubscriptionUtil.isSubscribed()) {
            watermarkView.setVisibility(View.VISIBLE);
        } else {
            watermarkView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the default head when none is current, the cached icon if one exists, and otherwise
     * the default as a placeholder while the avatar loads asynchronously into the view.
     */
    private void setUserHead() {
        HeadInfoBean currentHead = HeadManagerUtil.getCurrentHeadInfo();
        if (currentHead == null) {
            userHeadView.setImageResource(R.drawable.head_default);
        } else {
            Bitmap headiconbitmap = HeadManager.getInstance().GetHeadIcon(currentHead.headUID);
            if (headiconbitmap != null) {
                userHeadView.setImageBitmap(headiconbitmap);
            } else {
                userHeadView.setImageResource(R.drawable.head_default);
                SSRenderUtil.instance.loadImage(currentHead.headUID, "avatar_rgba.dat"
                        , true, true, userHeadView, null);
            }
        }
    }

    /**
     * Calls the picker's handler with the same bean.
     */
    void invokeCartoonCallback(final UICartoonBean bean, Function1<? super UICartoonBean, Unit> handler) {
        handler.invoke(bean);
    }

    /**
     * Renders the emoticon to a GIF file and adds it to the canvas; a loading indicator stays up
     * until the render fails or succeeds, and a full canvas refuses the emoticon up front.
     */
    void applyEmoticon(final UIEmoticonBean emoticon) {
        if (!drawControl.canAddGifView()) {
            showToast(R.string.drop_fail_gif_max);
            return;
        }
        UIUtil.getInstance().showLoading(this, null);
        Log.e("GifCreateActivity", "" + JSON.toJSONString(emoticon));
        SSRenderUtil.instance.render(context, emoticon.toSSRenderBean(), false
                , true, false, true, true, new SSRenderManage.SSRenderManageListener() {
                    @Override
                    public void onFail() {
                        UIUtil.getInstance().dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String gifPath) {
                        Log.e("GifCreateActivity", "path=" + gifPath);
                        DrawBean bean = new DrawBean();
                        bean.matrix = null;
                        // Resource type 2 marks an emoticon; shareGif refuses to post when any
                        // sticker is not type 1 and sets the explanatory hint.
                        bean.resourceType = 2;
                        bean.resourceCode = emoticon.getResourceCode();
                        drawControl.tryAddView(false, gifPath, bean, DrawContentBean.DRAW_TYPES.GIF);
                        UIUtil.getInstance().dismissLoadingDialog();
                    }

                    @Override
                    public void onThumOK(String s) {
                    }
                });
    }

    /**
     * False while a dialog save runs; the cancel, error and success handlers set it back to true.
     */
    boolean canSave = true;

    /**
     * When either side exceeds 800, it starts from 800/width and switches to 800/height when
     * height is the shorter side, so the shorter side maps to 800. Example: 1600x1200 gives
     * 800/1200 = 0.667; 1000x2000 gives 800/1000 = 0.8; 600x700 stays 1.0.
     */
    float getFixScall(Bitmap b) {
        int w = b.getWidth();
        int h = b.getHeight();
        float scalBit = 1.0f;
        if (w > 800 || h > 800) {
            scalBit = 800.0f / (float) w;

            if (h < w) {
                scalBit = 800.0f / (float) h;
            }
        }
        GifCreateActivity.fixScale = scalBit;
        return scalBit;
    }

    /**
     * Decides whether the saved result may be posted, and when it may, packs size, keywords,
     * background, filter and each sticker's layout into the bean for GifCreateShareAct.
     */
    void shareGif(String normalPath, String paidPath, String thumbPath) {
        boolean shareable = true;

        Intent intent = new Intent(this, GifCreateShareAct.class);
        Bitmap b = null;

        // Subscribers measure the second path and others the first; the bitmap is decoded only to
        // read its size and is recycled at once.
        if (GoogleSubscriptionUtil.isSubscribed()) {
            b = BitmapFactory.decodeFile(paidPath);
        } else {
            b = BitmapFactory.decodeFile(normalPath);
        }

        int w = b.getWidth();
        int h = b.getHeight();

        b.recycle();
        String hint = "";
        // Posting is refused when either side is more than 2.3 times the other; a 1000x400 result
        // (ratio 2.5) fails, while 1000x500 (ratio 2.0) passes.
        if ((1.0f * w / h) > 2.3f || (1.0f * h / w) > 2.3f) {
            shareable = false;
        }
        // Each sticker must be a cartoon with a code; a non-cartoon also sets the hint text, and
        // the listed codes block posting without a hint.
        if (this.drawControl.getGifViews().size() != 0) {
            for (int i = 0; i < this.drawControl.getGifViews().size(); i++) {
                if (this.drawControl.getGifViews().get(i).drawBean == null ||
                        this.drawControl.getGifViews().get(i).drawBean.resourceType != 1) {
                    hint = getString(R.string.cannotshareemoticon);
                    shareable = false;
                } else if (this.drawControl.getGifViews().get(i).drawBean.resourceCode == null ||
                        "00521009800170".equals(this.drawControl.getGifViews().get(i).drawBean.resourceCode) ||
                        "00500010802241".equals(this.drawControl.getGifViews().get(i).drawBean.resourceCode) ||
                        "00100010802291".equals(this.drawControl.getGifViews().get(i).drawBean.resourceCode)) {
                    shareable = false;
                }
            }
            {
                // A remix that contains exactly the post's resources and nothing else is refused:
                // with post codes [A, B], stickers A and B count 2 and fail, while A and C count 1
                // and pass.
                if (this.drawControl.getGifViews().size() == this.socialResourceCodes.size()) {
                    int count = 0;
                    for (int i = 0; i < this.drawControl.getGifViews().size(); i++) {
                        if (this.socialResourceCodes.contains(this.drawControl.getGifViews()
                                .get(i).drawBean.resourceCode)) {
                            count++;
                        }
                    }

                    if (count == this.socialResourceCodes.size()) {
                        shareable = false;
                    }
                }
            }
        } else {
            shareable = false;
        }

        // Backgrounds under 240 pixels on either side cannot be posted.
        if (bgHeight < 240 || bgWidth < 240) {
            shareable = false;
        }

        GifCreateShareBean bean = new GifCreateShareBean();
        bean.setGifName(normalPath);
        bean.setGifPath(paidPath);
        bean.setThumbPath(thumbPath);
        bean.setCanShare(shareable);
        bean.setGifTitle(hint);
        // Layout data is packed only for postable results; otherwise the bean carries only the
        // paths, the flag and the hint.
        if (shareable) {
            bean.setFrameHeight(h);
            bean.setBgHeight(bgHeight);
            bean.setFrameWidth(w);
            bean.setBgWidth(bgWidth);
            ArrayList<String> keywords = new ArrayList<>();
            if(emoticonLabels != null){
                keywords.addAll(emoticonLabels);
            }
            bean.setImagePaths(keywords);
            bean.setBgPath(bgImagePath);
            bean.setRemixById(socialId);
            // The last selected filter wins; -1 remains when none is flagged.
            int selectedFilterType = -1;
            for (int i = 0; i < filterItems.size(); i++) {
                if (filterItems.get(i).selected) {
                    selectedFilterType = filterItems.get(i).filterType;
                }
            }
            bean.setFilter(selectedFilterType);

            ArrayList<SocialSend_ResourceItem> items = new ArrayList<>();
            for (int i = 0; i < this.drawControl.getGifViews().size(); i++) {
                DrawGifView dragLayout = this.drawControl.getGifViews().get(i);
                SocialSend_ResourceItem itemTemp = new SocialSend_ResourceItem();
                itemTemp.setResourceCode(dragLayout.drawBean.resourceCode);
                itemTemp.setResourceType(dragLayout.drawBean.resourceType);

                SocialSend_ItemLayoutStructure2 mItemlayoutStructure =
                        new SocialSend_ItemLayoutStructure2();
                // Layer order follows the canvas's list order.
                mItemlayoutStructure.setLayer(i);
                mItemlayoutStructure.setFlip(dragLayout.mirrored);
                mItemlayoutStructure.setWidth(bgWidth);

                // Converts the on-screen matrix back to source scale: bgWidth 1000 and scaledWidth
                // 1080 give 0.926, and storing width=bgWidth lets loadInitialContent reverse it.
                float scalRatio = 1.0f * bgWidth / scaledWidth;
                Matrix matrixTemp = new Matrix();
                dragLayout.bubble.getMatrix(matrixTemp);
                matrixTemp.postScale(scalRatio, scalRatio);
                float[] mMatrixStr = new float[9];
                matrixTemp.getValues(mMatrixStr);
                mItemlayoutStructure.setMatrixStr(mMatrixStr);

                itemTemp.setLayoutStructure(Util.toJSONString(mItemlayoutStructure));
                items.add(itemTemp);
            }

            bean.setResourceItems(items);
        }

        intent.putExtra("from", "camera");
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    /**
     * Hides both panels and records state 0 so onClick2 knows to reopen one.
     */
    void hideFilterPanel() {
        emoticonPanel.setVisibility(View.GONE);
        filterPanel.setVisibility(View.GONE);
        panelState = 0;
    }

    /**
     * Both lists are filled by filterLabelsByResults and shown by showLabels according to
     * showType.
     */
    private List<String> cartoonLabels = new ArrayList<>();
    private List<String> emoticonLabels = new ArrayList<>();

    /**
     * Selects the cartoon tab: closes the search results, shows the sticker panel with the picker
     * visible, swaps the tab icons and refreshes the labels.
     */
    void showCartoonTab() {
        showType = 0;
        hideSearchResult();
        showMainPanel();
        this.cartoonChooseView.setVisibility(View.VISIBLE);
        this.cartoonTabView.setImageResource(R.drawable.s01_person_icon_cartoon_s);
        this.emoticonTabView.setImageResource(R.drawable.s01_person_icon_emoticon_n);
        this.filterTabIcon.setImageResource(R.drawable.s02_icon_filter_usual);
        showLabels();
    }

    /**
     * Picks one label list by showType and binds a new adapter; an empty list leaves the recycler
     * untouched, so labels already shown stay visible.
     */
    void showLabels() {
        List<String> labels = cartoonLabels;
        if (showType == 0) {
            labels = emoticonLabels;
        }
        if (labels.size() > 0) {
            keyLabelRecycler = (RecyclerView) findViewById(R.id.keyLabelRecycle);
            keyLabelRecycler.setVisibility(View.VISIBLE);
            keyLabelsAdapter = new KeyLabelsAdapter(this, labels,
                    new KeyLabelsAdapter.OnLabelClickListerner() {
                        @Override
                        public void onLabelClick(String keyword) {
                            searchByLabel(keyword);
                        }
                    });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
            keyLabelRecycler.setLayoutManager(linearLayoutManager);
            keyLabelRecycler.setAdapter(keyLabelsAdapter);
        }
    }

    /**
     * Label searches act only on the cartoon tab; on the emoticon tab they just close the
     * keyboard.
     */
    void searchByLabel(String label) {
        hideKeyBoard();
        if (showType == 0) {
            cartoonChooseView.submitSearchKeyword(label);
        }
    }

    /**
     * State 1: sticker panel shown, filter panel hidden.
     */
    void showMainPanel() {
        this.filterPanel.setVisibility(View.GONE);
        this.emoticonPanel.setVisibility(View.VISIBLE);
        panelState = 1;
    }

    /**
     * State 2: filter panel shown; the two sticker tab icons switch to their normal images.
     */
    void showFilterTab() {
        this.emoticonPanel.setVisibility(View.GONE);
        this.filterPanel.setVisibility(View.VISIBLE);
        panelState = 2;
        this.cartoonTabView.setImageResource(R.drawable.s01_person_icon_cartoon_n);
        this.emoticonTabView.setImageResource(R.drawable.s01_person_icon_emoticon_n);
        this.filterTabIcon.setImageResource(R.drawable.s02_icon_filter_selected);
    }

    /**
     * Selects the emoticon tab and hides the cartoon picker, otherwise mirroring showCartoonTab.
     */
    void showEmoticonTab() {
        showType = 1;
        hideSearchResult();
        showMainPanel();
        this.cartoonChooseView.setVisibility(View.GONE);
        this.cartoonTabView.setImageResource(R.drawable.s01_person_icon_cartoon_n);
        this.emoticonTabView.setImageResource(R.drawable.s01_person_icon_emoticon_s);
        this.filterTabIcon.setImageResource(R.drawable.s02_icon_filter_usual);
        showLabels();
    }

    /**
     * An empty field closes the search results; non-empty text is submitted only on the cartoon
     * tab.
     */
    void searchText() {
        String text = searchEdit.getText().toString();
        hideKeyBoard();
        if (TextUtils.isEmpty(text)) {
            hideSearchResult();
        } else {
            if (showType == 0) {
                cartoonChooseView.submitSearchKeyword(text);
            }
        }
    }

    /**
     * Non-null text, the empty string included, fills the field and opens the results panel; null
     * clears the field, closes the panel and hides the keyboard; both reset the label selection.
     */
    void setSearchText(String text) {
        if (text != null) {
            searchEdit.setText(text);
            searchResultLayout.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
            if (keyLabelsAdapter != null) {
                keyLabelsAdapter.selectedPosition = -1;
                keyLabelsAdapter.notifyDataSetChanged();
            }
        } else {
            searchEdit.setText("");
            searchResultLayout.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            if (keyLabelsAdapter != null) {
                keyLabelsAdapter.selectedPosition = -1;
                keyLabelsAdapter.notifyDataSetChanged();
            }
            hideKeyBoard();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH; returning true consumes the action, and other actions
        // fall through to default handling.
        if (action == 3) {
            hideKeyBoard();
            searchText();

            return true;
        }
        return false;
    }

    void hideKeyBoard() {
        // Any exception while hiding the keyboard is ignored.
        try {
            InputMethodManager manager = (InputMethodManager) searchEdit.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE
            );
            manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e2) {
        }
    }

    void openKeyBoard() {
        // Focus is requested first so the soft keyboard attaches to the search field.
        searchEdit.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.showSoftInput(searchEdit, 0);
    }

    /**
     * Binds the search views; the search icon passes "" (not null) to setSearchText, which opens
     * an empty results panel, then shows the keyboard.
     */
    void initSearch() {
        this.searchIcon = (ImageView) findViewById(R.id.searchIcon);
        this.searchClearIcon = (ImageView) findViewById(R.id.searchClearIcon);
        searchResultLayout = (LinearLayout) findViewById(R.id.searchResultPannel);
        searchEdit = (EditText) findViewById(R.id.inputSearchText);
        searchEdit.setOnEditorActionListener(this);
        this.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSearchText("");

                openKeyBoard();
            }
        });
        // Clearing empties the field and resets the label selection; searchText then sees empty
        // text and closes the results.
        this.searchClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
                if (keyLabelsAdapter != null) {
                    keyLabelsAdapter.selectedPosition = -1;
                    keyLabelsAdapter.notifyDataSetChanged();
                }
                searchText();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUserHead();
        // Like onCreate, this reads index 0, so the head list must not be empty.
        int headGenderNew = HeadManager.getInstance().getHeadInfos().get(0).gender;
        if (headGenderNew != headGender) {
            headGender = headGenderNew;
            if (showType == 0) {
                cartoonChooseView.getLastContent();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void onBgReady() {
    }

    /**
     * Both free and paid emoticons go through applyEmoticon, which applies no payment check.
     */
    class MyViewListerner extends SetViewListener {
        @Override
        public void onFreeEmoticonClick(UIEmoticonBean emoticon) {
            applyEmoticon(emoticon);
        }

        @Override
        public void onPayEmoticonClick(UIEmoticonBean emoticon) {
            applyEmoticon(emoticon);
        }

        /**
         * Dismisses the loading dialog and redraws the head image.
         */
        class RefreshUserHeadRunnable implements Runnable {
            @Override
            public void run() {
                UIUtil.getInstance().dismissLoadingDialog();
                setUserHead();
            }
        }
    }

    public interface IRecyclerItemClickListener {
        void onItemClick(View v, int pos);
    }

    private IRecyclerItemClickListener itemClickListener = new IRecyclerItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
        }
    };

    /**
     * Adds left spacing to every item except the one at adapter position 0.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            if (parent.getChildPosition(view) != 0)
                outRect.left = spacing;
        }
    }

    /**
     * Applies the filter at position to bgBitmap off the UI thread, stores the result in that
     * filter item and shows it. position and activity must be assigned before run, since run
     * dereferences both; any exception is only printed.
     */
    class FilterApplyTask implements Runnable {
        int position;
        GifCreateActivity activity;

        @Override
        public void run() {
            try {
                // A SurfaceTexture and GL context are created before processing and both are
                // released after it.
                SurfaceTexture surfaceTexture = new SurfaceTexture(activity.textureId);
                GLContext glContext = new GLContext();
                // Ten empty slots go to processImage; afterwards every non-null, unrecycled slot
                // is recycled.
                Bitmap[] extraBitmaps = new Bitmap[10];
                Object processedImage = ImageFilter.processImage(activity.bgBitmap, extraBitmaps,
                        0, activity.filterItems.get(position).filterType);
                surfaceTexture.release();
                glContext.destroy();

                activity.filterItems.get(position).bitmap = (Bitmap) processedImage;
                // View updates and the mainBitmap swap happen on the main thread, so later saves
                // use the filtered image.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.getInstance().dismissLoadingDialog();
                        activity.filterAdapter.notifyDataSetChanged();
                        mainBitmap = activity.filterItems.get(position).bitmap;
                        activity.bgImageView.setImageBitmap(mainBitmap);
                    }
                });
                for (Bitmap bmp : extraBitmaps) {
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancel handler: stops the running save and allows another save.
     */
    class SaveAndShareCancelListener implements DialogInterface.OnCancelListener {
        GifCreateActivity activity;

        @Override
        public void onCancel(DialogInterface dialog) {
            ComicSaveHelper.cancelSave();
            activity.canSave = true;
        }
    }

    /**
     * Saves via saveAnimation with true, then on the main thread scans the file, shares it to
     * packName and shows the success toast; errors reset canSave.
     */
    class SaveAndShareCallback implements OnLoadingShowCallback {
        GifCreateActivity activity;

        @Override
        public void onShown(CommunityNotificationDialog dialog) {
            ComicSaveHelper.saveAnimation(mainBitmap
                    , true, dialog, new ComicSaveHelper.ComicSaveHelperListerner() {

                @Override
                public void onSaveErr(final String error) {
                    UIUtil.getInstance().dismissLoadingDialog();
                    activity.canSave = true;
                    if (!TextUtils.isEmpty(error)) {
                        new SystemBlackToast(activity, error);
                        Log.d("sqc", error);
                    }
                }

                @Override
                public void onSaveSuc(final String filePath) {
                    Log.d("sqc", "filepath " + filePath);
                    // Dismissing the dialog, scanning and sharing are posted to the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtil.getInstance().dismissLoadingDialog();
                            ComicSaveHelper.scanMediaFile(filePath, activity);
                            ShareManager.shareImageToPackage(activity, filePath, activity.packName);
                            activity.showToast(R.string.save_success);
                        }
                    });
                }
            });
        }
    }

    /**
     * Cancel handler matching SaveCallback: stops the save and re-enables saving.
     */
    class SaveCancelListener implements DialogInterface.OnCancelListener {
        GifCreateActivity activity;

        @Override
        public void onCancel(DialogInterface dialog) {
            ComicSaveHelper.cancelSave();
            activity.canSave = true;
        }
    }

    /**
     * Saves via saveAnimation with false; on success it scans the file, shows the toast and
     * re-enables saving on the main thread, without sharing.
     */
    class SaveCallback implements OnLoadingShowCallback {
        GifCreateActivity activity;

        @Override
        public void onShown(CommunityNotificationDialog dialog) {
            ComicSaveHelper.saveAnimation(mainBitmap
                    , false, dialog, new ComicSaveHelper.ComicSaveHelperListerner() {

                @Override
                public void onSaveErr(final String error) {
                    UIUtil.getInstance().dismissLoadingDialog();
                    activity.canSave = true;
                    if (!TextUtils.isEmpty(error)) {
                        new SystemBlackToast(activity, error);
                        Log.d("sqc", error);
                    }
                }

                @Override
                public void onSaveSuc(final String filePath) {
                    Log.d("sqc", "filepath " + filePath);
                    // The UI work and the canSave reset run on the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtil.getInstance().dismissLoadingDialog();
                            ComicSaveHelper.scanMediaFile(filePath, activity);
                            activity.showToast(R.string.save_success);
                            activity.canSave = true;
                        }
                    });
                }
            });
        }
    }
}
