/*
 * Shows the comic the app has just saved and offers ways to share it. onCreate reads the resource
 * description from the PARAM_JSON extra and the saved file path from
 * MyActivityGroup.lastSaveResult. It then binds the views, draws the image or GIF with its folder,
 * and builds the share panel once. A task delayed by 300 ms plays a frame animation and sends a
 * broadcast. An interstitial ad is loaded in onCreate when a LanguageManager switch is open, and
 * it is shown in onRestart. Share results come back through a listener that logs events and
 * dismisses progress; for two platforms it may also commit a pending share task.
 */
package com.raltanor.headportrait.share.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.AutoSpManage;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MyDialogHelper;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareTaskManager;
import com.raltanor.headportrait.share.comic.ComicShareEcommerceDialog;
import com.raltanor.headportrait.utils.GifViewUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.utils.Util;
import com.raltanor.utils.gif.GifAnimUtil;

import java.io.File;

public class ComicSaveShareClearWatermarkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回的按钮
     */
    private TextView goBackText;
    /**
     * 漫画实际的容器
     */
    private RelativeLayout comicContainer;
    /**
     * 漫画的底图
     */
    private ImageView comicImageView;
    private ImageView clearGifView;
    private LinearLayout shareLayout;
    /**
     * 漫画保存的路径
     */
    private TextView savePathText;
    /**
     * 漫画的名字，用来统计
     */
    private String comicName;
    public static String lastSharePath;
    public static String lastShareTitle;
    /**
     * 分享的路径
     */
    private String filePath;

    /**
     * Set only when the saved file is a GIF, and kept so that onDestroy can cancel the playback.
     */
    private GifAnimUtil.GifPlayAsyncTask gifPlayTask;

    /**
     * Created at most once by showShareDialog; its own callbacks call refreshListView on it after
     * some shares.
     */
    private ComicShareEcommerceDialog shareDialog;
    /**
     * Null when the PARAM_JSON extra is missing or fails to parse; each use below checks for null
     * first.
     */
    private ResourceLst resourceInfo;
    private boolean isDisplayMode;
    /**
     * Non-null only when the ad switch was open during onCreate; onRestart checks this before
     * showing the ad.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDisplayMode = getIntent().getBooleanExtra("nd", false);
        setContentView(R.layout.comic_share_save_clear_watermark_activity);
        BaseActivityUtils.setupShadowView(findViewById(R.id.shadow_view), 2);
        try {
            // A parse failure is printed and swallowed. resourceInfo then stays null, so the
            // screen uses the untilted layout and logs events with a null comic name.
            resourceInfo = Util.parseObject(getIntent().getStringExtra("PARAM_JSON"), ResourceLst.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resourceInfo != null)
            comicName = resourceInfo.Name;
        // The saved file is taken from the static MyActivityGroup.lastSaveResult. Without it there is
        // nothing to show, so the screen closes before any view is bound.
        if (MyActivityGroup.lastSaveResult == null) {
            finish();
            return;
        }
        filePath = MyActivityGroup.lastSaveResult.getFilePath();
        bindViews();
        showSaveInfo();
        // The Handler is created on the main thread in onCreate, so the animation and the
        // broadcast run there 300 ms later, after bindViews has set clearGifView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playClearAnimation();
                sendBroadcast(new Intent("RECEIVER_ADVCLEARWATERACTIVITY_FINISH"));
            }
        }, 300);
        if (LanguageManager.getInstance().isSwitchOpen("is_open_facebook_ad_for_comics")) {
            interstitialAd = new InterstitialAd(this);
            // The ad unit id comes from AutoSpManage config. Loading starts here so the ad may be
            // ready when the user comes back to this screen.
            String adUnitId = AutoSpManage.Android_Caricature_ReturnFromShare_placement_id.getConfValue();
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back from being stopped, for example after a
        // share app was opened. The ad is shown on each such return while isLoaded reports true.
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
    }

    private void playClearAnimation() {
        // Thirteen drawables are passed in this order to clearGifView, with null as the third
        // argument.
        int[] animArray = new int[]{
                R.drawable.clear1, R.drawable.clear2,
                R.drawable.clear3, R.drawable.clear4,
                R.drawable.clear5, R.drawable.clear6,
                R.drawable.clear7, R.drawable.clear8,
                R.drawable.clear9, R.drawable.clear10,
                R.drawable.clear11, R.drawable.clear12,
                R.drawable.clear13};
        GifViewUtil.startFrameAnimation(clearGifView, animArray, null);
    }

    private void bindViews() {
        // Only the back text gets this activity as its click listener, which is why onClick
        // handles a single id.
        goBackText = findViewById(R.id.comic_save_goback);
        goBackText.setOnClickListener(this);
        comicContainer = findViewById(R.id.comic_save_comic_con);
        comicImageView = findViewById(R.id.comic_save_comic_iv);
        clearGifView = findViewById(R.id.img_clear_gif);
        savePathText = findViewById(R.id.comic_save_path);
        shareLayout = findViewById(R.id.share_layout);
    }

    private void showSaveInfo() {
        String comicSavedTo = getString(R.string.comics_removelogo_saved);
        String comicSavedPathFormat = getString(R.string.comics_share_savedto_notice);
        File file = new File(filePath);
        // Only the parent folder is shown. For a path /storage/Pictures/a.png, the format receives
        // /storage/Pictures.
        savePathText.setText(String.format(comicSavedPathFormat, file.getParent()));
        // Tilted comics get a fixed box of 282 by 200 dp. The cast requires the container's parent
        // to be a LinearLayout.
        if (resourceInfo != null && resourceInfo.ContentExtend.IsTurn) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) comicContainer.getLayoutParams();
            params.width = Util.dip2px(this, 282f);
            params.height = Util.dip2px(this, 200);
            comicContainer.setLayoutParams(params);
        }
        // GIFs are animated through GifAnimUtil. Any other file is decoded whole into one Bitmap.
        if (filePath.endsWith(".gif"))
            gifPlayTask = GifAnimUtil.runGifAnim(comicImageView, filePath, 0);
        else {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (resourceInfo != null && resourceInfo.ContentExtend.IsTurn) {
                // For a tilted comic, a portrait bitmap is rotated by Angle degrees. For example,
                // a 600 x 800 image is rotated, while an 800 x 600 one is shown as decoded.
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    comicImageView.setImageBitmap(com.raltanor.headportrait.utils.Util.rotateBitmap(bitmap, (float) resourceInfo.ContentExtend.Angle));
                } else {
                    comicImageView.setImageBitmap(bitmap);
                }
            } else {
                comicImageView.setImageBitmap(bitmap);
            }
        }
        // The share panel is built last, after the image is in place.
        showShareDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comic_save_goback:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // gifPlayTask stays null for still images and when onCreate returned early, hence the
        // check.
        if (gifPlayTask != null)
            gifPlayTask.cancel();
    }

    private void showShareDialog() {
        // Keeps a second call from building another dialog and listener.
        if (shareDialog != null)
            return;
        shareDialog = new ComicShareEcommerceDialog(this, new ShareManager.OnShareManagerListener() {
            @Override
            public void success() {

            }

            @Override
            public void fail() {
                // A failure only dismisses the progress dialog; no toast is shown.
                MyDialogHelper.getInstance().dismissProgress();
            }

            @Override
            public void success(SharePlatforms sharePlatforms) {
                MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform_Success, true, sharePlatforms.getName());
                MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform_Success_New, comicName);
                // Only WeChat timeline and Facebook shares may commit a pending share task or
                // refresh the list. Every other platform just dismisses progress, toasts and
                // finishes the share.
                if (sharePlatforms == SharePlatforms.WEIXIN_TIMELINE || sharePlatforms == SharePlatforms.FACEBOOK) {
                    MyDialogHelper.getInstance().dismissProgress();
                    // A pending task needs Util.taskJson to be set and Util.hasPendingTask to be
                    // true. ShareTaskManager then asks, and one of its two callbacks ends the
                    // share.
                    if (com.raltanor.headportrait.utils.Util.taskJson != null && com.raltanor.headportrait.utils.Util.hasPendingTask) {
                        ShareTaskManager taskManager = new ShareTaskManager();
                        taskManager.requestCommitTask(ComicSaveShareClearWatermarkActivity.this, new ShareTaskManager.RateUsListener() {
                            @Override
                            public void onRateAccepted() {
                                // Accepting refreshes the list and shows no toast. Declining shows
                                // the success toast and does not refresh.
                                com.raltanor.headportrait.utils.Util.onShareFinished();
                                shareDialog.refreshListView();
                            }

                            @Override
                            public void onRateDeclined() {
                                new SystemBlackToast(CrashApplicationLike.getContext(), getResources().getString(R.string.sharesuccess));
                                com.raltanor.headportrait.utils.Util.onShareFinished();
                            }
                        });
                    } else {
                        shareDialog.refreshListView();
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

            @Override
            public void otherPlatformSuccess() {
                MyDialogHelper.getInstance().dismissProgress();
            }
        });
        // The dialog is shown inside shareLayout and then given the saved file path and the comic
        // name.
        shareDialog.showShareDialog(shareLayout, true, comicName);
        shareDialog.setShareTitle(filePath);
        shareDialog.setShareDescription(comicName);
    }
}
