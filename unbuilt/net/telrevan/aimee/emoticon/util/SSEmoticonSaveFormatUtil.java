/*
 * Saves an emoticon to the save directory as a GIF, a single JPEG frame, or an MP4 converted from
 * the GIF, and reports the result through the bean's notify methods. The constructors resolve the
 * cached GIF path and the cached icon path. The public save methods then set a timestamp, run the
 * work on a new thread, and mostly post the outcome back through the main handler. The GIF path
 * copies the cached GIF and its icon, first rendering a WEBP icon from the first decoded frame
 * when none is cached. The video path reuses that GIF copy without a media scan, converts it to
 * MP4, then deletes the copy. The timestamp field feeds every output name, so it must be set
 * before prepareGif or saveJpg runs.
 */
package net.telrevan.aimee.emoticon.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.headportrait.R;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GIF;
import com.raltanor.renders.RenderManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.gif.GifAction;
import com.raltanor.utils.gif.GifDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.threads.ThreadManager;
import net.telrevan.common.utils.ImageUtil;
import net.telrevan.common.utils.SaveInfo;
import net.telrevan.common.utils.SaveUtil;
import net.telrevan.common.video.VideoConvert;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.renderutils.SSRenderCachPathUtil;

/**
 * 表情保存为不同格式的工具类
 */
public class SSEmoticonSaveFormatUtil {
    /**
     * Produces the 14-digit stamp used in saved file names; the lint suppression covers the
     * locale-default constructor.
     */
    @SuppressLint("SimpleDateFormat")

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Callbacks check this for null before touching resources or posting work.
     */
    Context context = null;
    /**
     * Supplies the thumbnail path, which serves as both the cache key source and the file id, and
     * receives the output paths and the success or failure notifications.
     */
    SSEmoticonSaveBean saveBean;
    /**
     * Kept as a field only so cancelConvert can reach the converter started by the latest
     * saveVideo call.
     */
    VideoConvert videoConvert;

    //render路径
    String renderPath;
    //缓存的表情头像
    String frameCachePath;
    //原来的表情路径
    String gifPath;
    //表情icon路径
    String iconPath;
    /**
     * Resolves cache keys to on-disk paths and stores new entries for the emoticon GIF cache.
     */
    FileCacher fileCacher;

    //产生最后生成的时间戳
    String timestamp = "";

    /**
     * Non-share mode: the GIF path is looked up in the render cache.
     */
    public SSEmoticonSaveFormatUtil(Context context, SSEmoticonSaveBean param) {
        this.context = context;
        saveBean = param;
        initPaths("");
    }

    /**
     * Passing "share" makes the bean's own file path the GIF source; any other non-null value
     * behaves like the two-argument constructor, while a null value throws at equals.
     */
    public SSEmoticonSaveFormatUtil(Context context, SSEmoticonSaveBean param, String isShare) {
        this.context = context;
        saveBean = param;
        initPaths(isShare);
    }


    /***
     * 初始化需要的路径
     */
    private void initPaths(String isShare) {
        // Must run before the cache lookups below, which all go through this cacher.
        fileCacher = FileCacher.getInstance(EmoticonGifCache.class, this.context, MCClientProvider.instance);
        if (isShare.equals("share")) {
            gifPath = saveBean.getFilePath();
        } else {
            // The key depends on the thumbnail, the saved and compressed flags and the negated
            // subscription flag, so subscribed and unsubscribed users resolve different cached
            // GIFs.
            renderPath = SSRenderCachPathUtil.Companion.getGifCachePath(saveBean.getThumbnailPath(), saveBean.isSaved(), saveBean.isCompressed(), false, !GoogleSubscriptionUtil.isSubscribed());
            // Null when nothing is cached under that key; decodeFrames then returns null and
            // prepareGif reports failure.
            gifPath = fileCacher.getFilePathFromCache(renderPath);
        }


        // The icon key depends only on the thumbnail path, so share and normal modes use the same
        // cached icon.
        frameCachePath = SSRenderCachPathUtil.Companion.getIconCachePath(saveBean.getThumbnailPath());
        // A null result here is what makes prepareGif call cacheWebpFrame.
        iconPath = fileCacher.getFilePathFromCache(frameCachePath);
    }


