/*
 * Shows the saved comic composed into a product frame, with share, e-commerce, watermark-removal
 * and ad controls. onCreate reads intent extras and the static last save result, then binds views.
 * It then starts three independent jobs. loadSavedProductFrame reads a stored frame and hands it
 * to loadProductBitmap, whose task resolves the frame file, composes the bitmap and calls
 * showComicResult. loadFacebookAd fills the native ad panel, and loadInterstitialAd keeps an
 * interstitial for onRestart. All clicks pass through one onClick guarded by a one-second lock.
 * refreshWatermarkButton chooses between the video-ad and credits watermark modes on create and on
 * every resume.
 */
package com.raltanor.headportrait.share.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.OtherDataCache;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.OnAnimFileSavedCallback;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.util.DisplayUtil;
import com.raltanor.headportrait.community.util.FacebookADUtil;
import com.raltanor.headportrait.community.util.GoogleAdvUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.ecommerce.customview.ProductMessView;
import com.raltanor.headportrait.ecommerce.enties.local.RecommendProductLocal;
import com.raltanor.headportrait.ecommerce.operators.LocalDataManager;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MyDialogHelper;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareTaskManager;
import com.raltanor.headportrait.share.comic.ComicShareEcommerceDialog;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ComicSaveShareForeignActivity extends BaseActivity implements View.OnClickListener {

    //UI
    private TextView goBackText;
    private TextView entryEcommerceText;
    private TextView watermarkNoticeText;
    private TextView watermarkButton;
    private TextView createSaveSignTip;
    private ImageView complexBgImage;
    private LinearLayout saveTipsLayout;
    private LinearLayout shareLayout;
    private FrameLayout fragmentContainer;
    private RelativeLayout facebookAdLayout;
    private CachedImageView facebookAdLogo;
    private LinearLayout facebookAdSocial;
    private TextView facebookAdTitle;
    private Button facebookAdCallAction;
    private ImageView facebookAdClose;

    //Data
    private String defaultPoints = "48,310,462,310,48,895,462,895";
    /**
     * Comma-separated points that go with framePicPath. Each background load with a product resets
     * this to defaultPoints, then replaces it with the frame's own points once a cached or
     * downloaded file is known.
     */
    private String productPoints;
    /**
     * Frame image file that onPostExecute decodes. Only loadProductBitmap assigns this field, and
     * a null value makes onPostExecute fall back to the default frame resource.
     */
    protected String framePicPath;
    private int defaultProductImage = R.drawable.product_default;
    /**
     * Set by onClick and cleared one second later by debounceClick, so any further tap within that
     * second, on any view using this listener, is ignored.
     */
    protected boolean clickLocked;

    //ClearWatermark
    private static final int MODE_GOOGLEAD = 1;
    private static final int MODE_VIPCREDITS = 0;
    /**
     * Set by refreshWatermarkButton to MODE_GOOGLEAD or MODE_VIPCREDITS. The clear-watermark click
     * reads it to choose between playing a video ad and opening the credits screen.
     */
    private int clearWatermarkMode;
    /**
     * Created by playWatermarkVideo; onResume and onPause forward to it only once it exists.
     */
    private RewardedVideoAd rewardedVideoAd;

    String resourceId;
    /**
     * Comes from the "showtiptitle" extra and defaults to true. showComicResult passes it on to
     * decide whether the save tips fade in.
     */
    boolean showTipTitle;
    /**
     * Static, copied from MyActivityGroup.lastSaveResult in onCreate. showComicResult reads its
     * file path as the share title.
     */
    public static ComicSaveHelper.SaveResult saveResult;
    /**
     * Created in showComicResult; the share-success callback refreshes its list.
     */
    ComicShareEcommerceDialog ecommerceDialog;
    /**
     * Parsed from the "PARAM_JSON" extra. It stays null if parsing throws, and
     * refreshWatermarkButton then picks the credits mode.
     */
    private ResourceLst resourceLst;

    /**
     * Set when loadInterstitialAd's callback delivers an ad; onRestart shows it each time the
     * activity comes back.
     */
    private InterstitialAd interstitialAd;
    /**
     * Package-visible so IconAdRunnable can fill these views.
     */
    RelativeLayout iconAdLayout;
    CachedImageView iconAdLogo;
    TextView iconAdTitle;
    LinearLayout iconAdSocial;
    TextView iconAdCallAction;

    /**
     * Package-visible so BannerAdRunnable can fill these views.
     */
    RelativeLayout bannerAdLayout;
    CachedImageView bannerAdLogo;
    TextView bannerAdTitle;
    LinearLayout bannerAdChoicesLayout;
    TextView bannerAdCallToAction;
    /**
     * The last native ad handed to showFacebookNativeAd or to one of the ad runnables, even when
     * that ad was null.
     */
    NativeAd nativeAd;
    private int adType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_share_save_activity);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);
        // Extras are read before the views are bound and before the loads start, because
        // refreshWatermarkButton and showComicResult depend on resourceLst, resourceId and
        // showTipTitle.
        showTipTitle = getIntent().getBooleanExtra("showtiptitle", true);
        try {
            resourceLst = Util.parseObject(getIntent().getStringExtra("PARAM_JSON"), ResourceLst.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resourceId = getIntent().getStringExtra("resourceid");
        // Copied into the static field that showComicResult later reads for the share title.
        saveResult = MyActivityGroup.lastSaveResult;
        // Views must be bound before loadSavedProductFrame, whose first step,
        // refreshWatermarkButton, writes into the watermark views.
        initViews();
        loadSavedProductFrame();
        // Both ad loads run alongside the bitmap composition, and neither waits for the other.
        loadFacebookAd("Banner");
        loadInterstitialAd();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning from another screen, the native ad panel is hidden and a loaded
        // interstitial is shown. With no interstitial yet, only the panel is hidden.
        if(facebookAdLayout.getVisibility() == View.VISIBLE ) {
            facebookAdLayout.setVisibility(View.GONE);
        }
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardedVideoAd != null) {
            this.rewardedVideoAd.resume(this);
        }
        // Re-run on every resume so the mode matches the current result of its checks. Together
        // with the call inside loadSavedProductFrame, it runs twice on first start.
        refreshWatermarkButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardedVideoAd != null) {
            this.rewardedVideoAd.pause(this);
        }
    }

    private void initViews() {
        goBackText = (TextView) findViewById(R.id.comic_save_goback);
        entryEcommerceText = (TextView) findViewById(R.id.entry_ecomerce);
        createSaveSignTip = (TextView) findViewById(R.id.create_save_sign_tip);
        complexBgImage = (ImageView) findViewById(R.id.comic_complex_bg);
        saveTipsLayout = (LinearLayout) findViewById(R.id.comics_savetips_layout);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        // The tips and the share fragment stay hidden until showComicResult has the composed
        // bitmap.
        saveTipsLayout.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.INVISIBLE);

        watermarkNoticeText = (TextView) findViewById(R.id.clear_watermark_text);
        watermarkButton = (TextView) findViewById(R.id.clear_watermark_btn);
        watermarkButton.setOnClickListener(this);

        goBackText.setOnClickListener(this);
        entryEcommerceText.setOnClickListener(this);

        // With e-commerce closed the entry is made INVISIBLE rather than GONE, so it still takes
        // up layout space.
        if (!CountryEcomerceManager.isEcommerceOpen()) {
            entryEcommerceText.setVisibility(View.INVISIBLE);
        }

        //AD SHOW
        facebookAdLayout = (RelativeLayout)findViewById(R.id.facebook_ad_layout);
        facebookAdLogo = (CachedImageView)findViewById(R.id.facebook_ad_logo);
        facebookAdSocial = (LinearLayout)findViewById(R.id.facebook_ad_social);
        facebookAdTitle = (TextView)findViewById(R.id.facebook_ad_title);
        facebookAdCallAction = (Button)findViewById(R.id.facebook_ad_call_action);
        facebookAdClose = (ImageView)findViewById(R.id.facebook_ad_close);
        facebookAdClose.setOnClickListener(this);

    }

    /**
     * 读取保存的货物框，然后进行合图
     */
    private void loadSavedProductFrame() {
        refreshWatermarkButton();
        // This local framePicPath shadows the field of the same name. The field itself is only set
        // inside loadProductBitmap.
        String framePicPath = SharedPreferencesManager.getInstance().getString("e_save_foreign_box_pic_path");
        String framePoints = SharedPreferencesManager.getInstance().getString("e_save_foreign_box_points");
        RecommendProductLocal recommendProduct = null;

        // A product is built only when both stored strings are non-empty. Otherwise null is
        // passed, and loadProductBitmap leaves framePicPath as it is, which on a first load means
        // the default frame.
        if (framePicPath != null && framePoints != null
                && framePicPath.length() > 0 && framePoints.length() > 0) {
            recommendProduct = new RecommendProductLocal();
            recommendProduct.FrameUrl = framePicPath;
            recommendProduct.FramePoints = framePoints;
        }
        loadProductBitmap(recommendProduct);

    }

    private void refreshWatermarkButton() {
        // Video-ad mode needs all four checks to pass: the language switch, a parsed resourceLst,
        // AdRemoveWaterMark equal to 1, and GoogleAdvUtil allowing the video. Any failing check,
        // including a null resourceLst, falls through to credits mode.
        if (LanguageManager.getInstance().isSwitchOpen("is_open_google_ad_for_comicshare") && resourceLst != null && resourceLst.AdRemoveWaterMark == 1 && GoogleAdvUtil.isShowPlayVideoClearWater()) {
            clearWatermarkMode = MODE_GOOGLEAD;
            watermarkNoticeText.setText(R.string.comics_saveshare_removewatermark_video_notice);
            watermarkButton.setText(R.string.comics_saveshare_removewatermark_video_btn);
            watermarkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.share_turnon, 0, 0, 0);
        } else {
            clearWatermarkMode = MODE_VIPCREDITS;
            watermarkNoticeText.setText(R.string.comics_saveshare_removewatermark_credits_notice);
            watermarkButton.setText(R.string.comics_saveshare_removewatermark_credits_btn);
            watermarkButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // In credits mode a rewarded video is still requested. The cast requires context to be
            // this activity.
            GoogleAdvUtil.loadRewardedVideoAd((ComicSaveShareForeignActivity) context);
        }
    }

    @Override
    public void onClick(View v) {
        // The lock is taken before the switch, so even ids without a case block further clicks for
        // one second.
        if (clickLocked) return;
        clickLocked = true;
        debounceClick(v);
        switch (v.getId()) {
            case R.id.comic_save_goback:
                MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_Cancel, true);
                FBEvent.logFBEvent(FBEventTypes.Caricature_Save_Back);
                finish();
                break;

            case R.id.entry_ecomerce:
                MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_Ecommerce, ImageUtil.getComicResId());

                if (MyActivityGroup.currentActivityType == MyActivityGroup.IN_WHICH_ACTIVITY.IN_SIGN_ACTIVITY) {
                    FBEvent.logFBEvent(FBEventTypes.Caricature_Save_Ecommerce, ImageUtil.getComicResId(), "Create");
                } else {
                    FBEvent.logFBEvent(FBEventTypes.Caricature_Save_Ecommerce, ImageUtil.getComicResId(), "Caricature");
                }

                // For a customizable resource, a callback is registered that opens the
                // custom-product screen once LocalDataManager reports a saved animation file; if
                // e-commerce is closed, nothing opens. Other resources open the wish screen by
                // name.
                if (resourceLst.Customizable == 1) {
                    if(CountryEcomerceManager.isEcommerceOpen()){
                        LocalDataManager.getInstance().setAnimFileSavedCallback(new OnAnimFileSavedCallback() {
                            @Override
                            public void onSaved(final File f) {
                                // The screen is opened through runOnUiThread, whatever thread
                                // onSaved is called on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIManager.getInstance().openCustomProduct(ComicSaveShareForeignActivity.this, f.getAbsolutePath(), ImageUtil.getComicResId(), ImageUtil.getCurrentIndex());
                                    }
                                });
                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    }

                }else{
                    SetUIManager.getinstance().entryWishActivity(this,resourceLst.Name);
                }
                break;

            case R.id.clear_watermark_btn:
                if (clearWatermarkMode == MODE_GOOGLEAD) {
                    // Both modes record "save" as the share path for the clear-watermark screen,
                    // but only the video mode also sets the title to "AD".
                    ComicSaveShareClearWatermarkActivity.lastSharePath = "save";
                    ComicSaveShareClearWatermarkActivity.lastShareTitle = "AD";
                    playWatermarkVideo();

                } else {
                    ComicSaveShareClearWatermarkActivity.lastSharePath = "save";
                    SetUIManager.getinstance().entryClearWatermarkActivity((ComicSaveShareForeignActivity) context, resourceId, "Caricature", false);
                }
                break;
            // The icon-ad and banner-ad cases only log events; their cancel buttons also hide the
            // matching layout.
            case R.id.facebook_ad_icon_no:
                MCEventManager.inst.EventLog(EventTypes.Comic_Save_IconAd_Btn_Cancel);
                FBEvent.logFBEvent(FBEventTypes.FB_Ads_Close, "Caricature_Save","2Step","NotActivities");
                iconAdLayout.setVisibility(View.GONE);
                break;
            case R.id.facebook_ad_icon_yes:
                MCEventManager.inst.EventLog(EventTypes.Comic_Save_IconAd_Btn_Ok);
                FBEvent.logFBEvent(FBEventTypes.FB_Ads_Open, "Caricature_Save","2Step","NotActivities");
                break;
            case R.id.facebook_ad_call_action:
                MCEventManager.inst.EventLog(EventTypes.Comic_Save_IconAd_Btn_Ok);
                FBEvent.logFBEvent(FBEventTypes.FB_Ads_Open, "Caricature_Save","2Step","NotActivities");
                break;
            case R.id.facebook_ad_banner_no:
                MCEventManager.inst.EventLog(EventTypes.Comic_Save_BannerAd_Btn_Cancel);
                FBEvent.logFBEvent(FBEventTypes.FB_Ads_Close, "Caricature_Save","1Step","NotActivities");
                bannerAdLayout.setVisibility(View.GONE);
                break;
            case R.id.facebook_ad_banner_yes:
                MCEventManager.inst.EventLog(EventTypes.Comic_Save_BannerAd_Btn_Ok);
                FBEvent.logFBEvent(FBEventTypes.FB_Ads_Open, "Caricature_Save","1Step","NotActivities");
                break;
            case R.id.facebook_ad_close:
                MCEventManager.inst.EventLog(EventTypes.Comic_Save_IconAd_Btn_Cancel);
                FBEvent.logFBEvent(FBEventTypes.FB_Ads_Close, "Caricature_Save","2Step","NotActivities");
                facebookAdLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void debounceClick(View v) {
        // The unlock is posted through the clicked view and runs on the UI thread 1000 ms later.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 1000L);
    }

    public void loadProductBitmap(final RecommendProductLocal product) {
        // The work is split in two phases. doInBackground decides which frame file and points to
        // use. onPostExecute then decodes, composes and shows the result on the UI thread.
        AsyncTask<Void, Void, Void> asyn = new AsyncTask<Void, Void, Void>() {
            // Holds the "x,y" strings built in onPostExecute. It belongs to this task instance, so
            // every call to loadProductBitmap starts with an empty list.
            List<String> meshPoints = new ArrayList<>();
            Bitmap composedBitmap;

            @Override
            protected Void doInBackground(Void... params) {
                ImageUtil.saveCacheToDisk();
                FileCacher fileCacher = FileCacher.getInstance(OtherDataCache.class, ComicSaveShareForeignActivity.this, MCClientProvider.instance);

                if (product != null) {
                    // A non-null product first resets both fields to no frame and default points,
                    // so a failed lookup never reuses an earlier frame.
                    framePicPath = null;
                    productPoints = defaultPoints;

                    final String FrameUrl = product.FrameUrl;
                    final String FramePoints = product.FramePoints;
                    if (FrameUrl != null && !FrameUrl.isEmpty()
                            && FramePoints != null && !FramePoints.isEmpty()) {
                        //下载货物图
                        String cachePath = fileCacher.getFilePathFromCache(FrameUrl);
                        //是否通过缓存获取,如果不是则下载
                        if (cachePath == null) {
                            // On a cache miss a download is started. Its listener sets the path
                            // and points only when it is called, so if that has not happened by
                            // onPostExecute, the path is still null and the default frame is used.
                            FileDownloader fileDownloader = new FileDownloader(context, FrameUrl, null, fileCacher, true, CrashApplicationLike.getDownloadExecutor(), new FileDownloader.OnFileDownloadListener() {
                                @Override
                                public void downloaded(String url, String filepth) {
                                    framePicPath = filepth;
                                    productPoints = FramePoints;
                                }
                            });
                            fileDownloader.startDownload();
                        } else {
                            // On a cache hit the path and points are set at once.
                            framePicPath = cachePath;
                            productPoints = FramePoints;
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                try {
                    Bitmap comicBitmap = ImageUtil.getCachedBitmap();
                    //解码货物图
                    Bitmap frameBitmap = null;
                    if (framePicPath != null) {
                        frameBitmap = BitmapFactory.decodeFile(framePicPath);
                    }

                    // Covers both a null path and a file BitmapFactory could not decode. The
                    // default points are restored together with the default frame, so the points
                    // always belong to the frame in use.
                    if (frameBitmap == null) {
                        //如果没货(没下载到)，使用默认框
                        frameBitmap = BitmapFactory.decodeResource(ComicSaveShareForeignActivity.this.getResources(), defaultProductImage);
                        productPoints = defaultPoints;
                    }

                    //解析string中的点
                    try {
                        // Example: defaultPoints splits into 8 items, and stepping i by 2 gives
                        // "48,310", "462,310", "48,895" and "462,895". Fewer than 8 items or an
                        // odd count leaves meshPoints empty.
                        String[] points = productPoints.split(",");
                        if (points != null && points.length >= 8 && points.length % 2 == 0) {
                            for (int i = 0; i < points.length; i = i + 2) {
                                // The pairs are formatted with the app's resolved locale.
                                meshPoints.add(String.format(InitAppLanguage.resolveLocale(CrashApplicationLike.getContext()), "%s,%s", points[i], points[i + 1]));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //合图
                    composedBitmap = ProductMessView.createMeshBitmap(frameBitmap, comicBitmap, meshPoints, 2);
                    // comicBitmap is recycled as soon as the composition has been made and must
                    // not be used after this line.
                    comicBitmap.recycle();

                    // Any exception above skips showComicResult, so the loading indicator stays up
                    // and the share panel does not appear.
                    showComicResult(composedBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the serial executor.
        asyn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    public void showComicResult(final Bitmap bitmap) {
        entryEcommerceText.post(new Runnable() {
            @Override
            public void run() {

                // Margins scale with screen width over bitmap width. For example, a 1080-pixel
                // screen and a 540-pixel bitmap give a scale of 2.0, a top margin of 324 and a
                // right margin of 90.
                float scale = (float) ScreenConstants.getScreenWidth() / bitmap.getWidth();

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                params.setMargins(0, (int) (162 * scale), (int) (45 * scale), 0);

                entryEcommerceText.setLayoutParams(params);
                DisplayUtil.CheckAndScaleText(ComicSaveShareForeignActivity.this, entryEcommerceText, 330, 51.0F);
            }
        });

        complexBgImage.setImageBitmap(bitmap);
        // The loading indicator is hidden here, once the composed bitmap is on screen.
        UIUtil.GetInstance().hideLoading();
        ecommerceDialog = new ComicShareEcommerceDialog(this, new ShareManager.OnShareManagerListener() {
            @Override
            public void success(SharePlatforms platform) {
                MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform_Success, true, platform.getName());
                MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform_Success_New, resourceId);


                // For WEIXIN_TIMELINE and FACEBOOK, a pending share task (taskJson set and
                // hasPendingTask true) is committed first, and its listener finishes the share.
                // Otherwise the list is refreshed, a success toast shows and Util.onShareFinished
                // runs. Every other platform gets only the toast and the finish call.
                if (platform == SharePlatforms.WEIXIN_TIMELINE || platform == SharePlatforms.FACEBOOK) {
                    MyDialogHelper.getInstance().dismissProgress();

                    if (com.raltanor.headportrait.utils.Util.taskJson != null && com.raltanor.headportrait.utils.Util.hasPendingTask) {
                        ShareTaskManager share = new ShareTaskManager();
                        share.requestCommitTask(ComicSaveShareForeignActivity.this, new ShareTaskManager.RateUsListener() {
                            @Override
                            public void onRateAccepted() {
                                com.raltanor.headportrait.utils.Util.onShareFinished();
                                ecommerceDialog.refreshListView();
                            }

                            @Override
                            public void onRateDeclined() {
                                // A declined rating shows the toast and finishes the share but
                                // does not refresh the dialog list.
                                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().
                                                getString(R.string.sharesuccess));
                                com.raltanor.headportrait.utils.Util.onShareFinished();
                            }
                        });
                    } else {
                        ecommerceDialog.refreshListView();
                        MyDialogHelper.getInstance().dismissProgress();
                        new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().
                                        getString(R.string.sharesuccess));
                        com.raltanor.headportrait.utils.Util.onShareFinished();
                    }


                } else {
                    MyDialogHelper.getInstance().dismissProgress();
                    new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().
                                    getString(R.string.sharesuccess));
                    com.raltanor.headportrait.utils.Util.onShareFinished();
                }
            }

            @Override
            public void otherPlatformSuccess() {
                MyDialogHelper.getInstance().dismissProgress();
            }

            @Override
            public void success() {

            }

            @Override
            public void fail() {
                MyDialogHelper.getInstance().dismissProgress();
            }
        });

        // The dialog is shown into shareLayout before its title and description are set. The title
        // comes from saveResult, which must be non-null by now, as copied in onCreate.
        ecommerceDialog.showShareDialog(shareLayout, true, resourceId);
        ecommerceDialog.setShareTitle(saveResult.getFilePath());
        ecommerceDialog.setShareDescription(resourceId);

        shareLayout.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.VISIBLE);
        // The tips come last, after the share panel is visible.
        showSaveTips(showTipTitle);
    }

    private void showSaveTips(boolean show) {
        if (show) {
            // Timeline: the fade-in starts at once and the layout becomes visible at 150 ms.
            // hideViewAfterDelay starts the fade-out 2000 ms later, at 2150 ms, and the layout is
            // gone at 2300 ms.
            saveTipsLayout.startAnimation(AnimationManager.getInstance().alpha01Anim);
            saveTipsLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveTipsLayout.setVisibility(View.VISIBLE);
                    hideViewAfterDelay(saveTipsLayout);
                }
            }, 150L);
        } else {
            saveTipsLayout.setVisibility(View.GONE);
        }
    }

    private void hideViewAfterDelay(final View target) {
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                target.startAnimation(AnimationManager.getInstance().alpha10Anim);
                target.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        target.setVisibility(View.GONE);
                    }
                }, 150L);
            }
        }, 2000L);
    }

    private void loadFacebookAd(String placementID) {
        // Only the native-ad callback acts here; it passes the ad to showFacebookNativeAd.
        FacebookADUtil.loadFacebookAD(context, placementID, new FacebookADUtil.FacebookAdLoadedListener() {
            @Override
            public void onFinish(NativeAd ad) {
                Print.i("ComicSaveShareForeignActivity","ComicSaveShareForeignActivity","广告类型："+adType);
                showFacebookNativeAd(ad);
            }

            @Override
            public void onFinish(InterstitialAd interstitialAd1) {

            }
        });
    }

    private void showFacebookNativeAd(final NativeAd nativeAd) {
        // The panel is updated through runOnUiThread, whatever thread the loader calls onFinish
        // on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored even when null. A null or untitled ad leaves the panel as it was.
                ComicSaveShareForeignActivity.this.nativeAd = nativeAd;
                if (nativeAd != null && nativeAd.getAdTitle() != null) {
                    facebookAdLayout.setVisibility(View.VISIBLE);
                    //Set logo
                    String adIconUrl = nativeAd.getAdIcon().getUrl();
                    if (adIconUrl != null && adIconUrl.length() > 0) {
                        // The placeholder shows while setUrl fetches the icon; a null or empty URL
                        // keeps only the placeholder.
                        facebookAdLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_default));
                        facebookAdLogo.setUrl(adIconUrl, new CacheViewOperator.CachedImageViewListener() {
                            @Override
                            public void onFinished(boolean success) {

                            }
                        });
                    } else {
                        facebookAdLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_default));
                    }
                    String adMessage = String.format(ComicSaveShareForeignActivity.this.getResources()
                            .getString(R.string.comics_share_adpopup_text), nativeAd.getAdTitle());

                    facebookAdTitle.setText(Html.fromHtml(adMessage));
                    // Unlike the two ad runnables, this panel also takes its button text from the
                    // ad's call-to-action.
                    facebookAdCallAction.setText(nativeAd.getAdCallToAction());

                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(facebookAdLogo);
                    clickableViews.add(facebookAdTitle);
                    clickableViews.add(facebookAdCallAction);
                    // Registering the logo, title and button with the ad inside facebookAdLayout
                    // lets the ad react to taps on them.
                    nativeAd.registerViewForInteraction(facebookAdLayout, clickableViews);

                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                    // Clearing first keeps a single AdChoicesView when another ad arrives.
                    facebookAdSocial.removeAllViews();
                    facebookAdSocial.addView(adChoicesView, 0);
                }
            }
        });
    }

    private void loadInterstitialAd() {
        FacebookADUtil.loadFacebookInterstitialAD(context, new FacebookADUtil.FacebookAdLoadedListener() {
            @Override
            public void onFinish(NativeAd ad) {

            }

            @Override
            public void onFinish(InterstitialAd interstitialAd1) {
                // Only the most recent interstitial is kept; onRestart shows it.
                interstitialAd = interstitialAd1;
            }
        });
    }

    private void playWatermarkVideo() {
        // The returned ad is kept so that onResume and onPause can forward lifecycle calls to it.
        rewardedVideoAd = GoogleAdvUtil.playVideoAdAndSaveClearWater(this);
    }
}
