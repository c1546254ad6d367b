/*
 * Builds and tears down a share panel inside a FrameLayout, either the normal comic share layout
 * or an ecommerce product variant. showShareDialog clears the share_view container and calls
 * buildShareDialog. That method inflates the panel, wires a Messenger button and a
 * ComicShareDialog that logs results, fades in the background and starts the enter animation on
 * the button bar. Both builders store the inflated views in fields that hideQuickly,
 * hideWithAnimation and dismissIfVisible read later, so a build has to happen before any hide.
 * Hiding animates out, then empties the container and cancels any gifTask.
 */
package com.raltanor.headportrait.comic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.enties.local.RecommendProductLocal;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MyDialogHelper;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.ShareObj;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareTaskManager;
import com.raltanor.headportrait.share.ShareType;
import com.raltanor.headportrait.share.comic.ComicShareDialog;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mshare.messenger.MShareMessenger;
import com.raltanor.utils.gif.GifAnimUtil;

/**
 * 漫画分享辅助类
 */

public class ComicShareHelper {

    public boolean shown;

    /**
     * 分享的父布局
     */
    private FrameLayout shareContainer;
    /**
     * 按钮栏
     */
    private ComicShareDialog shareDialog;
    /**
     * 分享布局的背景
     */
    private View contentLayout;
    /**
     * 分享按钮栏
     */
    private View shareLayout;
    private View cartoonLayout;

    /**
     * The inflated panel root; dismissIfVisible checks its visibility to decide whether a panel is
     * open.
     */
    private View dialogView;
    /**
     * Cleared by ClearAnimatingTask.
     */
    protected boolean animating;
    private GifAnimUtil.GifPlayAsyncTask gifTask;

    /**
     * Reset to false by showShareDialog. When true, dismissIfVisible uses hideWithAnimation
     * instead of hideQuickly. buildShareDialog receives its value as a parameter, so its listeners
     * see the value from build time.
     */
    public boolean closeOnTap = false;
    private View messengerLayout;
    private View messengerButton;
    /**
     * True only for the normal comic layout. updateMessengerVisibility does nothing while this is
     * false, and the ecommerce builder sets it false and never looks up messengerLayout.
     */
    private boolean messengerMode;

    public void showShareDialog(boolean isSave, Activity activity, String sfilePath, ViewGroup root, ComicSaveHelper.SaveResult saveResult, RecommendProductLocal recommendProductLocal) {
        // A null activity only hides the loading indicator and builds nothing, so fields from any
        // earlier build stay in place.
        if (activity == null) {
            UIUtil.GetInstance().hideLoading();
            return;
        }

        shareContainer = (FrameLayout) root.findViewById(R.id.share_view);
        //初始化
        if (shareContainer.getChildCount() > 0) {
            // Drops any previous panel so the container holds at most one.
            shareContainer.removeAllViews();
        }


        // Normal shares start with background taps closing the panel through hideQuickly.
        closeOnTap = false;

        //正常的分享布局
        buildShareDialog(isSave, activity, sfilePath, root, saveResult, closeOnTap);
    }