    /***
     * 缓存表情头像
     */
    private boolean cacheWebpFrame() {
        // Decodes the GIF, loads the animation only to read its frame count, then compresses the
        // chosen frame to WEBP at quality 100 and stores it under frameCachePath. It returns true
        // only when the cache lookup afterwards finds the stored file.
        String emoticonPath = null;
        Animation emoticonAnimation = null;
        String emoticonId = saveBean.getThumbnailPath();
        GIF.Frame[] gifs = decodeFrames();
        if (context == null || gifs == null) {
            return false;
        }
        int sex = 0;
        // A null FileInfo or path means the emoticon resource is not available, so no icon can be
        // built.
        FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context, "emoticon/", emoticonId, false, false);
        if (fileInfo == null || fileInfo.filePath == null) {
            return false;
        }
        emoticonPath = fileInfo.filePath;
        // The animation is used only for its frame count and is destroyed straight after.
        emoticonAnimation = RenderManager.CreateAnim(context, emoticonPath);
        if (emoticonAnimation == null || !emoticonAnimation.isValid()) {
            return false;
        }
        // sex is fixed at 0, so the index is always 0 for any positive frame count; for example, 0
        // % 12 = 0 selects the first GIF frame.
        int defaultIndex = sex % emoticonAnimation.getNumberOfFrames();
        if (emoticonAnimation != null) {
            emoticonAnimation.destroy();
            emoticonAnimation = null;
        }
        // The index is applied to the decoded GIF frames, so at least one frame must have been
        // decoded.
        GIF.Frame emotionFrame = gifs[defaultIndex];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        emotionFrame.image.compress(Bitmap.CompressFormat.WEBP, 100, output);
        byte[] bytes = output.toByteArray();
        try {
            output.close();
            output = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        // Stores the bytes under the icon key; iconPath is then re-read so later steps see the new
        // file.
        fileCacher.saveIS(bais, frameCachePath);
        iconPath = fileCacher.getFilePathFromCache(frameCachePath);
        // Each bitmap is recycled once the chosen frame is compressed; the cached file now holds
        // its pixels.
        for (GIF.Frame frame : gifs) {
            frame.image.recycle();
        }

        if (iconPath != null) {
            return true;
        }
        return false;
    }

    /***
     * 存储gif相关文件
     *
     * @param isLocalSave 是否存储在本地
     */
    private void saveGifFiles(boolean isLocalSave) {
        // Example: timestamp "yyyyMMddHHmmss" (14 digits) and thumbnail path "abc" give
        // "TelreVan_<14 digits>_abc.gif". If timestamp is still empty, this gives
        // "TelreVan__abc.gif".
        String fileName = "TelreVan_" + timestamp + "_" + saveBean.getThumbnailPath() + ".gif";
        // Util.saveDirPath is used as a prefix, so it must end with a separator.
        String filePath = Util.saveDirPath + fileName;
        String dirPath = Util.saveDirPath;
        File mydir = new File(dirPath);
        if (!mydir.exists()) {
            // Creates the directory so the copies below have a target.
            mydir.mkdirs();
        }
        Util.copyFile(gifPath, filePath);

        // 保存至资源管理器
        SaveInfo saveInfo = new SaveInfo();
        saveInfo.id = saveBean.getThumbnailPath();
        // Registers the file with the save index, keyed by its path, with the thumbnail as id.
        SaveUtil.addSaveInfo(filePath, saveInfo);


        // startVideoConvert reads this path back as the GIF to convert.
        saveBean.setFilePath(filePath);

        // This swaps only the last extension, so "TelreVan_<ts>_abc.gif" becomes
        // "TelreVan_<ts>_abc.icon", and the icon shares the GIF's timestamp and id.
        String iconName = fileName.substring(0, fileName.lastIndexOf(".")) + ".icon";
        // iconPath is non-null here because prepareGif calls this only after an icon is cached or
        // built.
        String orignalPath = iconPath;
        String destFile = Util.saveDirPath + iconName;
        Util.copyFile(orignalPath, destFile);
        saveBean.setOutputPath(destFile);

        // Video saves pass false, so the intermediate GIF, which is deleted later, is not scanned
        // into the gallery.
        if (isLocalSave) {
            Util.scanFile(filePath, context);
            Util.scanDir(Util.galleryDirPath, context);
        }
    }

