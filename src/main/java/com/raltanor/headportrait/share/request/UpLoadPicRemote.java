/*
 * Uploads a local image, or an alternate file given as git_path, to an upload URL read from
 * preferences and hands the server's GetPicBeans to an OnLoadListner. Before uploading, it looks
 * the local path up in a JSON cache file and reuses the entry when the field for the requested
 * variant is already set. A cancellable loading dialog sets the cancelLock-guarded cancelled flag,
 * which stops the upload at either of two checks before the request is built. On success the
 * returned paths are rewritten into full URLs on the UI thread, delivered, and then appended to
 * the cache. The one shared instance keeps the current request, so each new upload replaces what
 * the cancel handler targets.
 */
package com.raltanor.headportrait.share.request;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.CommunityTopicSendMessageActivity;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.community.util.filecache.BasefileSendCache;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.share.request.bean.GetPicBeans;
import com.raltanor.headportrait.share.request.bean.GetPicList;
import com.raltanor.headportrait.share.request.bean.SendBeans;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;

public class UpLoadPicRemote {
    private static UpLoadPicRemote instance;
    private ShareRequestBean<GetPicBeans, SendBeans> request;
    private static String uploadDir = Util.tempDirPath + "UploadPic";
    /**
     * Reset to false at the start of every upload; read and written under cancelLock.
     */
    private Boolean cancelled;
    private final Object cancelLock = new Object();

    private UpLoadPicRemote() {
    }

    /**
     * Recomputes the cache directory. Call it after Util.tempDirPath changes, because the static
     * initializer kept the earlier value.
     */
    public static void initUploadDir() {
        uploadDir = Util.tempDirPath + "UploadPic";
    }

    /**
     * Creates the instance on the first call; later calls return the same object and share its
     * request and cancelled fields.
     */
    public static UpLoadPicRemote getInstance() {
        if (instance == null) {
            instance = new UpLoadPicRemote();
        }
        return instance;
    }

    /**
     * Passes a null git_path, so the image is read from path and the cache check uses FBPath or
     * Path.
     */
    public void upLoadPic(final Activity activity, final String path, upLoadType type,
                          final boolean isFb, final boolean showLoading, final OnLoadListner listner) {
        upLoadPicInternal(activity, path, type, null, isFb, showLoading, listner);
    }

