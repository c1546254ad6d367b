/*
 * Saves one emoticon, held in an EmoticonBean, as a GIF, a JPEG or an MP4 in the emoticon folder
 * under Util.savePath, each file named from a timestamp with one-second resolution. Each public
 * save method stamps the time and hands off to a private worker that runs on a new thread. The
 * worker writes the file plus a .icon thumbnail taken from one animation frame, updates the bean's
 * path, url and enabled fields, records a SaveInfo and requests a media scan. The MP4 route first
 * runs the GIF save, then converts that GIF with VideoConvert and deletes it. Results return
 * through PlatformSaveListener, mostly posted to the activity's UI thread, and cancel() reaches
 * only a running conversion.
 */
package com.raltanor.headportrait.emoticon.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.raltanor.headportrait.R;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.comic.SaveInfo;
import com.raltanor.headportrait.comic.SaveUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.video.VideoConvert;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GIF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 保存不同格式的工具类
 */
public class EmoticonSaveFormatUtil1 {

    /**
     * The emoticon being saved. The worker threads write its path, url and enabled fields, so the
     * bean handed to the listener is this same object.
     */
    EmoticonBean bean;
    /**
     * Created anew by each MP4 save and kept here so cancel() can reach the conversion in
     * progress. It is null until the first saveMp4 call.
     */
    VideoConvert videoConvert;
    /**
     * Every save needs this. When it is null, the worker threads end without calling any listener.
     * It must also be an EmoticonScrollingActivity or EmoticonSearchActivity, because the frame
     * count comes from their animationLoader.
     */
    Activity activity = null;
    /**
     * Formats to the second, so two saves of the same format within one second get the same file
     * name. It is only used on the caller's thread, inside the public methods.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Set by each public save method before its worker thread starts. Each save copies it before
     * starting its thread, so a later save on the same instance does not change its file names.
     */
    String timeStamp = "";

    /**
     * Neither argument is checked, but the bean must be non-null by the time a save runs, since
     * the workers read its fields.
     */
    public EmoticonSaveFormatUtil1(Activity activity1, EmoticonBean emoticonBean) {
        this.activity = activity1;
        this.bean = emoticonBean;
    }

