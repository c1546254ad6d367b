/*
 * Runs a save-and-share panel for a rendered cartoon. It renders a preview, copies it to shared
 * storage, shares it to the first three platforms of a share list, and sells or unlocks an HD
 * render. Render results arrive in listener callbacks, which set resultPath, the preview view and
 * the loading indicator. saveNormal, and every share path built on it, copies whatever resultPath
 * holds, so each returns early until a preview render has succeeded. headInfos is filled by
 * updateHeads when the resource has more than one head, and every render call passes it on. Static
 * accessors let the separate listener and download classes reach private members.
 */
package com.raltanor.headportrait.emoticon.dialog;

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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.camera.activity.CustomCameraActivity;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.emoticon.activity.ShareActivity3;
import com.raltanor.headportrait.emoticon.dialog.headchangeviews.TmpHeadChangeView;
import com.raltanor.headportrait.pay.billing.BillingUtil;
import com.raltanor.headportrait.pay.billing.SubScriptionInfoUtil;
import com.raltanor.headportrait.share.bean.ShareObj;
import com.raltanor.headportrait.share.bean.SharePlatforms;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.manager.ShareManager;
import com.raltanor.headportrait.share.util.SSSharePlatformsUtil;
import com.raltanor.headportrait.share.util.ShareSupportType;
import com.raltanor.headportrait.share.util.ShareType;
import com.raltanor.headportrait.share.view.ViewInfo;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renderutils.HeadGenderFixUtil;
import com.raltanor.renderutils.SSRenderBean;
import com.raltanor.renderutils.SSRenderCachPathUtil;
import com.raltanor.renderutils.SSRenderUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CartoonSaveDialog2 {
    /**
     * Made visible when the preview carries a watermark and hidden otherwise.
     */
    TextView hintText;
    TmpHeadChangeView headChangeView;
    private Activity activity;
    public SimpleDraweeView previewView;
    /**
     * Supplies the render bean that every render, purchase key and logged event reads.
     */
    CartoonSaveShareBean shareBean;
    SimpleDraweeView tipImage;

    public interface CartoonSaveShareBean {
        SSRenderBean getRenderBean();
    }

    public BaseDialog dialog;
    RelativeLayout bottomLayout, tipLayout;
    /**
     * Slid out by dismissAnimated and, through showSaveButton, also a tap target for the HD save.
     */
    LinearLayout slideLayout;

    ImageView saveButton;
    ImageView shareButton1;
    ImageView shareButton2;
    ImageView shareButton3;

    /**
     * Platform list from the last refreshShareIcons call. Indexes 0 to 2 match shareButton1 to
     * shareButton3.
     */
    private ArrayList<ViewInfo> shareInfos;

    /**
     * Stays null unless updateHeads finds more than one head and more than one candidate. Every
     * render call passes it on.
     */
    ArrayList<HeadInfoBean> headInfos;

    /**
     * Path of the latest preview or HD image. It is cleared when a preview render starts and set
     * again on success.
     */
    String resultPath;
    /**
     * Stops a second camera render from starting while one is still running.
     */
    boolean rendering;

    /**
     * Set by the watermark listener. Without a subscription, it decides whether the preview
     * carries a watermark.
     */
    boolean rewardUnlocked;

    /**
     * Package-level accessors for the helper listener classes, which have no direct access to the
     * private members.
     */
    static Activity activityOf(CartoonSaveDialog2 dialog) {
        return dialog.activity;
    }

    static String purchaseKeyOf(CartoonSaveDialog2 dialog) {
        return dialog.getPurchaseKey();
    }

    static void updateHeadsOf(CartoonSaveDialog2 dialog, int headCount) {
        dialog.updateHeads(headCount);
    }

    static void shareAtOf(CartoonSaveDialog2 dialog, int shareAt) {
        dialog.shareAt(shareAt);
    }

    //获取购买key
    private String getPurchaseKey() {
        // The key under which purchaseHd stores and reads the paid flag for this resource code.
        return SubScriptionInfoUtil.instance.toComicResId(shareBean.getRenderBean().getResCode());
    }

    /**
     * headCount comes from getHeadCount. A value of -1 (no file or a failed download), 0 or 1
     * hides the head changer. Above 1, the changer is shown and filled with heads matching the
     * bean's genders.
     */
    private void updateHeads(int headCount) {
        if (headCount > 1) {
            headChangeView.setVisibility(View.VISIBLE);
            headInfos = new ArrayList<>();
            headInfos.addAll(HeadGenderFixUtil.INSTANCE.getHeadsByGenders(shareBean.getRenderBean().getGenders(), 5, 5));
            // With a single candidate there is nothing to swap, so headInfos returns to null and
            // the changer is not bound.
            if (headInfos.size() == 1) {
                headInfos = null;
            }
            if (headInfos != null) {
                headChangeView.bindHeadList(headInfos, shareBean.getRenderBean().getGenders().length());
                // Each change to the head list starts a fresh preview render with the loading
                // indicator.
                headChangeView.setListerner(new TmpHeadChangeView.HeadChangedListerner() {
                    @Override
                    public void onHeadListChanged(@NotNull List<? extends HeadInfoBean> headList) {
                        renderPreview(true);
                    }
                });
            }

            // The tip shows at most once. The flag defaults to true and is written false right
            // after the animation is set.
            if (SharedPreferencesManager.getInstance().getBoolean("showchangetip", true)) {
                tipLayout.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse("asset:///dragdown1.gif");
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                tipImage.setController(controller);
                SharedPreferencesManager.getInstance().putBoolean("showchangetip", false);
            }

        } else {
            headChangeView.setVisibility(View.GONE);
        }
    }

    //分享至
    private void shareAt(int shareAt) {
        // A normal copy is saved first. If no preview exists yet it is null and nothing is shared.
        // With only two platforms, index 2 returns at the next check after the copy has already
        // been saved.
        String shareImgPath = saveNormal(false);
        if (shareImgPath == null) {
            return;
        }
        if (shareAt >= shareInfos.size()) {
            return;
        }
        FBEvent.logEvent(FBEventTypes.Shared_content, "Caricature", shareInfos.get(shareAt).getPlatform().getEventName(), "share_app");
        ViewInfo info = shareInfos.get(shareAt);
        shareImage(shareImgPath, info);
        // Records the share, then rebuilds shareInfos and the icons from the updated list.
        SSSharePlatformsUtil.INSTANCE.saveShareRecord(shareInfos.get(shareAt));
        refreshShareIcons();
    }

    public void clearDialog() {
        dialog = null;
    }

    //收起动画
    public void dismissAnimated() {
        if (dialog != null) {
            try {
                slideLayout.setVisibility(View.GONE);
                // The Y target of 1, relative to self, moves the panel down by its full height.
                final Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1);
                translateAnimation.setDuration(300);
                slideLayout.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottomLayout.setVisibility(View.GONE);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0f);
                        alphaAnimation.setDuration(200);
                        bottomLayout.startAnimation(alphaAnimation);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Save HD image
    //保存HD图片
    void startHdSave() {
        FBEvent.logEvent(FBEventTypes.Save_content, "Caricature", "HD", shareBean.getRenderBean().getResCode());
        UIUtil.getInstance().showLoading(activity, null);

        saveButton.setVisibility(View.GONE);

        final SSRenderBean bean = shareBean.getRenderBean();
        SSRenderUtil.instance.renderHd(activity, null, bean, new SSRenderUtil.SSRenderUtilListener() {
            @Override
            public void onRenderSuc(@NotNull String path) {
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                String tool = "TelreVan";
                // The name has the form TelreVan_yyyyMMddHHmmss_<resCode>_hd.jpg, so two HD saves
                // of one resource within the same second share a name.
                String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
                date = date + "_" + bean.getResCode() + "_hd";

                String fileName = tool + "_" + date + ".jpg";
                String dstpath = Util.HD_SAVE_PATH + fileName;

                //创建目录
                File fileRoot = new File(Util.HD_SAVE_PATH);
                if (!fileRoot.exists())
                    fileRoot.mkdirs();

                Util.copyFile(path, dstpath);

                new SystemBlackToast(activity, activity.getString(R.string.photo_saved));

                // Uses up the purchase, so the next purchaseHd call goes through billing again.
                SharedPreferencesManager.getInstance().putBoolean(getPurchaseKey(), false);

                UIUtil.getInstance().dismissLoadingDialog();
                Util.scanFile(dstpath, activity);
                Util.scanFolder(Util.SAVE_ROOT_PATH, activity);
                showResult(dstpath);
            }

            @Override
            public void onRenderFail() {
                new SystemBlackToast(activity, activity.getString(R.string.renderfail));
                showSaveButton();
                UIUtil.getInstance().dismissLoadingDialog();
            }
        }, headInfos);
    }

    //刷新分享图标
    public void refreshShareIcons() {
        // Only the first three platforms get icons. With two platforms, count is 2, and
        // shareButton3 keeps whatever image it already had.
        shareInfos = SSSharePlatformsUtil.INSTANCE.getShareList(CommunityContentShareTable.shareTYPE.caricatures.toString(), true, activity);
        int count = Math.min(shareInfos.size(), 3);
        for (int i = 0; i < count; i++) {
            SharePlatforms platform = shareInfos.get(i).getPlatform();
            ImageView button = i == 0 ? shareButton1 : (i == 1 ? shareButton2 : shareButton3);
            button.setImageResource(platform.getIconID());
        }
    }

    //获取脑袋数量
    int getHeadCount(FileInfo fileInfo) {
        if (fileInfo == null) {
            String fileDone = SSRenderCachPathUtil.instance.getCacheFileName(shareBean.getRenderBean().getResName(), true);
            fileInfo = DataManager.Inst(activity).getFileInfoById(activity, "emoticon/", fileDone, false, false);
        }
        if (fileInfo != null) {
            RenderManager manager = RenderManager.Instance("CACHE_SURFACE_ID");
            if (manager == null) {
                manager = RenderManager.CreateInstance("CACHE_SURFACE_ID", activity, MCRenderClientProvider.clientProvider);
            }
            return manager.setAnimationResAbsPath(fileInfo.filePath).getHeads().length;
        } else {
            return -1;
        }
    }

    /**
     * If the paid flag is set, billing is skipped. Otherwise a successful purchase stores the flag
     * and starts the save, and a failure shows a toast and logs a cancel event.
     */
    void purchaseHd() {
        if (SharedPreferencesManager.getInstance().getBoolean(getPurchaseKey(), false)) { //如果payed了则
            startHdSave();
        } else {
            BillingUtil.startPurchase(activity, shareBean.getRenderBean().getResCode(), "mc_29108019_hd_contentpurchase", new BillingUtil.OnCallback() {
                @Override
                public void onFail(SkuDetails skuDetails) {
                    new SystemBlackToast(activity, activity.getString(R.string.payfail));
                    FBEvent.logEvent(FBEventTypes.Mainpage_hdpurchase, "HD_purchase_canceled", shareBean.getRenderBean().getResCode());
                }

                @Override
                public void onSucess() {
                    FBEvent.logEvent(FBEventTypes.Mainpage_hdpurchase, "HD_purchase_successful", shareBean.getRenderBean().getResCode());
                    SharedPreferencesManager.getInstance().putBoolean(getPurchaseKey(), true);
                    startHdSave();
                }

                @Override
                public void updateAllPrice(List<SkuDetails> list) {

                }
            });
        }
    }

    /**
     * The watermark applies unless the user is subscribed or rewardUnlocked is set. With
     * willLoading false, nothing renders and only the hint's visibility is updated.
     */
    public void renderPreview(final boolean willLoading) {

        boolean watermarkOnly = !GoogleSubscriptionUtil.isSubscribed() && !rewardUnlocked;
        if (willLoading) {
            // Clearing the path makes saves and shares return null until the new render arrives,
            // instead of copying the old image.
            resultPath = null;

            UIUtil.getInstance().showLoading(activity, null);

            final SSRenderBean bean = shareBean.getRenderBean();

            SSRenderUtil.instance.renderNormal(activity, null, bean, new SSRenderUtil.SSRenderUtilListener() {
                @Override
                public void onRenderSuc(@NotNull String path) {

                    if (TextUtils.isEmpty(path)) {
                        return;
                    }

                    resultPath = path;

                    // Evicting the cached image makes the view reload the file even when a new
                    // render wrote to the same path.
                    Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + resultPath));
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setOldController(previewView.getController())
                            .setUri("file://" + resultPath).build();
                    previewView.setController(controller);

                    UIUtil.getInstance().dismissLoadingDialog();
                }

                @Override
                public void onRenderFail() {
                    UIUtil.getInstance().dismissLoadingDialog();
                }
            }, watermarkOnly, headInfos);

        }

        if (watermarkOnly) {
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }

    }

    /**
     * Copies resultPath into an Emoticon folder under SAVE_ROOT_PATH with a timestamped name, and
     * returns the new path, or null when there is no render yet. With showAD set, a toast appears
     * only when the ad dialog reports that it did not show. Scanning the file and the folder lets
     * media apps see the copy.
     */
    String saveNormal(boolean showAD) {

        String srcpath = resultPath;
        if (TextUtils.isEmpty(srcpath)) {
            return null;
        }

        String tool = "TelreVan";
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        date = date + "_" + shareBean.getRenderBean().getResCode();

        String foldername = "Emoticon";
        String fileName = tool + "_" + date + ".jpg";
        // For example SAVE_ROOT_PATH +
        // "TelreVan_Emoticon/TelreVan_yyyyMMddHHmmss_<resCode>.jpg".
        String dstpath = Util.SAVE_ROOT_PATH + tool + "_" + foldername + File.separator + fileName;

        //创建目录
        File fileRoot = new File(Util.SAVE_ROOT_PATH + tool + "_" + foldername);
        if (!fileRoot.exists())
            fileRoot.mkdirs();

        Util.copyFile(srcpath, dstpath);

        if (showAD) {
            if (!new SSAdSaveDialog(activity).showDialogWithText(null)) {
                new SystemBlackToast(activity, activity.getString(R.string.photo_saved));
            }
        } else {
            new SystemBlackToast(activity, activity.getString(R.string.photo_saved));
        }

        Util.scanFile(dstpath, activity);
        Util.scanFolder(Util.SAVE_ROOT_PATH, activity);
        FBEvent.logEvent(FBEventTypes.Save_content, "Caricature", "Normal", shareBean.getRenderBean().getResCode());
        return dstpath;
    }

    //打开分享
    void openShareActivity() {
        String currentShareImagePath = saveNormal(false);
        if (currentShareImagePath == null) {
            return;
        }

        Intent intent = new Intent(activity, ShareActivity3.class);

        intent.putExtra("save", false);
        intent.putExtra("sharePath", currentShareImagePath);
        intent.putExtra("wx_sharePath", "");
        intent.putExtra("zazzle_path", "");
        intent.putExtra("type", "2");
        intent.putExtra("isHaveEmotion", false);
        activity.startActivity(intent);
        dismissAnimated();
    }

    /**
     *        分享图片
     */
    void shareImage(String shareImgPath, ViewInfo viewInfo) {
        ShareManager.share(true,
                new ShareObj(ShareType.SHARE_IMAGE, shareImgPath, null, new ShareManager.OnShareManagerListener() {
                    @Override
                    public void success(SharePlatforms platforms) {
                        super.success(platforms);
                        new SSAdSaveDialog(activity).showDialogWithText(activity.getString(R.string.share_appear_ad));
                    }
                }),
                activity, ShareSupportType.FormatType.jpg,
                viewInfo.getPlatform());
    }

    //show save button
    //显示保存按钮
    void showSaveButton() {
        slideLayout.setVisibility(View.VISIBLE);
        slideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHdSave();
            }
        });

        saveButton.setImageResource(R.drawable.bt_camera_save_normal);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHdSave();
            }
        });
    }

    /**
     * Points the preview at the HD file, hides the watermark hint, swaps the save icon and removes
     * its click listener, so a tap no longer starts another save.
     */
    void showResult(String path) {
        resultPath = path;

        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + resultPath));
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setOldController(previewView.getController())
                .setUri("file://" + resultPath).build();
        previewView.setController(controller);

        hintText.setVisibility(View.GONE);
        saveButton.setImageResource(R.drawable.bt_camera_native);
        saveButton.setOnClickListener(null);
    }

    /**
     * The rendering flag blocks repeat taps until the render succeeds or fails. On success, the
     * camera screen opens with the rendered path, the resource code and the resource type id.
     */
    void openCustomCamera() {
        if (rendering) {
            return;
        }
        rendering = true;
        UIUtil.getInstance().showLoading(activity, null);

        final SSRenderBean bean = shareBean.getRenderBean();
        SSRenderUtil.instance.renderForCamera(activity, null, bean, new SSRenderUtil.SSRenderUtilListener() {
            @Override
            public void onRenderSuc(@NotNull String path) {
                rendering = false;
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                UIUtil.getInstance().dismissLoadingDialog();

                Intent intent = new Intent(activity, CustomCameraActivity.class);
                intent.putExtra("comicmakepath", path);
                intent.putExtra("resCode", shareBean.getRenderBean().getResCode());
                intent.putExtra("resourceTypeId", shareBean.getRenderBean().getResourceTypeId());

                activity.startActivity(intent);
            }

            @Override
            public void onRenderFail() {
                rendering = false;
                new SystemBlackToast(activity, activity.getString(R.string.renderfail));
                UIUtil.getInstance().dismissLoadingDialog();
            }
        }, false, headInfos);
    }
}
