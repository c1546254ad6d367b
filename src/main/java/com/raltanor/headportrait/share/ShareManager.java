/*
 * Routes a share request, described by a ShareObj and a SharePlatforms target, to the right
 * mechanism: platform SDKs (MShareSDK, WeixinUtil, TencentControl), explicit intents built here,
 * in-app activities, or the generic Util.shareToApp hand-off. shareWithFormat is the usual entry
 * point; it may re-render a GIF on a background handler before calling doShare. doShare lets the
 * listener swap in a per-platform ShareObj and then dispatches on the platform. Results go back
 * through the ShareObj's OnShareManagerListener: success plus success(platform) when an SDK
 * confirms the share, otherPlatformSuccess when an external app or screen is only launched, and
 * fail when the target is missing or the SDK reports failure. Several paths rewrite obj.path or
 * obj.type in place, so the caller's ShareObj is changed by a share.
 */
package com.raltanor.headportrait.share;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.facebook.profileexpression.FacebookProfileMediaUtils;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.common.utils.SaveInfo;
import com.raltanor.common.utils.SaveUtil;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.helpers.MyDialogHelper;
import com.raltanor.headportrait.share.request.UpLoadPicRemote;
import com.raltanor.headportrait.share.request.bean.GetPicBeans;
import com.raltanor.headportrait.share.sortlistview.IndexableListViewActivity;
import com.raltanor.headportrait.template.activity.TemplateSendMessageActivity;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mshare.OnShareSuccessCallback;
import com.raltanor.mshare.WeixinUtilConfig;
import com.raltanor.mshare.facebook.MShareSDK;
import com.raltanor.mshare.qq.TencentControl;
import com.raltanor.mshare.sina.ShareSinaActivity;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.weixinutil.WeixinUtil;
import com.tencent.open.utils.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Has only static members and keeps no state of its own, so every call passes the activity and
 * ShareObj explicitly. The only shared state it touches is outside it: temp files under
 * Util.tempDirPath and Util.rootDirPath, and ShareSinaActivity.shareListener.
 */
public class ShareManager {
    /**
     * Passed as both the tag and the category argument to Print.i in doShare and the Facebook
     * profile setters.
     */
    public static final String TAG = "ShareManager";

    /**
     * Origin of a share. It is passed through to Util.shareToApp and logged by doShare.
     * shareToSina is the only method here that branches on it: a COMIC share whose file is really
     * a GIF is switched to SHARE_GIF. shareWithFormat always passes EMOTICON.
     */
    public static enum ShareFrom {
        COMIC,
        EMOTICON,
        ECOMMERCE,
        ACTIVITY,
        OTHER
    }

    /**
     * Callback set carried on ShareObj.listener. Every method has an empty or null default, so a
     * subclass overrides only the events it cares about. Handlers call it from whatever thread
     * they run on, which is not always the UI thread.
     */
    public static abstract class OnShareManagerListener {
        public void fail() {
        }

        public void success() {
        }

        /**
         * SDK-backed paths call this right after success(), passing the platform that was used.
         */
        public void success(SharePlatforms sharePlatforms) {
        }

        /**
         * Called when the share was handed to another app or screen, so only the launch is known
         * and not whether the user finished.
         */
        public void otherPlatformSuccess() {
        }

        /**
         * Consulted once at the start of doShare. A non-null result replaces the ShareObj for that
         * platform, and its own listener then receives all later callbacks. The default null keeps
         * the original object.
         */
        public ShareObj getSpecShareObj(SharePlatforms sharePlatform) {
            return null;
        }
    }

