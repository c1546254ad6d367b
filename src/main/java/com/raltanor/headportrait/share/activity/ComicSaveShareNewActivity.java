/*
 * Shows a saved comic warped into a product frame and offers sharing, a product-purchase entry,
 * watermark removal and Facebook ads. onCreate reads the intent extras and the static last save
 * result, binds the views, then asks the server for a recommended product. Each answer, and the
 * no-network case, leads to loadFrameAndCompose on the first load. That method picks a frame on a
 * background task, composes the cached comic into it and hands the bitmap to showComposedImage.
 * showComposedImage fills the info texts, opens the share dialog once and plays the save tip.
 * Clicks pass through a one-second lock, and ad objects held in fields follow the activity
 * lifecycle.
 */
package com.raltanor.headportrait.share.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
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
import com.raltanor.headportrait.community.util.FacebookADUtil;
import com.raltanor.headportrait.community.util.GoogleAdvUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.ecommerce.customview.ProductMessView;
import com.raltanor.headportrait.ecommerce.enties.local.RecommendProductLocal;
import com.raltanor.headportrait.ecommerce.enties.remote.GetRecommendProductBean;
import com.raltanor.headportrait.ecommerce.enties.remote.RecommendProduct;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetRecommendCallback;
import com.raltanor.headportrait.ecommerce.operators.LocalDataManager;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MyDialogHelper;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareTaskManager;
import com.raltanor.headportrait.share.comic.ComicShareEcommerceDialog;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新版漫画保存分享相关页面
 */
public class ComicSaveShareNewActivity extends BaseActivity implements View.OnClickListener {

    /*******************************
     * 控件
     ******************************/
    //返回按钮
    private TextView goBackButton;
    //电商按钮入口
    private TextView ecommerceEntry;
    private TextView signTipText;
    //上部漫画信息布局
    private LinearLayout comicInfoLayout;

    //作者名
    private TextView designerTitle;
    private TextView designerName;
    //显示的漫画名
    private TextView productName;
    //漫画名的布局
    private LinearLayout comicNameLayout;
    //广告语
    private TextView comicAdText;
    //漫画图片
    private ImageView comicBgImage;
    //保存已经生成好的图片到本地的提示语
    private LinearLayout saveTipsLayout;
    //用于分享的布局
    private LinearLayout shareLayout;
    /**
     * Kept INVISIBLE by bindViews until showComposedImage makes it visible, so the share area
     * appears only together with the composed picture.
     */
    private FrameLayout fragmentContainer;
    //是否需要弹出tips
    boolean showTipTitle;

    //清除水印提示相关控件
    private TextView clearWatermarkText;
    private TextView clearWatermarkButton;
    /**
     * 1 when the clear-watermark button plays a rewarded video, 0 when it opens the credits-based
     * clear-watermark page; set by refreshWatermarkButton and read in onClick.
     */
    private int watermarkMode;

    /**
     * Only assigned when a video is played for watermark removal and null until then, which is why
     * onResume, onPause and onDestroy check it before use.
     */
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Must run after setContentView. Looks up the views and wires this activity as click listener
     * of the back, ecommerce, clear-watermark and ad-close buttons. Sets the starting
     * visibilities: comic info hidden but still taking space in pic mode, save tips gone, and the
     * share container invisible until a picture is composed.
     */
    private void bindViews() {
        goBackButton = (TextView) findViewById(R.id.comic_save_goback);
        ecommerceEntry = (TextView) findViewById(R.id.entry_ecomerce);
        signTipText = (TextView) findViewById(R.id.create_save_sign_tip);
        comicInfoLayout = (LinearLayout) findViewById(R.id.comic_info);
        if (isPicModeEnabled())
            comicInfoLayout.setVisibility(View.INVISIBLE);
        else
            comicInfoLayout.setVisibility(View.VISIBLE);

        designerTitle = (TextView) findViewById(R.id.comic_designer_title);
        designerName = (TextView) findViewById(R.id.comic_designer_name);
        productName = (TextView) findViewById(R.id.comic_product_name);
        comicNameLayout = (LinearLayout) findViewById(R.id.comic_name_layout);
        comicAdText = (TextView) findViewById(R.id.comic_ad);
        comicBgImage = (ImageView) findViewById(R.id.comic_complex_bg);
        saveTipsLayout = (LinearLayout) findViewById(R.id.comics_savetips_layout);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        saveTipsLayout.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.INVISIBLE);

        clearWatermarkText = (TextView) findViewById(R.id.clear_watermark_text);
        clearWatermarkButton = (TextView) findViewById(R.id.clear_watermark_btn);
        clearWatermarkButton.setOnClickListener(this);

        goBackButton.setOnClickListener(this);
        ecommerceEntry.setOnClickListener(this);