    /**
     * Order matters here. Views are looked up after the panel is added, and
     * updateMessengerVisibility needs messengerMode set and both layouts already found.
     */
    private void buildShareDialog(boolean isSave, final Activity activity, final String sfilePath, ViewGroup root, ComicSaveHelper.SaveResult saveResult, final boolean closeOnTap) {
        UIUtil.GetInstance().hideLoading();

        //正常创建分享
        LayoutInflater from = LayoutInflater.from(activity);
        dialogView = from.inflate(R.layout.comic_share_dialog, root, false);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        shareContainer.addView(dialogView, -1, -2);
        messengerLayout = dialogView.findViewById(R.id.share_layout_messenger);
        messengerButton = dialogView.findViewById(R.id.share_messenger_btn);
        cartoonLayout = dialogView.findViewById(R.id.viewpager_layout_cartoon);
        messengerMode = true;
        updateMessengerVisibility();

        // The Messenger button shares the saved result's file path as a link, not sfilePath, and
        // then hides the panel.
        final String filePath = saveResult.getFilePath();
        messengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.shareToPlatform(activity, new ShareObj(ShareType.SHARE_LINK, filePath, "", "", new ShareManager.OnShareManagerListener() {

                        }), SharePlatforms.FB_MESSENGER, ShareManager.ShareFrom.COMIC);
                hideQuickly();
            }
        });
        shareContainer.setVisibility(View.VISIBLE);

        contentLayout = dialogView.findViewById(R.id.share_view_layout);
        shareLayout = dialogView.findViewById(R.id.share_layout);

        // A background tap hides the panel only while the closeOnTap value captured at build time
        // is false.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!closeOnTap) {
                    hideQuickly();
                }
            }
        });

        shareDialog = new ComicShareDialog(activity, this, new ShareManager.OnShareManagerListener() {
            @Override
            public void success(SharePlatforms platforms) {
                // Two events are logged for every success; the second one carries sfilePath.
                MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform_Success, closeOnTap, platforms.getName());
                //是否分享成功
                MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform_Success_New, sfilePath);

                // A WEIXIN_TIMELINE or FACEBOOK success with a pending, enabled share task asks
                // ShareTaskManager to commit it, and the success toast then shows only on decline.
                // Every other success dismisses the progress dialog, shows the toast and calls
                // Util.onShareFinished.
                if (platforms == SharePlatforms.WEIXIN_TIMELINE || platforms == SharePlatforms.FACEBOOK) {
                    if (Util.hasPendingTask && Util.shareTaskEnabled) {
                        new ShareTaskManager().requestCommitTask(activity, new ShareTaskManager.RateUsListener() {
                            @Override
                            public void onRateAccepted() {
                                Util.onShareFinished();
                            }

                            @Override
                            public void onRateDeclined() {
                                new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharesuccess));
                                Util.onShareFinished();
                            }
                        });
                    } else {
                        MyDialogHelper.getInstance().dismissProgress();
                        new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getString(R.string.sharesuccess));
                        Util.onShareFinished();
                    }
                } else {
                    MyDialogHelper.getInstance().dismissProgress();
                    new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getString(R.string.sharesuccess));
                    Util.onShareFinished();
                }
            }

            @Override
            public void otherPlatformSuccess() {
                // Success on another platform only dismisses the progress dialog, with no toast.
                MyDialogHelper.getInstance().dismissProgress();
            }

            @Override
            public void fail() {
                // Failure also only dismisses the progress dialog.
                MyDialogHelper.getInstance().dismissProgress();
            }
        });
        // The dialog places its buttons in the panel root. The share tag is the saved file path,
        // while the description is sfilePath.
        shareDialog.showComicShare((ViewGroup) dialogView, closeOnTap, sfilePath);
        //分享从保存返回那边获取文件路径
        shareDialog.setShareTag(saveResult.getFilePath());
        shareDialog.setShareDescription(sfilePath);
        //显示提示save信息
        View view = dialogView.findViewById(R.id.comics_savetips_text_layout);
        // The save tip shows only when isSave is true.
        if (isSave) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }


        //显示动画
        //背景
        AnimationManager.getInstance().fadeInAnimation.setDuration(150);
        // fadeInAnimation is a shared AnimationManager object, so the 150 ms set on it stays for
        // later users.
        contentLayout.startAnimation(AnimationManager.getInstance().fadeInAnimation);
        //分享布局
        shareLayout.startAnimation(AnimationManager.getInstance().enterAnimation);
        // Both views become visible only after 150 ms, matching the fade length.
        shareLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shareLayout.setVisibility(View.VISIBLE);
                //背景
                contentLayout.setVisibility(View.VISIBLE);
            }
        }, 150);
    }

    /**
     * Shows the Messenger layout in place of the cartoon layout while MShareMessenger.isPickMode
     * is set. It is public, so it can be called again to refresh after that flag changes.
     */
    public void updateMessengerVisibility() {
        if (!messengerMode) return;
        if (MShareMessenger.isPickMode) {
            messengerLayout.setVisibility(View.VISIBLE);
            cartoonLayout.setVisibility(View.GONE);
        } else {
            cartoonLayout.setVisibility(View.VISIBLE);
            messengerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 如果分享面板可见的话将其关闭
     *
     * @return 可见返回true，反之false
     */
    public boolean dismissIfVisible() {
        // Returns true whenever the panel was visible, even though the hide completes later, after
        // its delay.
        if (dialogView != null && dialogView.getVisibility() == View.VISIBLE) {
            if (closeOnTap) {
                //关闭分享面板的动画
                hideWithAnimation();
            } else {
                hideQuickly();
            }
            return true;
        }
        return false;
    }

    /**
     * @return 分享面板是否可见
     */
    public boolean isContentVisible() {
        // Returns false before any build, since contentLayout is still null then.
        return contentLayout != null && contentLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 关闭分享面板
     */
    public void hideWithAnimation() {
        // Runs closeAnimation on the whole container and clears the container after that
        // animation's own duration.
        shareContainer.startAnimation(AnimationManager.getInstance().closeAnimation);
        shareContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                shareContainer.removeAllViews();
                shareContainer.setVisibility(View.INVISIBLE);
                // dialogView is also hidden because dismissIfVisible tests its visibility, and it
                // stays in the field after removal.
                dialogView.setVisibility(View.INVISIBLE);
                if (gifTask != null) {
                    gifTask.cancel();
                    gifTask = null;
                }
            }
        }, AnimationManager.getInstance().closeAnimation.getDuration());
    }

    /**
     * 关闭分享面板
     */
    public void hideQuickly() {
        //背景
        AnimationManager.getInstance().fadeOutAnimation.setDuration(100);
        // fadeOutAnimation is shared, and its duration is set to 100 ms to match the delayed
        // cleanup below.
        contentLayout.startAnimation(AnimationManager.getInstance().fadeOutAnimation);
        //分享布局
        shareLayout.startAnimation(AnimationManager.getInstance().exitAnimation);
        // After 100 ms, the container is emptied and hidden. This needs an earlier build, since
        // contentLayout and shareLayout are read above.
        shareLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shareContainer.removeAllViews();
                shareContainer.setVisibility(View.INVISIBLE);
                dialogView.setVisibility(View.INVISIBLE);
                if (gifTask != null) {
                    gifTask.cancel();
                    gifTask = null;
                }
            }
        }, 100);
    }

    /**
     * 创建特殊分享布局(商品推荐)
     */
    public void showEcommerceProduct(final Activity activity, FrameLayout shareView, String tagName, String text, String text2, SharePlatforms[] shareArray, String shareLink, ShareManager.OnShareManagerListener shareCallBackManager) {
        // Passes null content and image on to buildEcommerceProduct.
        buildEcommerceProduct(null, null, activity, shareView, tagName, text, text2, shareArray, shareLink, shareCallBackManager);
    }

    /**
     * 创建特殊分享布局(广告词)(商品推荐)
     */
    public void buildEcommerceProduct(String content, String image, final Activity activity, FrameLayout shareView, String tagName, String text, String text2, SharePlatforms[] shareArray, String shareLink, ShareManager.OnShareManagerListener shareCallBackManager) {
        // Uses the caller's container instead of share_view, so later hides act on this view.
        shareContainer = shareView;
        shareContainer.removeAllViews();
        LayoutInflater from = LayoutInflater.from(activity);
        // Setting messengerMode to false keeps updateMessengerVisibility away from
        // messengerLayout, which this layout never assigns.
        messengerMode = false;
        //商品推荐
        dialogView = from.inflate(R.layout.comic_share_tips_ecommerce_product, shareContainer, false);
        shareDialog = new ComicShareDialog(activity, this, shareCallBackManager);
        // -1, -1 is MATCH_PARENT in both directions.
        shareContainer.addView(dialogView, -1, -1);

        //分享按钮
        shareDialog.showEcommerceShare((ViewGroup) dialogView, shareArray, content, image);
        shareDialog.setShareTag(tagName);
        shareDialog.setShareContent(text, text2, shareLink);

        cartoonLayout = dialogView.findViewById(R.id.viewpager_layout_cartoon);
        shareContainer.setVisibility(View.VISIBLE);
        //背景
        contentLayout = dialogView.findViewById(R.id.share_view_layout);
        //分享布局
        shareLayout = dialogView.findViewById(R.id.share_layout);
        // Unlike the normal panel, the background shows at once without a fade, and any tap on it
        // hides the panel whatever closeOnTap holds.
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideQuickly();
            }
        });

        //分享布局
        shareLayout.startAnimation(AnimationManager.getInstance().enterAnimation);
        // Only the button bar waits 150 ms before becoming visible.
        shareLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shareLayout.setVisibility(View.VISIBLE);
            }
        }, 150);
    }


    /**
     * Clears animating on its helper when run; the helper field has to be set before that.
     */
    static class ClearAnimatingTask implements Runnable {
        ComicShareHelper helper;
        @Override
        public void run() {
            helper.animating = false;
        }
    }
}