    /**
     * Entry point for emoticon shares. A mov format goes straight to the generic app hand-off in
     * shareToPlatform, except for FACEBOOK_PROFILE, which still goes through doShare so that
     * setFacebookProfile can pick the video setter. GIFs bound for WEIXIN_FRIENDS, QQ, WHATSAPP or
     * LINE are first re-rendered on the async handler thread. All other cases are dispatched on
     * the calling thread.
     */
    public static void shareWithFormat(final ShareObj obj, final Activity activity, ShareSupportType.FormatType formatType, final SharePlatforms platforms) {
        if (formatType == ShareSupportType.FormatType.mov && platforms != SharePlatforms.FACEBOOK_PROFILE) {
            shareToPlatform(activity, obj, platforms, ShareFrom.EMOTICON);
            return;
        }
        // Scales the GIF to 240 by 240 before sending. Both the save and the following doShare run
        // on the async handler thread, not on the caller's thread.
        if (platforms.equals(SharePlatforms.WEIXIN_FRIENDS) && obj.type == ShareType.SHARE_GIF) {
            MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    // obj.path is pointed here after the save. The directory and file names "temp"
                    // and "temp.gif" passed to the save call below appear in this path as well, so
                    // the two must change together.
                    final String gifPath = Util.tempDirPath + "temp/temp.gif";
                    GifAnimUtil.saveScaledGif(obj.path, "temp",
                            "temp.gif", 240, 240, true);
                    // Overwrites the caller's path in place, so the ShareObj now refers to the
                    // temp copy and not the original GIF.
                    obj.path = gifPath;
                    doShare(activity, platforms, obj, ShareFrom.EMOTICON);
                }
            });
            return;
        } else if (platforms.equals(SharePlatforms.QQ) && obj.type == ShareType.SHARE_GIF) {
            // Re-renders the GIF over a fixed background color. It passes -1 for both size
            // arguments, unlike the fixed 240 used in the branch above.
            MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    final String gifPath2 = Util.tempDirPath + "temp/temp.gif";
                    GifAnimUtil.saveGifWithBackground(obj.path, "temp",
                            "temp.gif", -1, -1, Color.parseColor("#ebebeb"));
                    obj.path = gifPath2;
                    doShare(activity, platforms, obj, ShareFrom.EMOTICON);
                }
            });
        } else if ((platforms.equals(SharePlatforms.WHATSAPP) || platforms.equals(SharePlatforms.LINE)) && obj.type == ShareType.SHARE_GIF) {
            // Same as the QQ branch but with a different background color. Every GIF branch here
            // writes the same temp/temp.gif file, so two of these shares running at once would use
            // one output file.
            MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    final String gifPath2 = Util.tempDirPath + "temp/temp.gif";
                    GifAnimUtil.saveGifWithBackground(obj.path, "temp",
                            "temp.gif", -1, -1, Color.parseColor("#ffffff"));
                    obj.path = gifPath2;
                    doShare(activity, platforms, obj, ShareFrom.EMOTICON);
                }
            });
        } else {
            // Non-GIF content, and every other platform, is dispatched at once on the calling
            // thread.
            doShare(activity, platforms, obj, ShareFrom.EMOTICON);
        }
    }

    /**
     * Generic hand-off to an installed app through Util.shareToApp. A platform-specific "not
     * installed" message is chosen first and shown only if the hand-off returns false. MORE skips
     * the hand-off and opens the system chooser instead. When activity is null nothing happens at
     * all, including no listener callback.
     */
    public static void shareToPlatform(Activity activity, ShareObj shareObj, SharePlatforms platforms, ShareManager.ShareFrom shareFrom) {
        // Stays null for platforms that have no branch below, for example MORE or SET_HEAD. In
        // that case a failed hand-off calls fail() without showing a toast.
        String error = null;
        if (activity != null) {
            if (platforms == SharePlatforms.WHATSAPP) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.ssdk_whatsapp_client_inavailable);
            } else if (platforms == SharePlatforms.INSTGRAM) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_instagram);
            } else if (platforms == SharePlatforms.FACEBOOK) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_fb);
            } else if (platforms == SharePlatforms.FB_MESSENGER) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.fb_messenger_not_install);
            } else if (platforms == SharePlatforms.SKYPE) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_skype);
            } else if (platforms == SharePlatforms.SNAPCHAT) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_snapchat);
            } else if (platforms == SharePlatforms.KAKAO_TALK) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_kakaotalk);
            } else if (platforms == SharePlatforms.VIBER) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_viber);
            } else if (platforms == SharePlatforms.TWITTER) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_twitter);
            } else if (platforms == SharePlatforms.LINE) {
                error = CrashApplicationLike.getContext().getString(R.string.sharing_appnotinstalled_line);
            } else if (platforms == SharePlatforms.QZONE) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.ssdk_qq_client_inavailable);
            } else if (platforms == SharePlatforms.WEIXIN_TIMELINE) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.weixin_not_install);
            } else if (platforms == SharePlatforms.WEIXIN_FRIENDS) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.weixin_not_install);
            } else if (platforms == SharePlatforms.GOOGLEPLUS) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.ssdk_google_plus_client_inavailable);
            } else if (platforms == SharePlatforms.QQ) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.ssdk_qq_client_inavailable);
            } else if (platforms == SharePlatforms.DROPBOX) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_dropbox);
            } else if (platforms == SharePlatforms.SINA) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.sina_weibo);
            } else if (platforms == SharePlatforms.TENCENT_WEIBO) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.qq_weibo);
            } else if (platforms == SharePlatforms.VK_SHARE) {
                error = CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_vk);
            }
            // Checked after the message lookup. MORE has no message branch, so that lookup has no
            // effect for it.
            if (platforms == SharePlatforms.MORE) {
                shareViaChooser(activity, shareObj, platforms, shareFrom);
                return;
            }
            // The boolean from shareToApp decides the outcome. false leads to the toast and
            // fail(). true leads to otherPlatformSuccess(), because the share itself finishes
            // inside the other app.
            if (!com.raltanor.headportrait.utils.Util.shareToApp(shareObj, activity, shareFrom, platforms)) {
                if (error != null) {
                    new SystemBlackToast(CrashApplicationLike.getContext(), error);
                }
                if (shareObj.listener != null) {
                    shareObj.listener.fail();
                }
            } else if (shareObj.listener != null) {
                shareObj.listener.otherPlatformSuccess();
            }
        }
    }

    /**
     * Central dispatcher. It logs the request, lets the listener substitute a platform-specific
     * ShareObj, then calls the handler for the platform. A platform with no case in the switch
     * does nothing and makes no callback.
     */
    public static void doShare(final Activity activity, final SharePlatforms platforms, ShareObj obj, ShareFrom shareFrom) {
        // The log line is wrapped so that an error while building the message cannot stop the
        // share. Null type, path, url and content are printed as empty strings.
        try {
            Print.i(TAG, TAG, "doShare " + platforms.toString() + "/n" + (obj.type == null ? "" : obj.type) + "/n" + (obj.path == null ? "" : obj.path) + "/n" + (obj.url == null ? "" : obj.url) + "/n" + (obj.content == null ? "" : obj.content) + "/n" + shareFrom.name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShareObj spec = null;
        // The assignment inside the condition fetches the substitute exactly once. A null result
        // keeps the original obj, and so keeps its listener.
        if (obj.listener != null && (spec = obj.listener.getSpecShareObj(platforms)) != null) {
            obj = spec;
        }
        // WEIXIN_TIMELINE and WEIXIN_FRIENDS use one handler and differ only in the WXTarget
        // passed. VK_SHARE routes back to the generic hand-off in shareToPlatform.
        switch (platforms) {
            case WEIXIN_TIMELINE:
                shareToWeixin(activity, obj, WeixinUtil.WXTarget.WX_TIMELINE, platforms, shareFrom);
                break;
            case WEIXIN_FRIENDS:
                shareToWeixin(activity, obj, WeixinUtil.WXTarget.WX_SESSION, platforms, shareFrom);
                break;
            case SINA:
                shareToSina(activity, obj, platforms, shareFrom);
                break;
            case TENCENT_WEIBO:
                shareToTencentWeibo(activity, obj, platforms, shareFrom);
                break;
            case QQ:
                shareToQq(activity, obj, platforms, shareFrom);
                break;
            case FACEBOOK:
                shareToFacebook(activity, obj, platforms, shareFrom);
                break;
            case LINE:
                shareToLine(activity, obj, platforms, shareFrom);
                break;
            case QQ_AVATAR:
                shareToQqAvatar(activity, obj, platforms, shareFrom);
                break;
            case TWITTER:
                shareToTwitter(activity, obj, platforms, shareFrom);
                break;
            case GOOGLEPLUS:
                shareToGooglePlus(activity, obj, platforms, shareFrom);
                break;
            case INSTGRAM:
                shareToInstagram(activity, obj, platforms, shareFrom);
                break;
            case DROPBOX:
                shareToDropbox(activity, obj, platforms, shareFrom);
                break;
            case QZONE:
                shareToQzone(activity, obj, platforms, shareFrom);
                break;
            case WHATSAPP:
                shareToWhatsapp(activity, obj, platforms, shareFrom);
                break;
            case FB_MESSENGER:
                shareToFbMessenger(activity, obj, platforms, shareFrom);
                break;
            case SET_HEAD:
                shareToSetHead(activity, obj, platforms, shareFrom);
                break;
            case MORE:
                shareViaChooser(activity, obj, platforms, shareFrom);
                break;
            case KAKAO_TALK:
                shareToKakaoTalk(activity, obj, platforms, shareFrom);
                break;
            case VIBER:
                shareToViber(activity, obj, platforms, shareFrom);
                break;
            case SNAPCHAT:
                shareToSnapchat(activity, obj, platforms, shareFrom);
                break;
            case SKYPE:
                shareToSkype(activity, obj, platforms, shareFrom);
                break;
            case SQUARE:
                shareToSquare(activity, obj, platforms, shareFrom);
                break;
            case FACEBOOK_PROFILE:
                setFacebookProfile(activity, obj, shareFrom);
                break;
            case WHATSAPP_PROFILE:
                attachToWhatsapp(activity, obj, platforms, shareFrom);
                break;
            case CHANGE_WALLPAGER:
                setWallpaper(activity, obj, shareFrom);
                break;
            case CHANGE_WALLPAGER_SCREEN:
                setLockScreen(activity, obj, shareFrom);
                break;
            case VK_SHARE:
                shareToPlatform(activity, obj, platforms, shareFrom);
                break;
        }
    }

    /**
     * Opens TemplateSendMessageActivity with the shared image path and a template file saved by
     * the MyActivityGroup singleton. It runs only when the calling activity is a MyActivityGroup
     * and the singleton exists; otherwise nothing opens and no listener callback is made.
     */
    private static void shareToSquare(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        MyDialogHelper.getInstance().dismissProgress();
        if (activity instanceof MyActivityGroup &&
                MyActivityGroup.instance != null) {
            // saveTemplateFile() is called on the static instance, not on the passed activity, so
            // the file comes from whichever MyActivityGroup is current.
            String avatar = MyActivityGroup.instance.saveTemplateFile().getAbsolutePath();
            Intent intent = new Intent(activity, TemplateSendMessageActivity.class);
            intent.putExtra("INTNET_IMAGE_PATH", obj.path);
            intent.putExtra("INTNET_FILE_PATH", avatar);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens IndexableListViewActivity with the image path in a bundle under "path" and an int
     * "Type" extra. A null path is reported through fail() before anything starts. Otherwise
     * otherPlatformSuccess() follows the launch.
     */
    private static void shareToSetHead(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        // Dismissed on every path, including the null-path failure.
        MyDialogHelper.getInstance().dismissProgress();
        if (obj.path == null) {
            if (obj.listener != null) {
                obj.listener.fail();
            }
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, IndexableListViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("path", obj.path);
        intent.putExtras(bundle);
        intent.putExtra("Type", 110);
        activity.startActivity(intent);
        if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    /**
     * Builds one explicit ACTION_SEND intent for each app that can handle the content type, then
     * shows the system chooser with them. The MIME type follows obj.type: video for SHARE_MOV,
     * image for SHARE_IMAGE and SHARE_GIF, and text for the rest. Text types also carry content
     * followed by url as EXTRA_TEXT. Any exception is printed and swallowed, and in that case the
     * listener gets no callback.
     */
    public static void shareViaChooser(Activity activity, ShareObj obj, SharePlatforms shareType, ShareFrom shareFrom) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            switch (obj.type) {
                case SHARE_MOV:
                    intent.setType("video/*");
                    break;
                case SHARE_IMAGE:
                    intent.setType("image/*");
                    break;
                case SHARE_LINK:
                    intent.setType("text/*");
                    break;
                case SHARE_GIF:
                    intent.setType("image/*");
                    break;
                default:
                    intent.setType("text/*");
            }
            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (!list.isEmpty()) {
                List<Intent> targetShareIntents = new ArrayList();
                for (ResolveInfo resInfo : list) {
                    Intent targeted = new Intent("android.intent.action.SEND");
                    ActivityInfo info = resInfo.activityInfo;
                    // Example: content "Look " and url "abc" give "Look abc". A null part becomes
                    // empty, so with both null the text is "".
                    String title = (obj.content == null ? "" : obj.content) + (obj.url == null ? "" : obj.url);
                    switch (obj.type) {
                        case SHARE_MOV:
                            targeted.setType("video/*");
                            break;
                        case SHARE_IMAGE:
                            targeted.setType("image/*");
                            break;
                        case SHARE_LINK:
                            targeted.setType("text/plain");
                            targeted.putExtra("android.intent.extra.TEXT", title);
                            break;
                        case SHARE_GIF:
                            targeted.setType("image/*");
                            break;
                        default:
                            targeted.setType("text/plain");
                            targeted.putExtra("android.intent.extra.TEXT", title);
                            break;
                    }
                    // A stream is attached for any non-empty path, even for text types.
                    // Util.getFileUriForIntent converts the file into the URI put on this intent.
                    if (!(obj.path == null || obj.path.isEmpty())) {
                        targeted.putExtra("android.intent.extra.STREAM", com.raltanor.headportrait.utils.Util.getFileUriForIntent(activity, targeted, new File(obj.path)));
                    }
                    // Setting both the package and the class pins each intent to one resolved
                    // activity, so the chooser lists exactly the apps found by the query.
                    targeted.setPackage(info.packageName);
                    targeted.setClassName(info.packageName, info.name);
                    targetShareIntents.add(targeted);
                }
                if (targetShareIntents.size() == 0) {
                    return;
                }
                // The first targeted intent becomes the chooser's main intent. The full list,
                // including that first entry, is also passed as EXTRA_INITIAL_INTENTS.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.get(0), activity.getString(R.string.select_app_to_share));
                if (chooserIntent == null) {
                    return;
                }
                chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", targetShareIntents.toArray(new Parcelable[0]));
                activity.startActivity(chooserIntent);
                // This only means the chooser was opened; whether the user picked an app and
                // finished is not known here.
                if (obj.listener != null) {
                    obj.listener.otherPlatformSuccess();
                }
                return;
            }
            // Reached only when no app resolves the broad type.
            if (obj.listener != null) {
                obj.listener.fail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the other app hand-offs. Util.shareToApp decides the outcome: false shows
     * this platform's missing-app message and calls fail(), and true calls otherPlatformSuccess().
     */
    private static void shareToFbMessenger(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        if (!com.raltanor.headportrait.utils.Util.shareToApp(obj, activity, shareFrom, platforms)) {
            new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.fb_messenger_not_install));
            if (obj.listener != null) {
                obj.listener.fail();
            }
        } else if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    /**
     * Generic hand-off with the WHATSAPP client-unavailable message on failure.
     */
    private static void shareToWhatsapp(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        if (!com.raltanor.headportrait.utils.Util.shareToApp(obj, activity, shareFrom, platforms)) {
            new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.ssdk_whatsapp_client_inavailable));
            if (obj.listener != null) {
                obj.listener.fail();
            }
        } else if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    /**
     * Generic hand-off with the KAKAO_TALK missing-app message on failure.
     */
    private static void shareToKakaoTalk(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        if (!com.raltanor.headportrait.utils.Util.shareToApp(obj, activity, shareFrom, platforms)) {
            new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_kakaotalk));
            if (obj.listener != null) {
                obj.listener.fail();
            }
        } else if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    /**
     * Generic hand-off with the SKYPE missing-app message on failure.
     */
    private static void shareToSkype(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        if (!com.raltanor.headportrait.utils.Util.shareToApp(obj, activity, shareFrom, platforms)) {
            new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_skype));
            if (obj.listener != null) {
                obj.listener.fail();
            }
        } else if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    /**
     * Generic hand-off with the SNAPCHAT missing-app message on failure.
     */
    private static void shareToSnapchat(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        if (!com.raltanor.headportrait.utils.Util.shareToApp(obj, activity, shareFrom, platforms)) {
            new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_snapchat));
            if (obj.listener != null) {
                obj.listener.fail();
            }
        } else if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    /**
     * Generic hand-off with the VIBER missing-app message on failure.
     */
    private static void shareToViber(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        if (!com.raltanor.headportrait.utils.Util.shareToApp(obj, activity, shareFrom, platforms)) {
            new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_viber));
            if (obj.listener != null) {
                obj.listener.fail();
            }
        } else if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    /**
     * Generic hand-off. On failure it reuses the QQ client-unavailable message, the same one
     * shareToPlatform picks for QZONE.
     */
    private static void shareToQzone(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        if (!com.raltanor.headportrait.utils.Util.shareToApp(obj, activity, shareFrom, platforms)) {
            new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.ssdk_qq_client_inavailable));
            if (obj.listener != null) {
                obj.listener.fail();
            }
        } else if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    /**
     * Generic hand-off with the DROPBOX missing-app message on failure.
     */
    private static void shareToDropbox(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        if (!com.raltanor.headportrait.utils.Util.shareToApp(obj, activity, shareFrom, platforms)) {
            new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_dropbox));
            if (obj.listener != null) {
                obj.listener.fail();
            }
        } else if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    /**
     * Generic hand-off with the INSTGRAM missing-app message on failure.
     */
    private static void shareToInstagram(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        if (!com.raltanor.headportrait.utils.Util.shareToApp(obj, activity, shareFrom, platforms)) {
            new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_instagram));
            if (obj.listener != null) {
                obj.listener.fail();
            }
        } else if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    private static void shareToLine(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        if (com.raltanor.headportrait.utils.Util.hasShareTarget("jp.naver.line.android")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("line://msg/image/" + obj.path));
            // NEW_TASK lets the VIEW intent start the other app's activity in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            if (obj.listener != null) {
                obj.listener.otherPlatformSuccess();
                return;
            }
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.sharing_appnotinstalled_line), Toast.LENGTH_SHORT).show();
        if (obj.listener != null) {
            obj.listener.fail();
        }
    }

    /**
     * Generic hand-off with the GOOGLEPLUS client-unavailable message on failure.
     */
    private static void shareToGooglePlus(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        if (!com.raltanor.headportrait.utils.Util.shareToApp(obj, activity, shareFrom, platforms)) {
            new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.ssdk_google_plus_client_inavailable));
            if (obj.listener != null) {
                obj.listener.fail();
            }
        } else if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    /**
     * A failed hand-off shows the TWITTER missing-app message and calls fail(). A successful one
     * only dismisses the progress dialog.
     */
    private static void shareToTwitter(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        if (!com.raltanor.headportrait.utils.Util.shareToApp(obj, activity, shareFrom, platforms)) {
            new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharing_appnotinstalled_twitter));
            if (obj.listener != null) {
                obj.listener.fail();
                return;
            }
            return;
        }
        MyDialogHelper.getInstance().dismissProgress();
    }

    /**
     * Passes the path straight to TencentControl.setQQAvatar. otherPlatformSuccess is called as
     * soon as that call returns; no result from it is consulted.
     */
    private static void shareToQqAvatar(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        new TencentControl(activity).setQQAvatar(obj.path);
        if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    /**
     * Non-GIF content goes straight to shareViaMShare. A GIF is uploaded and shared as a link
     * instead: on a network thread it renders the GIF over a background into temp/fbGif.gif and
     * uploads it through UpLoadPicRemote. On success, back on the UI thread, obj becomes a
     * SHARE_LINK whose url is either an app link from buildAppLinkUrl or the uploaded WhitePath
     * itself.
     */
    private static void shareToFacebook(final Activity activity, final ShareObj obj, final SharePlatforms platforms, final ShareFrom shareFrom) {
        if (obj.type == ShareType.SHARE_GIF) {
            // The saved metadata for the GIF supplies saveInfo.content, which becomes the emoticon
            // id in the app link. When no metadata is found the method returns with no share and
            // no listener callback.
            final SaveInfo saveInfo = SaveUtil.readSaveInfo(obj.path);
            if (saveInfo != null) {
                MCThreadManager.executeOnNetWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        final String gifPath2 = Util.tempDirPath + "temp/fbGif.gif";
                        GifAnimUtil.saveGifWithBackground(obj.path, "temp",
                                "fbGif.gif", -1, -1, Color.parseColor("#ebebeb"));
                        UpLoadPicRemote.getInstance().upLoadPicInternal(activity, obj.path, UpLoadPicRemote.upLoadType.sharepic, gifPath2, true, false, new UpLoadPicRemote.OnLoadListner() {
                            @Override
                            public void onLoadSuccess(final GetPicBeans getPicbeans) {
                                // The upload callback can arrive after the activity has finished,
                                // so all UI work is posted through runOnUiThread on the captured
                                // activity.
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String applinkUrl = ShareManager.buildAppLinkUrl("EMOTICON", saveInfo.content, "GIF", getPicbeans.WhitePath);
                                            // The app-link URL is used only when this preference
                                            // holds a value other than "false". null or "false"
                                            // falls back to the plain uploaded URL.
                                            String FBEmoticonShareGif = SharedPreferencesManager.getInstance().getString2("fb_emoticon_share_gif");
                                            if (FBEmoticonShareGif == null || FBEmoticonShareGif.equals("false")) {
                                                applinkUrl = getPicbeans.WhitePath;
                                            }
                                            // Mutates the caller's ShareObj. After this its type
                                            // is SHARE_LINK and its url is the chosen link, so
                                            // reusing the object later shares a link and not the
                                            // GIF.
                                            obj.type = ShareType.SHARE_LINK;
                                            obj.url = applinkUrl;
                                            shareViaMShare(activity, obj, platforms, shareFrom);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onLoadFailed() {
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new SystemBlackToast(CrashApplicationLike.getContext(), activity.getResources().getString(R.string.ssdk_oks_share_failed));
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
            return;
        }
        shareViaMShare(activity, obj, platforms, shareFrom);
    }


    /**
     * Builds root + type + "_" + emoticonId + "_" + format + "_" + the last path segment of
     * picurl. Example: root "R/", type "EMOTICON", id "12", format "GIF" and picurl "a/b/c.gif/"
     * give "R/EMOTICON_12_GIF_c.gif". A null emoticonId becomes "0", and a picurl with no "/" is
     * appended whole.
     */
    public static String buildAppLinkUrl(String type, String emoticonId, String format, String picurl) {

        if (emoticonId == null) {
            emoticonId = "0";
        }
        String roul = SharedPreferencesManager.getInstance().getStringWithDefault("fb_applink_url_root", "");
        StringBuffer applinkurl = new StringBuffer();
        applinkurl.append(roul);
        applinkurl.append(type).append("_").append(emoticonId).append("_").append(format).append("_");
        // A null picurl throws inside the try and is caught. StringBuffer.append then adds the
        // text "null", so the result ends in "_null".
        try {
            if (picurl.indexOf("/") >= 0) {
                int startpos = picurl.lastIndexOf("/");
                // drop trailing slashes, then keep only the last path segment
                while (startpos >= 0 && startpos == picurl.length() - 1) {
                    picurl = picurl.substring(0, picurl.length() - 1);
                    startpos = picurl.lastIndexOf("/");
                }
                // Example: "x/y//" is trimmed to "x/y", startpos becomes 1, and the segment is
                // "y". An all-slash value such as "//" trims to "", leaves startpos at -1, and
                // yields an empty segment.
                picurl = picurl.substring(startpos + 1, picurl.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        applinkurl.append(picurl);
        return applinkurl.toString();
    }


    /**
     * Chooses the MShareSDK call by obj.type. Images and GIFs use sharePost with content and path.
     * SHARE_LINK uses shareLink with url, path and content in that order. SHARE_FB_STORY uses
     * shareStory with content, url and path. Every callback maps onSuccess to success() then
     * success(platforms), and onFail to fail(). Any other type does nothing and makes no callback.
     */
    private static void shareViaMShare(final Activity activity, final ShareObj obj, final SharePlatforms platforms, ShareFrom shareFrom) {
        if (obj.type == ShareType.SHARE_IMAGE ||
                obj.type == ShareType.SHARE_GIF) {
            MShareSDK.sharePost(activity, obj.content, obj.path, new OnShareSuccessCallback() {
                @Override
                public void onSuccess(String shareType) {
                    if (obj.listener != null) {
                        obj.listener.success();
                        obj.listener.success(platforms);
                    }
                }

                @Override
                public void onFail(String shareType) {
                    if (obj.listener != null) {
                        obj.listener.fail();
                    }
                }
            });
        } else if (obj.type == ShareType.SHARE_LINK) {
            MShareSDK.shareLink(obj.url, obj.path, obj.content, activity, new OnShareSuccessCallback() {
                @Override
                public void onSuccess(String shareType) {
                    if (obj.listener != null) {
                        obj.listener.success();
                        obj.listener.success(platforms);
                    }
                }

                @Override
                public void onFail(String shareType) {
                    if (obj.listener != null) {
                        obj.listener.fail();
                    }
                }
            });
        } else if (obj.type == ShareType.SHARE_FB_STORY) {
            MShareSDK.shareStory(activity, obj.content, obj.url, obj.path, new OnShareSuccessCallback() {
                @Override
                public void onSuccess(String shareType) {
                    if (obj.listener != null) {
                        obj.listener.success();
                        obj.listener.success(platforms);
                    }
                }

                @Override
                public void onFail(String shareType) {
                    if (obj.listener != null) {
                        obj.listener.fail();
                    }
                }
            });
        }
    }

    /**
     * Checks that the app is installed first. If it is not, the message toast is posted to the
     * main handler and the method returns with no listener callback. Otherwise the SDK call is
     * made on a new thread, and the branch is chosen by obj.type.
     */
    private static void shareToWeixin(final Activity activity, final ShareObj obj, WeixinUtil.WXTarget wxTarget, final SharePlatforms platforms, ShareFrom shareFrom) {
        final WeixinUtil weixinUtil = WeixinUtilConfig.createWeixinUtil(activity);
        if (!weixinUtil.isAppInstalled()) {
            final Activity activity2 = activity;
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    new SystemBlackToast(CrashApplicationLike.getContext(), activity2.getResources().getString(R.string.weixin_not_install)).show();
                }
            });
            return;
        }
        final WeixinUtil.WXTarget wXTarget = wxTarget;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For SHARE_IMAGE and SHARE_LINK, user cancel, error and auth denial are all
                // reported as fail(). onOperating is ignored.
                switch (obj.type) {
                    case SHARE_IMAGE:
                        weixinUtil.shareImage(obj.path, wXTarget, new com.raltanor.weixinutil.listener.OnShareListener() {
                            @Override
                            public void onUserCancel() {
                                if (obj.listener != null) {
                                    obj.listener.fail();
                                }
                            }

                            @Override
                            public void onShareSuccess() {
                                if (obj.listener != null) {
                                    obj.listener.success();
                                    obj.listener.success(platforms);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                if (obj.listener != null) {
                                    obj.listener.fail();
                                }
                            }

                            @Override
                            public void onOperating() {

                            }

                            @Override
                            public void onAuthDenied() {
                                if (obj.listener != null) {
                                    obj.listener.fail();
                                }
                            }
                        });
                        return;
                    case SHARE_LINK:
                        // The title falls back in order: obj.title, then obj.content, then the app
                        // name. Empty strings count as missing.
                        String title = activity.getResources().getString(R.string.app_name);
                        if (obj.title != null && !obj.title.isEmpty()) {
                            title = obj.title;
                        } else if (obj.content != null && !obj.content.isEmpty()) {
                            title = obj.content;
                        }
                        weixinUtil.shareWebPage(activity, obj.url, title, obj.content, obj.path, wXTarget, new com.raltanor.weixinutil.listener.OnShareListener() {
                            @Override
                            public void onUserCancel() {
                                if (obj.listener != null) {
                                    obj.listener.fail();
                                }
                            }

                            @Override
                            public void onShareSuccess() {
                                if (obj.listener != null) {
                                    obj.listener.success();
                                    obj.listener.success(platforms);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                if (obj.listener != null) {
                                    obj.listener.fail();
                                }
                            }

                            @Override
                            public void onOperating() {

                            }

                            @Override
                            public void onAuthDenied() {
                                if (obj.listener != null) {
                                    obj.listener.fail();
                                }
                            }
                        });
                        return;
                    case SHARE_GIF:
                        // Sends obj.path as an emoji with obj.thumbPath as its thumbnail. Only
                        // onShareSuccess acts: it shows a success toast and calls both success
                        // callbacks.
                        weixinUtil.shareEmoji(obj.path, obj.thumbPath, wXTarget, new com.raltanor.weixinutil.listener.OnShareListener() {
                            @Override
                            public void onUserCancel() {

                            }

                            @Override
                            public void onShareSuccess() {
                                new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharesuccess));
                                if (obj.listener != null) {
                                    obj.listener.success();
                                    obj.listener.success(platforms);
                                }
                            }

                            @Override
                            public void onError(String msg) {

                            }

                            @Override
                            public void onOperating() {

                            }

                            @Override
                            public void onAuthDenied() {

                            }
                        });
                        return;
                    // Other types send nothing.
                    default:
                        return;
                }
            }
        }).start();
    }

    /**
     * Requires the package checked by hasShareTarget. If it is absent, a one-line dialog asks the
     * user to install it and no listener callback is made. Images and GIFs both go through
     * shareImage; when shareWithFormat is the caller, a GIF arrives here already re-rendered into
     * the temp file. Links pass content, path and url in that order.
     */
    private static void shareToQq(Activity activity, final ShareObj obj, final SharePlatforms platforms, ShareFrom shareFrom) {
        MyDialogHelper.getInstance().dismissProgress();
        if (!com.raltanor.headportrait.utils.Util.hasShareTarget("com.tencent.mobileqq")) {
            UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, activity.getResources().getString(R.string.install_the_newest_qq_first), null);
            return;
        }
        final TencentControl tencentControl = new TencentControl(activity);
        OnShareSuccessCallback successCallback = new OnShareSuccessCallback() {
            @Override
            public void onSuccess(String shareType) {
                if (obj.listener != null) {
                    obj.listener.success();
                    obj.listener.success(platforms);
                }
            }

            @Override
            public void onFail(String shareType) {
                if (obj.listener != null) {
                    obj.listener.fail();
                }
            }
        };
        switch (obj.type) {
            case SHARE_IMAGE:
            case SHARE_GIF:
                tencentControl.shareImage(obj.path, successCallback);
                return;
            case SHARE_LINK:
                tencentControl.shareLink(obj.content, obj.path, obj.url, successCallback);
                return;
            default:
                return;
        }
    }

    /**
     * Builds the post text, then takes one of two routes. The default text is the app name wrapped
     * in "#". SHARE_IMAGE uses the stored sinaContent preference when it is non-empty. SHARE_LINK
     * appends url, a space and content; for example, app "App", url "u" and content "c" give
     * "#App#u c". SHARE_GIF uses obj.content when it is non-empty. A null obj or null type does
     * nothing.
     */
    private static void shareToSina(final Activity activity, final ShareObj obj, SharePlatforms sharePlatform, ShareFrom shareFrom) {
        String title;
        MyDialogHelper.getInstance().dismissProgress();
        String defstr = "#" + CrashApplicationLike.getContext().getResources().getString(R.string.app_name) + "#";
        if (obj != null && obj.type != null) {
            switch (obj.type) {
                case SHARE_IMAGE:
                    title = SharedPreferencesManager.getInstance().getStringWithDefault("sinaContent", "");
                    if (!TextUtils.isEmpty(title)) {
                        defstr = title;
                    }
                    break;
                case SHARE_LINK:
                    defstr = defstr + (obj.url == null ? "" : obj.url) + " " + (obj.content == null ? "" : obj.content);
                    break;
                case SHARE_GIF:
                    if (!TextUtils.isEmpty(obj.content)) {
                        defstr = obj.content;
                    }
                    break;
            }
            // An empty or null path becomes "" so the file read and the intent extra below always
            // get a string.
            String imgpath = obj.path;
            if (TextUtils.isEmpty(imgpath)) {
                imgpath = "";
            }
            CacheViewOperator.ImageType imageType = CacheViewOperator.ImageType.PNG;
            try {
                // The file's bytes, not its name, decide the format. On any read error the type
                // stays PNG.
                imageType = CommunityUtil.getImageType(ShareSinaActivity.readFileBytes(imgpath));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Only COMIC shares switch type from the file contents. A comic whose file is really a
            // GIF takes the GIF route below even if it came in as SHARE_IMAGE; the text chosen
            // above is not recomputed.
            if (shareFrom == ShareFrom.COMIC && imageType == CacheViewOperator.ImageType.GIF) {
                obj.type = ShareType.SHARE_GIF;
            }
            switch (obj.type) {
                case SHARE_GIF:
                    // The GIF route uses the generic hand-off. Failure shows the weibo string and
                    // calls fail(). Success makes no callback here.
                    if (!com.raltanor.headportrait.utils.Util.shareToApp(obj, activity, shareFrom, sharePlatform)) {
                        new SystemBlackToast(CrashApplicationLike.getContext(), activity.getString(R.string.sina_weibo));
                        if (obj.listener != null) {
                            obj.listener.fail();
                        }
                    }
                    return;
                default:
                    // Every other type needs the app installed, found by scanning installed
                    // packages. If it is missing, only a tip toast shows and fail() is not called.
                    if (!isSinaWeiboInstalled(activity)) {
                        new SystemBlackToast(CrashApplicationLike.getContext(), activity.getString(R.string.nomarket_tip));
                        return;
                    }
                    // The listener is handed to ShareSinaActivity through a static field, so only
                    // one pending Sina share is tracked; a second share replaces the first one's
                    // listener. The wrapper forwards each callback to obj.listener, and on failure
                    // it also shows a toast.
                    ShareSinaActivity.shareListener = new OnShareManagerListener() {
                        @Override
                        public void success() {
                            if (obj.listener != null) {
                                obj.listener.success();
                            }
                        }

                        @Override
                        public void fail() {
                            if (obj.listener != null) {
                                obj.listener.fail();
                            }
                            new SystemBlackToast(activity, activity.getResources().getString(R.string.ssdk_oks_share_failed));
                        }

                        @Override
                        public void success(SharePlatforms sharePlatforms) {
                            if (obj.listener != null) {
                                obj.listener.success(sharePlatforms);
                            }
                        }

                        @Override
                        public void otherPlatformSuccess() {
                            if (obj.listener != null) {
                                obj.listener.otherPlatformSuccess();
                            }
                        }
                    };
                    Intent intent = new Intent(activity, ShareSinaActivity.class);
                    intent.putExtra("INTENT_CONTENT", defstr);
                    intent.putExtra("INTENT_IMGPATH", imgpath);
                    activity.startActivity(intent);
                    return;
            }
        }
    }

    /**
     * Unlike the other hand-offs, a successful shareToApp reports success() and success(platforms)
     * instead of otherPlatformSuccess(). A failure calls fail() without a toast.
     */
    private static void shareToTencentWeibo(Activity activity, ShareObj obj, SharePlatforms platforms, ShareFrom shareFrom) {
        if (com.raltanor.headportrait.utils.Util.shareToApp(obj, activity, shareFrom, platforms)) {
            if (obj.listener != null) {
                obj.listener.success();
                obj.listener.success(platforms);
                return;
            }
            return;
        }
        if (obj.listener != null) {
            obj.listener.fail();
        }
    }

    /**
     * Scans every installed package for com.sina.weibo. Each name is lower-cased with
     * Locale.ENGLISH so the match does not depend on the device language. Returns false when no
     * PackageManager is available.
     */
    public static boolean isSinaWeiboInstalled(@NonNull Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm == null) {
            return false;
        }

        List<PackageInfo> infos = pm.getInstalledPackages(0);

        for (PackageInfo info : infos) {
            if ("com.sina.weibo".equals(info.packageName.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }

        return false;
    }


    /**
     * Sends the file to the com.whatsapp package as an ATTACH_DATA intent that grants read
     * permission on the URI. No listener callback is made.
     */
    public static void attachToWhatsapp(Activity activity, ShareObj shareObj, SharePlatforms sharePlatform, ShareFrom shareFrom) {
        String path = shareObj.path;
        File file = new File(path);
        Intent shareIntent = new Intent("android.intent.action.ATTACH_DATA");
        Uri uri = com.raltanor.headportrait.utils.Util.getFileUriForIntent(activity, shareIntent, file);
        String mimeType = "image/*";
        if (uri.getScheme().equals("file")) {
            String path1 = uri.getPath();
            int lastDot = path1.lastIndexOf('.');
            if (lastDot != -1) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path1.substring(lastDot + 1).toLowerCase());
            }
        }
        shareIntent.setDataAndType(uri, mimeType);
        shareIntent.putExtra("mimeType", mimeType);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setPackage("com.whatsapp");
        activity.startActivity(shareIntent);
    }

    /**
     * obj.path is parsed as a URI string, not wrapped as a File. SHARE_MOV goes to the video
     * setter and every other type to the picture setter. No listener callback is made.
     */
    public static void setFacebookProfile(Activity activity, ShareObj obj, ShareFrom shareFrom) {
        Uri uri = Uri.parse(obj.path);
        if (obj.type == ShareType.SHARE_MOV) {
            setFacebookProfileVideo(activity, uri);
        } else {
            setFacebookProfilePicture(activity, uri);
        }
    }

    /**
     * Applies the image as wallpaper only when its extension maps to image/jpeg; in that case the
     * file is streamed to WallpaperManager and a centered success view is shown. Any other
     * extension shows the no-GIF message instead. otherPlatformSuccess is called afterwards in
     * every case.
     */
    public static void setWallpaper(Activity activity, ShareObj obj, ShareFrom shareFrom) {
        // The extension is taken after the last dot of the whole path and lower-cased, so "a.JPG"
        // maps to image/jpeg. A path with no dot gives a null type and takes the rejection branch.
        int lastDot = obj.path.lastIndexOf('.');
        String mimeType = null;
        if (lastDot != -1) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(obj.path.substring(lastDot + 1).toLowerCase());
        }
        if ("image/jpeg".equals(mimeType)) {
            WallpaperManager wm = WallpaperManager.getInstance(activity);
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(new File(obj.path));
                wm.setStream(inputStream);
                View view = LayoutInflater.from(activity).inflate(R.layout.set_wallpager_success, null);
                SystemBlackToast toast = new SystemBlackToast(activity);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            SystemBlackToast.makeText(activity, R.string.comics_sharing_wallpaper_nogifs, Toast.LENGTH_LONG).show();
        }
        if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    /**
     * For JPEG files, looks for an ATTACH_DATA handler whose activity class is one of the two
     * LockScreen activities named below, and launches it explicitly with read permission. If
     * neither resolves, nothing opens. Non-JPEG files show the lock-screen no-GIF message.
     * otherPlatformSuccess follows in all cases.
     */
    public static void setLockScreen(Activity activity, ShareObj obj, ShareFrom shareFrom) {
        int lastDot = obj.path.lastIndexOf('.');
        String mimeType = null;
        if (lastDot != -1) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(obj.path.substring(lastDot + 1).toLowerCase());
        }
        if ("image/jpeg".equals(mimeType)) {
            Intent shareIntent = new Intent("android.intent.action.ATTACH_DATA");
            Uri uri = com.raltanor.headportrait.utils.Util.getFileUriForIntent(activity, shareIntent, new File(obj.path));
            mimeType = "image/*";
            shareIntent.setDataAndType(uri, mimeType);
            shareIntent.putExtra("mimeType", mimeType);
            ResolveInfo nowInfo = null;
            // If both activities resolve, the later one in the query result wins, because the loop
            // does not stop at the first match.
            for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(shareIntent, 0)) {
                if (info.activityInfo.name.toString().equals("com.android.gallery3d.app.LockScreen") ||
                        info.activityInfo.name.toString().equals("com.sec.android.gallery3d.app.LockScreen")) {
                    nowInfo = info;
                }
            }
            if (nowInfo != null) {
                shareIntent.setComponent(new ComponentName(nowInfo.activityInfo.packageName, nowInfo.activityInfo.name));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(shareIntent);
            }
        } else {
            SystemBlackToast.makeText(activity, R.string.comics_sharing_lockscreen_nogifs, Toast.LENGTH_LONG).show();
        }
        if (obj.listener != null) {
            obj.listener.otherPlatformSuccess();
        }
    }

    /**
     * Calls the setter only when canSetFacebookProfilePicture reports support; otherwise it shows
     * the update-the-app message.
     */
    public static void setFacebookProfilePicture(Context context, Uri uri) {
        Print.i(TAG, TAG, uri.toString());
        if (canSetFacebookProfilePicture(context)) {
            FacebookProfileMediaUtils.setProfilePicture(context, context.getString(R.string.facebook_app_id), context.getPackageName(), uri);
            return;
        }
        new SystemBlackToast(context, context.getString(R.string.emoticons_sharing_fbappversion_pleaseupdatetosetasprofilefbpic));
    }

    /**
     * Same gate as the picture setter but for video. It shows the same update message when video
     * is not supported.
     */
    public static void setFacebookProfileVideo(Context context, Uri uri) {
        Print.i(TAG, TAG, uri.toString());
        if (canSetFacebookProfileVideo(context)) {
            FacebookProfileMediaUtils.setProfileVideo(context, context.getString(R.string.facebook_app_id), context.getPackageName(), uri);
            return;
        }
        new SystemBlackToast(context, context.getString(R.string.emoticons_sharing_fbappversion_pleaseupdatetosetasprofilefbpic));
    }

    /**
     * FacebookProfileMediaUtils returns a status code, and only 0 counts as supported.
     * canSetFacebookProfileVideo below uses the same rule.
     */
    public static boolean canSetFacebookProfilePicture(Context context) {
        return FacebookProfileMediaUtils.canSetProfilePicture(context) == 0;
    }

    public static boolean canSetFacebookProfileVideo(Context context) {
        return FacebookProfileMediaUtils.canSetProfileVideo(context) == 0;
    }

    /**
     * 分享一张图片
     * @param imagePath 图片地址
     */
    public static void shareImageByPath(final Activity activity , String imagePath){
        activity.getString(R.string.share_content);

        boolean islocal = true;
        // null and any path starting with "http" or "ftp" are treated as remote, so "https" also
        // counts as remote. Any other string is taken as a local path and shared directly with the
        // facebookContent preference as its text.
        if (imagePath == null || imagePath.startsWith("http") || imagePath.startsWith("ftp")) {
            islocal = false;
        }
        if (islocal) {
            shareTextAndImage(activity,SharedPreferencesManager.getInstance().getStringWithDefault("facebookContent", ""),imagePath);
        } else {
            ImageDownloader imgDownLoader = new ImageDownloader(imagePath, new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String imgurl, Bitmap bitmap) {
                    // Runs on each completed download. The loading view is hidden even when the
                    // bitmap is null, and in that case nothing is shared.
                    UIUtil.GetInstance().hideLoading();
                    if (bitmap != null) {
                        try {
                            // Every download overwrites one fixed file, activity_share.jpg in
                            // rootDirPath, and is shared from there. The bitmap is recycled after
                            // the share call has been made with the path.
                            Util.saveBitmapToFile(bitmap, "", "activity_share.jpg");
                            String fullPath = String.format("%s/%s", Util.rootDirPath, "activity_share.jpg");
                            shareTextAndImage(activity,"",fullPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        bitmap.recycle();
                    }
                }
            });
            // The loading view is attached to the last entry of activityStack, so that stack must
            // be non-empty when a remote path is shared.
            UIUtil.GetInstance().showLoading(CrashApplicationLike.activityStack.get(CrashApplicationLike.activityStack.size() - 1), null);
            imgDownLoader.startDownload();
        }
    }

    //分享text+image
    public static void shareTextAndImage(final Activity activity, String title, String path) {
        // Posts the title and image through MShareSDK.sharePost. On success, if a pending share
        // task exists (Util.taskJson is set and hasPendingTask is true), ShareTaskManager commits
        // it and Util.onShareFinished runs whichever way the rate prompt ends. Otherwise a
        // completion dialog shows and onShareFinished runs at once. On failure only a failure
        // dialog shows, and onShareFinished is not called.
        MShareSDK.sharePost(activity, title, path, new OnShareSuccessCallback() {
            @Override
            public void onSuccess(String type) {
                if (Util.taskJson != null && Util.hasPendingTask) {
                    ShareTaskManager manager = new ShareTaskManager();
                    manager.requestCommitTask(activity, new ShareTaskManager.RateUsListener() {
                        @Override
                        public void onRateAccepted() {
                            Util.onShareFinished();
                        }

                        @Override
                        public void onRateDeclined() {
                            Util.onShareFinished();
                        }
                    });
                } else {
                    UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, activity.getString(R.string.ssdk_oks_share_completed), null);
                    Util.onShareFinished();
                }

            }

            @Override
            public void onFail(String type) {
                UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, activity.getString(R.string.ssdk_oks_share_failed), null);
            }
        });
    }
}
