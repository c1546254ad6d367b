/*
 * Save-and-share sheet for a rendered cartoon, built around one SSRenderBean that shareBean
 * supplies fresh for each operation. refreshPreview renders a preview, watermarked unless the user
 * is subscribed or has watched an ad, and stores its file in savedPath. The gallery, share and
 * camera actions all start from that preview, and none of them acts while savedPath is empty. HD
 * saving is gated by a per-content preference flag: startPurchase either saves at once or runs a
 * Play Billing purchase, onPurchasesUpdated consumes the purchase and sets the flag, and
 * renderAndSave clears the flag again after writing the HD file. headInfos, the chosen heads for
 * multi-head content, is passed to every render.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.headportrait.R;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil;
import net.telrevan.aimee.camera.activity.CustomCameraActivity;
import net.telrevan.aimee.changebody.operators.MCRenderClientProvider;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.emoticon.activity.ShareActivity3;
import net.telrevan.aimee.emoticon.dialog.headchangeviews.TmpHeadChangeView;
import net.telrevan.aimee.pay.billing.SubScriptionInfoUtil;
import net.telrevan.aimee.share.bean.ShareObj;
import net.telrevan.aimee.share.bean.SharePlatforms;
import net.telrevan.aimee.share.db.CommunityContentShareTable;
import net.telrevan.aimee.share.manager.ShareManager;
import net.telrevan.aimee.share.util.SSSharePlatformsUtil;
import net.telrevan.aimee.share.util.ShareSupportType;
import net.telrevan.aimee.share.util.ShareType;
import net.telrevan.aimee.share.view.ViewInfo;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.dialog.BaseDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.renderutils.HeadGenderFixUtil;
import net.telrevan.renderutils.SSRenderBean;
import net.telrevan.renderutils.SSRenderCachPathUtil;
import net.telrevan.renderutils.SSRenderUtil;

import org.jetbrains.annotations.NotNull;

/**
 * The class is itself the billing PurchasesUpdatedListener, so purchases launched from
 * startPurchase come back to onPurchasesUpdated on this same object.
 */
public class CartoonSaveDialog2 implements PurchasesUpdatedListener {
    /**
     * Host activity, used for every dialog, toast, render call, intent and media scan here.
     */
    Activity activity;
    public BaseDialog dialog;
    public SimpleDraweeView photoView;
    TextView tipText;
    RelativeLayout contentLayout;
    LinearLayout slideLayout;
    ImageView shareIcon, firstPlatformIcon, secondPlatformIcon, thirdPlatformIcon;
    /**
     * Set by the watermark-removal ad handler after an ad is dismissed. refreshPreview combines it
     * with the subscription state to decide whether to draw the watermark.
     */
    boolean adDismissed;
    /**
     * Guards openCustomCamera against starting a second camera render while one is pending.
     */
    boolean isRendering;
    TmpHeadChangeView headChangeView;
    /**
     * Chosen heads passed to every render. It is null for single-head content, or when
     * HeadGenderFixUtil yields only one entry.
     */
    ArrayList<HeadInfoBean> headInfos;
    /**
     * Both are reloaded after each successful preview render, and their results are ignored.
     */
    ZazzleUtil zazzleUtil, zazzleBackUtil;
    SimpleDraweeView guideImage;
    RelativeLayout guideLayout;

    public interface CartoonSaveShareBean {
        SSRenderBean getRenderBean();
    }

    /**
     * Source of the render bean. getRenderBean is called anew in each method, so each render and
     * each file name uses the bean current at that moment.
     */
    CartoonSaveShareBean shareBean;
    /**
     * Latest preview file, or the HD file after showSavedImage. It is cleared while a preview is
     * rebuilding, which makes the save and share actions return early.
     */
    String savedPath;
    /**
     * Rebuilt on each startPurchase call that finds no stored purchase. onPurchasesUpdated
     * consumes purchases through this same client.
     */
    private BillingClient billingClient;

    /**
     * Platform list in icon order. shareToPlatform indexes it by the tapped icon's position.
     */
    private ArrayList<ViewInfo> shareViewInfos;

