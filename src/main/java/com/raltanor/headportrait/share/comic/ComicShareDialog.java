/*
 * Wires a share panel's cancel button and platform list to share actions, and holds the static
 * routines that send a comic or product image to a platform. Each click goes through
 * shareToPlatform. It drops clicks that come within 500 ms of the last accepted one, checks the
 * network, then calls shareComic with the tag, link and text set through the setters. shareComic
 * picks one of three paths: a preset link is shared directly; a GIF for WeChat or Facebook is
 * uploaded first and shared as a link; anything else is shared as an image file. doShare builds
 * the ShareObj, manages the progress dialog and hands the share to ShareManager.
 */
package com.raltanor.headportrait.share.comic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.album.ViewInfo;
import com.raltanor.headportrait.comic.ComicShareHelper;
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
import com.raltanor.headportrait.share.community.CommunityListViewAdapter;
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

public class ComicShareDialog {

    private Activity activity = null;
    public ArrayList<ViewInfo> viewInfoList = new ArrayList<>();
    /**
     * Static so that RefreshProductListTask can reach it without an instance; the task refreshes
     * it only while it is non-null.
     */
    static HShareEcommerceListView ecommerceListView;

    /**
     * Used only by cancel, which calls hideQuickly on it, so it must be non-null before the cancel
     * button is clicked.
     */
    private ComicShareHelper shareHelper;
    /**
     * Passed to shareComic as the file path. It stays empty until setShareTag is called.
     */
    private String shareTag = "";
    private String shareDescription = "";
    /**
     * Passed on unchanged for most shares. The Facebook GIF path replaces it with a listener of
     * its own.
     */
    private ShareManager.OnShareManagerListener shareListener;
    /**
     * Cleared by each accepted click and set back to true by resetShareEnabled 500 ms later.
     */
    private boolean canShare = true;

    private Runnable resetShareEnabled = new Runnable() {
        @Override
        public void run() {
            canShare = true;
        }
    };
    /**
     * Created together with the object, so it posts to the looper of the thread that constructs
     * the dialog.
     */
    public Handler handler = new Handler();

    //分享内容 url
    private String linkUrl;
    //分享内容 标签
    private String subtitle;
    //分享内容 描述
    private String caption;


    public ComicShareDialog(Activity activity, ComicShareHelper shareHelper, ShareManager.OnShareManagerListener shareListener) {
        this.activity = activity;
        this.shareHelper = shareHelper;
        this.shareListener = shareListener;
    }

