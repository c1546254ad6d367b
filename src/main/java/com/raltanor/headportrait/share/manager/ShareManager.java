/*
 * Routes a share of an image, GIF, video or link to a target app, a system chooser, a social SDK,
 * or the wallpaper and profile-picture setters. Callers enter through share or shareFrom, and both
 * end in dispatchShare. Its switch picks one helper per platform. Many helpers call
 * isShareAvailable, which builds an ACTION_SEND intent, finds a resolving activity whose package
 * contains the platform's package name, and starts it. Helpers report back through the ShareObj's
 * OnShareManagerListener. For file shares ShareObj.title carries the local file path, while url
 * and imagePath carry the text of link shares.
 */
package com.raltanor.headportrait.share.manager;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.profileexpression.FacebookProfileMediaUtils;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.share.bean.ShareObj;
import com.raltanor.headportrait.share.bean.SharePlatforms;
import com.raltanor.headportrait.share.util.ShareSupportType;
import com.raltanor.headportrait.share.util.ShareType;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mshare.OnShareSuccessCallback;
import com.raltanor.mshare.facebook.MShareSDK;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareManager {

    /**
     * Read from resources once, when the class is first loaded, so
     * CrashApplicationLike.getInstance() must already return the application before any
     * ShareManager member is touched. shareFileToApp attaches this text as EXTRA_TEXT next to the
     * file. shareViaChooser declares a local variable of the same name that hides it.
     */
    public static final String shareContent = CrashApplicationLike.getInstance().getString(R.string.share_content);

    /**
     * Callback base for a share. Every method has an empty default, so a subclass overrides only
     * what it needs. dispatchShare asks getSpecShareObj first; when it returns non-null, that
     * object replaces the caller's for the chosen platform. From then on the helpers call success
     * or fail on the listener of the replacement object, so that object must carry its own
     * listener for any callback to arrive.
     */
    public abstract static class OnShareManagerListener {

        public void success(SharePlatforms plat) {

        }

        public void fail() {

        }

        /**
         * Returning null, the default, keeps the ShareObj the caller passed in.
         */
        public ShareObj getSpecShareObj(SharePlatforms platforms){
            return null;
        }
    }

    /**
     * Origin tag passed along to each helper. share always passes EMOTICON, and no method here
     * branches on the value; dispatchShare only logs its name.
     */
    public enum ShareFrom {
        COMIC, EMOTICON, ECOMMERCE, ACTIVITY, OTHER
    }

    /**
     * 分享图片
     *
     * @param context
     * @param fileUri 文件目录
     */
    public static void shareImage(Activity context, String fileUri) {
        // A null or empty path does nothing: no chooser is shown and no callback fires.
        // Util.getFileUriForIntent turns the file into the URI placed in EXTRA_STREAM.
        if (!TextUtils.isEmpty(fileUri)) {
            File file = new File(fileUri);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Util.getFileUriForIntent(context,shareIntent,file));
            // setFlags replaces any flags already on the intent, so FLAG_ACTIVITY_NEW_TASK is the
            // only one left.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PhUtils.updatePremium();
            // Intent.createChooser always shows the picker, even when only one app could handle
            // the intent.
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.select_app_to_share)));
        }

    }

    /**
     * 分享视频
     *
     * @param activity
     * @param fileURI
     */
    public static void shareVideo(Activity activity, String fileURI) {
        if (!TextUtils.isEmpty(fileURI)) {
            File file = new File(fileURI);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM,Util.getFileUriForIntent(activity,shareIntent,file));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PhUtils.updatePremium();
            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.select_app_to_share)));
        }
    }

    /**
     * isShareAvailable does more than test: when it returns true it has already started the
     * matching app. Success here therefore means an activity was launched, not that the user
     * finished sharing. False means no resolving activity matched, or the launch threw
     * ActivityNotFoundException. In that case the toast is followed by fail.
     */
    private static void shareToQq(Activity activity,
                                  ShareObj shareObj, SharePlatforms sharePlatforms, ShareFrom shareFrom) {
        if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.install_the_newest_qq_first));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }

    }

    /**
     * Same launch-then-report pattern as shareToQq, with the QQ-client message in the toast.
     */
    private static void shareToQzone(Activity activity,
                                     ShareObj shareObj, SharePlatforms sharePlatforms, ShareFrom shareFrom) {
        if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_qq_client_inavailable));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Same launch-then-report pattern. Because of the package alias in shareFileToApp, a
     * com.skype.rover target can also be served by a com.skype.raider package.
     */
    private static void shareToSkype(Activity activity,
                                     ShareObj shareObj, SharePlatforms sharePlatforms, ShareFrom shareFrom) {
        if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_skype));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }

    }

    /**
     * Same launch-then-report pattern as shareToQq, with the Snapchat not-installed message.
     */
    private static void shareToSnapchat(Activity activity,
                                        ShareObj shareObj, SharePlatforms sharePlatforms, ShareFrom shareFrom) {
        if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_snapchat));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    private static void shareToTwitter(Activity activity,
                                       ShareObj shareObj, SharePlatforms sharePlatforms, ShareFrom shareFrom) {
        if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
            return;
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_twitter));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Same launch-then-report pattern as shareToQq, with the Viber not-installed message.
     */
    private static void shareToViber(Activity activity,
                                     ShareObj shareObj, SharePlatforms sharePlatforms, ShareFrom shareFrom) {
        if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_viber));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Sends the image at shareObj.title through an ACTION_ATTACH_DATA intent, not through
     * isShareAvailable. It proceeds only when Util.hasShareTarget accepts the platform's package
     * name. If that check fails, or Util.getFileUriForIntent returns a null URI, fail is called
     * and the unavailable toast is shown.
     */
    public static void shareToWhatsappProfile(Activity activity,
                                              ShareObj shareObj, SharePlatforms sharePlatforms, final ShareFrom shareFrom) {
        if (Util.hasShareTarget(sharePlatforms.getPackageName())) {

            String fileURI = shareObj.title;
            File file = new File(fileURI);

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            Uri uri = Util.getFileUriForIntent(activity, intent, file);
            if (uri != null) {
                String type = "image/*";
                if (uri.getScheme().equals("file")) {
                    int idx = uri.getPath().lastIndexOf('.');
                    if (idx != -1) {
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        type = mime.getMimeTypeFromExtension(uri.getPath().substring(idx + 1).toLowerCase());
                    }
                }
                intent.setDataAndType(uri, type);
                intent.putExtra("mimeType", type);
                // The read grant lets the receiving app open a content URI it could not otherwise
                // read.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The package here is fixed and does not depend on the sharePlatforms package that
                // was checked above.
                intent.setPackage("com.whatsapp");
                PhUtils.updatePremium();
                // If no activity in that package handles the intent, startActivity throws
                // ActivityNotFoundException, which is not caught here. success fires as soon as
                // startActivity returns.
                activity.startActivity(intent);
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                if (shareObj.listener != null) {
                    shareObj.listener.fail();
                }
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_whatsapp_client_inavailable));
            }
        } else {
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_whatsapp_client_inavailable));
        }
    }

    private static void shareToWhatsapp(Activity activity,
                                        ShareObj shareObj, SharePlatforms sharePlatforms, final ShareFrom shareFrom) {
        if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_whatsapp_client_inavailable));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    private static boolean shareLinkToApp(ShareObj shareobj, Activity context, ShareFrom shareFrom, SharePlatforms sharePlatforms) {
        String fileRUI = shareobj.imagePath;
        String message = shareobj.title;
        Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
        shareIntent1.setType("text/*");
        PackageManager packageManager = context.getPackageManager();

        // With flags 0 the query returns every activity that matches the generic intent; the
        // platform filter is applied in the loop. An empty result skips the loop and returns
        // false.
        List<ResolveInfo> activityList = packageManager.queryIntentActivities(shareIntent1, 0);
        if (!activityList.isEmpty()) {
            for (ResolveInfo app : activityList) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/*");

                String sharePlat = sharePlatforms.getPackageName();

                Print.i("sharePlat", "sharePlat", app.activityInfo.packageName + "-->" + app.activityInfo.name + "-->" + app.activityInfo.targetActivity + "--> " + app.activityInfo.processName);

                // A resolver is skipped unless its package contains sharePlat. The one exception
                // is a com.skype.rover target, which also accepts a package containing
                // com.skype.raider.
                if (!app.activityInfo.packageName.contains(sharePlat)) {
                    if (sharePlat.equalsIgnoreCase("com.skype.rover")) {
                        if (!app.activityInfo.packageName.contains("com.skype.raider"))
                            continue;
                    } else {
                        continue;
                    }
                }
                // The first match ends the loop either way. A launch returns true, and an
                // ActivityNotFoundException returns false without trying any later match.
                try {
                    if (sharePlat != "com.facebook.katana")
                        shareIntent.putExtra(Intent.EXTRA_TEXT, fileRUI);
                    File tmpFile = new File(message);
                    Uri uri = Uri.fromFile(tmpFile);
                    shareIntent.setPackage(app.activityInfo.packageName);
                    PhUtils.updatePremium();
                    context.startActivity(shareIntent);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * FacebookProfileMediaUtils reports an int code, and only 0 counts as able. Any other code
     * makes setFacebookProfilePicture show its update toast.
     */
    public static boolean canSetProfilePicture(Context context) {
        return FacebookProfileMediaUtils.canSetProfilePicture(context) == 0;
    }

    /**
     * Same 0-means-able test for profile videos, used by setFacebookProfileVideo.
     */
    public static boolean canSetProfileVideo(Context context) {
        return FacebookProfileMediaUtils.canSetProfileVideo(context) == 0;
    }


    /**
     * Log tag used by this class's Print.i calls.
     */
    public static final String className = ShareManager.class.getSimpleName();

    /**
     * Hands mediaUri to the installed Facebook app as a new profile picture, identified by this
     * app's facebook_application_id resource and its package name, then calls success. mediaUri is
     * logged first, so it must be non-null. When canSetProfilePicture is false, only the update
     * toast is shown.
     */
    public static void setFacebookProfilePicture(Context context, Uri mediaUri, SharePlatforms sharePlatforms
            , ShareObj shareObj) {
        Print.i(className, className, mediaUri.toString());
        if (canSetProfilePicture(context)) {
            FacebookProfileMediaUtils.setProfilePicture(
                    context,
                    context.getString(R.string.facebook_application_id),
                    context.getPackageName(),
                    mediaUri);
            if (shareObj.listener != null)
                shareObj.listener.success(sharePlatforms);
        } else {
            new SystemBlackToast(context, context.getString(R.string.emoticons_sharing_fbappversion_pleaseupdatetosetasprofilefbpic));
        }
    }

    /**
     * Video counterpart of setFacebookProfilePicture, gated by canSetProfileVideo.
     * shareToFacebookProfile chooses it for SHARE_MOV.
     */
    public static void setFacebookProfileVideo(Context context, Uri mediaUri, SharePlatforms sharePlatforms, ShareObj obj
    ) {
        Print.i(className, className, mediaUri.toString());
        if (canSetProfileVideo(context)) {
            FacebookProfileMediaUtils.setProfileVideo(
                    context,
                    context.getString(R.string.facebook_application_id),
                    context.getPackageName(),
                    mediaUri);
            if (obj.listener != null)
                obj.listener.success(sharePlatforms);
        } else {
            new SystemBlackToast(context, context.getString(R.string.emoticons_sharing_fbappversion_pleaseupdatetosetasprofilefbpic));
        }

    }

    private static void shareToMessenger(Activity activity, Uri outputFileUri) {
        final ShareToMessengerParams shareToMessengerParams = ShareToMessengerParams.newBuilder(outputFileUri, "image/*")
                .build();
        MessengerUtils.shareToMessenger(activity, 8208, shareToMessengerParams);
    }

    /**
     * 分享实现类
     *
     * @param activity
     * @param sharePlatforms
     * @param shareObj               实现分享所需要的数据
     * @param shareFrom
     */
    /** Shares to the platform's app as dispatchShare does, in the argument order the dialogs call with. */
    public static void shareFrom(ShareObj shareObj, Activity activity, ShareFrom shareFrom, SharePlatforms sharePlatforms) {
        dispatchShare(activity, sharePlatforms, shareObj, shareFrom);
    }

    /**
     * Central switch from platform to helper. It may first swap in a listener-supplied ShareObj,
     * then calls exactly one helper. MORE is handled inline with an image chooser. FACEBOOK and
     * FACEBOOKSTORY share one helper, as do INSTGRAM and INSTGRAMSTORY. Any platform without a
     * case falls to default, which does nothing and calls no listener.
     */
    public static void dispatchShare(Activity activity,
                                     final SharePlatforms sharePlatforms, ShareObj shareObj
            , final ShareFrom shareFrom) {

        // The log line is built inside try, so any exception while assembling it is printed and
        // the share still goes ahead.
        try {
            Print.i(className, className, "doShare " + sharePlatforms.toString() + "/n" + shareObj.type != null
                    && shareObj.type + "/n" + shareObj.title != null
                    && shareObj.title + "/n" + shareObj.imagePath != null
                    && shareObj.imagePath + "/n" + shareObj.url != null ? shareObj.url + "/n" + shareFrom.name() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The swap happens before the switch, so the helper, and the listener it calls, belong to
        // the replacement object.
        if(shareObj.listener != null){
            ShareObj obj = shareObj.listener.getSpecShareObj(sharePlatforms);
            if(obj != null) shareObj = obj;
        }

        switch (sharePlatforms) {
            // qq好友
            case QQ:
                shareToQq(activity, shareObj, sharePlatforms, shareFrom);
                break;
            // facebook照片分享 or 图片分析（gif及movie）
            case FACEBOOK:
            case FACEBOOKSTORY:
                shareToFacebook(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case LINE:
                shareToLine(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case TWITTER:
                shareToTwitter(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case GOOGLEPLUS:
                shareToGooglePlus(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case INSTGRAM:
            case INSTGRAMSTORY:
                shareToInstagram(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case DROPBOX:
                shareToDropbox(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case QZONE:
                shareToQzone(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case WHATSAPP:
                shareToWhatsapp(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case FB_MESSENGER:
                shareToFbMessenger(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case MORE:
                // Same as shareImage, but with shareObj.title as the path. An empty title skips
                // the chooser, and no listener is called on either path.
                if (!TextUtils.isEmpty(shareObj.title)) {
                    File file = new File(shareObj.title);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Util.getFileUriForIntent(activity,shareIntent,file));
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PhUtils.updatePremium();
                    activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.select_app_to_share)));
                }
                break;
            case KAKAO_TALK:
                shareToKakaoTalk(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case VIBER:
                shareToViber(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case SNAPCHAT:
                shareToSnapchat(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case SKYPE:
                shareToSkype(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case FACEBOOK_PROFILE:
                shareToFacebookProfile(activity, sharePlatforms, shareObj, shareFrom);
                break;
            case WHATSAPP_PROFILE:
                shareToWhatsappProfile(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case CHANGE_WALLPAGER:
                setWallpaper(activity, shareObj, sharePlatforms, shareFrom);
                break;
            case CHANGE_WALLPAGER_SCREEN:
                setLockScreenWallpaper(activity, shareObj, sharePlatforms, shareFrom);
                break;
            // For VK, shareWithFallbackToast shows a toast when nothing launches, instead of
            // calling fail.
            case VK_SHARE:
                shareWithFallbackToast(activity,shareObj,sharePlatforms,shareFrom);
                break;
            default:
                break;

        }
    }

    public static Uri getImageMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath},
                null);

        // moveToFirst is false for an empty result, so a file that is not yet indexed takes the
        // insert branch.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Video counterpart of getImageMediaUri, working against the video table with the same lookup,
     * insert and null rules.
     */
    public static Uri getVideoMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{filePath},
                null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/video/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static boolean shareFileToApp(String fileRUI, Activity context, final ShareFrom shareFrom, SharePlatforms sharePlatforms) {
        Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
        // The type decides which activities are listed, so an app that accepts only images never
        // appears for an mp4.
        if (fileRUI != null && fileRUI.endsWith("mp4")) {
            shareIntent1.setType("video/*");
        } else {
            shareIntent1.setType("image/*");
        }

        List<ResolveInfo> result = context.getPackageManager().queryIntentActivities(shareIntent1, 0);
        // If no activity accepts the type at all, the method returns false at once.
        if (!result.isEmpty()) {
            List<ResolveInfo> resInfos = new ArrayList<>();
            String message = shareContent;
            String sharePlat = sharePlatforms.getPackageName();

            // Built once, outside the loop. Only the first matching resolver uses it, because
            // every path after a match returns.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if (fileRUI != null && fileRUI.endsWith("mp4")) {
                shareIntent.setType("video/*");
            } else {
                shareIntent.setType("image/*");
            }
            for (ResolveInfo app : result) {
                //'com.skype.raider', 'com.skype.rover'
                Print.i("sharePlat", "sharePlat", app.activityInfo.packageName + "-->" + app.activityInfo.name + "-->" + app.activityInfo.targetActivity + "--> " + app.activityInfo.processName);
                // Same substring filter and com.skype.rover to com.skype.raider alias as
                // shareLinkToApp.
                if (!app.activityInfo.packageName.contains(sharePlat)) {
                    if (sharePlat.equalsIgnoreCase("com.skype.rover")) {
                        if (!app.activityInfo.packageName.contains("com.skype.raider")) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                try {
                    if (sharePlat != "com.facebook.katana") {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    }
                    // fileRUI must be non-null here. new File(null) throws NullPointerException,
                    // and the catch below does not handle it.
                    File file = new File(fileRUI);
                    Uri uri = Util.getFileUriForIntent(context,shareIntent,file);
                    // The Messenger package skips the plain intent. shareToMessenger opens
                    // Messenger through its SDK, and the method reports true without setting
                    // EXTRA_STREAM or the package.
                    if (sharePlat.equals("com.facebook.orca")) {
                        shareToMessenger(context, uri);
                        return true;
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage(app.activityInfo.packageName);
                    // For this package the intent is also pinned to the exact resolved activity
                    // with setClassName, not only to the package.
                    if ("com.instagram.android".equalsIgnoreCase(app.activityInfo.packageName)) {
                        shareIntent.setClassName(
                                app.activityInfo.packageName,
                                app.activityInfo.name);
                    }
                    PhUtils.updatePremium();
                    context.startActivity(shareIntent);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Hands the share to MShareSDK according to ShareObj.type and maps the SDK's onSuccess and
     * onFail to the listener's success and fail. Each type sends different fields. Image and GIF
     * send url and title. Links send imagePath, title and url. Stories send url, imagePath and
     * title. Any other type, such as SHARE_MOV, matches no branch: nothing is shared and no
     * callback fires.
     */
    private static void shareViaMShare(final Activity activity, final ShareObj shareObj, final SharePlatforms sharePlatforms, final ShareFrom shareFrom) {
        if (shareObj.type == ShareType.SHARE_IMAGE || shareObj.type == ShareType.SHARE_GIF) {
            MShareSDK.sharePost(activity, shareObj.url, shareObj.title, new OnShareSuccessCallback() {
                @Override
                public void onSuccess(String result) {
                    if (shareObj.listener != null) {
                        shareObj.listener.success(sharePlatforms);
                    }
                }

                @Override
                public void onFail(String result) {
                    if (shareObj.listener != null) {
                        shareObj.listener.fail();
                    }
                }
            });
            return;
        } else if (shareObj.type == ShareType.SHARE_LINK) {
            // Same adapter as the post branch. The result strings from the SDK are not read.
            OnShareSuccessCallback callback = new OnShareSuccessCallback() {
                @Override
                public void onSuccess(String result) {
                    if (shareObj.listener != null) {
                        shareObj.listener.success(sharePlatforms);
                    }
                }

                @Override
                public void onFail(String result) {
                    if (shareObj.listener != null) {
                        shareObj.listener.fail();
                    }
                }
            };
            MShareSDK.shareLink(shareObj.imagePath, shareObj.title, shareObj.url, activity, callback);
        } else if (shareObj.type == ShareType.SHARE_FB_STORY) {
            OnShareSuccessCallback callback = new OnShareSuccessCallback() {
                @Override
                public void onSuccess(String result) {
                    if (shareObj.listener != null) {
                        shareObj.listener.success(sharePlatforms);
                    }
                }

                @Override
                public void onFail(String result) {
                    if (shareObj.listener != null) {
                        shareObj.listener.fail();
                    }
                }
            };
            MShareSDK.shareStory(activity, shareObj.url, shareObj.imagePath, shareObj.title, callback);
        }
    }

    /**
     * Gate and router in front of dispatchShare. It tries the dedicated story helpers first and
     * sends mov content to shareWithFallbackToast. Otherwise it calls dispatchShare, always
     * tagging the origin as EMOTICON.
     */
    public static void share(boolean isGif, final ShareObj shareObj, final Activity activity, ShareSupportType.FormatType formatType
            , final SharePlatforms sharePlatforms){
        // When canRequestPermission is false, the method returns with no toast and no listener
        // call.
        if(!PermissionHelper.getInstance().canRequestPermission(activity)){
            return;
        }

        // A story platform succeeds here only when its helper returns true for the file at
        // shareObj.title. When the helper returns false, the call falls through. The same platform
        // then continues toward dispatchShare, which routes both story platforms to the plain
        // Facebook and Instagram helpers.
        if(sharePlatforms.equals(SharePlatforms.FACEBOOKSTORY) && FBStoryUtil.shareToFacebookStory(shareObj.title,activity)){//facebookstory
            if(shareObj.listener != null)
                shareObj.listener.success(sharePlatforms);
            return;
        }else if(sharePlatforms.equals(SharePlatforms.INSTGRAMSTORY) && InsStoryUtil.shareToInstagramStory(shareObj.title,activity)){
            if(shareObj.listener != null)
                shareObj.listener.success(sharePlatforms);
            return;
        }

        // Any mov format except FACEBOOK_PROFILE skips dispatchShare. shareWithFallbackToast
        // reports failure only with a toast, so fail is not called on this path.
        if (formatType == ShareSupportType.FormatType.mov && sharePlatforms != SharePlatforms.FACEBOOK_PROFILE) {
            shareWithFallbackToast(activity, shareObj, sharePlatforms, ShareFrom.EMOTICON);
            return;
        }

        // GIF shares to these two platforms run dispatchShare on MCThreadManager's async handler
        // instead of the calling thread. All other cases run it synchronously, so the
        // intent-launching helpers call the listener before share returns.
        if (sharePlatforms.equals(SharePlatforms.WEIXIN_FRIENDS) && shareObj.type == ShareType.SHARE_GIF) {
            MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    dispatchShare(activity, sharePlatforms, shareObj, ShareFrom.EMOTICON);
                }
            });
        } else if (sharePlatforms.equals(SharePlatforms.QQ) && shareObj.type == ShareType.SHARE_GIF) {
            MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    dispatchShare(activity, sharePlatforms, shareObj, ShareFrom.EMOTICON);
                }
            });
        } else {
            dispatchShare(activity, sharePlatforms, shareObj, ShareFrom.EMOTICON);
        }
    }


    /**
     * GIFs take the intent path through isShareAvailable. Every other type goes to MShareSDK
     * through shareViaMShare, whose callbacks report the result.
     */
    private static void shareToFacebook(Activity activity,
                                        ShareObj shareObj, SharePlatforms sharePlatforms, ShareFrom shareFrom) {
        if (shareObj.type == ShareType.SHARE_GIF) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_fb));
                if (shareObj.listener != null) {
                    shareObj.listener.fail();
                }
            }
        } else {
            shareViaMShare(activity, shareObj, sharePlatforms, shareFrom);
        }

    }

    /**
     * Sets the file at shareObj.title as the home-screen wallpaper, but only when its extension
     * maps to image/jpeg. Any other type, or a name with no extension, gets the no-GIFs toast
     * instead. title must be non-null, because lastIndexOf is called on it directly.
     */
    public static void setWallpaper(Activity activity,
                                    ShareObj shareObj, final SharePlatforms sharePlatforms, final ShareFrom shareFrom) {
        WallpaperManager wallpaperManager;
        InputStream is = null;
        // Example: photo.JPG lowercases to jpg, which MimeTypeMap maps to image/jpeg. photo.png
        // maps to image/png and is refused.
        int idx = shareObj.title.lastIndexOf('.');
        String type = null;
        if (idx != -1) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(shareObj.title.substring(idx + 1).toLowerCase());
        }

        if ("image/jpeg".equals(type)) {
            wallpaperManager = WallpaperManager.getInstance(activity);
            // Any failure while opening or reading the file is printed and swallowed, so no
            // success toast appears. The finally block still closes the stream if it was opened.
            try {
                File file = new File(shareObj.title);
                is = new FileInputStream(file);
                wallpaperManager.setStream(is);
                // The success toast uses a custom layout and is centered on screen.
                View view = LayoutInflater.from(activity).inflate(R.layout.set_wallpager_success, null);
                Toast toast = new SystemBlackToast(activity);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Toast.makeText(activity, R.string.comics_sharing_wallpaper_nogifs, Toast.LENGTH_LONG).show();
        }
        if (shareObj.listener != null) {
            shareObj.listener.success(sharePlatforms);
        }
    }

    /**
     * Offers the JPEG at shareObj.title to a gallery lock-screen activity through
     * ACTION_ATTACH_DATA, using the same extension test as setWallpaper. Only resolvers whose
     * activity name equals one of the two LockScreen class names are accepted, and the last one in
     * query order wins. When none is found, nothing is launched and no toast is shown. Non-JPEG
     * files get the lock-screen no-GIFs toast.
     */
    public static void setLockScreenWallpaper(final Activity activity, final ShareObj shareObj, SharePlatforms sharePlatforms, ShareFrom shareFrom) {
        int idx = shareObj.title.lastIndexOf('.');
        String type = null;
        if (idx != -1) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(shareObj.title.substring(idx + 1).toLowerCase());
        }

        if ("image/jpeg".equals(type)) {
            ResolveInfo resolveInfo = null;
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            Uri uri = Util.getFileUriForIntent(activity,intent,new File(shareObj.title));
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The query lists every activity that accepts the image for ACTION_ATTACH_DATA; the
            // loop keeps only the named ones.
            for (ResolveInfo res : activity.getPackageManager().queryIntentActivities(intent, 0)) {

                // Names are compared exactly, so any other gallery's set-as activity is never
                // picked.
                if (res.activityInfo.name.toString().equals("com.android.gallery3d.app.LockScreen") || res.activityInfo.name.toString().equals("com.sec.android.gallery3d.app.LockScreen")) {
                    resolveInfo = res;
                }
            }
            if (resolveInfo != null) {
                final ActivityInfo activity2 = resolveInfo.activityInfo;
                final ComponentName name = new ComponentName(activity2.packageName, activity2.name);
                // The explicit component means this exact activity receives the intent, and the
                // read grant lets it open the content URI.
                intent.setComponent(name);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                PhUtils.updatePremium();
                activity.startActivity(intent);
            }
        } else {
            Toast.makeText(activity, R.string.comics_sharing_lockscreen_nogifs, Toast.LENGTH_LONG).show();
        }

        if (shareObj.listener != null) {
            shareObj.listener.success(sharePlatforms);
        }
    }


    /**
     * Launches through isShareAvailable for each platform. share uses it for mov content and
     * dispatchShare uses it for VK. Each branch calls success after a launch and otherwise shows
     * that platform's not-installed toast; no branch calls fail directly. QQ_AVATAR shows no
     * toast, and MORE goes through shareViaChooser instead. A null activity returns before any
     * work, and a platform with no branch does nothing.
     */
    public static void shareWithFallbackToast(final Activity activity, final ShareObj shareObj, final SharePlatforms sharePlatforms
            , final ShareFrom shareFrom) {
        if (activity == null) {
            return;
        }
        if (sharePlatforms == SharePlatforms.WHATSAPP) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_whatsapp_client_inavailable));
            }
        } else if (sharePlatforms == SharePlatforms.INSTGRAM) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_instagram));
            }
        } else if (sharePlatforms == SharePlatforms.FACEBOOK) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_fb));
            }
        } else if (sharePlatforms == SharePlatforms.FB_MESSENGER) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.fb_messenger_not_install));
            }
        } else if (sharePlatforms == SharePlatforms.SKYPE) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_skype));
            }
        } else if (sharePlatforms == SharePlatforms.SNAPCHAT) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_snapchat));
            }
        } else if (sharePlatforms == SharePlatforms.KAKAO_TALK) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_kakaotalk));
            }
        } else if (sharePlatforms == SharePlatforms.VIBER) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_viber));
            }
        } else if (sharePlatforms == SharePlatforms.TWITTER) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), activity.getString(R.string.sharing_appnotinstalled_twitter));
            }
        } else if (sharePlatforms == SharePlatforms.LINE) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getString(R.string.sharing_appnotinstalled_line));
            }
        } else if (sharePlatforms == SharePlatforms.QZONE) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_qq_client_inavailable));
            }
        } else if (sharePlatforms == SharePlatforms.WEIXIN_TIMELINE) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.weixin_not_install));
            }
        } else if (sharePlatforms == SharePlatforms.WEIXIN_FRIENDS) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.weixin_not_install));
            }
        } else if (sharePlatforms == SharePlatforms.GOOGLEPLUS) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_google_plus_client_inavailable));
            }
        } else if (sharePlatforms == SharePlatforms.QQ) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_qq_client_inavailable));
            }
        } else if (sharePlatforms == SharePlatforms.QQ_AVATAR) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            }
        } else if (sharePlatforms == SharePlatforms.DROPBOX) {
            if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            } else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), activity.getString(R.string.sharing_appnotinstalled_dropbox));
            }
        } else if (sharePlatforms == SharePlatforms.VK_SHARE) {
            if(isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)){
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            }else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), activity.getString(R.string.sharing_appnotinstalled_vk));
            }
        } else if (sharePlatforms == SharePlatforms.MORE) {
            // MORE opens a chooser instead, so success means the chooser was started.
            // shareViaChooser itself calls fail when no app accepts the type.
            if(shareViaChooser(activity,shareObj,sharePlatforms,shareFrom)){
                if (shareObj.listener != null) {
                    shareObj.listener.success(sharePlatforms);
                }
            }else {
                new SystemBlackToast(CrashApplicationLike.getAppContext(), activity.getString(R.string.sharing_appnotinstalled_vk));
            }
        }

    }


    /**
     * Performs the launch, not only a test: it returns true only after an activity has been
     * started for the platform. A null or finishing activity returns false at once. SHARE_LINK
     * goes to shareLinkToApp, and every other type goes to shareFileToApp with title as the file
     * path. Callers treat true as success, and each call starts a fresh launch.
     */
    public static boolean isShareAvailable(ShareObj shareObj, Activity activity, ShareFrom shareFrom, SharePlatforms sharePlatforms) {
        Print.i("share","share","tempPath"+shareObj.title);
        if(activity == null || activity.isFinishing()){
            return false;
        }
        if (shareObj.type == ShareType.SHARE_LINK) {
            return shareLinkToApp(shareObj, activity, shareFrom, sharePlatforms);
        } else {
            return shareFileToApp(shareObj.title, activity, shareFrom, sharePlatforms);
        }
    }

    /**
     * Same launch-then-report pattern as shareToQq, with the Dropbox not-installed message.
     */
    private static void shareToDropbox(Activity activity,
                                       ShareObj shareObj, SharePlatforms sharePlatforms, ShareFrom shareFrom) {
        if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_dropbox));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * For file types, a true result for Messenger comes from the shareToMessenger SDK call inside
     * shareFileToApp, not from a plain intent.
     */
    private static void shareToFbMessenger(Activity activity,
                                           ShareObj shareObj, SharePlatforms sharePlatforms, ShareFrom shareFrom) {
        if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.fb_messenger_not_install));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * SHARE_MOV goes to the profile-video setter, and everything else to the profile-picture
     * setter. title is parsed with Uri.parse directly, without the Util.getFileUriForIntent
     * conversion the other helpers use, so a bare path becomes a URI with no scheme.
     */
    public static void shareToFacebookProfile(Activity activity, final SharePlatforms sharePlatforms, final ShareObj shareObj, ShareFrom shareFrom) {
        if (shareObj.type == ShareType.SHARE_MOV) {
            setFacebookProfileVideo(
                    activity,
                    Uri.parse(shareObj.title),
                    sharePlatforms,
                    shareObj);
        } else {
            setFacebookProfilePicture(
                    activity,
                    Uri.parse(shareObj.title),
                    sharePlatforms,
                    shareObj);
        }
    }


    /**
     * Same launch-then-report pattern as shareToQq, with the Google Plus unavailable message.
     */
    private static void shareToGooglePlus(final Activity activity,
                                          final ShareObj shareObj, SharePlatforms sharePlatforms, final ShareFrom shareFrom) {
        if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.ssdk_google_plus_client_inavailable));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Both INSTGRAM and INSTGRAMSTORY arrive here. For that package, shareFileToApp pins the
     * intent to the exact resolved activity.
     */
    private static void shareToInstagram(Activity activity,
                                         ShareObj shareObj, SharePlatforms sharePlatforms, ShareFrom shareFrom) {
        if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_instagram));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Same launch-then-report pattern as shareToQq, with the KakaoTalk not-installed message.
     */
    private static void shareToKakaoTalk(Activity activity,
                                         ShareObj shareObj, SharePlatforms sharePlatforms, ShareFrom shareFrom) {
        if (isShareAvailable(shareObj,activity,shareFrom,sharePlatforms)) {
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            new SystemBlackToast(CrashApplicationLike.getAppContext(), CrashApplicationLike.getAppContext().getResources().getString(R.string.sharing_appnotinstalled_kakaotalk));
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    /**
     * Sends the file at title straight to the fixed LINE package when Util.hasShareTarget accepts
     * it, with no resolver search. success follows the launch. An ActivityNotFoundException from
     * startActivity is not caught. The not-installed message uses a plain Toast rather than
     * SystemBlackToast, and fail is called after it.
     */
    private static void shareToLine(Activity context,
                                    ShareObj shareObj, SharePlatforms sharePlatforms, ShareFrom shareFrom) {
        if (Util.hasShareTarget("jp.naver.line.android")) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            File file = new File(shareObj.title);

            Uri fileUri = Util.getFileUriForIntent(context,shareIntent,file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.setPackage("jp.naver.line.android");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(shareIntent);
            if (shareObj.listener != null) {
                shareObj.listener.success(sharePlatforms);
            }
        } else {
            Toast.makeText(context, context.getString(R.string.sharing_appnotinstalled_line), Toast.LENGTH_SHORT).show();
            if (shareObj.listener != null) {
                shareObj.listener.fail();
            }
        }
    }

    public static boolean shareViaChooser(Activity context,ShareObj shareObj,SharePlatforms sharePlatforms,ShareFrom shareFrom){
        try{
            Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
            switch (shareObj.type) {
                case SHARE_GIF:
                    shareIntent1.setType("image/*");
                    break;
                case SHARE_MOV:
                    shareIntent1.setType("video/*");
                    break;
                case SHARE_IMAGE:
                    shareIntent1.setType("image/*");
                    break;
                default:
                    shareIntent1.setType("text/*");
                    break;
            }
            List<ResolveInfo> activitiesToHandle = context.getPackageManager().queryIntentActivities(shareIntent1, 0);
            if (!activitiesToHandle.isEmpty()) {
                List<Intent> targetedShareIntents = new ArrayList<>();
                for (ResolveInfo resInfo : activitiesToHandle) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    ActivityInfo activityInfo = resInfo.activityInfo;
                    // Text for the default, non-media case is url followed by imagePath, each left
                    // out when null. With url u and imagePath p it is up; with url null it is just
                    // p.
                    String shareContent = (shareObj.url != null ? shareObj.url : "") + (shareObj.imagePath != null ? shareObj.imagePath : "");
                    switch (shareObj.type){
                        case SHARE_GIF:
                            shareIntent.setType("image/*");
                            break;
                        case SHARE_IMAGE:
                            shareIntent.setType("image/*");
                            break;
                        case SHARE_MOV:
                            shareIntent.setType("video/*");
                            break;
                        default:
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                            break;
                    }
                    // A non-empty title is attached as a file stream for every type, the text case
                    // included.
                    if(shareObj.title != null && !shareObj.title.isEmpty()){
                        Uri uri = Util.getFileUriForIntent(context,shareIntent,new File(shareObj.title));
                        // For packages containing com.tencent.mm, MOV and GIF replace the file URI
                        // with a MediaStore content URI from getVideoMediaUri or getImageMediaUri,
                        // which may insert a row. IMAGE keeps the Util URI. If the media lookup
                        // returns null, a null stream is attached.
                        if(resInfo.activityInfo.packageName.contains("com.tencent.mm")){
                            switch (shareObj.type) {
                                case SHARE_MOV:
                                    uri = getVideoMediaUri(context, new File(shareObj.title));
                                    break;
                                case SHARE_GIF:
                                    uri = getImageMediaUri(context,new File(shareObj.title));
                                    break;
                            }
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    shareIntent.setPackage(activityInfo.packageName);
                    // setClassName pins each intent to its resolved activity, so picking an entry
                    // starts exactly that activity.
                    shareIntent.setClassName(activityInfo.packageName,activityInfo.name);
                    targetedShareIntents.add(shareIntent);
                }
                if(targetedShareIntents.size() == 0){
                    return false;
                }
                // The base intent is explicit, so it resolves only to its own activity;
                // EXTRA_INITIAL_INTENTS adds the remaining targeted intents to the chooser.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.get(0), context.getString(R.string.select_app_to_share));
                if(chooserIntent == null){
                    return false;
                }
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                PhUtils.updatePremium();
                context.startActivity(chooserIntent);
                return true;
            }else {
                if(shareObj.listener != null){
                    shareObj.listener.fail();
                }
            }
        }catch (Exception e){

        }
        return false;
    }

    public static boolean shareImageViaChooser(Activity context,String path){
        try{
            Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
            shareIntent1.setType("image/*");
            List<ResolveInfo> activitiesToHandle = context.getPackageManager().queryIntentActivities(shareIntent1, 0);
            if (!activitiesToHandle.isEmpty()) {
                List<Intent> targetedShareIntents = new ArrayList<>();
                for (ResolveInfo resInfo : activitiesToHandle) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    ActivityInfo activityInfo = resInfo.activityInfo;
                    shareIntent.setType("image/*");
                    Uri uri = Util.getFileUriForIntent(context,shareIntent,new File(path));
                    if(activityInfo.packageName.contains("com.tencent.mm")){
                        uri = getImageMediaUri(context,new File(path));
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage(activityInfo.packageName);
                    shareIntent.setClassName(activityInfo.packageName,activityInfo.name);
                    targetedShareIntents.add(shareIntent);
                }
                if(targetedShareIntents.size() == 0){
                    return false;
                }
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.get(0), context.getString(R.string.select_app_to_share));
                if(chooserIntent == null){
                    return false;
                }
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                PhUtils.updatePremium();
                context.startActivity(chooserIntent);
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }

    public static boolean shareImageToPackage(Activity activity,String path,String packageName){
        if(packageName == null){
            return shareImageViaChooser(activity,path);
        }
        Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
        shareIntent1.setType("image/*");
        List<ResolveInfo> activitiesToHandle = activity.getPackageManager().queryIntentActivities(shareIntent1, 0);
        if(!activitiesToHandle.isEmpty()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            for(ResolveInfo resInfo : activitiesToHandle){
                ActivityInfo activityInfo = resInfo.activityInfo;
                if(!activityInfo.packageName.contains(packageName)){
                    if(packageName.equalsIgnoreCase("com.skype.rover")){
                        if(!activityInfo.packageName.contains("com.skype.raider")){
                            continue;
                        }
                    }else {
                        continue;
                    }
                }
                try {
                    File file = new File(path);
                    Uri uri = Util.getFileUriForIntent(activity,shareIntent,file);
                    // com.tencent.mm packages get the MediaStore image URI here as well, and a
                    // null lookup result leaves a null stream.
                    if(activityInfo.packageName.contains("com.tencent.mm")){
                        uri = getImageMediaUri(activity,file);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage(resInfo.activityInfo.packageName);
                    // setFlags leaves FLAG_ACTIVITY_NEW_TASK as the only flag on the intent.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PhUtils.updatePremium();
                    activity.startActivity(shareIntent);
                    return true;
                }catch (Exception e){
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }
}