    /**
     * Shows the icons of the first three share platforms.
     */
    public void loadPlatformIcons() {
        // Queries the platforms for the caricatures content type. Their order decides which three
        // icons appear.
        shareViewInfos = SSSharePlatformsUtil.instance.getPlatforms(
                CommunityContentShareTable.shareTYPE.caricatures.toString(), true, activity);
        // Caps the loop at three. With only two platforms, min is 2 and the third icon keeps
        // whatever image it had.
        int min = Math.min(shareViewInfos.size(), 3);
        for (int i = 0; i < min; i++) {
            SharePlatforms p = shareViewInfos.get(i).getPlatform();
            int resource = p.getIconRes();
            if (i == 0) {
                firstPlatformIcon.setImageResource(resource);
            } else if (i == 1) {
                secondPlatformIcon.setImageResource(resource);
            } else {
                thirdPlatformIcon.setImageResource(resource);
            }
        }
    }

    /**
     * Copies the preview to the gallery first so that ShareActivity3 receives a lasting file path.
     * With nothing rendered it returns without opening anything or dismissing.
     */
    void openShareActivity(){
        String path = this.saveToGallery(false);
        if (path == null) {
            return;
        }
        Intent intent = new Intent(this.activity, ShareActivity3.class);
        intent.putExtra("save", false);
        intent.putExtra("sharePath", path);
        intent.putExtra("wx_sharePath", "");
        intent.putExtra("type", "2");
        intent.putExtra("isHaveEmotion", false);
        activity.startActivity(intent);
        // The sheet closes only after the share screen has been started.
        this.dismissWithAnimation();
    }
    /**
     * Shares the file as a JPEG to the given platform. The only success handling is a message
     * dialog showing the share-success text.
     */
    void shareImage(String path, ViewInfo viewinfo) {
        ShareManager.share(true, new ShareObj(ShareType.SHARE_IMAGE, path, null, new ShareManager.OnShareManagerListener() {
            @Override
            public void success(SharePlatforms sharePlatforms) {
                super.success(sharePlatforms);
                SSAdSaveDialog adSaveDialog = new SSAdSaveDialog(activity);
                adSaveDialog.showWithMessage(activity.getString(R.string.sharesuccess));
            }
        }), activity, ShareSupportType.FormatType.jpg, viewinfo.getPlatform());
    }

    /**
     * Position is the icon index, 0 to 2, into shareViewInfos. The image is saved first, then
     * shared, the platform is marked used, and the icons are reloaded to reflect the updated list.
     */
    final void shareToPlatform(final int position) {
        String path = saveToGallery(false);
        if (path == null)
            return;
        // This check runs after saveToGallery, so a gallery copy is already made even when an
        // out-of-range position, such as 2 with two platforms, shares nothing.
        if (position >= shareViewInfos.size())
            return;
        shareImage(path, shareViewInfos.get(position));
        SSSharePlatformsUtil.instance.markUsed(shareViewInfos.get(position));
        loadPlatformIcons();
    }

    /**
     * dismiss With Animation.
     */

    public void dismissWithAnimation() {
        // Null after releaseDialog, in which case nothing animates and nothing is dismissed.
        if (dialog == null)
            return;
        try {
            slideLayout.setVisibility(View.GONE);

            // Two-stage exit: the slide layout moves down by its own height over 300 ms, then the
            // content layout fades out over 200 ms, and only after that fade is the dialog
            // dismissed.
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
            anim.setDuration(300);
            slideLayout.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentLayout.setVisibility(View.GONE);
                    Animation fadeOutAnimation = new AlphaAnimation(1, 0);
                    fadeOutAnimation.setDuration(200);
                    contentLayout.startAnimation(fadeOutAnimation);
                    fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Renders the HD image and copies it into Util.hdSaveDir as
     * TelreVan_<yyyyMMddHHmmss>_<resCode>_hd.jpg. It then clears the purchase flag, scans the file
     * into the media store and shows it in place of the preview.
     */
    void renderAndSave() {
        UIUtil.getInstance().showLoading(activity, null);
        // The share icon is hidden while the HD render runs.
        shareIcon.setVisibility(View.GONE);
        SSRenderBean bean = shareBean.getRenderBean();

        SSRenderUtil.instance.renderHD(activity, null, bean, new SSRenderUtil.SSRenderUtilListener() {
            @Override
            public void onRenderSuc(@NotNull String path) {
                if (TextUtils.isEmpty(path))
                    return;

                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + bean.getResCode() + "_hd";
                String imageName = "TelreVan_" + timeStamp + ".jpg";
                String savePath = Util.hdSaveDir + imageName;
                File f = new File(Util.hdSaveDir);
                if (!f.exists())
                    f.mkdirs();
                Util.copyFile(path, savePath);
                SystemBlackToast blackToast = new SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm));
                // Clearing the per-content flag after a successful HD save means the next HD save
                // of this content goes through startPurchase's billing flow again.
                SharedPreferencesManager.getInstance().setBoolean(getSubscriptionKey(), false);
                UIUtil.getInstance().hideLoading();
                // The file and the save folder are scanned so the new image shows up in the
                // gallery.
                Util.scanFile(savePath, activity);
                Util.scanFolder(Util.saveDir, activity);

                // The HD file becomes savedPath, so later shares and gallery copies use it rather
                // than the preview.
                showSavedImage(savePath);
            }

            @Override
            public void onRenderFail() {
                new SystemBlackToast(activity, activity.getString(R.string.camera_texture_save_failed));
                // On failure the slide layout and share icon both become retry buttons that call
                // renderAndSave again.
                showRefreshButton();
                UIUtil.getInstance().hideLoading();
            }
        },headInfos);
    }

