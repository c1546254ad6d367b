/*
 * Wires a horizontal list of share targets for a finished comic and routes a tapped platform to
 * the right share call. showShareDialog binds the list found in the caller's layout, and each tap
 * logs analytics and goes through shareOnPlatform, which drops rapid repeat taps and checks the
 * network before calling the static shareComic. shareComic shares a given link, uploads a GIF
 * first to get a hosted URL for WeChat or Facebook, or shares the local file as an image. Every
 * branch ends in shareLinkOrImage, which shows a progress dialog for most platforms and hands a
 * ShareObj to ShareManager.
 */
package com.raltanor.headportrait.share.comic;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.album.ViewInfo;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MyDialogHelper;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.ShareObj;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareTaskManager;
import com.raltanor.headportrait.share.ShareType;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.request.UpLoadPicRemote;
import com.raltanor.headportrait.share.request.bean.GetPicBeans;
import com.raltanor.headportrait.share.view.BigIconShareListViewAdapter;
import com.raltanor.headportrait.share.view.HShareEcommerceListView;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ComicShareEcommerceDialog {
    /**
     * Static, so one reference is shared by every instance; refreshListView refreshes whichever
     * list the most recent showShareDialog bound.
     */
    private static HShareEcommerceListView shareListView;
    private Activity activity = null;
    public ArrayList<ViewInfo> viewInfos = new ArrayList<ViewInfo>();
    private String shareTitle = "";
    private String shareDescription = "";
    private String shareLink;
    private String shareSubtitle;
    private String shareId;
    private ShareManager.OnShareManagerListener shareListener;
    /**
     * Tap guard: shareOnPlatform clears it and resetShareRunnable sets it back 500 ms later, so
     * taps inside that window are dropped.
     */
    private boolean canShare = true;
    private Runnable resetShareRunnable = new Runnable() {
        @Override
        public void run() {
            canShare = true;
        }
    };
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * this object; the canShare reset runs there.
     */
    public Handler handler = new Handler();

    public ComicShareEcommerceDialog(Activity activity, ShareManager.OnShareManagerListener shareListener) {
        this.activity = activity;
        this.shareListener = shareListener;
    }


    /**
     * The ViewGroup must hold a HShareEcommerceListView with id hlv_share. A missing view or
     * failed cast is caught and printed, leaving the list unbound. isGif and addString feed only
     * the analytics calls.
     */
    public void showShareDialog(ViewGroup comicShareEcommerceDialog,boolean isGif,final String addString) {
        MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Show,isGif);
        try {
            shareListView = (HShareEcommerceListView) comicShareEcommerceDialog.findViewById(R.id.hlv_share);
            SharePlatforms shareList[] = HShareListview.getSharePlatforms(CommunityContentShareTable.shareTYPE.comic.toString(), activity.getResources());

            shareListView.setupAdapter(shareList, false, false, CommunityContentShareTable.shareTYPE.comic, new BigIconShareListViewAdapter.OnPlatClickListener() {
                @Override
                public void onPlatClick(SharePlatforms platform) {
                    // The Facebook event's last argument is "Create" when the current activity
                    // type is IN_SIGN_ACTIVITY and "Caricature" for any other.
                    if ((MyActivityGroup.currentActivityType == MyActivityGroup.IN_WHICH_ACTIVITY.IN_SIGN_ACTIVITY)) {
                        FBEvent.logFBEvent(FBEventTypes.Caricature_Save_Share,platform.getName(),addString,"Create");
                    } else {
                        FBEvent.logFBEvent(FBEventTypes.Caricature_Save_Share,platform.getName(),addString,"Caricature");
                    }
                    MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform,isGif,platform.getName());
                    MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform_New,addString);

                    shareOnPlatform(platform);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    /**
     * Shows the shared progress dialog unless platform is one of the eight listed. It then builds
     * a ShareObj of type SHARE_LINK when link is non-null and SHARE_IMAGE otherwise; path and
     * title are passed in both cases.
     */
    private static void shareLinkOrImage(final Activity activity, SharePlatforms platform, String path, String link, String title, final ShareManager.OnShareManagerListener listener, ShareManager.ShareFrom sharefrom, String share_id) {
        if (platform != SharePlatforms.WEIXIN_FRIENDS &&
                platform != SharePlatforms.WEIXIN_TIMELINE &&
                platform != SharePlatforms.FACEBOOK_PROFILE &&
                platform != SharePlatforms.WHATSAPP_PROFILE &&
                platform != SharePlatforms.MORE &&
                platform != SharePlatforms.CHANGE_WALLPAGER &&
                platform != SharePlatforms.CHANGE_WALLPAGER_SCREEN &&
                platform != SharePlatforms.VK_SHARE) {
            MyDialogHelper.getInstance().showProgress(activity);
        }

        if (link != null) {
            // FACEBOOK is not in the exclusion list, so a progress dialog was just shown; both
            // branches dismiss it right before the hand-off.
            if (platform == SharePlatforms.FACEBOOK) {
                MyDialogHelper.getInstance().dismissProgress();
            }
            ShareManager.doShare(activity, platform, new ShareObj(ShareType.SHARE_LINK, path, link, title, listener), sharefrom);
        } else {
            if (platform == SharePlatforms.FACEBOOK) {
                MyDialogHelper.getInstance().dismissProgress();
            }
            ShareManager.doShare(activity, platform, new ShareObj(ShareType.SHARE_IMAGE, path, link, title, listener), sharefrom);
        }
    }


    /**
     * The guard and its 500 ms reset are armed before the network check, so a tap made with no
     * network still blocks taps for the next half second.
     */
    private void shareOnPlatform(final SharePlatforms platform) {
        try {
            if (!canShare)
                return;
            canShare = false;
            // Clearing any pending reset first keeps at most one reset queued.
            handler.removeCallbacks(resetShareRunnable);
            handler.postDelayed(resetShareRunnable, 500);
            if (!GetPhoneInfo.isNetworkAvailable()) {
                UIUtil.ShowNoNetwork();
                return;
            }
            // Recorded only after the network check passes, so offline taps are not counted.
            HShareListview.recordPlatform(platform);
            // Arguments are positional: shareTitle goes to path, shareLink to shareUrl,
            // shareSubtitle to title and shareDescription to description.
            ComicShareEcommerceDialog.shareComic(activity, platform, shareTitle, shareLink, shareSubtitle, shareDescription, shareListener, ShareManager.ShareFrom.COMIC, shareId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享漫画到各平台
     *
     * @param activity      当前activity
     * @param path          漫画分享图本地路径
     * @param title         分享内容描述
     * @param description   分享描述
     * @param sharePlatform 选择分享平台
     * @param listener      分享结果回调
     */
    public static void shareComic(final Activity activity, final SharePlatforms sharePlatform, final String path, final String shareUrl, final String title, final String description, final ShareManager.OnShareManagerListener listener, final ShareManager.ShareFrom sharefrom, final String shareId) {
        // A non-null shareUrl takes priority and is shared as a link without inspecting path. Only
        // a GIF bound for WEIXIN_FRIENDS, WEIXIN_TIMELINE or FACEBOOK is uploaded first; every
        // other case shares path as an image.
        try {
            if (shareUrl != null) {
                ComicShareEcommerceDialog.shareLinkOrImage(activity, sharePlatform, path, shareUrl, title, listener, sharefrom, shareId);
            } else {
                boolean isgif = CommunityUtil.isGif(path);
                if (isgif && (sharePlatform == SharePlatforms.WEIXIN_FRIENDS || sharePlatform == SharePlatforms.WEIXIN_TIMELINE || sharePlatform == SharePlatforms.FACEBOOK)) {
                    // fbShare is passed to the uploader and later decides whether the Facebook
                    // link or the built share URL is shared.
                    final boolean fbShare = sharePlatform == SharePlatforms.FACEBOOK ? true : false;
                    UpLoadPicRemote.getInstance().upLoadPic(activity, path, UpLoadPicRemote.upLoadType.sharepic, fbShare, true, new UpLoadPicRemote.OnLoadListner() {
                        @Override
                        public void onLoadSuccess(GetPicBeans getPicBeans) {
                            // The URL starts from a base kept in preferences, followed by icon,
                            // nickname and pic parameters. Each value is URL-encoded as UTF-8, and
                            // a null head or nickname leaves its parameter empty. For example, a
                            // null head, nickname Bo and a Path of a/b.gif give
                            // base?icon=&nickname=Bo&pic=a%2Fb.gif, with &ver= and &lang= appended
                            // below.
                            String shareUrl = null;
                            try {
                                shareUrl = SharedPreferencesManager.getInstance().getString2("https_gif_share_pic_url");
                                // A missing base is turned into an exception, so the catch resets
                                // the URL to null just as an encoding failure does.
                                if (shareUrl == null) throw new IllegalStateException();
                                String userHead = UserInfoManager.instance().getUserHeadIcon();
                                if (userHead != null) {
                                    shareUrl += "?icon=" + URLEncoder.encode(userHead, "utf-8");
                                } else {
                                    shareUrl += "?icon=";
                                }
                                String userName = UserInfoManager.instance().getUserNicName();
                                if (userName != null) {
                                    shareUrl += "&nickname=" + URLEncoder.encode(userName, "utf-8");
                                } else {
                                    shareUrl += "&nickname=";
                                }
                                shareUrl += "&pic=" + URLEncoder.encode(getPicBeans.Path, "utf-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                shareUrl = null;
                            }
                            // A missing setting or a failed encoding leaves no URL to share.
                            if (shareUrl != null)
                                shareUrl = shareUrl + "&ver=" + Util.getVersionName(activity) + "&lang=" + LanguageManager.getLanguageCode();
                            // On Facebook the built URL is not used. The link is FBPath itself, or
                            // an app link wrapping it when fb_comic_share_gif holds anything other
                            // than null or "false".
                            if (fbShare) {
                                String buildAppLinkSw = SharedPreferencesManager.getInstance().getString2("fb_comic_share_gif");
                                String linkUrl;
                                if (buildAppLinkSw == null || buildAppLinkSw.equals("false")) {
                                    linkUrl = getPicBeans.FBPath;
                                } else {
                                    linkUrl = ShareManager.buildAppLinkUrl("COMIC", description, "GIF", getPicBeans.FBPath);
                                }
                                // A new listener replaces the caller's, so on this Facebook path
                                // the caller's listener hears neither success nor failure.
                                ComicShareEcommerceDialog.shareLinkOrImage(activity, sharePlatform, path, linkUrl, title, new ShareManager.OnShareManagerListener() {
                                    @Override
                                    public void success() {
                                        // On success the progress dialog is closed. If task JSON
                                        // is loaded and a task is pending, ShareTaskManager is
                                        // asked to commit it, and Util.onShareFinished runs
                                        // whether the rate prompt is accepted or declined;
                                        // otherwise Util.onShareFinished runs at once.
                                        MyDialogHelper.getInstance().dismissProgress();
                                        if (!fbShare)
                                            new SystemBlackToast(CrashApplicationLike.getContext()
                                                    , CrashApplicationLike.getContext().getResources().getString(R.string.sharesuccess));
                                        if (Util.taskJson != null && Util.hasPendingTask) {
                                            new ShareTaskManager().requestCommitTask(activity, new ShareTaskManager.RateUsListener() {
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
                                            MyDialogHelper.getInstance().dismissProgress();
                                            if (!fbShare)
                                                new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharesuccess));
                                            Util.onShareFinished();
                                        }
                                    }

                                    @Override
                                    public void fail() {
                                        // Failure only closes the progress dialog.
                                        MyDialogHelper.getInstance().dismissProgress();
                                    }
                                }, sharefrom, shareId);
                            } else {
                                // WeChat needs the built URL; without it the caller's listener
                                // gets fail and nothing is shared.
                                if (shareUrl == null) {
                                    if (listener != null) listener.fail();
                                    return;
                                }
                                // The title is replaced by the dynamic_sticker_text setting, so
                                // the title argument has no effect on this branch.
                                String addstring = SharedPreferencesManager.getInstance().getString2("dynamic_sticker_text");
                                ComicShareEcommerceDialog.shareLinkOrImage(activity, sharePlatform, path, shareUrl, addstring, listener, sharefrom, shareId);
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                            // An upload failure is reported only to the caller's listener.
                            if (listener != null) listener.fail();
                        }
                    });

                } else {
                    // Non-GIF files are shared with a null title, while GIFs on other platforms
                    // take the dynamic_sticker_text setting.
                    String addstring = null;
                    if (isgif) {
                        addstring = SharedPreferencesManager.getInstance().getString2("dynamic_sticker_text");
                    }
                    // The null link makes shareLinkOrImage choose SHARE_IMAGE for the local path.
                    ComicShareEcommerceDialog.shareLinkOrImage(activity, sharePlatform, path, null, addstring, listener, sharefrom, shareId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the refresh on the activity's UI thread and does nothing if no showShareDialog call has
     * bound the static list yet.
     */
    public void refreshListView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shareListView != null) {
                    shareListView.refresh();
                }
            }
        });
    }
}