    /***
     * 准备存储gif
     */
    private void prepareGif(final boolean isLocalSave, final OnSaveGifListener onSaveGifListener) {
        // The listener fires on this worker thread, so callers post any UI work to the main
        // handler themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If gifPath is null, the thread reports failure and ends.
                if (gifPath == null) {
                    onSaveGifListener.onFail();
                    return;
                }
                //如果发现没有缓存头像，那就重新进行缓存操作
                if (iconPath != null) {
                    saveGifFiles(isLocalSave);
                    onSaveGifListener.onSuccess();
                } else {
                    if (cacheWebpFrame()) {
                        saveGifFiles(isLocalSave);
                        onSaveGifListener.onSuccess();
                    } else {
                        onSaveGifListener.onFail();
                    }
                }
            }
        }).start();


    }

    /***
     * 准备store
     */
    private void saveJpg(final OnSaveGifListener onSaveGifListener) {
        // Picks the frame the same way as cacheWebpFrame but looks the resource up with
        // getFileInfoByIdOld and writes a JPEG instead of caching a WEBP icon.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String emoticonPath = null;
                Animation emoticonAnimation = null;
                String emoticonId = saveBean.getThumbnailPath();
                GIF.Frame[] gifs = decodeFrames();
                // This reports onFail, like the fileInfo check below.
                if (context == null || gifs == null) {
                    onSaveGifListener.onFail();
                    return;
                }
                int sex = 0;
                FileInfo fileInfo = DataManager.Inst(context).getFileInfoByIdOld(context, "emoticon/", emoticonId, false, false);
                if (fileInfo == null || fileInfo.filePath == null) {
                    onSaveGifListener.onFail();

                    return;
                }
                emoticonPath = fileInfo.filePath;
                emoticonAnimation = RenderManager.CreateAnim(context, emoticonPath);
                if (emoticonAnimation == null || !emoticonAnimation.isValid()) {
                    saveBean.notifySaveFailed();
                    return;
                }
                // As in cacheWebpFrame, this is 0 for any positive frame count.
                int defaultIndex = sex % emoticonAnimation.getNumberOfFrames();
                if (emoticonAnimation != null) {
                    emoticonAnimation.destroy();
                    emoticonAnimation = null;
                }
                GIF.Frame emotionFrame = gifs[defaultIndex];
                String fileName = "TelreVan_" + timestamp + "_" + emoticonId + ".jpg";
                String filePath = Util.saveDirPath + fileName;
                String dirPath = Util.saveDirPath;

                if (fileName == null || emotionFrame == null || emotionFrame.image == null) {
                    onSaveGifListener.onFail();
                    return;
                }
                String iconName = fileName.substring(0, fileName.lastIndexOf(".")) + ".icon";
                // 保存icon
                //给表情帧加白色背景
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // JPEG has no alpha channel, so transparent areas are filled with white before
                // compressing.
                Bitmap mwhiteBackBitmap = ImageUtil.addBackgroundColor(emotionFrame.image, Color.WHITE);
                mwhiteBackBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                byte[] bytes = output.toByteArray();
                try {
                    output.close();
                    output = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On API 30 and above the bytes go through saveImageBytes and no separate .icon
                // file is written, so the output path is the JPEG itself.
                if (Build.VERSION.SDK_INT > 29) {
                    Util.saveImageBytes(context, bytes, dirPath, fileName);
                    saveBean.setFilePath(filePath);
                    saveBean.setOutputPath(filePath);
                } else {
                    try {
                        // The same JPEG bytes are written twice: once as the .icon file and once
                        // as the image.
                        Util.writeBytes(bytes, dirPath, iconName);
                        Util.writeBytes(bytes, dirPath, fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A write failure ends the save before registration and media scanning.
                        onSaveGifListener.onFail();
                        return;
                    }
                    saveBean.setFilePath(filePath);
                    saveBean.setOutputPath(dirPath + iconName);
                }
                Print.d("emoticonBean", "emoticonBean", filePath + "    " + dirPath);


                // 保存至资源管理器
                SaveInfo saveInfo = new SaveInfo();
                saveInfo.id = saveBean.getThumbnailPath();
                // Unlike the GIF path, this step and the scans below run for every JPEG save;
                // there is no local-save flag.
                SaveUtil.addSaveInfo(filePath, saveInfo);
                //保存到本地
                Util.scanFile(filePath, context);
                Util.scanDir(Util.galleryDirPath, context);
                // Frames are recycled only on success; the early returns above leave them as they
                // are.
                for (GIF.Frame frame : gifs) {
                    frame.image.recycle();
                }

                onSaveGifListener.onSuccess();
            }
        }).start();

    }

    /***
     * 开始工作
     */
    private void startVideoConvert(final boolean isLocalSave, final SaveMp4Listener saveMp4Listener) {
        // A new converter is made per call, so cancelConvert only reaches the most recent
        // conversion.
        videoConvert = new VideoConvert();
        // The GIF is copied without a gallery scan because it is only the conversion input.
        prepareGif(false, new OnSaveGifListener() {
            @Override
            public void onSuccess() {
                if (context == null) {
                    return;
                }
                if (isLocalSave) {
                    // The loading dialog is attached to the last entry of activityList, which must
                    // therefore be non-empty.
                    UIUtil.getInstance()
                            .showLoading(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1),
                                    context.getResources().getString(R.string.loading_save),
                                    new UIUtil.OnCancelListner() {

                                        @Override
                                        public void cancel() {

                                        }

                                    });
                }
                // Conversion runs on another new thread, separate from prepareGif's worker.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Captured before conversion because setFilePathOrNull below replaces the
                        // bean's path with the MP4 path.
                        final String oldGifFilePath = saveBean.getFilePath();
                        videoConvert.convertGifToMp4(oldGifFilePath, saveBean.getThumbnailPath(), timestamp, new VideoConvert.ConvertListener() {
                            @Override
                            public void onProgress(float progress) {

                            }

                            @Override
                            public void onFinished(String outputVideoPath) {
                                if (context != null && saveMp4Listener != null) {
                                    saveBean.setFilePathOrNull(outputVideoPath);
                                    // 保存至资源管理器
                                    SaveInfo saveInfo = new SaveInfo();
                                    saveInfo.id = saveBean.getThumbnailPath();
                                    SaveUtil.addSaveInfo(outputVideoPath, saveInfo);
                                    Util.scanFile(outputVideoPath, context);
                                    Util.scanDir(Util.galleryDirPath, context);
                                    saveMp4Listener.onSuccess(outputVideoPath);
                                    //保存出的gif存在cache里的文件删除了
                                    Util.deleteFile(oldGifFilePath);
                                }
                                // The dialog is hidden after each finished conversion, even when
                                // context or the listener is null.
                                UIUtil.getInstance()
                                        .hideLoading();
                            }
                        });

                    }
                }).start();
            }

            @Override
            public void onFail() {
                // Hides any loading dialog and passes the failure on; no GIF copy was made in this
                // case.
                UIUtil.getInstance()
                        .hideLoading();
                if (saveMp4Listener != null) {
                    saveMp4Listener.onFail();
                }
            }

        });
    }

    /**
     * gif转mp4，取消转换
     */
    public void cancelConvert() {
        // Does nothing before the first saveVideo call.
        if (videoConvert != null) {
            videoConvert.cancel();
        }
    }

    public interface PlatformSaveListener {
        void saveSuccess();

        void saveFail();
    }

    /**
     * onSuccess receives the final MP4 path after it has been registered and scanned.
     */
    interface SaveMp4Listener {
        void onSuccess(String mp4Path);

        void onFail();
    }

    /**
     * gif解码成帧数组
     */
    public GIF.Frame[] decodeFrames() {
        // A null or unreadable gifPath is caught here, so callers get null instead of an
        // exception.
        FileInputStream is = null;
        try {
            is = new FileInputStream(gifPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (is == null) {
            return null;
        }
        // Per-frame progress is ignored; decodeGIF blocks and returns all frames at once.
        GifDecoder gifDecoder = new GifDecoder(new GifAction() {
            @Override
            public void parseOk(boolean parseStatus, int frameIndex) {

            }
        });
        GIF.Frame[] result = gifDecoder.decodeGIF(is);
        return result;
    }

    /**
     * 存储gif
     */
    public void saveGif() {
        // Each call stamps a fresh time, so saves in different seconds get distinct names, while
        // two saves in the same second share one.
        timestamp = dateFormat.format(new java.util.Date());
        // true makes saveGifFiles scan the new GIF into the gallery.
        prepareGif(true, new OnSaveGifListener() {
            @Override
            public void onSuccess() {
                if (context == null) {
                    return;
                }
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The preference is written on the main thread just before the bean is
                        // notified.
                        SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                        saveBean.notifySaveSuccess();
                    }
                });

            }

            @Override
            public void onFail() {
                if (context == null) {
                    return;
                }
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        saveBean.notifySaveFailed();
                    }
                });
            }
        });
    }

    /***
     * 保存成图片，不管带字幕的图片
     */
    public void saveImage() {
        // JPEG names use the same timestamp scheme as GIFs.
        timestamp = dateFormat.format(new java.util.Date());
        saveJpg(new OnSaveGifListener() {
            @Override
            public void onSuccess() {
                // Here the preference is written on the worker thread, before the context check
                // and before posting.
                SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                if (context == null) {
                    return;
                }
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        saveBean.notifySaveSuccess();
                    }
                });
            }

            @Override
            public void onFail() {
                // Failure is posted without a context check.
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        saveBean.notifySaveFailed();
                    }
                });
            }
        });
    }

    /**
     * 保存视频
     */
    public void saveVideo(final boolean isLocalSave) {
        // The MP4 name is built from this timestamp inside convertGifToMp4.
        timestamp = dateFormat.format(new java.util.Date());
        startVideoConvert(isLocalSave, new SaveMp4Listener() {
            @Override
            public void onSuccess(String mp4Path) {
                if (context == null) {
                    return;
                }
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                        saveBean.notifySaveSuccess();
                    }
                });
            }

            @Override
            public void onFail() {
                // Failure is not posted to the main handler; it runs on whichever thread
                // startVideoConvert's failure callback fires on.
                saveBean.notifySaveFailed();
            }
        });

    }

    /**
     * Called from the worker threads started by prepareGif and saveJpg, never from the main
     * thread.
     */
    interface OnSaveGifListener {
        void onSuccess();

        void onFail();
    }
}