    /**
     * refresh Preview.
     * @param build
     *     build
     */

    public void refreshPreview(boolean build) {

        // The watermark is drawn only when the user is neither subscribed nor has dismissed a
        // watermark ad. For example, a non-subscriber who has watched the ad gets false.
        boolean showWatermark = !GoogleSubscriptionUtil.isSubscribed() && !adDismissed;
        // With build false, only the tip text visibility is refreshed and no render starts.
        if (build) {
            // Cleared first so that save and share return null until the new preview arrives.
            savedPath = null;
            UIUtil.getInstance().showLoading(activity, null);
            SSRenderBean bean = shareBean.getRenderBean();
            SSRenderUtil.instance.renderPreview(activity, null, bean, new SSRenderUtil.SSRenderUtilListener() {
                @Override
                public void onRenderSuc(@NotNull String path) {
                    if (TextUtils.isEmpty(path))
                        return;
                    savedPath = path;
                    // Evicts the cached image for this URI so Fresco reads the new file instead of
                    // showing an image cached under the same path.
                    Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + savedPath));
                    // Passing the old controller lets the view replace its image in place.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setOldController(photoView.getController())
                            .setUri("file://" + savedPath).build();
                    photoView.setController(controller);
                    UIUtil.getInstance().hideLoading();

                    zazzleUtil.reload(new Function1<ArrayList<String>, Unit>() {
                        @Override
                        public Unit invoke(ArrayList<String> strings) {
                            return null;
                        }
                    });
                    zazzleBackUtil.reload(new Function1<ArrayList<String>, Unit>() {
                        @Override
                        public Unit invoke(ArrayList<String> strings) {
                            return null;
                        }
                    });
                }

                @Override
                public void onRenderFail() {
                    UIUtil.getInstance().hideLoading();
                }
            },showWatermark, headInfos);

        }
        // The tip follows showWatermark at once, even while the new preview is still rendering.
        if (showWatermark) {
            tipText.setVisibility(View.VISIBLE);

        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the rendered image into the gallery folder.
     * @param showAd
     *     whether to try the ad dialog instead of the saved toast
     * @return
     *     the saved path, or null when nothing is rendered
     */

    String saveToGallery(boolean showAd) {
        // Works on a snapshot of savedPath. An empty path returns null without any toast, and
        // every caller shown here stops on null.
        String tempPath = savedPath;
        if (TextUtils.isEmpty(tempPath)) {
            return null;
        }
        // Named like the HD file but without the _hd suffix, and placed in the TelreVan_Emoticon
        // subfolder of Util.saveDir.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + "_" + shareBean.getRenderBean().getResCode();
        String imageName = "TelreVan_" + timeStamp + ".jpg";
        String savePath = Util.saveDir + "TelreVan_Emoticon" + File.separator + imageName;

        File f = new File(Util.saveDir + "TelreVan_Emoticon");

        if (!f.exists()) {
            f.mkdirs();
        }
        Util.copyFile(tempPath, savePath);

        // With showAd, the ad dialog is tried first, and the saved toast is built only when
        // showWithMessage returns false. The callers shown here all pass false.
        if (showAd) {
            SSAdSaveDialog adSaveDialog = new SSAdSaveDialog(activity);
            boolean ret = adSaveDialog.showWithMessage(null);
            if (!ret) {
                SystemBlackToast blackToast = new SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm));
            }
        } else {
            SystemBlackToast blackToast = new SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm));
        }

        // Scans the new file and the save folder so the copy appears in the gallery.
        Util.scanFile(savePath, activity);
        Util.scanFolder(Util.saveDir, activity);

        return savePath;
    }

    /**
     * Renders the content and opens the custom camera with it.
     */

    void openCustomCamera() {
        // Ignores taps while a camera render is pending. Both callbacks clear the flag before
        // anything else.
        if (isRendering) {
            return;
        }
        isRendering = true;
        UIUtil.getInstance().showLoading(activity, null);
        SSRenderBean bean = shareBean.getRenderBean();
        SSRenderUtil.instance.renderForCamera(activity, null, bean, new SSRenderUtil.SSRenderUtilListener() {
            @Override
            public void onRenderSuc(@NotNull String path) {
                isRendering = false;
                if (TextUtils.isEmpty(path))
                    return;
                UIUtil.getInstance().hideLoading();
                Intent intent = new Intent(activity, CustomCameraActivity.class);
                // Hands the rendered path, the resource code and the resource type to the camera
                // screen.
                intent.putExtra("comicmakepath", path);
                intent.putExtra("resCode", shareBean.getRenderBean().getResCode());
                intent.putExtra("resourceTypeId", bean.getResourceTypeId());
                activity.startActivity(intent);
            }

            @Override
            public void onRenderFail() {
                isRendering = false;
                new SystemBlackToast(activity, activity.getString(R.string.camera_texture_save_failed));

                UIUtil.getInstance().hideLoading();
            }
        },false, headInfos);
    }

    /**
     * Counts the heads in the content's animation resource. When no FileInfo is given, it looks
     * one up by the bean's cache path under emoticon/, and returns -1 if none exists.
     */
    int getHeadCount(FileInfo info) {
        if (info == null) {
            String key = SSRenderCachPathUtil.instance.getCachePath(shareBean.getRenderBean().getResourceKey(), true);
            info = DataManager.Inst(activity).getFileInfoById(activity,
                    "emoticon/", key, false, false);
        }
        if (info == null)
            return -1;
        // Shares one RenderManager under the CACHE_SURFACE_ID key, creating it only when no
        // instance exists yet.
        RenderManager mRenderManager = RenderManager.Instance("CACHE_SURFACE_ID");
        if (mRenderManager == null) {
            mRenderManager = RenderManager.CreateInstance("CACHE_SURFACE_ID", activity,
                    MCRenderClientProvider.instance);
        }
        return mRenderManager.setAnimationResAbsPath(info.filePath).getHeads().length;
    }

    void updateHeadChangeView(int headCount) {
        // A count of -1, 0 or 1 hides the head picker and leaves headInfos as it was.
        if (headCount <= 1) {
            headChangeView.setVisibility(View.GONE);
            return;
        }
        headChangeView.setVisibility(View.VISIBLE);
        // Rebuilds headInfos from the bean's head data, passing the head-data length as both size
        // arguments.
        headInfos = new ArrayList<>();
        headInfos.addAll(HeadGenderFixUtil.instance.getHeadInfos(shareBean.getRenderBean().getHeadData(),
                shareBean.getRenderBean().getHeadData().length(), shareBean.getRenderBean().getHeadData().length()));
        // A single entry is treated as having no choice. headInfos becomes null and no heads or
        // listener are set, although the view stays visible.
        if (headInfos.size() == 1) {
            headInfos = null;
        }
        if (headInfos != null) {
            headChangeView.setHeads(headInfos,
                    shareBean.getRenderBean().getHeadData().length());
            // Any head change re-renders the preview. The list argument is not read, and
            // refreshPreview uses the headInfos field.
            headChangeView.setListerner(new TmpHeadChangeView.HeadChangedListerner() {
                @Override
                public void onHeadChanged(@NotNull List<? extends HeadInfoBean> list) {
                    refreshPreview(true);
                }
            });
        }

        // The drag-down guide animation appears only the first time. The flag is stored as false
        // right after it is shown.
        boolean showChange = SharedPreferencesManager.getInstance().getBoolean("showchangetip", true);
        if (showChange) {
            guideLayout.setVisibility(View.VISIBLE);
            final Uri uri1 = Uri.parse("asset:///dragdown1.gif");
            AbstractDraweeController controller1 = Fresco.newDraweeControllerBuilder()
                    .setUri(uri1)
                    .setAutoPlayAnimations(true)
                    .build();
            guideImage.setController(controller1);
            SharedPreferencesManager.getInstance().setBoolean("showchangetip",false);
        }
    }

    /**
     * Saves the HD image at once if it was already bought, else starts the purchase flow.
     */

    final void startPurchase() {
        // A purchase already consumed and not yet used for an HD save lets the save run at once
        // without billing.
        boolean isPurchased = SharedPreferencesManager.getInstance().getBoolean(getSubscriptionKey(), false);
        if (isPurchased) {
            renderAndSave();
            return;
        }
        List<String> skuList = new ArrayList<String>();
        // The single one-time product that unlocks one HD save.
        skuList.add("mc_29108019_hd_contentpurchase");
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // A setup result other than OK ends the attempt silently. A client that reports OK
                // but not ready is retried through startPurchase, which builds a new client.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (billingClient.isReady()) {
                        // Queried as an in-app product, not a subscription.
                        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType("inapp").build();
                        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                                    for (SkuDetails sku : list) {
                                        // Launches the purchase flow for the detail whose a()
                                        // equals the product id. The outcome arrives later in
                                        // onPurchasesUpdated.
                                        if (sku.a().equals("mc_29108019_hd_contentpurchase")) {
                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(sku)
                                                    .build();
                                            BillingResult responseCode = billingClient.launchBillingFlow(activity, flowParams);
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        startPurchase();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection restarts the whole flow, which first rechecks the stored flag
                // and then builds a fresh client.
                startPurchase();
            }
        });
    }

    /**
     * Consumes the bought HD item and then saves the HD image.
     *
     * @param billingResult
     * @param list
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Only an OK result with a non-null list is processed. Each purchase whose f() contains
        // the product id and whose c() equals 1 is consumed, with d() supplying the purchase
        // token.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                if (purchase.f().contains("mc_29108019_hd_contentpurchase") && purchase.c() == 1) {
                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.d())
                            .build();
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, @NonNull String s) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // The flag is stored before saving, so if the HD render fails, a
                                // retry through startPurchase finds it set and skips billing.
                                SharedPreferencesManager.getInstance().setBoolean(getSubscriptionKey(), true);
                                // renderAndSave updates views, so it is posted to the UI thread
                                // from the consume callback.
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        renderAndSave();
                                    }
                                });
                            } else {
                                new SystemBlackToast(activity, activity.getString(R.string.e_payment_fail));
                            }
                        }
                    });
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            new SystemBlackToast(activity, activity.getString(R.string.e_payment_fail));
        } else {
            new SystemBlackToast(activity, activity.getString(R.string.e_payment_fail));
        }
    }

    /**
     * Turns both the slide layout and the share icon, now showing the refresh image, into retry
     * buttons for the HD render.
     */
    void showRefreshButton() {
        slideLayout.setVisibility(View.VISIBLE);
        slideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renderAndSave();
            }
        });
        shareIcon.setImageResource(R.drawable.ic_share_icon_stylerefresh_normal);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renderAndSave();
            }
        });
    }

    /**
     * Shows the saved HD file, hides the watermark tip, and switches the share icon to its done
     * image with its click handler removed.
     */
    void showSavedImage(String path) {
        savedPath = path;
        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + savedPath));
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setOldController(photoView.getController())
                .setUri("file://" + savedPath).build();
        photoView.setController(controller);
        tipText.setVisibility(View.GONE);
        shareIcon.setImageResource(R.drawable.share_icon_ok_normal);
        shareIcon.setOnClickListener(null);

    }

    /**
     * get the preference key that marks the HD purchase of this content.
     * @return
     *     SubscriptionKey
     */

    private String getSubscriptionKey() {
        // The key is derived from the resource code, so each piece of content tracks its own HD
        // purchase.
        return SubScriptionInfoUtil.instance.toComicHdResId(shareBean.getRenderBean().getResCode());
    }

    /**
     * releaseDialog
     */

    public void releaseDialog() {
        // After this call, dismissWithAnimation returns at once.
        dialog = null;
    }
}
