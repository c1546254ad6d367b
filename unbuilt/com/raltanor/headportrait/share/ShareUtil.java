/*
 * Keeps one sharing helper bound to the latest Activity passed to getInstance, and sends content
 * to social platforms through ShareSDK's OnekeyShare screen, the installed Weibo app via
 * ShareSinaActivity, or MShareSDK for Facebook. Results reaching its own listener methods become
 * Messages (what 2; arg1 1, 2 or 3 for complete, error or cancel) that handleMessage shows as a
 * notification dialog. A completion while a task is pending commits it through ShareTaskManager
 * instead of notifying. After a Sina or Tencent Weibo success it follows an account unless the
 * preference flag loaded at construction is set; the follow listeners write that flag.
 */
package com.raltanor.headportrait.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.dropbox.Dropbox;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.whatsapp.WhatsApp;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.helpers.MyDialogHelper;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mshare.MShareSDK;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareUtil implements Handler.Callback, PlatformActionListener {
    /**
     * Created by the first getInstance call and not cleared anywhere in this class.
     */
    private static ShareUtil instance;

    public static int SHARE_REQUEST_CODE = 3002;
    /**
     * Used for dialogs, resources, intents and UI-thread posts; getInstance replaces it on every
     * call, so it is the most recent caller's Activity.
     */
    Activity activity;
    /**
     * Created with the constructing thread's Looper and used only for the 500 ms error debounce in
     * onError.
     */
    public Handler handler = new Handler();

    private ShareUtil(Activity activity) {
        this.activity = activity;
        // Runs once, because the constructor only runs when getInstance finds no instance.
        initShareSdk(activity);
		// Follow flags are loaded from preferences only here. The follow listeners write the same
		// keys, so these fields reflect only what was stored before this instance was built.
		isFollowSinaWeibo = SharedPreferencesManager.getInstance().getBoolean("isFollowSinaWeiBo");
		isFollowTencentWeibo = SharedPreferencesManager.getInstance().getBoolean("isFollowTencentWeiBo");
    }

    /**
     * Although declared after the constructor, field initialisers run before the constructor body,
     * so these false defaults do not overwrite the preference values read there.
     */
    private boolean isFollowSinaWeibo = false;
    private boolean isFollowTencentWeibo = false;

    /**
     * 得到ShareUtil实例
     *
     * @param activity
     * @return
     */
    public static synchronized ShareUtil getInstance(Activity activity) {
        // Only the first call builds the instance and initialises ShareSDK with that Activity;
        // later calls reuse it.
        if (instance == null) {
            instance = new ShareUtil(activity);
        }
        // Rebinds on every call so dialogs and intents use the caller's current screen.
        instance.activity = activity;
        return instance;
    }

    /**
     * 初始化ShareSDK
     *
     * @param context
     */
    private static void initShareSdk(Context context) {
        ShareSDK.initSDK(context);
    }

    /**
     * 分享到whatsapp
     *
     * @param content
     * @param imgPath
     * @param actionListener
     */
    public void shareToWhatsApp(String content, String imgPath, PlatformActionListener actionListener) {
        // Without a caller listener, results go to this class's own callbacks, which end in
        // notification dialogs.
        if (actionListener == null) {
            actionListener = this;
        }
        showOneKeyShare(WhatsApp.NAME, activity, content, imgPath, actionListener);
    }

    /**
     * 分享到新浪微博
     *
     * @param content  分享内容
     * @param imgPath  分享图片路径
     * @param listener 分享回调
     */
    public void shareToSinaWeibo(String content, String imgPath, ShareManager.ShareFrom shareFrom, ShareManager.OnShareManagerListener listener, SharePlatforms platforms) {
        // PNG is the fallback when the type cannot be read, for example when the file is missing,
        // and that fallback keeps the native Weibo path open.
        CacheViewOperator.ImageType imageType = CacheViewOperator.ImageType.PNG;
        try {
            // Reads the file bytes to detect the image type from its content.
            imageType = CommunityUtil.getImageType(ShareSinaActivity.readFileBytes(imgPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or empty text and path become empty strings before they are put into the Intent or
        // OnekeyShare.
        if (content == null || content.isEmpty()) {
            content = "";
        }
        if (imgPath == null || imgPath.isEmpty()) {
            imgPath = "";
        }
        // The installed Weibo app is used only when the share is not from emoticons and the image
        // is not a GIF. A GIF from any source goes to OnekeyShare instead.
        if (isAppInstalled(activity, "com.sina.weibo") && shareFrom != ShareManager.ShareFrom.EMOTICON && imageType != CacheViewOperator.ImageType.GIF) {
            MyDialogHelper.getInstance().dismissProgress();
            // The listener reaches ShareSinaActivity through a static field, so it is set before
            // the activity starts, and a later Weibo share replaces it.
            ShareSinaActivity.shareListener = listener;
            Intent intent = new Intent(activity, ShareSinaActivity.class);
            intent.putExtra("INTENT_CONTENT", content);
            intent.putExtra("INTENT_IMGPATH", imgPath);
            activity.startActivity(intent);
        } else {
            MyDialogHelper.getInstance().dismissProgress();
            // ShareManagerCallback carries the listener and platforms so the result is delivered
            // on the UI thread, bypassing this class's own dialogs.
            showOneKeyShare(SinaWeibo.NAME, activity, content, imgPath, new ShareManagerCallback(this, listener, platforms));
        }
    }

    /**
     * 分享到faceBook
     *
     * @param content
     * @param imgPath
     */
    public void shareToFacebook(String content, String imgPath) {
        // Facebook goes through MShareSDK. Its result re-enters this class's onComplete or onError
        // through ShareResultCallback rather than reaching a caller listener.
        shareViaMShare("Facebook", activity, content, imgPath);
    }

    /**
     * 分享到twitter
     *
     * @param content
     * @param imgPath
     */
    public void shareToTwitter(String content, String imgPath, PlatformActionListener actionListener) {
        // A null actionListener means OnekeyShare gets no callback at all, because showOneKeyShare
        // skips setCallback on null.
        showOneKeyShare(Twitter.NAME, activity, content, imgPath, actionListener);
    }

    /**
     * 分享到qq空间
     *
     * @param content
     * @param imgPath
     */
    public void shareToQZone(String content, String imgPath) {
        // QZone, Dropbox and Google+ shares report to this class's own callbacks.
        showOneKeyShare(QZone.NAME, activity, content, imgPath, this);
    }

    public void shareToDropbox(String content, String imgPath) {
        showOneKeyShare(Dropbox.NAME, activity, content, imgPath, this);
    }

    /**
     * 分享到Instagram
     *
     * @param content
     * @param imgPath
     */
    public void shareToInstagram(String content, String imgPath, PlatformActionListener actionListener) {
        // Any exception thrown while opening the Instagram share screen is caught and not
        // reported, so the caller gets no callback for it.
        try {
            showOneKeyShare(Instagram.NAME, activity, content, imgPath, actionListener);
        } catch (Exception e) {
        }
    }

    /**
     * 分享到googlePlus
     *
     * @param content
     * @param imgPath
     */
    public void shareToGooglePlus(String content, String imgPath) {
        showOneKeyShare(GooglePlus.NAME, activity, content, imgPath, this);
    }

    /**
     * 通过ShareSDK显示在线分享界面
     *
     * @param platform   指定第三方平台的名称，如QQ空间为QZone.NAME,微博为SinaWeibo.NAME
     * @param context    上下文
     * @param content    分享文本
     * @param imgPath    分享图片
     * @param clickEvent 分享结果回调
     */
    private void showOneKeyShare(String platform, Context context, String content, String imgPath, PlatformActionListener clickEvent) {

        OnekeyShare oks = new OnekeyShare();
        // 分享参数
        if (content != null && content.trim().length() > 0) {
            oks.setText(content);// 文本
        } else {
            oks.setText("");// 文本
        }
        oks.setTitle("");// 标题
        // The same path is passed both as the image and as the file attachment.
        oks.setImagePath(imgPath);// 本地图片
        oks.setFilePath(imgPath);
        oks.setSilent(false);

        // Every caller in this class passes a platform constant, so this branch always sets one.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        if (clickEvent != null) {
            oks.setCallback(clickEvent);// 监听响应用户操作
        }
        oks.show(context);
    }

    /**
     * 使用MShareSdk分享到Facebook
     *
     * @param plantName
     * @param context
     * @param content
     * @param imgPath
     */
    private void shareViaMShare(String plantName, Activity context, String content, String imgPath) {
        // plantName is not passed on; this always makes MShareSDK's Facebook post call. Success
        // reaches onComplete with a null platform, so without a pending task handleMessage shows
        // the share_unknown_error text.
        MShareSDK.shareToFacebookPost(context, content, imgPath, new ShareResultCallback(this));
    }


    /**
     * 显示分享消息
     *
     * @param message
     */
    private void showNotification(String message) {
        // Shows a one-line text dialog on the current Activity.
        UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, message, null);
    }

    /**
     * 关注新浪微博
     */
    public void followSinaWeibo() {
        // Looks up the platform by string name and attaches a listener that only stores success in
        // preferences; errors and cancels are ignored.
        Platform sina = ShareSDK.getPlatform(activity, "SinaWeibo");
        sina.setPlatformActionListener(new FollowSinaWeiboListener());
        sina.followFriend("示例账号");
    }

    /**
     * 关注腾讯微博
     */
    public void followTencentWeibo() {
        // Same follow flow as Sina Weibo, recorded under the Tencent preference key.
        Platform myDweibo = ShareSDK.getPlatform(activity, "TencentWeibo");
        myDweibo.setPlatformActionListener(new FollowTencentWeiboListener());
        myDweibo.followFriend("exampleaccount");
    }

    /**
     * 处理分享结果消息，显示相应提示
     */
    @Override
    public boolean handleMessage(Message msg) {
        // what 1 carries plain text in obj; what 2 is a share result whose kind is in arg1.
        switch (msg.what) {
            case 1: {
                String text = String.valueOf(msg.obj);
                UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, text, null);
            }
            break;
            case 2: {
                // 成功
                // 失败
                // 取消
                switch (msg.arg1) {
                    case 1: {
                        // 成功
                        if (msg.obj == null) {
                            showNotification(activity.getResources().getString(R.string.share_unknown_error));
                        } else {
                            Platform platform = (Platform) msg.obj;
                            // Only Sina Weibo, Tencent Weibo and QQ successes show
                            // share_completed. Any other platform name, for example Twitter, falls
                            // through to share_unknown_error.
                            if (platform.getName().equalsIgnoreCase(SinaWeibo.NAME)) {
                                showNotification(activity.getResources().getString(R.string.share_completed));
                                // A follow is attempted after each Sina success while the flag
                                // loaded at construction is false.
                                if (isFollowSinaWeibo) {

                                } else {
                                    followSinaWeibo();
                                }
                            } else if (platform.getName().equalsIgnoreCase(TencentWeibo.NAME)) {
                                showNotification(activity.getResources().getString(R.string.share_completed));
                                Print.log("ShareUtil", "shareToTentcentWeibo", "onComplete");
                                if (isFollowTencentWeibo) {

                                } else {
                                    followTencentWeibo();
                                }
                            } else if (platform.getName().equalsIgnoreCase(QQ.NAME)) {
                                showNotification(activity.getResources().getString(R.string.share_completed));
                            } else {
                                showNotification(activity.getResources().getString(R.string.share_unknown_error));
                            }
                        }
                    }
                    break;
                    case 2: {
                        // 失败
                        if (msg.obj == null) {
                            showNotification(activity.getResources().getString(R.string.share_unable_to_connect));
                        } else {
                            // Matching uses the simple class name only, so a class with one of
                            // these names from any package gets the client-unavailable text, and
                            // any other exception shows cannot-connect.
                            String expName = msg.obj.getClass().getSimpleName();
                            if ("WechatClientNotExistException".equals(expName)
                                    || "WechatTimelineNotSupportedException".equals(expName)
                                    || "WechatFavoriteNotSupportedException".equals(expName)) {
                                showNotification(activity.getResources().getString(R.string.wechat_client_inavailable));
                            } else if ("GooglePlusClientNotExistException".equals(expName)) {
                                showNotification(activity.getResources().getString(R.string.google_client_inavailable));
                            } else if ("QQClientNotExistException".equals(expName)) {
                                showNotification(activity.getResources().getString(R.string.qq_client_inavailable));
                            } else if ("WhatsAppClientNotExistException".equals(expName)) {
                                showNotification(activity.getResources().getString(R.string.whatsapp_client_inavailable));
                            } else {
                                showNotification(activity.getResources().getString(R.string.share_unable_to_connect));
                            }
                        }
                    }
                    break;
                    case 3: {
                        // 取消
                        showNotification(activity.getResources().getString(R.string.share_cancle));
                    }
                    break;
                }
            }
            break;
        }
        // false is the Handler.Callback result for a message not fully handled, so a Handler using
        // this callback would also run its own handleMessage.
        return false;
    }

    /**
     * Looks up the package with flags 0. A missing package throws NameNotFoundException, which is
     * logged and turned into false.
     */
    public boolean isAppInstalled(Context context, String pkgName) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 分享完成回调
     *
     * @param platform
     * @param action
     * @param res
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // With both the task JSON and the pending flag present, committing the task replaces the
        // result notification. Util.onShareFinished then runs only once RateUsCallback gets an
        // accept or decline.
        if (Util.taskJson != null && Util.hasPendingTask) {
            ShareTaskManager stm = new ShareTaskManager();
            stm.requestCommitTask(activity, new RateUsCallback());
        } else {
            // Without a pending task, the result dialog is queued and the share flow is closed
            // immediately.
            sendResultMessage(platform, action);
            Util.onShareFinished();
        }
    }

    /**
     * 发送消息 显示相应操作结果
     *
     * @param platform
     * @param action
     */
    private void sendResultMessage(Platform platform, int action) {
        // what 2 with arg1 1 is the success case in handleMessage; arg2 keeps the ShareSDK action
        // code, which handleMessage does not read.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;// 成功
        msg.arg2 = action;
        msg.obj = platform;
        // Hands the message to UIHandler together with this callback, whose handleMessage then
        // builds the dialog.
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Debounce flag: while it is false, further errors are dropped; resetErrorFlagTask sets it
     * back 500 ms after the last accepted error.
     */
    boolean canHandleError = true;

    private Runnable resetErrorFlagTask = new Runnable() {
        @Override
        public void run() {
            canHandleError = true;
        }
    };

    /**
     * 分享失败回调
     *
     * @param platform
     * @param action
     * @param throwable
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Example: an error at 0 ms shows a dialog and schedules a reset at 500 ms, an error at
        // 100 ms is dropped, and an error at 600 ms is shown again.
        if (canHandleError) {
            canHandleError = false;
            // Removing any pending reset before posting keeps at most one reset scheduled.
            handler.removeCallbacks(resetErrorFlagTask);
            handler.postDelayed(resetErrorFlagTask, 500);
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 2;// 失败
            msg.arg2 = action;
            msg.obj = throwable;
            UIHandler.sendMessage(msg, this);
        }
    }

    /**
     * 分享取消回调
     *
     * @param platform
     * @param action
     */
    @Override
    public void onCancel(Platform platform, int action) {
        // Cancels are not debounced; each one sends an arg1 3 message that shows the cancel text.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;// 取消
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * 关注新浪微博回调(不显示任何结果)
     */
    private class FollowSinaWeiboListener implements PlatformActionListener {
        @Override
        public void onCancel(Platform platform, int i) {

        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            // Stores the follow under the key the constructor reads, so a later instance skips the
            // follow; nothing is stored if the preferences manager is unavailable.
            if (SharedPreferencesManager.getInstance() != null) {
				SharedPreferencesManager.getInstance().putBoolean("isFollowSinaWeiBo", true);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }
    }

    /**
     * 关注腾讯微博回调(不显示任何结果)
     */
    private class FollowTencentWeiboListener implements PlatformActionListener {
        @Override
        public void onCancel(Platform platform, int i) {

        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            // Same as the Sina listener, under the Tencent key the constructor reads.
            if (SharedPreferencesManager.getInstance() != null) {
				SharedPreferencesManager.getInstance().putBoolean("isFollowTencentWeiBo", true);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }
    }

    /**
     * Ends the share flow after a pending-task commit whatever the answer, since accept and
     * decline both call Util.onShareFinished.
     */
    private class RateUsCallback implements ShareTaskManager.RateUsListener {
        @Override
        public void onRateAccepted() {
            Util.onShareFinished();
        }

        @Override
        public void onRateDeclined() {
            Util.onShareFinished();
        }
    }

    public interface FaceShareListener{

    }
}