        // facebook广告相关控件。。。
        facebookAdLayout = (RelativeLayout) findViewById(R.id.facebook_ad_layout);
        facebookAdIcon = (CachedImageView) findViewById(R.id.facebook_ad_logo);
        facebookAdSocialLayout = (LinearLayout) findViewById(R.id.facebook_ad_social);
        facebookAdTitle = (TextView) findViewById(R.id.facebook_ad_title);
        facebookAdCallButton = (Button) findViewById(R.id.facebook_ad_call_action);
        facebookAdCloseButton = (ImageView) findViewById(R.id.facebook_ad_close);
        facebookAdCloseButton.setOnClickListener(this);

    }

    /**
     * Display texts taken from the intent extras in onCreate; adWord is not read from the intent
     * and is only filled from the recommended product in showComposedImage.
     */
    String resourceId, artTitle, artNickname, comicTitle, adWord;
    private ResourceLst resourceList;
    /**
     * Result of loadFrameAndCompose, shown in comicBgImage; this activity recycles it in
     * onDestroy.
     */
    private Bitmap composedBitmap;
    /**
     * comicTitle with its first and last character removed, set in showComposedImage and passed to
     * the product list; stays null while no title of three or more characters has been shown.
     */
    private String comicTitleText = null;

    protected String framePath;//相框额外文件路径
    private String framePoints;//相框的四个顶点坐标，标准格式为“x1,y1,x2,y2,x3,y3,x4,y4”

    /**
     * Fallback quad in the same "x1,y1,...,x4,y4" format, used whenever no downloaded frame
     * decodes; it is always applied together with defaultFrameDrawable so the points match the
     * image they describe.
     */
    private String defaultFramePoints = "-48,294,540,240,27,1122,615,1068";//默认的相框坐标
    private int defaultFrameDrawable = R.drawable.product_internal;//默认的相框drawable
    /**
     * Set by onClick and cleared one second later by disableClicksTemporarily; while true, every
     * click reaching onClick is ignored.
     */
    protected boolean clickLocked;
    /**
     * Three states: null before any answer or after an error answer, an empty instance with a null
     * ProductId when the server had no product, or a filled instance. The ecommerce click uses
     * these to choose between opening the page and fetching again.
     */
    RecommendProductLocal recommendProduct = null;
    /**
     * Created on the first showEcommerceDialog call; later calls return early while it is set.
     */
    ComicShareEcommerceDialog ecommerceDialog;

    /**
     * Read from the "nd" extra. When true, the product list opens at once without waiting for a
     * saved file, and the clear-watermark clicks are logged.
     */
    private boolean analyticsEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_share_save_new_activity);

        // 是否需要analytics日志
        analyticsEnabled=getIntent().getBooleanExtra("nd",false);

        BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view),2);

        // Defaults to true, so the save tip plays once unless the caller passes false.
        showTipTitle = getIntent().getBooleanExtra("showtiptitle",true);

        // If parsing throws, the stack trace is printed and resourceList keeps its previous value.
        try {
            resourceList = Util.parseObject(getIntent().getStringExtra("PARAM_JSON"),
                    ResourceLst.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        resourceId = getIntent().getStringExtra("resourceid");
        artTitle = getIntent().getStringExtra("comic_art_title");
        artNickname = getIntent().getStringExtra("comic_art_nickname");
        comicTitle = getIntent().getStringExtra("comic_title");

        // Must be in place before showEcommerceDialog runs, because that method reads the file
        // path from it as the share title.
        saveResult = MyActivityGroup.lastSaveResult;

        // Views are bound first because loadRecommendProducts immediately refreshes the watermark
        // button and may show the loading dialog, which showComposedImage later hides.
        bindViews();
        // openOnSuccess false means the answer leads to composing the picture rather than to the
        // product page.
        loadRecommendProducts(false,true);
        loadFacebookBanner("Banner");
        loadFacebookInterstitial();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back from another activity, such as the product list or a share
        // target; the native ad panel is hidden and a loaded interstitial, if any, is shown.
        if (facebookAdLayout.getVisibility() == View.VISIBLE) {
            facebookAdLayout.setVisibility(View.GONE);
        }
        if(interstitialAd!=null){
            interstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(rewardedVideoAd!=null) {
            rewardedVideoAd.resume(this);
        }

        // Recomputes the watermark mode each time the page comes to the front, for example after
        // returning from the clear-watermark page.
        refreshWatermarkButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(rewardedVideoAd!=null) {
            rewardedVideoAd.pause(this);
        }
    }

    //向服务器获取电商,商品相关数据
    private void loadRecommendProducts(final boolean openOnSuccess, boolean showLoading) {
        // Called with openOnSuccess false from onCreate to get the frame for composing, and with
        // true from the ecommerce click to open the product page once an answer arrives. The
        // watermark button is refreshed first on both paths.
        refreshWatermarkButton();

        // Without network nothing is fetched, and only a compose request goes on to
        // loadFrameAndCompose with the default frame.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            if (!openOnSuccess)
                loadFrameAndCompose();
            return;
        }

        if (showLoading) {
            // The cancel listener does nothing, so cancelling the dialog does not stop the
            // request.
            UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        // Each branch below first stores recommendProduct and then posts its UI work through
        // runOnUiThread.
        RemoteDataManager.getInstance().getRecommendProducts(this, resourceId, 1, new OnGetRecommendCallback() {
            @Override
            public void onRecommendLoaded(GetRecommendProductBean getRecommend) {
                // Success with at least one product: only the first product is used, copied field
                // by field into a local entity.
                if (getRecommend != null && getRecommend.StatusCode == 0 && getRecommend.RecommendProducts != null && !getRecommend.RecommendProducts.isEmpty()) {
                    RecommendProduct rP = getRecommend.RecommendProducts.get(0);
                    RecommendProductLocal productLocal = new RecommendProductLocal();
                    productLocal.ProductId = String.valueOf(rP.ProductId);
                    productLocal.FrameAnime = rP.FrameAnime;
                    productLocal.FrameUrl = rP.FrameUrl;
                    productLocal.AdWord = rP.AdWord;
                    // Joins the point list with commas; for example ["-48","294","540","240"]
                    // gives "-48,294,540,240," and the trailing comma is cut below. An empty list
                    // leaves "" and the cut is skipped.
                    String pointString = "";
                    for (String point : rP.FramePoints) {
                        pointString += point;
                        pointString += ",";
                    }
                    if (pointString.length() > 0)
                        pointString = pointString.substring(0, pointString.length() - 1);
                    productLocal.FramePoints = pointString;
                    recommendProduct = productLocal;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (openOnSuccess) {
                                UIUtil.GetInstance().hideLoading();
                                openProductPage(recommendProduct.ProductId);
                            } else
                                loadFrameAndCompose();
                        }
                    });
                } else if (getRecommend != null && getRecommend.StatusCode == 0 && (getRecommend.RecommendProducts == null || getRecommend.RecommendProducts.isEmpty())) {
                    recommendProduct = new RecommendProductLocal();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (openOnSuccess) {
                                UIUtil.GetInstance().hideLoading();
                                new SystemBlackToast(ComicSaveShareNewActivity.this, getResources().getString(R.string.e_save_share_tip));
                            } else
                                loadFrameAndCompose();
                        }
                    });
                } else {
                    recommendProduct = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (openOnSuccess) {
                                UIUtil.GetInstance().hideLoading();
                                UIUtil.showNetworkBusy();
                            } else
                                loadFrameAndCompose();
                        }
                    });
                }
            }
        });
    }
    private void refreshWatermarkButton() {
        // Video mode needs three things at once: the remote switch, AdRemoveWaterMark equal to 1
        // on the resource, and GoogleAdvUtil's check. Otherwise the credits texts are shown, the
        // button icon is cleared and a rewarded video is preloaded. Relies on bindViews having set
        // the views and on resourceList from onCreate.
        if(LanguageManager.getInstance().isSwitchOpen("is_open_google_ad_for_comicshare")
                && resourceList.AdRemoveWaterMark==1 && GoogleAdvUtil.isShowPlayVideoClearWater()){
            watermarkMode = 1;
            clearWatermarkText.setText(R.string.comics_saveshare_removewatermark_video_notice);
            clearWatermarkButton.setText(R.string.comics_saveshare_removewatermark_video_btn);
            clearWatermarkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.share_turnon,0,0,0);
        }else{
            watermarkMode = 0;
            clearWatermarkText.setText(R.string.comics_saveshare_removewatermark_credits_notice);
            clearWatermarkButton.setText(R.string.comics_saveshare_removewatermark_credits_btn);
            clearWatermarkButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

            GoogleAdvUtil.loadRewardedVideoAd((ComicSaveShareNewActivity)context);
        }
    }

    @Override
    public void onClick(View v) {
        //防连续点击
        if (clickLocked) return;
        // One lock covers every handled button; it is released by the delayed task that
        // disableClicksTemporarily posts on the clicked view.
        clickLocked = true;
        disableClicksTemporarily(v);
        switch (v.getId()) {
            // 关闭界面
            case R.id.comic_save_goback:
                MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_Cancel,true);
                FBEvent.logFBEvent(FBEventTypes.Caricature_Save_Back);
                finish();
                break;
            // 电商购买
            case R.id.entry_ecomerce:
                // The "Create" or "Caricature" label depends on whether the sign activity is the
                // current one in MyActivityGroup.
                if(MyActivityGroup.currentActivityType==MyActivityGroup.IN_WHICH_ACTIVITY.IN_SIGN_ACTIVITY){
                    FBEvent.logFBEvent(FBEventTypes.Caricature_Save_Ecommerce,ImageUtil.getComicResId(),"Create");
                }else {
                    FBEvent.logFBEvent(FBEventTypes.Caricature_Save_Ecommerce,ImageUtil.getComicResId(),"Caricature");
                }
                MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_Ecommerce, ImageUtil.getComicResId());
                // Only customizable resources lead to products; any other value opens the wish
                // page with the resource name.
                if (resourceList.Customizable == 1) {
                    // Id present: open it. Loaded but empty: open with null. Not loaded or failed:
                    // fetch again with openOnSuccess true, which opens the page, toasts or reports
                    // a busy network when the answer arrives.
                    if(recommendProduct != null && recommendProduct.ProductId != null && recommendProduct.ProductId.length()>0){
                        openProductPage(recommendProduct.ProductId);
                    }else if(recommendProduct != null && (recommendProduct.ProductId == null || recommendProduct.ProductId.length()<=0)){
                        openProductPage(null);
                    }else{
                        loadRecommendProducts(true,true);
                    }
                } else {
                    SetUIManager.getinstance().entryWishActivity(this, resourceList.Name);
                }
                break;
            // Ad call-to-action clicks are only logged here; opening the ad goes through the views
            // registered with registerViewForInteraction.
            case R.id.facebook_ad_call_action:
                MCEventManager.inst.EventLog(EventTypes.Comic_Save_IconAd_Btn_Ok);
                FBEvent.logFBEvent(FBEventTypes.FB_Ads_Open,"Caricature_Save","2Step","NotActivities");
                break;
            case R.id.facebook_ad_close:
                MCEventManager.inst.EventLog(EventTypes.Comic_Save_IconAd_Btn_Cancel);
                FBEvent.logFBEvent(FBEventTypes.FB_Ads_Close,"Caricature_Save","2Step","NotActivities");
                facebookAdLayout.setVisibility(View.GONE);
                break;
            // Banner and icon close buttons hide their own layouts, and their "yes" buttons only
            // log.
            case R.id.facebook_ad_banner_no:
                MCEventManager.inst.EventLog(EventTypes.Comic_Save_BannerAd_Btn_Cancel);
                FBEvent.logFBEvent(FBEventTypes.FB_Ads_Close,"Caricature_Save","1Step","NotActivities");
                adBannerLayout.setVisibility(View.GONE);
                break;
            case R.id.facebook_ad_banner_yes:
                MCEventManager.inst.EventLog(EventTypes.Comic_Save_BannerAd_Btn_Ok);
                FBEvent.logFBEvent(FBEventTypes.FB_Ads_Open,"Caricature_Save","1Step","NotActivities");
                break;
            case R.id.facebook_ad_icon_no:
                MCEventManager.inst.EventLog(EventTypes.Comic_Save_IconAd_Btn_Cancel);
                FBEvent.logFBEvent(FBEventTypes.FB_Ads_Close,"Caricature_Save","2Step","NotActivities");
                adIconLayout.setVisibility(View.GONE);
                break;
            case R.id.facebook_ad_icon_yes:
                MCEventManager.inst.EventLog(EventTypes.Comic_Save_IconAd_Btn_Ok);
                FBEvent.logFBEvent(FBEventTypes.FB_Ads_Open,"Caricature_Save","2Step","NotActivities");
                break;
            case R.id.clear_watermark_btn:
                if(watermarkMode==1){

                    // Static fields of the clear-watermark activity are set before the video
                    // starts, marking this request with the "save" path and the "AD" title.
                    ComicSaveShareClearWatermarkActivity.lastSharePath=("save");
                    ComicSaveShareClearWatermarkActivity.lastShareTitle=("AD");

                    // The returned ad is kept in rewardedVideoAd so onResume, onPause and
                    // onDestroy forward the lifecycle to it.
                    playVideoAndSaveWithoutWatermark();

                    if(analyticsEnabled){
                        MCEventManager.inst.EventLog(EventTypes.Comic_page_ClearWaterMark,"new",resourceId,"AD");
                        FBEvent.logFBEvent(FBEventTypes.caricatures_share_removelogo,"new",resourceId,"AD");
                    }
                }else{
                    ComicSaveShareClearWatermarkActivity.lastSharePath=("save");
                    // Credits mode opens the clear-watermark page with the resource id, the
                    // "Caricature" source and the analytics flag.
                    SetUIManager.getinstance().entryClearWatermarkActivity((ComicSaveShareNewActivity)context,resourceId,"Caricature",analyticsEnabled);

                    if(analyticsEnabled){
                        MCEventManager.inst.EventLog(EventTypes.Comic_page_ClearWaterMark,"new",resourceId,"credit");
                        FBEvent.logFBEvent(FBEventTypes.caricatures_share_removelogo,"new",resourceId,"credit");
                    }
                }
                break;
            default:
                break;
        }
    }

    // 跳转到商品矩阵页面
    private void openProductPage(String recommendProductId) {
        // With analytics on, the product list opens at once with an empty file path. Otherwise a
        // callback is registered with LocalDataManager, and the list opens on the UI thread only
        // after it reports a saved animation file, passing that file's absolute path. Both calls
        // pass 10; onActivityResult finishes this page on an OK result for request code 10.
        if(analyticsEnabled){
            UIManager.getInstance().openProductList(this, "", ImageUtil.getComicResId(), comicTitleText, 10,true);
        }else{
            LocalDataManager.getInstance().setAnimFileSavedCallback(new OnAnimFileSavedCallback() {
                @Override
                public void onSaved(final File file) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIManager.getInstance().openProductList(ComicSaveShareNewActivity.this, file.getAbsolutePath(), ImageUtil.getComicResId(), comicTitleText, 10, false);
                        }
                    });

                }

                // Does nothing, so no product list opens when saving fails.
                @Override
                public void onFailed() {
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从商品结果页返回到保存分享页
        switch (requestCode) {
            case 10://返回结果页
                // An OK result closes this page as well; any other result keeps it open.
                if (resultCode == RESULT_OK)
                    finish();
                break;
        }
    }

    /******************************
     * 以下是处理相片合成的相关方法
     ******************************/
    /**
     * 加载相框图片，并且在相框图片加载完毕后，开始合成漫画照片
     */
    public void loadFrameAndCompose() {
        // The background step only resolves framePath and framePoints. Decoding and composing run
        // in onPostExecute on the UI thread, which reads the fields written here. The thread-pool
        // executor lets this task run alongside other AsyncTasks instead of waiting in the serial
        // queue.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                ImageUtil.saveCacheToDisk();
                //加载相框图片文件
                FileCacher fileCacher = FileCacher.getInstance(OtherDataCache.class, ComicSaveShareNewActivity.this, MCClientProvider.instance);
                // Each product run starts from no path and the default points. With a null product
                // the fields keep their previous values, and onPostExecute falls back to the
                // default frame when framePath is null.
                if (recommendProduct != null) {
                    framePath=null;
                    framePoints=defaultFramePoints;
                    String fileUrl = recommendProduct.FrameUrl;
                    final String pointString = recommendProduct.FramePoints;
                    //如果文件地址和坐标都存在
                    if (fileUrl != null && !fileUrl.isEmpty() && pointString != null && !pointString.isEmpty()) {
                        //从缓存中查找文件，或者从网上下载
                        String localPath = fileCacher.getFilePathFromCache(fileUrl);
                        // On a cache miss a download is started, and its listener sets the path
                        // and points when it completes; if framePath is still null when
                        // onPostExecute runs, the default frame is drawn.
                        if (localPath == null) {
                            FileDownloader downloader = new FileDownloader(context, fileUrl, null, fileCacher, true, CrashApplicationLike.getDownloadExecutor(), new FileDownloader.OnFileDownloadListener() {
                                @Override
                                public void downloaded(String url, String localPath) {
                                    framePath = localPath;
                                    framePoints = pointString;
                                }
                            });
                            downloader.startDownload();
                        } else {
                            framePath = localPath;
                            framePoints = pointString;
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                //合成漫画照片
                try {
                    Bitmap head = ImageUtil.getCachedBitmap();
                    //应用相框
                    Bitmap frame = null;
                    // decodeFile returns null for a missing or undecodable file, which also falls
                    // through to the default frame.
                    if (framePath != null) {
                        frame = BitmapFactory.decodeFile(framePath);
                    }
                    if (frame == null) {
                        frame = BitmapFactory.decodeResource(getResources(), defaultFrameDrawable);
                        // Points are reset together with the frame so the default image is never
                        // warped with a product's coordinates.
                        framePoints = defaultFramePoints;
                    }

                    List<String> points = new ArrayList<String>();
                    try {
                        String[] orgPointStrings = framePoints.split(",");
                        // Needs at least 8 values and an even count. The default string splits
                        // into 8 values that pair into "-48,294", "540,240", "27,1122" and
                        // "615,1068". For any other input the list stays empty and is passed as
                        // is; a parse exception is caught and its trace printed.
                        if (orgPointStrings != null && orgPointStrings.length >= 8 && orgPointStrings.length % 2 == 0) {
                            for (int i = 0; i < orgPointStrings.length; i += 2) {
                                points.add(String.format(InitAppLanguage.resolveLocale(CrashApplicationLike.getContext()), "%s,%s", orgPointStrings[i], orgPointStrings[i + 1]));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The cached head bitmap is recycled once the composed bitmap is built. Any
                    // exception in this block is printed and showComposedImage is not called.
                    composedBitmap = ProductMessView.createMeshBitmap(frame, head,
                            points, 2);
                    head.recycle();

                    //在UI组件上显示漫画照片
                    showComposedImage(composedBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 显示照片在UI上
     */
    public void showComposedImage(Bitmap newBitmap) {
        // Hides the loading dialog opened by loadRecommendProducts, now that the picture exists.
        UIUtil.GetInstance().hideLoading();
        //显示图片
        comicBgImage.setImageBitmap(newBitmap);

        //显示作者
        if (artTitle != null && artTitle.length() > 0) {
            designerTitle.setText(artTitle);
            designerTitle.setVisibility(View.VISIBLE);
        } else
            designerTitle.setVisibility(View.GONE);
        if (artNickname != null && artNickname.length() > 0) {
            designerName.setText(artNickname);
            designerName.setVisibility(View.VISIBLE);
        } else
            designerName.setVisibility(View.GONE);
        // Titles of three or more characters lose their first and last character, for example
        // "[Hero]" becomes "Hero". Shorter or null titles hide the name layout and leave
        // comicTitleText unchanged.
        if (comicTitle != null && comicTitle.length() > 2) {
            comicTitleText = comicTitle.substring(1,comicTitle.length()-1);
            productName.setText(comicTitleText);
            comicNameLayout.setVisibility(View.VISIBLE);
        } else
            comicNameLayout.setVisibility(View.GONE);
        //显示广告语
        if (recommendProduct!=null&&recommendProduct.AdWord!=null)
            adWord = recommendProduct.AdWord;
        // The product's ad word replaces adWord when present; with neither, the ad text is hidden.
        if (adWord != null && adWord.length() > 0) {
            comicAdText.setText(adWord);
            comicAdText.setVisibility(View.VISIBLE);
        } else
            comicAdText.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        // The share dialog is attached to shareLayout before that layout is shown, then the tip
        // animation runs.
        showEcommerceDialog();

        shareLayout.setVisibility(View.VISIBLE);
        //根据设置，播放提示动画
        playTipAnimation();

    }

    /**
     * Set from MyActivityGroup.lastSaveResult in onCreate. It is static, so it holds the last
     * result across instances.
     */
    public static ComicSaveHelper.SaveResult saveResult;

    private void showEcommerceDialog() {
        // Returns early on repeat calls, so composing again never stacks a second dialog. The
        // dialog gets shareLayout and resourceId, and its share title comes from saveResult, which
        // must be set.
        if (ecommerceDialog != null)
            return;
        ecommerceDialog = new ComicShareEcommerceDialog(this, new ShareManager.OnShareManagerListener() {
            @Override
            public void fail() {
                MyDialogHelper.getInstance().dismissProgress();
            }

            @Override
            public void otherPlatformSuccess() {
                MyDialogHelper.getInstance().dismissProgress();
            }

            @Override
            public void success() {

            }

            @Override
            public void success(SharePlatforms platform) {
                //分享成功log
                MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform_Success, true, platform.getName());
                MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform_Success_New,resourceId);
                //分享成功处理
                if (platform == SharePlatforms.WEIXIN_TIMELINE || platform == SharePlatforms.FACEBOOK) {
                    MyDialogHelper.getInstance().dismissProgress();
                    if (com.raltanor.headportrait.utils.Util.taskJson != null && com.raltanor.headportrait.utils.Util.hasPendingTask) {
                        new ShareTaskManager().requestCommitTask(ComicSaveShareNewActivity.this, new ShareTaskManager.RateUsListener() {

                            @Override
                            public void onRateDeclined() {
                                new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharesuccess));
                                com.raltanor.headportrait.utils.Util.onShareFinished();
                            }

                            @Override
                            public void onRateAccepted() {
                                com.raltanor.headportrait.utils.Util.onShareFinished();
                                ecommerceDialog.refreshListView();
                            }
                        });
                    } else {
                        ecommerceDialog.refreshListView();
                        MyDialogHelper.getInstance().dismissProgress();
                        new SystemBlackToast(CrashApplicationLike.getContext(), getResources().getString(R.string.sharesuccess));
                        com.raltanor.headportrait.utils.Util.onShareFinished();
                    }
                } else {
                    MyDialogHelper.getInstance().dismissProgress();
                    new SystemBlackToast(CrashApplicationLike.getContext(), getResources().getString(R.string.sharesuccess));
                    com.raltanor.headportrait.utils.Util.onShareFinished();
                }
            }
        });
        ecommerceDialog.showShareDialog(shareLayout, true,resourceId);
        ecommerceDialog.setShareTitle(saveResult.getFilePath());
        ecommerceDialog.setShareDescription(resourceId);
    }

    /**
     * 播放提示动画
     */
    private void playTipAnimation() {

        // One-shot: clearing the flag means any later call hides the tips instead of replaying
        // them.
        if (showTipTitle) {
            showTipTitle = false;
            saveTipsLayout.startAnimation(AnimationManager.getInstance().alpha01Anim);
            // 150 ms after the fade-in starts, the layout is made visible and handed to
            // fadeOutView.
            saveTipsLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    saveTipsLayout.setVisibility(View.VISIBLE);
                    fadeOutView(saveTipsLayout);
                }
            }, 150);
        } else {
            saveTipsLayout.setVisibility(View.GONE);
        }
    }

    private void fadeOutView(final View view) {
        // Waits 2000 ms, starts alpha10Anim, then sets GONE 150 ms later, so the view disappears
        // 2150 ms after this call.
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                view.startAnimation(AnimationManager.getInstance().alpha10Anim);
                view.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                }, 150);
            }
        }, 2000);

    }

    private void disableClicksTemporarily(View view) {
        // Releases the click lock after 1000 ms through the clicked view's message queue.
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                clickLocked = false;
            }
        }, 1000);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Frees the composed bitmap and destroys whichever ads were loaded; the null checks cover
        // ads that never arrived.
        if (composedBitmap != null && !composedBitmap.isRecycled()) {
            composedBitmap.recycle();
            composedBitmap = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

    }


    ////////////////////////
    //广告相关代码//////////
    ///////////////////////
    RelativeLayout adBannerLayout;
    CachedImageView adBannerImage;
    TextView adBannerTitle;
    LinearLayout adBannerSocialLayout;
    TextView adBannerCallButton;

    /**
     * Icon ad views filled by ShowIconAdTask; the banner views above are filled by
     * ShowBannerAdTask, and both layouts are hidden by their "no" buttons in onClick.
     */
    RelativeLayout adIconLayout;
    CachedImageView adIconImage;
    TextView adIconTitle;
    LinearLayout adIconSocialLayout;
    TextView adIconCallButton;

    /**
     * Last native ad handed to any of the show paths, stored even when null; destroyed in
     * onDestroy.
     */
    NativeAd nativeAd;
    /**
     * Set when the interstitial finishes loading; shown from onRestart and destroyed in onDestroy.
     */
    private InterstitialAd interstitialAd;

    /**
     * Only written to the log when a native ad arrives.
     */
    private int adType;
    /**
     * Panel bound in bindViews and filled by showFacebookNativeAd; hidden by its close button and
     * in onRestart.
     */
    private RelativeLayout facebookAdLayout;
    private CachedImageView facebookAdIcon;
    private LinearLayout facebookAdSocialLayout;
    private TextView facebookAdTitle;
    private Button facebookAdCallButton;
    private ImageView facebookAdCloseButton;

    private void loadFacebookBanner(String placementId) {
        // Loads a native ad for the given placement name and passes it to showFacebookNativeAd;
        // the listener's interstitial callback is left empty.
        FacebookADUtil.loadFacebookAD(context, placementId, new FacebookADUtil.FacebookAdLoadedListener() {

            @Override
            public void onFinish(InterstitialAd interAd) {

            }

            @Override
            public void onFinish(final NativeAd nAd) {
                Print.i("ComicSaveShareNewActivity","ComicSaveShareNewActivity", "广告类型："+adType);
                showFacebookNativeAd(nAd);
            }
        });

    }

    private void showFacebookNativeAd(NativeAd nAd) {
        final NativeAd ad = nAd;
        // Work on the views is posted to the UI thread. The ad is stored first, even when null,
        // and nothing is shown when it has no title.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                nativeAd = ad;
                if (ad == null || ad.getAdTitle() == null)
                    return;
                facebookAdLayout.setVisibility(View.VISIBLE);
                String src = ad.getAdIcon().getUrl();
                if (src != null && src.length() > 0) {
                    // The placeholder is set before setUrl starts loading, so the icon is never
                    // blank; a missing URL keeps only the placeholder.
                    facebookAdIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_default));
                    facebookAdIcon.setUrl(src, new CacheViewOperator.CachedImageViewListener() {

                        @Override
                        public void onFinished(boolean success) {

                        }
                    });
                } else {
                    facebookAdIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_default));
                }
                // The title is inserted into a string resource and parsed as HTML, so the resource
                // may carry markup around it.
                String icontititle = String.format(getResources().getString(R.string.comics_share_adpopup_text), ad.getAdTitle());
                facebookAdTitle.setText(Html.fromHtml(icontititle));
                facebookAdCallButton.setText(ad.getAdCallToAction());
                List<View> layoutlist = new ArrayList<View>();
                layoutlist.add(facebookAdIcon);
                layoutlist.add(facebookAdTitle);
                layoutlist.add(facebookAdCallButton);
                // Only the icon, title and call button are registered for clicks on the ad.
                ad.registerViewForInteraction(facebookAdLayout, layoutlist);

                AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
                // Old children are removed before the AdChoices view is added at index 0, so
                // showing another ad does not stack them.
                facebookAdSocialLayout.removeAllViews();
                facebookAdSocialLayout.addView(adChoicesView, 0);
            }
        });
    }

    private void loadFacebookInterstitial() {
        // Stores the loaded interstitial for onRestart; the native callback of the shared listener
        // is left empty.
        FacebookADUtil.loadFacebookInterstitialAD(context, new FacebookADUtil.FacebookAdLoadedListener() {

            @Override
            public void onFinish(InterstitialAd interAd) {
                interstitialAd = interAd;
            }

            @Override
            public void onFinish(NativeAd nAd) {

            }
        });
    }

    public boolean isPicModeEnabled() {
        try {
            // parseBoolean gives true only for "true" in any case; any other value, a null, or an
            // exception from the preference lookup gives false.
            return Boolean.parseBoolean(SharedPreferencesManager.getInstance().getString2("comic_save_share_is_open_show_pic_mode"));
        } catch (Exception e) {
            return false;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    //谷歌视频相关代码////////////////////////////////////////////////////////////////////////
    private void playVideoAndSaveWithoutWatermark(){

        // The returned ad object is kept so lifecycle calls and onDestroy reach it.
        rewardedVideoAd=GoogleAdvUtil.playVideoAdAndSaveClearWater(this);

    }

    /**
     * Same steps as showFacebookNativeAd, aimed at the icon ad views. ad and activity must be
     * assigned before run, and it must run on the UI thread because it changes views. The ad is
     * stored in activity.nativeAd so onDestroy destroys it.
     */
    static class ShowIconAdTask implements Runnable {
        NativeAd ad;
        ComicSaveShareNewActivity activity;

        public void run() {
            this.activity.nativeAd = this.ad;
            if (this.ad != null && this.ad.getAdTitle() != null) {
                this.activity.adIconLayout.setVisibility(View.VISIBLE);
                String src = this.ad.getAdIcon().getUrl();
                if (src == null || src.length() <= 0) {
                    this.activity.adIconImage.setImageDrawable(this.activity.context.getResources().getDrawable(R.drawable.topic_default));
                } else {
                    this.activity.adIconImage.setImageDrawable(this.activity.context.getResources().getDrawable(R.drawable.topic_default));
                    this.activity.adIconImage.setUrl(src, new CacheViewOperator.CachedImageViewListener() {

                        @Override
                        public void onFinished(boolean success) {

                        }
                    });
                }
                String icontititle = String.format(this.activity.getResources().getString(R.string.comics_share_adpopup_text), new Object[]{this.ad.getAdTitle()});
                this.activity.adIconTitle.setText(Html.fromHtml(icontititle));
                List<View> layoutlist = new ArrayList();
                layoutlist.add(this.activity.adIconImage);
                layoutlist.add(this.activity.adIconTitle);
                layoutlist.add(this.activity.adIconCallButton);
                this.ad.registerViewForInteraction(this.activity.adIconLayout, layoutlist);
                AdChoicesView adChoicesView = new AdChoicesView(this.activity.context, this.ad, true);
                this.activity.adIconSocialLayout.removeAllViews();
                this.activity.adIconSocialLayout.addView(adChoicesView, 0);
            }
        }
    }

    /**
     * Same steps as ShowIconAdTask, aimed at the banner ad views. Its fields must be set before
     * running on the UI thread, and the ad is stored in activity.nativeAd for onDestroy.
     */
    static class ShowBannerAdTask implements Runnable {
        NativeAd ad;
        ComicSaveShareNewActivity activity;

        public void run() {
            this.activity.nativeAd = this.ad;
            if (this.ad != null && this.ad.getAdTitle() != null) {
                this.activity.adBannerLayout.setVisibility(View.VISIBLE);
                String src = this.ad.getAdIcon().getUrl();
                if (src == null || src.length() <= 0) {
                    this.activity.adBannerImage.setImageDrawable(this.activity.context.getResources().getDrawable(R.drawable.topic_default));
                } else {
                    this.activity.adBannerImage.setImageDrawable(this.activity.context.getResources().getDrawable(R.drawable.topic_default));
                    this.activity.adBannerImage.setUrl(src, new CacheViewOperator.CachedImageViewListener() {

                        @Override
                        public void onFinished(boolean success) {

                        }
                    });
                }
                String icontititle = String.format(this.activity.getResources().getString(R.string.comics_share_adpopup_text), new Object[]{this.ad.getAdTitle()});
                this.activity.adBannerTitle.setText(Html.fromHtml(icontititle));
                List<View> layoutlist = new ArrayList();
                layoutlist.add(this.activity.adBannerImage);
                layoutlist.add(this.activity.adBannerTitle);
                layoutlist.add(this.activity.adBannerCallButton);
                this.ad.registerViewForInteraction(this.activity.adBannerLayout, layoutlist);
                AdChoicesView adChoicesView = new AdChoicesView(this.activity.context, this.ad, true);
                this.activity.adBannerSocialLayout.removeAllViews();
                this.activity.adBannerSocialLayout.addView(adChoicesView, 0);
            }
        }
    }
}