    /**
     * The given view must contain R.id.ll_cancel and an HShareListview at R.id.hlv_share. The show
     * event is logged before any wiring happens.
     */
    public void showComicShare(ViewGroup myView, final boolean eventFlag, final String eventTag) {
        //Create Diag统计.
        MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Show, eventFlag);
        // Any failure, such as a missing view, is printed and swallowed, so the panel may be left
        // only partly wired.
        try {
            View view = myView.findViewById(R.id.ll_cancel);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_Cancel, eventFlag);//Cancel统计.
                    MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Hide, eventFlag);//Hide Diag统计.
                    cancel();
                }
            });
            HShareListview listview = (HShareListview) myView.findViewById(R.id.hlv_share);
            listview.setTypeForList(CommunityContentShareTable.shareTYPE.comic.toString());
            listview.setOnClickHListViewListener(new HShareListview.onItemClickEvent() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id, ViewInfo info, CommunityListViewAdapter adapter) {
                    MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform, eventFlag, info.getPlatform().getName());//具体分享的平台统计.
                    MCEventManager.inst.EventLog(EventTypes.ComicSave_Dialog_Btn_SharePlatform_New, eventTag);//具体分享的平台统计.
                    // The last argument tells the two entry screens apart: "Create" when the
                    // current activity is the sign screen, "Caricature" otherwise.
                    if (MyActivityGroup.currentActivityType == MyActivityGroup.IN_WHICH_ACTIVITY.IN_SIGN_ACTIVITY)
                        FBEvent.logFBEvent(FBEventTypes.Caricature_Save_Share, info.getPlatform().getName(), eventTag, "Create");
                    else
                        FBEvent.logFBEvent(FBEventTypes.Caricature_Save_Share, info.getPlatform().getName(), eventTag, "Caricature");
                    // Comic clicks are tagged COMIC. The throttle and the network check happen
                    // inside shareToPlatform.
                    shareToPlatform(info.getPlatform(), ShareManager.ShareFrom.COMIC);
                }
            });
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same wiring for a product panel, but the platforms come from plats and no show or cancel
     * events are logged.
     */
    public void showEcommerceShare(ViewGroup myView, final SharePlatforms[] plats, final String productId, final String productName) {
        try {
            View view = myView.findViewById(R.id.ll_cancel);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
            final HShareEcommerceListView listView = (HShareEcommerceListView) myView.findViewById(R.id.hlv_share);
            listView.setupAdapter(plats, true, false, CommunityContentShareTable.shareTYPE.ecommerce, new BigIconShareListViewAdapter.OnPlatClickListener() {
                @Override
                public void onPlatClick(SharePlatforms platforms) {
                    // The product event is logged only when both the id and the name are present.
                    if (productId != null && productName != null) {
                        MCEventManager.inst.EventLog(EventTypes.ProductInfo_Page_SharePlatform, productId, productName, platforms.getName().toString());//电商分享统计
                    }
                    shareToPlatform(platforms, ShareManager.ShareFrom.ECOMMERCE);
                    // The list refreshes on every click, including clicks that shareToPlatform
                    // drops.
                    listView.refresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShareTag(String shareTag) {
        this.shareTag = shareTag;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    private void initViews() {
    }

    /**
     * path is the local file, and linkUrl, subtitle and caption come from setShareContent when
     * called through shareToPlatform. Exceptions thrown while choosing a path are printed and
     * swallowed, and the listener is not told of them.
     */
    public static void shareComic(final Activity activity, final SharePlatforms platformType, final String path, String linkUrl, final String subtitle, final String caption, final String shareDescription, final ShareManager.OnShareManagerListener shareListener, final ShareManager.ShareFrom shareFrom) {
        try {
            // A preset link skips the upload entirely; the file path still goes along as the share
            // tag.
            if (linkUrl != null) {
                doShare(activity, platformType, path, linkUrl, subtitle, caption, shareListener, shareFrom);
            } else {
                final boolean isGif = CommunityUtil.isGif(path);
                // Only GIFs bound for WeChat friends, WeChat timeline or Facebook are uploaded.
                // fbMode is passed to the uploader and later selects the Facebook branch.
                if (isGif
                        && (platformType == SharePlatforms.WEIXIN_FRIENDS
                        || platformType == SharePlatforms.WEIXIN_TIMELINE
                        || platformType == SharePlatforms.FACEBOOK)) {
                    final boolean fbMode = (platformType == SharePlatforms.FACEBOOK);
                    //上传gif
                    UpLoadPicRemote.getInstance().upLoadPic(activity, path, UpLoadPicRemote.upLoadType.sharepic, fbMode, true, new UpLoadPicRemote.OnLoadListner() {
                        @Override
                        public void onLoadSuccess(GetPicBeans getPicBeans) {
                            // The query is built in this order: icon, nickname, pic, ver, lang.
                            // Null icon or nickname give empty values. URLEncoder turns the
                            // nickname "a b" into "a+b", giving "...?icon=&nickname=a+b&pic=...".
                            String imageUrl = null;
                            try {
                                // A missing base URL throws into the catch, so imageUrl ends up
                                // null, which later fails non-Facebook shares.
                                imageUrl = SharedPreferencesManager.getInstance().getString2("https_gif_share_pic_url");
                                if (imageUrl == null) throw new IllegalStateException();
                                String iconEncode = UserInfoManager.instance().getUserHeadIcon();
                                if (iconEncode != null) {
                                    iconEncode = URLEncoder.encode(iconEncode, "utf-8");
                                    imageUrl += "?icon=" + iconEncode;
                                } else {
                                    imageUrl += "?icon=";
                                }
                                String nicknameEncode = UserInfoManager.instance().getUserNicName();
                                if (nicknameEncode != null) {
                                    nicknameEncode = URLEncoder.encode(nicknameEncode, "utf-8");
                                    imageUrl += "&nickname=" + nicknameEncode;
                                } else {
                                    imageUrl += "&nickname=";
                                }
                                String picEncode = getPicBeans.Path;
                                // The uploaded path is always encoded. A null Path makes
                                // URLEncoder throw, which also ends in the catch with imageUrl
                                // null.
                                picEncode = URLEncoder.encode(picEncode, "utf-8");
                                imageUrl += "&pic=" + picEncode;

                            } catch (Exception e) {
                                e.printStackTrace();
                                imageUrl = null;
                            }
                            // Version and language are appended last, and only to a URL that was
                            // fully built.
                            if (imageUrl != null)
                                imageUrl += "&ver=" + Util.getVersionName((Context) activity) + "&lang=" + LanguageManager.getLanguage();
                            // The Facebook branch never uses imageUrl. It shares either FBPath
                            // directly or an app-link URL built around FBPath.
                            if (fbMode) {
                                String isFacebookAppLinkEnable = SharedPreferencesManager.getInstance().getString2("fb_comic_share_gif");
                                String shareUrl;
                                // Any stored value other than the exact string false enables the
                                // app link, for example true or 1. A missing value disables it.
                                if (isFacebookAppLinkEnable != null && !isFacebookAppLinkEnable.equals("false")) {
                                    shareUrl = ShareManager.buildAppLinkUrl("COMIC", shareDescription, "GIF", getPicBeans.FBPath);
                                } else {
                                    shareUrl = getPicBeans.FBPath;
                                }
                                // Here the caller's listener and shareFrom are replaced by a local
                                // listener with COMIC. That listener dismisses progress and may
                                // commit a pending share task.
                                doShare(activity, platformType, path, shareUrl, subtitle, caption,
                                        new ShareManager.OnShareManagerListener() {
                                            @Override
                                            public void success() {
                                                MyDialogHelper.getInstance().dismissProgress();
                                                if (!fbMode)
                                                    new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharesuccess));
                                                if (Util.taskJson != null && Util.hasPendingTask) {
                                                    ShareTaskManager taskManager = new ShareTaskManager();
                                                    taskManager.requestCommitTask(activity, new ShareTaskManager.RateUsListener() {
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
                                                    if (!fbMode)
                                                        new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharesuccess));
                                                    Util.onShareFinished();
                                                }
                                            }

                                            @Override
                                            public void fail() {
                                                MyDialogHelper.getInstance().dismissProgress();
                                            }
                                        }, ShareManager.ShareFrom.COMIC);
                            } else {
                                // Without a built URL, the caller gets fail and nothing is shared.
                                if (imageUrl == null) {
                                    if (shareListener != null) shareListener.fail();
                                    return;
                                }
                                // WeChat GIF links carry the configured dynamic sticker text as
                                // their subtitle in place of the caller's subtitle.
                                String dynamicText = SharedPreferencesManager.getInstance().getString2("dynamic_sticker_text");
                                doShare(activity, platformType, path, imageUrl, dynamicText, caption, shareListener, shareFrom);
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                            // An upload failure goes straight to the caller's fail callback.
                            if (shareListener != null) shareListener.fail();
                        }
                    });
                } else {
                    // Still images get a null subtitle, and GIFs for other platforms get the
                    // dynamic sticker text. Because the URL is null, doShare sends an image.
                    String dText = null;
                    if (isGif)
                        dText = SharedPreferencesManager.getInstance().getString2("dynamic_sticker_text");
                    doShare(activity, platformType, path, null, dText, caption, shareListener, shareFrom);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shareTag receives the file path from shareComic, so both share types carry the local file.
     */
    private static void doShare(Activity at, SharePlatforms type, String shareTag, String shareUrl, String subtitle, String caption, ShareManager.OnShareManagerListener listener, ShareManager.ShareFrom shareFrom) {
        // Progress is shown for every platform except these five. For Facebook it is dismissed
        // again right away in both branches.
        if (type != SharePlatforms.WEIXIN_FRIENDS && type != SharePlatforms.WEIXIN_TIMELINE &&
                type != SharePlatforms.FACEBOOK_PROFILE && type != SharePlatforms.WHATSAPP_PROFILE && type != SharePlatforms.MORE) {
            MyDialogHelper.getInstance().showProgress(at);
        }
        if (shareUrl != null) {
            if (type == SharePlatforms.FACEBOOK) {
                MyDialogHelper.getInstance().dismissProgress();
            }
            // A non-null URL makes this a link share, with the file path carried along as the tag.
            ShareObj obj = new ShareObj(ShareType.SHARE_LINK, shareTag, shareUrl, subtitle, listener);
            ShareManager.doShare(at, type, obj, shareFrom);
        } else {
            if (type == SharePlatforms.FACEBOOK) {
                MyDialogHelper.getInstance().dismissProgress();
            }
            // In this branch shareUrl is null, so the image share carries only the path, the
            // subtitle and the listener.
            ShareObj obj = new ShareObj(ShareType.SHARE_IMAGE, shareTag, shareUrl, subtitle, listener);
            ShareManager.doShare(at, type, obj, shareFrom);
        }
    }

    public void cancel() {
        shareHelper.hideQuickly();
    }

    /**
     * The values apply to later clicks. Setting linkUrl to a non-null value turns every later
     * share into a direct link share.
     */
    public void setShareContent(String linkUrl, String subtitle, String caption) {
        this.linkUrl = linkUrl;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    // 500ms 内只允许一次分享
    private void shareToPlatform(final SharePlatforms platformType, final ShareManager.ShareFrom shareFrom) {
        try {
            // For example, a click at 0 ms is accepted and a click at 200 ms is dropped.
            // removeCallbacks keeps only one pending reset, so clicks are accepted again from 500
            // ms.
            if (!canShare) return;
            canShare = false;
            handler.removeCallbacks(resetShareEnabled);
            handler.postDelayed(resetShareEnabled, 500);

            // Without a network, only a notice is shown, and the 500 ms throttle still applies.
            if (!GetPhoneInfo.isNetworkAvailable()) {
                UIUtil.ShowNoNetwork();
            } else {
                // The platform is recorded before the share starts, whatever the outcome of the
                // share.
                HShareListview.recordPlatform(platformType);
                shareComic(activity, platformType, shareTag, linkUrl, subtitle, caption, shareDescription, shareListener, shareFrom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When run, refreshes the static product list, and does nothing while ecommerceListView is
     * null.
     */
    static class RefreshProductListTask
    implements Runnable {

        @Override
        public void run() {
            if (ComicShareDialog.ecommerceListView != null) {
                ComicShareDialog.ecommerceListView.refresh();
            }
        }
    }
}
