/*
 * Saves an emoticon held in an SSEmoticonSaveBean into Util.saveDir as a GIF, a single JPG, or an
 * MP4, each on a background thread. The constructor resolves the source GIF path and a cached
 * thumbnail path. Each public save method stamps the shared timestamp field, then starts the
 * matching async routine, which reports through a private listener that posts bean notifications
 * to the main handler. The MP4 route first runs the GIF route without a gallery scan, then
 * converts the copied GIF with VideoConvert and deletes that copy once conversion completes.
 */
package com.raltanor.headportrait.emoticon.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.threads.ThreadManager;
import com.raltanor.common.utils.ImageUtil;
import com.raltanor.common.utils.SaveInfo;
import com.raltanor.common.utils.SaveUtil;
import com.raltanor.common.video.VideoConvert;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GIF;
import com.raltanor.renders.RenderManager;
import com.raltanor.renderutils.SSRenderCachPathUtil;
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

/**
 * Each instance is bound to one bean: gifPath and cacheKey are read only once, in the constructor.
 */
public class SSEmoticonSaveFormatUtil {

    /**
     * A null context makes cacheFirstFrame and saveJpgAsync fail. In saveGif and saveMp4 it means
     * success is never reported.
     */
    private Context context = null;
    private SSEmoticonSaveBean saveBean;
    /**
     * Source GIF taken from the bean's image path at construction. decodeFrames reads it and
     * saveFiles copies it; if it is null, saveGifAsync fails at once.
     */
    String gifPath;
    /**
     * Cached thumbnail file for cacheKey, or null when nothing is cached yet. cacheFirstFrame
     * fills it by writing the first frame into the cache.
     */
    String iconPath;
    FileCacher fileCacher;
    /**
     * Created by saveMp4Async and kept so that cancelConvert and the loading dialog's cancel can
     * stop the running conversion.
     */
    VideoConvert videoConvert;
    String cacheKey;
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Empty until saveGif, saveJpg or saveMp4 stamps it. The private async routines and saveFiles
     * read it, so they rely on one of those entry points having run first.
     */
    String timestamp = "";

    /**
     * Paths are resolved immediately, so the bean must already carry its name and image path.
     */
    public SSEmoticonSaveFormatUtil(Context context, SSEmoticonSaveBean namelessBean) {
        this.context = context;
        this.saveBean = namelessBean;
        initPaths();
    }


    public interface PlatformSaveListener {
        void saveSuccess();

        void saveFail();
    }

    /**
     * Example for name "abc": the GIF becomes "TelreVan_<stamp>abc.gif" with no separator, and
     * the icon "TelreVan_<stamp>abc.icon". The icon path is stored in the bean's video path slot.
     */
    private void saveFiles(boolean showInGallery) {
        // The name follows the timestamp directly here, while saveJpgAsync puts an underscore
        // between them.
        String fileName = "TelreVan_" + timestamp + saveBean.getName() + ".gif";
        String path = Util.saveDir + fileName;
        File f = new File(Util.saveDir);
        // Creates the save directory on first use so the copy below has a target.
        if (!f.exists())f.mkdirs();
        Util.copyFile(gifPath, path);
        SaveInfo info = new SaveInfo();
        info.content = saveBean.getName();
        SaveUtil.save(path, info);
        saveBean.setImagePath(path);
        // lastIndexOf(".") always finds the ".gif" appended above, so the substring cannot fail.
        String iconName = fileName.substring(0, fileName.lastIndexOf(".")) + ".icon";
        String iconPath = Util.saveDir + iconName;
        Util.copyFile(this.iconPath, iconPath);
        saveBean.setVideoPath(iconPath);

        // Only the GIF path is scanned as a file; the .icon copy is not.
        if (showInGallery) {
            Util.scanMediaFile(path, context);
            Util.scanMediaDir(Util.galleryDir, context);
        }
    }