    public void upLoadPicInternal(final Activity activity, final String path, upLoadType type, final String git_path,
                                  final boolean isFb, final boolean showLoading, final OnLoadListner listner) {
        Print.i("upLoadPic", "upLoadPic", "path = " + path);
        // The cache is keyed by path even when git_path is given. A hit counts only if the field
        // for the variant is set: WhitePath when git_path is given, else FBPath for isFb, else a
        // Path that is a URL. With a null listner the cache is skipped and the upload always runs.
        GetPicBeans picDataCache = findCachedPic(path);
        if (picDataCache != null && listner != null) {
            if (isFb) {
                if (git_path != null) {
                    if (picDataCache.WhitePath != null) {
                        listner.onLoadSuccess(picDataCache);
                        return;
                    }
                } else {
                    if (picDataCache.FBPath != null) {
                        listner.onLoadSuccess(picDataCache);
                        return;
                    }
                }
            } else {
                if (git_path != null) {
                    if (picDataCache.WhitePath != null) {
                        listner.onLoadSuccess(picDataCache);
                        return;
                    }
                } else {
                    if (picDataCache.Path != null && CommunityUtil.IsURL(picDataCache.Path)) {
                        listner.onLoadSuccess(picDataCache);
                        return;
                    }
                }
            }
        }

        // Cleared before the dialog is shown, so an earlier cancel does not block this upload.
        cancelled = false;
        /**显示Loading**/
        if (showLoading) {
            UIUtil.GetInstance().showLoadingWithText(activity,
                    "" + activity.getResources().getString(R.string.community_sendmessage_sending),
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            synchronized (cancelLock) {
                                if (request != null) {
                                    request.cancel();
                                }
                                cancelled = true;
                            }
                        }
                    });
        }

        // Checked here and again before the request is built, so a cancel from the dialog stops
        // the upload at either point.
        synchronized (cancelLock) {
            if (cancelled) {
                return;
            }
        }

        String imgPath = path;
        if (git_path != null) {
            imgPath = git_path;
        }
        UploadImageBean imageBean = new UploadImageBean();
        // Reads git_path when it is given, otherwise path; the same choice is sent as
        // sendBeans.path.
        byte[] imageBuffer = BasefileSendCache.path2Byte(imgPath);
        imageBean.bytes = imageBuffer;

        SendBeans sendBeans = new SendBeans();
        sendBeans.fromtype = "android";
        sendBeans.appversion = Util.getVersionCode((Context) activity);

        // sharepic sends an empty bucket, and im sends "moman-im".
        switch (type) {
            case sharepic:
                sendBeans.bucket = "";
                break;
            case im:
                sendBeans.bucket = "moman-im";
                break;
            default:
                break;
        }
        // Logged-in users upload into a folder named after their int id; everyone else uploads
        // into "Anonymous".
        if (SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {
            sendBeans.Folder = UserInfoManager.instance().getUserIntId() + "";
        } else {
            sendBeans.Folder = "Anonymous";
        }
        sendBeans.picnumber = "";
        sendBeans.type = "image";
        sendBeans.path = imgPath;

        // If the MD5 call throws, MD5Code stays unset and the upload continues.
        try {
            sendBeans.MD5Code = CommunityTopicSendMessageActivity.getMD5(imageBean.bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        sendBeans.Length = imageBean.bytes.length;

        synchronized (cancelLock) {
            if (cancelled) {
                return;
            }
        }
        // isFb switches from the gif_upload_url preference to gif_fb_upload_url.
        String upldiaUrl = SharedPreferencesManager.getInstance().getString2("gif_upload_url");
        String real_upload_url = upldiaUrl;
        if (isFb) {
            real_upload_url = SharedPreferencesManager.getInstance().getString2("gif_fb_upload_url");
        }

        request = new ShareRequestBean(activity,
                GetPicBeans.class, sendBeans, real_upload_url, imageBean) {

            @Override
            protected void success(Object t) {
                handleResult((GetPicBeans) t);
            }

            // Runs on the UI thread and always hides the loading dialog; the network error is
            // shown only when showLoading was requested.
            @Override
            protected void fail(final ServerErrorTypes error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listner != null) {
                            listner.onLoadFailed();
                        }
                        UIUtil.GetInstance().hideLoading();
                        if (showLoading) {
                            UIUtil.ShowNetworkError(error);
                        }
                    }
                });
            }

            protected void handleResult(final GetPicBeans bean) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        // Writes the result into the field the cache check reads: WhitePath for
                        // git_path, FBPath for isFb, else Path itself; name keeps the raw server
                        // path in the non-git cases. For example, with isFb, "a/b.gif" becomes the
                        // fb_oss_path preference followed by "a/b.gif".
                        if (isFb) {
                            if (git_path != null) {
                                bean.WhitePath = getFbPath(bean.Path);
                            } else {
                                bean.name = bean.Path;
                                bean.FBPath = getFbPath(bean.Path);
                            }
                        } else {
                            if (git_path != null) {
                                bean.WhitePath = CommunityUtil.GetImageUrlStr(bean.Path);
                            } else {
                                bean.name = bean.Path;
                                bean.Path = CommunityUtil.GetImageUrlStr(bean.Path);
                            }
                        }
                        if (listner != null) {
                            listner.onLoadSuccess(bean);
                        }
                        // Cached under the original path, not git_path, and only after the
                        // listener has been called.
                        cachePic(bean, path);
                    }
                });
            }

            @Override
            public void initRequestType() {

            }
        };
        // Starts the request; its outcome arrives through success or fail above.
        request.startGetBean();
    }

    /**
     * null returns null, "" returns "", a non-URL such as "x.gif" gets the fb_oss_path preference
     * prepended, and a URL is returned unchanged.
     */
    private static String getFbPath(String path) {
        if (path == null) {
            return null;
        }
        if (path.length() == 0) {
            return path;
        } else if (!CommunityUtil.IsURL(path)) {
            return SharedPreferencesManager.getInstance().getString2("fb_oss_path") + path;
        } else {
            return path;
        }
    }

    /**
     * Linear scan that returns the first entry whose imagePath matches. cachePic only appends, so
     * later duplicates for the same path are never returned.
     */
    private GetPicBeans findCachedPic(String path) {
        GetPicList pl = loadPicList();
        if (pl != null) {
            for (GetPicBeans p :
                    pl.picList) {
                if (p.imagePath != null && p.imagePath.equals(path)) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Starts a new list when the file is missing or cannot be parsed, in which case the rewrite
     * replaces the old file content.
     */
    private void cachePic(GetPicBeans picDataCache, String path) {
        GetPicList pl = loadPicList();
        if (pl == null) {
            pl = new GetPicList();
        }
        picDataCache.imagePath = path;
        pl.picList.add(picDataCache);
        savePicList(pl);
    }

    /**
     * Returns null on any exception, including a missing file.
     */
    private GetPicList loadPicList() {
        GetPicList picList = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(uploadDir + "/UploadPicFileName");
            picList = com.raltanor.utils.Util.parseObject(fileInputStream, GetPicList.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return picList;
    }

    /**
     * Creates the directory and file if needed, then overwrites the file with the whole list as
     * JSON, encoded with the platform default charset.
     */
    private static void savePicList(GetPicList picDataCache) {
        File dir = new File(uploadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "UploadPicFileName");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            com.raltanor.utils.Util.SaveBytes(file, com.raltanor.utils.Util.toJSONString(picDataCache).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onLoadSuccess runs synchronously on a cache hit, or on the UI thread after an upload.
     */
    public interface OnLoadListner {
        void onLoadSuccess(GetPicBeans getPicBeans);

        void onLoadFailed();
    }

    public enum upLoadType {
        im, sharepic
    }
}