    /**
     * On success, 200 is stored under ENTER_POR_CURRENT_TYPE and then the listener is called, both
     * on the UI thread. Failure is also posted there, and nothing is posted when activity is null.
     */
    public void saveGif(final GifAnimUtil.GifPlayAsyncTask task, final PlatformSaveListener listener) {

        timeStamp = dateFormat.format(new Date());
        saveGifFile(task.getFrames(), bean, new OnSaveGifListener() {
            @Override
            public void onSuccess(final EmoticonBean bean) {
                if (activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                            if (listener != null)
                                listener.onSuccess(bean);
                        }
                    });
            }

            @Override
            public void onFailure() {
                if (activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onFailure();
                        }
                    });
            }
        });

    }

    /**
     * Success delivers the bean rather than the path string from SaveMp4Listener. By then
     * bean.path already points at the MP4.
     */
    public void saveMp4(GifAnimUtil.GifPlayAsyncTask task, final PlatformSaveListener listener) {

        timeStamp = dateFormat.format(new Date());
        convertToMp4(task, new SaveMp4Listener() {
            @Override
            public void onSuccess(String path) {
                if (activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                            if (listener != null)
                                listener.onSuccess(bean);
                        }
                    });
            }

            @Override
            public void onFailure() {
                // Failure is forwarded on whichever thread reported it rather than posted to the
                // UI thread.
                if (listener != null)
                    listener.onFailure();
            }
        });
    }

    public void saveJpg(GifAnimUtil.GifPlayAsyncTask task, final PlatformSaveListener listener) {

        timeStamp = dateFormat.format(new Date());
        saveJpgFile(task.getFrames(), bean, new OnSaveGifListener() {
            @Override
            public void onSuccess(final EmoticonBean bean) {
                // Here the preference is written on the worker thread, before the listener call is
                // posted.
                SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                if (activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onSuccess(bean);
                        }
                    });
            }

            @Override
            public void onFailure() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onFailure();
                    }
                });

            }
        });
    }

    /**
     * Builds a still image from one frame of the playing task. The frame is centred with
     * ImageUtil.centerOnBackground and encoded as JPEG at quality 100. Every failed check or write
     * ends in onFailure, called on the worker thread.
     */
    private void saveJpgFile(final GIF.Frame[] frames, final EmoticonBean bean, final OnSaveGifListener listener) {
        final String stamp = timeStamp;
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (activity != null) {

                    String gifName = "TelreVan_" + stamp + ".jpg";
                    String gifSavePath = Util.savePath + "TelreVan_Emoticon" + File.separator + gifName;
                    // Looks up the emoticon resource by resID under the emoticon/ prefix. A
                    // missing entry, or one with no data, fails the save.
                    FileInfo resFileInfo = DataManager.Inst(activity)
                            .getFileInfoById(activity, "emoticon/", bean.resID, false, false);
                    if (resFileInfo != null && resFileInfo.data != null) {
                        Animation gifAnim = null;
                        // Only these two activity types expose an animationLoader. For any other
                        // activity gifAnim stays null and the save reports failure.
                        if (activity instanceof EmoticonScrollingActivity)
                            gifAnim = ((EmoticonScrollingActivity) activity).animationLoader
                                    .loadAnimation(resFileInfo.path, resFileInfo.data);
                        else if (activity instanceof EmoticonSearchActivity)
                            gifAnim = ((EmoticonSearchActivity) activity).animationLoader
                                    .loadAnimation(resFileInfo.path, resFileInfo.data);

                        if (gifAnim != null && gifAnim.isValid()) {
                            int frameCount = gifAnim.getFrameCount();
                            // The frame index is bean.fileSize modulo the animation's frame count.
                            // For example, a fileSize of 10 with 4 frames gives cout 2, the third
                            // frame. The index is applied to the task's frames array, so that
                            // array needs at least frameCount entries.
                            int cout = bean.fileSize % frameCount;
                            // The loaded animation only supplies the frame count and is released
                            // right after.
                            gifAnim.release();
                            GIF.Frame frame = frames[cout];
                            if (gifName != null && frame != null && frame.bitmap != null && bean != null && listener != null) {
                                // Drops the extension, so the thumbnail shares the stamped base
                                // name with a .icon suffix.
                                String saveName = gifName.substring(0, gifName.lastIndexOf("."));
                                String iconName = saveName + ".icon";
                                //生成bitmap
                                ByteArrayOutputStream ops = new ByteArrayOutputStream();
                                ImageUtil.centerOnBackground(frame.bitmap, -1).compress(Bitmap.CompressFormat.JPEG, 100, ops);
                                byte[] bytes = ops.toByteArray();
                                if (ops != null) {
                                    try {
                                        ops.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    // The same JPEG bytes are written both as the .icon thumbnail
                                    // and as the saved .jpg. A write error is logged and reported
                                    // as failure.
                                    Util.saveBytesToFile(bytes, "TelreVan_Emoticon", iconName);
                                    Util.saveBytesToFile(bytes, "TelreVan_Emoticon", gifName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    listener.onFailure();
                                    return;
                                }

                                // After this, bean.path points at the saved image and bean.url at
                                // its .icon thumbnail.
                                bean.path = gifSavePath;
                                bean.url = Util.savePath + "TelreVan_Emoticon" + File.separator + iconName;
                                bean.enabled = true;
                                Print.info("emoticonBean", "emoticonBean", gifSavePath + "    TelreVan_Emoticon");
                                // Records the resource id against the saved path through SaveUtil.
                                SaveInfo info = new SaveInfo();
                                info.resId = bean.resID;
                                SaveUtil.save(gifSavePath, info);
                                // Requests a media scan of the new file and then of the whole save
                                // root.
                                Util.scanFile(gifSavePath, activity);
                                Util.scanDirectory(Util.savePath, activity);
                                if (bean != null) {
                                    listener.onSuccess(bean);
                                } else {
                                    listener.onFailure();
                                }
                            } else {
                                listener.onFailure();
                            }
                        } else {
                            listener.onFailure();
                        }
                    } else {
                        listener.onFailure();
                    }
                }
            }
        }).start();
    }

    /**
     * 保存gif图片文件
     */
    private void saveGifFile(final GIF.Frame[] frames, final EmoticonBean bean, final OnSaveGifListener listener) {
        final String stamp = timeStamp;
        // Unlike the JPEG route, the image is not re-encoded here. The cached GIF is copied as it
        // is, and the chosen frame only supplies a PNG thumbnail.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    String gifName = "TelreVan_" + stamp + ".gif";

                    String gifSavePath = Util.savePath + "TelreVan_Emoticon" + File.separator + gifName;

                    int version = bean.version;
                    // The cache key is resID and version joined by an underscore, so resID 37 with
                    // version 2 gives 37_2. FileCacher maps that key to the cached GIF's path.
                    String url = bean.resID + "_" + version;

                    String gifPath = FileCacher.getInstance(FileCacher.CACHER_TYPE.EMOTICON_GIF, activity).getFilePath(url);
                    File dir = new File(Util.savePath + "TelreVan_Emoticon");

                    // The folder is created here before the copy; the JPEG route has no such step.
                    if(!dir.exists()){
                        dir.mkdirs();
                    }
                    // The copy runs before any of the checks below, so the copied GIF stays on
                    // disk even when the save later reports failure.
                    Util.copyFile(gifPath, gifSavePath);

                    FileInfo resFileInfo = DataManager.Inst(activity)
                            .getFileInfoById(activity, "emoticon/", bean.resID, false, false);
                    if (resFileInfo != null && resFileInfo.data != null) {
                        Animation gifAnim = null;
                        if (activity instanceof EmoticonScrollingActivity)
                            gifAnim = ((EmoticonScrollingActivity) activity).animationLoader
                                    .loadAnimation(resFileInfo.path, resFileInfo.data);
                        else if (activity instanceof EmoticonSearchActivity)
                            gifAnim = ((EmoticonSearchActivity) activity).animationLoader
                                    .loadAnimation(resFileInfo.path, resFileInfo.data);

                        if (gifAnim != null && gifAnim.isValid()) {
                            int frameCount = gifAnim.getFrameCount();
                            int cout = bean.fileSize % frameCount;
                            gifAnim.release();
                            GIF.Frame frame = frames[cout];
                            if (gifName != null && frame != null && frame.bitmap != null && bean != null && listener != null) {
                                String saveName = gifName.substring(0, gifName.lastIndexOf("."));
                                String iconName = saveName + ".icon";
                                //生成bitmap
                                ByteArrayOutputStream ops = new ByteArrayOutputStream();
                                // The thumbnail is encoded as PNG, and Android ignores the quality
                                // argument for this lossless format.
                                frame.bitmap.compress(Bitmap.CompressFormat.PNG, 100, ops);
                                byte[] bytes = ops.toByteArray();
                                if (ops != null) {
                                    try {
                                        ops.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A failed thumbnail write is only logged. The save still goes on
                                // to success because the GIF itself was already copied.
                                try {
                                    Util.saveBytesToFile(bytes, "TelreVan_Emoticon", iconName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                bean.path = gifSavePath;
                                bean.url = Util.savePath + "TelreVan_Emoticon" + File.separator + iconName;
                                bean.enabled = true;
                                Print.info("emoticonBean", "emoticonBean", gifSavePath + "    TelreVan_Emoticon");
                                SaveInfo info = new SaveInfo();
                                info.resId = bean.resID;
                                SaveUtil.save(gifSavePath, info);
                                Util.scanFile(gifSavePath, activity);
                                Util.scanDirectory(Util.savePath, activity);
                                if (bean != null) {
                                    listener.onSuccess(bean);
                                } else {
                                    listener.onFailure();
                                }
                            } else {
                                listener.onFailure();
                            }
                        } else {
                            listener.onFailure();
                        }
                    } else {
                        listener.onFailure();
                    }
                }
            }
        }).start();
    }

    /**
     * 保存为mp4文件
     */
    private void convertToMp4(final GifAnimUtil.GifPlayAsyncTask task, final SaveMp4Listener listener) {
        // A fresh converter is made for each call and stored so that cancel() targets the newest
        // conversion.
        videoConvert = new VideoConvert();
        final String stamp = timeStamp;
        // The MP4 is built from a GIF that saveGifFile saves first. Its callbacks run on that
        // worker's thread.
        saveGifFile(task.getFrames(), bean, new OnSaveGifListener() {
            @Override
            public void onSuccess(final EmoticonBean bean) {

                // With no activity, the conversion is skipped and the listener is never called.
                if (activity != null) {
                    // The loading dialog has an empty cancel handler, so dismissing it does not
                    // stop the conversion. hideLoading in each outcome closes it.
                    UIUtil.GetInstance().showLoadingWithText(activity, activity.getResources().getString(R.string.loading_generating), new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });

                    new Thread(new Runnable() {
                        public void run() {
                            // Keeps the intermediate GIF's path, because onComplete replaces
                            // bean.path with the MP4 path before that GIF is deleted.
                            final String path = bean.path;

                            // The converter receives the GIF path, the resID and the same stamp
                            // the GIF was named with.
                            videoConvert.convert(bean.path, bean.resID, stamp, new VideoConvert.ConvertListener() {
                                @Override
                                public void onComplete(String filePath) {
                                    if (activity != null) {
                                        if (listener != null) {
                                            // bean now describes the MP4. Success is reported
                                            // before the intermediate GIF is deleted.
                                            bean.path = filePath;
                                            bean.enabled = true;
                                            SaveInfo info = new SaveInfo();
                                            info.resId = bean.resID;
                                            SaveUtil.save(filePath, info);
                                            Util.scanFile(filePath, activity);
                                            Util.scanDirectory(Util.savePath, activity);
                                            listener.onSuccess(filePath);
                                            Util.deleteFile(path);
                                        }
                                    }
                                    // The dialog is hidden even when activity or listener was null
                                    // and nothing was reported.
                                    UIUtil.GetInstance().hideLoading();

                                }

                                @Override
                                public void onProgress(float f) {

                                }

                                @Override
                                public void onError() {
                                    UIUtil.GetInstance().hideLoading();
                                    if (listener != null)
                                        listener.onFailure();
                                }
                            });
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure() {
                // Hides the dialog even though it is only shown after a successful GIF save.
                UIUtil.GetInstance().hideLoading();
                if (listener != null)
                    listener.onFailure();
            }
        });
    }


    /**
     * This only stops an MP4 conversion. GIF and JPEG saves, and the GIF step of an MP4 save, keep
     * running. It does nothing before the first saveMp4 call.
     */
    public void cancel() {
        if (videoConvert != null)
            videoConvert.cancel();
    }

    /**
     * Internal callback from the worker methods, called on their worker thread. Each public method
     * decides whether to post the result to the UI thread.
     */
    interface OnSaveGifListener {
        void onSuccess(EmoticonBean bean);

        void onFailure();
    }

    /**
     * Public result callback shared by all three formats. Success always carries the updated bean.
     */
    public interface PlatformSaveListener {
        void onSuccess(EmoticonBean bean);

        void onFailure();
    }

    /**
     * Receives the MP4 path on success. onFailure covers both a failed GIF save and a conversion
     * error.
     */
    interface SaveMp4Listener {
        void onSuccess(String path);
        void onFailure();
    }
}