    private void initPaths() {
        // The cache is keyed by the thumbnail name derived from the bean's name. A miss leaves
        // iconPath null, which makes saveGifAsync build the thumbnail before copying.
        fileCacher = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);
        gifPath = saveBean.getImagePath();
        cacheKey = SSRenderCachPathUtil.INSTANCE.getThumbnailName(saveBean.getName());
        iconPath = fileCacher.getFilePathFromCache(cacheKey);
    }

    // Stores the first GIF frame as a PNG in the cache and uses it as the icon.
    private boolean cacheFirstFrame() {
        // Frames come from gifPath, while the FileInfo lookup and the Animation below read the
        // emoticon's file from DataManager. The Animation is used only for its frame count and is
        // destroyed right after.
        GIF.Frame[] frames = decodeFrames();
        if (context == null || frames == null)return false;
        FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context, "emoticon/", saveBean.getName(), false, false);
        if (fileInfo == null) return false;
        String gifPath = fileInfo.filePath;
        if (gifPath == null) return false;
        Animation animation = RenderManager.CreateAnim(context, gifPath);
        if (animation == null || !animation.isValid()) return false;
        // Zero modulo the frame count is zero, so the first frame is taken; for example, 0 % 12 =
        // 0.
        int index = 0 % animation.getNumberOfFrames();
        animation.destroy();

        GIF.Frame frame = frames[index];
        ByteArrayOutputStream out = new ByteArrayOutputStream();//字节数组输出流
        // PNG is lossless, so Bitmap.compress ignores the quality value 80.
        frame.image.compress(Bitmap.CompressFormat.PNG, 80, out);//压缩到流
        byte[] result = out.toByteArray();
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayInputStream inStream = new ByteArrayInputStream(result);
        // Writing under cacheKey and re-reading the path lets later instances for the same bean
        // find the icon in the cache and skip this decoding.
        fileCacher.saveIS(inStream, cacheKey);
        iconPath = fileCacher.getFilePathFromCache(cacheKey);
        // Frame bitmaps are recycled once the PNG bytes are cached, since only those bytes are
        // kept.
        for (GIF.Frame f : frames)
            f.image.recycle();
        return iconPath != null;
    }

    /**
     * Runs on a new thread and calls l on that thread, so callers that touch UI must post back
     * themselves, as saveGif does. A cached icon is reused when present. Otherwise the first frame
     * must be cached first, and a failure there skips the copy.
     */
    private void saveGifAsync(final boolean showInGallery, final OnSaveGifListener l) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no source GIF path, the thread reports failure to l and exits.
                if (gifPath == null) {
                    l.onFailure();
                    return;
                }
                if (iconPath != null) {
                    saveFiles(showInGallery);
                    l.onSuccess();
                } else {
                    if (cacheFirstFrame()) {
                        saveFiles(showInGallery);
                        l.onSuccess();
                    } else
                        l.onFailure();
                }
            }
        }).start();
    }

    /**
     * Saves the first GIF frame, passed through ImageUtil.centerOnBackground, as a quality-100
     * JPEG named TelreVan_<stamp>_<name>.jpg, then sets both bean paths, records SaveInfo and
     * scans the file into the gallery. Most failures call l.onFailure on this worker thread. An
     * invalid Animation instead calls saveBean.notifySaveFailed directly.
     */
    private void saveJpgAsync(final OnSaveGifListener l) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GIF.Frame[] frames = decodeFrames();
                if (context != null && frames != null) {
                    String fileName = "TelreVan_" + timestamp + "_" + saveBean.getName() + ".jpg";
                    String path = Util.saveDir + fileName;
                    FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context, "emoticon/", saveBean.getName(), false, false);
                    if (fileInfo != null && fileInfo.filePath != null) {
                        String gifPath = fileInfo.filePath;
                        Animation animation = RenderManager.CreateAnim(context, gifPath);
                        if (animation != null && animation.isValid()) {
                            int index = 0 % animation.getNumberOfFrames();
                            animation.destroy();
                            GIF.Frame frame = frames[index];

                            if (fileName == null || frame == null || frame.image == null) {
                                l.onFailure();
                                return;
                            }
                            // Replacing the extension with .jpg gives back fileName itself, so for
                            // name "abc" both iconName and fileName are TelreVan_<stamp>_abc.jpg.
                            String iconName = fileName.substring(0, fileName.lastIndexOf(".")) + ".jpg";

                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            Bitmap decodeImg = ImageUtil.centerOnBackground(frame.image, -1);
                            decodeImg.compress(Bitmap.CompressFormat.JPEG, 100, out);// 压缩到流
                            byte[] result = out.toByteArray();// 取字节数组
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                // An IOException from either write aborts before the bean paths
                                // are set, leaving the bean unchanged.
                                Util.saveBytesToDir(result, Util.saveDir, iconName);
                                Util.saveBytesToDir(result, Util.saveDir, fileName);

                            } catch (IOException e) {
                                e.printStackTrace();
                                l.onFailure();
                                return;
                            }
                            saveBean.setImagePath(path);
                            // Here the video path slot holds the JPG path, just as it holds the
                            // .icon path in saveFiles.
                            saveBean.setVideoPath(Util.saveDir + iconName);
                            Print.d("emoticonBean", "emoticonBean", path + "    " + Util.saveDir);

                            SaveInfo info = new SaveInfo();
                            info.content = saveBean.getName();
                            SaveUtil.save(path, info);
                            Util.scanMediaFile(path, context);
                            Util.scanMediaDir(Util.galleryDir, context);
                            for (GIF.Frame f : frames)
                                f.image.recycle();
                            l.onSuccess();
                        } else
                            saveBean.notifySaveFailed();
                    } else
                        l.onFailure();
                } else
                    l.onFailure();

            }
        }).start();
    }

    /**
     * Has no effect before saveMp4 has created the converter.
     */
    public void cancelConvert() {
        if (videoConvert != null) videoConvert.cancel();
    }

    /**
     * Copies the GIF without a gallery scan, then converts that copy on another thread. The
     * loading dialog appears only when showInGallery is true, and dismissLoadingDialog is called
     * on every outcome.
     */
    private void saveMp4Async(final boolean showInGallery, final SaveMp4Listener listener) {
        videoConvert = new VideoConvert();
        saveGifAsync(false, new OnSaveGifListener() {
            @Override
            public void onSuccess() {
                if (context == null) return;
                if (showInGallery) {
                    // The dialog attaches to the last activity in
                    // CrashApplicationLike.activityList, and cancelling it cancels the conversion.
                    UIUtil.getInstance().showLoadingWithText(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1), context.getResources().getString(R.string.generatingPreviewDialogText), new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            videoConvert.cancel();
                        }
                    });

                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // saveFiles has just set the bean's image path to the copied GIF, so the
                        // conversion reads the copy, not the source.
                        final String gifPath = saveBean.getImagePath();
                        videoConvert.convert(gifPath, saveBean.getName(), timestamp, new VideoConvert.ConvertListener() {
                            @Override
                            public void onProgress(float progress) {
                            }

                            @Override
                            public void onComplete(String mp4Path) {
                                if (context != null && listener != null) {
                                    // The MP4 is recorded, scanned and reported only when both
                                    // context and listener are present. The intermediate GIF copy
                                    // is deleted after listener.onSuccess returns, so it still
                                    // exists while the listener runs.
                                    saveBean.assignImagePath(mp4Path);
                                    SaveInfo info = new SaveInfo();
                                    info.content = saveBean.getName();
                                    SaveUtil.save(mp4Path, info);
                                    Util.scanMediaFile(mp4Path, context);
                                    Util.scanMediaDir(Util.galleryDir, context);
                                    listener.onSuccess(mp4Path);
                                    Util.deleteFile(gifPath);
                                }
                                UIUtil.getInstance().dismissLoadingDialog();

                            }

                            @Override
                            public void onError() {
                                UIUtil.getInstance().dismissLoadingDialog();
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                UIUtil.getInstance().dismissLoadingDialog();
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });


    }

    /**
     * Returns null when gifPath is null or cannot be opened, because the exception is caught and
     * in stays null. Otherwise it returns whatever decodeGIF yields, which callers also check for
     * null. The parse callback does nothing, so frames come only from the return value.
     */
    public GIF.Frame[] decodeFrames() {
        FileInputStream in = null;
        try {
            in = new FileInputStream(gifPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (in == null) return null;
        GifDecoder decoder = new GifDecoder(new GifAction() {
            @Override
            public void parseOk(boolean parseStatus, int frameIndex) {
            }
        });
        GIF.Frame[] frames = decoder.decodeGIF(in);
        return frames;
    }


    /**
     * Saves with a gallery scan and posts the outcome to the main handler. On success it stores
     * 200 under ENTER_POR_CURRENT_TYPE before notifying. With a null context neither outcome is
     * reported.
     */
    public void saveGif() {
        timestamp = dateFormat.format(new Date());
        saveGifAsync(true, new OnSaveGifListener() {
            @Override
            public void onFailure() {
                if (context == null) return;
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        saveBean.notifySaveFailed();
                    }
                });
            }

            @Override
            public void onSuccess() {
                if (context == null) return;
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesManager
                                .getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                        saveBean.notifySaveSucceeded();

                    }
                });
            }
        });
    }

    /**
     * Unlike saveGif, the preference is written on the worker thread before the context check, so
     * it is stored even when context is null. Failure is posted without checking context.
     */
    public void saveJpg() {
        timestamp = dateFormat.format(new Date());
        saveJpgAsync(new OnSaveGifListener() {
            @Override
            public void onFailure() {
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        saveBean.notifySaveFailed();
                    }
                });
            }

            @Override
            public void onSuccess() {
                SharedPreferencesManager
                        .getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                if (context == null) return;
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        saveBean.notifySaveSucceeded();
                    }
                });


            }
        });
    }

    /**
     * Success is posted to the main handler, but failure calls notifySaveFailed directly on
     * whichever thread reported it.
     */
    public void saveMp4(boolean showInGallery) {
        timestamp = dateFormat.format(new Date());
        saveMp4Async(showInGallery, new SaveMp4Listener() {
            @Override
            public void onSuccess(String mp4Path) {
                if (context == null) return;
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesManager
                                .getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                        saveBean.notifySaveSucceeded();

                    }
                });
            }

            @Override
            public void onFailure() {
                saveBean.notifySaveFailed();
            }
        });
    }

    /**
     * Internal callback used by saveGifAsync and saveJpgAsync, invoked from their worker threads.
     */
    interface OnSaveGifListener {
        void onFailure();

        void onSuccess();
    }

    /**
     * Carries the final MP4 path on success.
     */
    interface SaveMp4Listener {
        void onFailure();

        void onSuccess(String mp4Path);
    }
}
