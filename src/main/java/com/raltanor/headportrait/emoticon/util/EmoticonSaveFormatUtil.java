/*
 * Saves an emoticon's rendered frames into the TelreVan_Emoticon folder in one of three forms: a
 * GIF with a PNG cover, an MP4 converted from that GIF, or a JPEG key frame. It reports the
 * outcome through PlatformSaveListener. Each public save method builds a job, SaveGifJob or
 * SaveImageJob, runs it on a new thread through start(), and gives it a relay that hands the
 * result to the caller's listener, mostly by posting to the main handler. For a movie,
 * GifToMp4Listener sits between the GIF job and its relay and starts the VideoConvert conversion
 * on yet another thread. The jobs write the save paths and the saved flag straight into the shared
 * EmoticonBean. The context field doubles as the sign that a caller still wants the result.
 */
package com.raltanor.headportrait.emoticon.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.threads.ThreadManager;
import com.raltanor.common.utils.ImageUtil;
import com.raltanor.common.utils.SaveInfo;
import com.raltanor.common.utils.SaveUtil;
import com.raltanor.common.video.VideoConvert;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GIF;
import com.raltanor.renders.RenderManager;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EmoticonSaveFormatUtil {
    /**
     * Created by each saveMovie call and read by ConvertToMp4Job; release() cancels whichever
     * converter it holds last.
     */
    VideoConvert videoConvert;

    private EmoticonBean emoticonBean;

    /**
     * Cleared by release(). The jobs and most callbacks test it for null before they do work or
     * report.
     */
    private Context context;

    /**
     * Set by start() to the start time down to the second, so two saves begun within the same
     * second share their file names. The jobs read it when they run, not when they are built.
     */
    String fileId;//用于区分emoticon名称

    /**
     * These static accessors let the listener and runnable classes nested below read
     * the private context and bean.
     */
    static Context getContext(EmoticonSaveFormatUtil util) {
        return util.context;
    }

    static EmoticonBean getEmoticonBean(EmoticonSaveFormatUtil util) {
        return util.emoticonBean;
    }

    /**
     * The result path from a save job to its relay. The job calls it on its own worker thread.
     */
    interface OnSaveGifListener {
        void onGifSaved(EmoticonBean emoticonBean);
        void onGifFail();
    }

    /**
     * The result path from the MP4 step to Mp4ResultRelay. onMp4Fail can come from the GIF job's
     * thread or from the converter's error callback.
     */
    interface SaveMp4Listener{
        void onMp4Saved(String path);
        void onMp4Fail();
    }

    /**
     * The result of a save, on the main thread, as onSaveSuccess and saveFail; some callers take it
     * under the names onSaved and onFailed instead, so each pair is answered by whichever the
     * listener writes.
     */
    public interface PlatformSaveListener{
        /**
         * Both names default to no-ops, so a listener that overrides neither pair hears nothing.
         */
        default void onSaved(EmoticonBean emoticonBean) {}
        default void onFailed() {}
        default void onSaveSuccess(EmoticonBean emoticonBean) { onSaved(emoticonBean); }
        default void saveFail() { onFailed(); }
    }

    public EmoticonSaveFormatUtil(Context context, EmoticonBean emoticonBean) {
        this.context = context;
        this.emoticonBean = emoticonBean;
    }

    /** The caller is gone: a save still running reports to no one, a conversion stops. */
    public void release() {
        // Only the reference is dropped, and files already written stay on disk.
        context = null;
        // videoConvert is null until saveMovie has run, hence the check.
        if (videoConvert != null) videoConvert.cancel();
    }

    /** Each save names its files by the time it starts and runs on a thread of its own. */
    private void start(Runnable job) {
        // Locale.US keeps the digits ASCII whatever the device language.
        fileId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        new Thread(job).start();
    }

    /**
     * saveToGallery decides whether the job hands the copied GIF to the media scanner. withSuffix
     * is left at false, so the cache key carries no t.
     */
    private SaveGifJob gifJob(GIF.Frame[] frames, OnSaveGifListener listener, boolean saveToGallery) {
        SaveGifJob job = new SaveGifJob();
        job.util = this;
        job.frames = frames;
        job.emoticonBean = emoticonBean;
        job.listener = listener;
        job.saveToGallery = saveToGallery;
        return job;
    }

    /** The emoticon's GIF, with its cover, into the gallery. */
    public void saveGif(GIF.Frame[] frames, PlatformSaveListener listener) {
        // GifResultRelay turns the job's worker-thread callbacks into main-thread calls on the
        // caller's listener.
        GifResultRelay relay = new GifResultRelay();
        relay.util = this;
        relay.listener = listener;
        start(gifJob(frames, relay, true));
    }

    /** The older pages' names for saveGif. */
    public void save(GIF.Frame[] frames, PlatformSaveListener listener) {
        saveGif(frames, listener);
    }

    public void saveFrames(GIF.Frame[] frames, PlatformSaveListener listener) {
        saveGif(frames, listener);
    }

    /** The GIF first, then an MP4 made from it (the GIF is deleted), for the platforms that take video. */
    public void saveMovie(GIF.Frame[] frames, PlatformSaveListener listener) {
        // A new converter is made for each call, and release() reaches only the latest one.
        videoConvert = new VideoConvert();
        Mp4ResultRelay relay = new Mp4ResultRelay();
        relay.util = this;
        relay.listener = listener;
        // The chain runs from SaveGifJob to GifToMp4Listener, which starts the conversion, then to
        // Mp4ConvertListener, then to Mp4ResultRelay, and finally to the caller's listener.
        GifToMp4Listener toMp4 = new GifToMp4Listener();
        toMp4.util = this;
        toMp4.mp4Listener = relay;
        toMp4.showLoading = true;
        // Passed as false because the GIF is only an intermediate step, so it is not given to the
        // media scanner.
        start(gifJob(frames, toMp4, false));
    }

    /** The key frame as a JPEG, for the platforms that take a picture. */
    public void saveImage(SharePlatforms platform, GIF.Frame[] frames, PlatformSaveListener listener) {
        ImageResultRelay relay = new ImageResultRelay();
        relay.util = this;
        relay.listener = listener;
        // SaveImageJob takes the key frame from frames and writes both the JPEG and its icon.
        SaveImageJob job = new SaveImageJob();
        job.util = this;
        job.frames = frames;
        job.emoticonBean = emoticonBean;
        job.listener = relay;
        start(job);
    }

    static class GifResultRelay implements EmoticonSaveFormatUtil.OnSaveGifListener{
        EmoticonSaveFormatUtil.PlatformSaveListener listener;

        EmoticonSaveFormatUtil util;

        @Override
        public void onGifFail() {
            // Once release() has run, the failure is dropped without telling the caller.
            if(EmoticonSaveFormatUtil.getContext(util) == null){
                return;
            }
            // Posting moves the callback from the job's worker thread onto the main thread.
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(listener != null){
                        listener.saveFail();
                    }
                }
            });
        }

        @Override
        public void onGifSaved(final EmoticonBean bean) {
            if(EmoticonSaveFormatUtil.getContext(util) == null){
                return;
            }
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Written only on success, and only while the util has not been released.
                    SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                    if(listener != null){
                        listener.onSaveSuccess(bean);
                    }
                }
            });
        }
    }

    static class Mp4ResultRelay implements EmoticonSaveFormatUtil.SaveMp4Listener{

        EmoticonSaveFormatUtil util;

        EmoticonSaveFormatUtil.PlatformSaveListener listener;

        @Override
        public void onMp4Saved(String savePath) {
            // savePath is not passed on. The bean carries it instead, because Mp4ConvertListener
            // has already set the bean's savePath to the MP4.
            if(EmoticonSaveFormatUtil.getContext(util) == null){
                return;
            }
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                    if(listener != null) {
                        listener.onSaveSuccess(EmoticonSaveFormatUtil.getEmoticonBean(util));
                    }
                }
            });
        }

        @Override
        public void onMp4Fail() {
            // Unlike onMp4Saved, this checks no context and calls the listener on the current
            // thread, which is the GIF job's thread or the converter's error callback.
            if(listener != null) {
                listener.saveFail();
            }
        }
    }

    static class ImageResultRelay implements EmoticonSaveFormatUtil.OnSaveGifListener{

        EmoticonSaveFormatUtil util;

        EmoticonSaveFormatUtil.PlatformSaveListener listener;

        @Override
        public void onGifFail() {
            // Posts even after release(), since no context check comes first.
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(listener != null){
                        listener.saveFail();
                    }
                }
            });
        }

        @Override
        public void onGifSaved(final EmoticonBean bean) {
            // Written before the context check, so a released util still records it, unlike in
            // GifResultRelay.
            SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);

            if(EmoticonSaveFormatUtil.getContext(util) == null){
                return;
            }
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(listener != null){
                        listener.onSaveSuccess(bean);
                    }
                }
            });
        }
    }

    /**
     * Saves a JPEG cover for an emoticon. The key frame is written as both the .jpg and the .icon
     * file under TelreVan_Emoticon, then the bean is marked saved.
     */
    static class SaveImageJob implements Runnable {

        EmoticonSaveFormatUtil util;

        GIF.Frame[] frames;

        EmoticonBean emoticonBean;

        EmoticonSaveFormatUtil.OnSaveGifListener listener;

        @Override
        public void run() {
            // Returning here reports nothing to the listener.
            if (EmoticonSaveFormatUtil.getContext(util) == null){
                return;
            }
            if(frames == null ){
                return;
            }
            String name = "TelreVan_" + util.fileId + ".jpg";
            String savePath = Util.rootSavePath+("TelreVan_Emoticon") + File.separator + name;


            //取关键帧作为封面图
            FileInfo fileInfo = DataManager.Inst(EmoticonSaveFormatUtil.getContext(util)).getFileInfoById(EmoticonSaveFormatUtil.getContext(util), "emoticon/", emoticonBean.resID, false, false);
            // Without the emoticon's source file there is no frame count to pick the key frame by.
            if (fileInfo == null || fileInfo.filePath == null) {
                listener.onGifFail();
                return;
            }
            // 在循环动作中取对应的值
            Animation  animation = RenderManager.CreateAnim(EmoticonSaveFormatUtil.getContext(util), fileInfo.filePath);
            // The animation is opened only to read its frame count and is destroyed straight
            // after.
            if (animation == null || !animation.isValid()) {
                listener.onGifFail();
                return;
            }
            // keyFrameIndex wraps by the animation's frame count: index 7 on a 5-frame animation
            // picks frame 2. frames needs at least that many entries.
            int numberOfFrames = emoticonBean.keyFrameIndex % animation.getNumberOfFrames();
            animation.destroy();


            GIF.Frame frame = frames[numberOfFrames];

            if (name == null || frame == null || frame.image == null || emoticonBean == null || listener == null) {
                listener.onGifFail();
                return;
            }

            // Swaps the extension, so TelreVan_<fileId>.jpg gives TelreVan_<fileId>.icon.
            String iconName = name.substring(0, name.lastIndexOf(".")) + ".icon";

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // JPEG keeps no alpha channel, so the frame is centred on a white background before it is
            // compressed.
            Bitmap bitmapIcon = ImageUtil.centerOnBackground(frame.image, Color.WHITE);
            bitmapIcon.compress(Bitmap.CompressFormat.JPEG, 80, baos);

            byte[] imgData = baos.toByteArray();
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A write failure reports onGifFail and leaves the bean unsaved.
            try {
                // The icon is written first, so a failure on the second write can leave an icon
                // without its JPEG.
                Util.saveBytes(imgData, "TelreVan_Emoticon", iconName);
                Util.saveBytes(imgData, "TelreVan_Emoticon", name);
            } catch (IOException e) {
                e.printStackTrace();
                listener.onGifFail();
                return;
            }
            // The bean is changed in place, and the listener gets this same object.
            emoticonBean.savePath = savePath;
            emoticonBean.savePathIcon = Util.rootSavePath+"TelreVan_Emoticon" + File.separator + iconName;
            emoticonBean.saved = true;
            Print.d("emoticonBean", "emoticonBean", savePath + "    TelreVan_Emoticon");

            // Records which resource produced the file at savePath.
            SaveInfo saveInfo = new SaveInfo();
            saveInfo.resId = emoticonBean.resID;
            SaveUtil.save(savePath, saveInfo);

            // Makes the new JPEG visible to gallery apps.
            Util.scanFile(savePath, EmoticonSaveFormatUtil.getContext(util));
            Util.scanFolder(Util.rootSavePath, EmoticonSaveFormatUtil.getContext(util));

            // Every frame bitmap is recycled here, and only on success, so the caller must not
            // draw frames after a successful save.
            if(frames != null){
                for (GIF.Frame frame1 : frames) {
                    frame1.image.recycle();
                }
            }
            if (emoticonBean != null) {
                listener.onGifSaved(emoticonBean);
            } else {
                listener.onGifFail();
            }
        }
    }

    /**
     * Saves the gif itself. It copies the cached gif for this resource and version to
     * TelreVan_Emoticon as MojiPop_<fileId>.gif, then writes a PNG cover as the .icon file.
     */
    static class SaveGifJob implements Runnable {
        EmoticonSaveFormatUtil util;

        GIF.Frame[] frames;

        EmoticonBean emoticonBean;

        EmoticonSaveFormatUtil.OnSaveGifListener listener;

        boolean withSuffix;

        boolean saveToGallery;

        @Override
        public void run() {
            // The same silent return as in SaveImageJob: the listener hears nothing.
            if (EmoticonSaveFormatUtil.getContext(util) == null) {
                return;
            }
            if (frames == null) {
                return;
            }

            // The GIF and its icon share this stem, so the icon becomes MojiPop_<fileId>.icon.
            String name = "MojiPop_" + util.fileId + ".gif";
            String savePath = Util.rootSavePath + ("TelreVan_Emoticon") + File.separator + name;

            int version = emoticonBean.version;
            // The cache key is the resID, an optional t, an underscore and the version. For
            // example, resID 12 at version 3 gives 12_3.
            String key = emoticonBean.resID + (withSuffix ? "t" : "") + "_" + version;
            String path = FileCacher.getInstance(EmoticonGifCache.class, EmoticonSaveFormatUtil.getContext(util), MCClientProvider.instance).getFilePathFromCache(key);
            // The folder is created before the copy, which needs it to exist.
            File file = new File(Util.rootSavePath + ("TelreVan_Emoticon"));
            if(!file.exists()){
                file.mkdirs();
            }
            // The GIF on disk is the cached file, not one rebuilt from frames. The frames only
            // supply the cover.
            Util.copyFile(path, savePath);

            //取关键帧作为封面图
            FileInfo fileInfo = DataManager.Inst(EmoticonSaveFormatUtil.getContext(util)).getFileInfoById(EmoticonSaveFormatUtil.getContext(util), "emoticon/", emoticonBean.resID, false, false);
            if (fileInfo == null || fileInfo.filePath == null) {
                listener.onGifFail();
                return;
            }
            // 在循环动作中取对应的值
            Animation animation = RenderManager.CreateAnim(EmoticonSaveFormatUtil.getContext(util), fileInfo.filePath);
            if (animation == null || !animation.isValid()) {
                listener.onGifFail();
                return;
            }
            // Picks the key frame the same way as SaveImageJob, by keyFrameIndex modulo the
            // animation's frame count.
            int numberOfFrames = emoticonBean.keyFrameIndex % animation.getNumberOfFrames();
            animation.destroy();


            GIF.Frame frame = frames[numberOfFrames];

            if (name == null || frame == null || frame.image == null || emoticonBean == null || listener == null) {
                listener.onGifFail();
                return;
            }



            String iconName = name.substring(0, name.lastIndexOf(".")) + ".icon";

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // PNG is lossless, so the quality value of 80 has no effect and the cover keeps any
            // transparency.
            frame.image.compress(Bitmap.CompressFormat.PNG, 80, baos);
            byte[] imgData = baos.toByteArray();
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // Only the icon is written here, because the GIF was already copied above.
                Util.saveBytes(imgData, "TelreVan_Emoticon", iconName);
            } catch (IOException e) {
                e.printStackTrace();
                listener.onGifFail();
                return;
            }
            emoticonBean.savePath = savePath;
            emoticonBean.savePathIcon = Util.rootSavePath + "TelreVan_Emoticon" + File.separator + iconName;
            emoticonBean.saved = true;
            Print.d("emoticonBean", "emoticonBean", savePath + "    TelreVan_Emoticon");

            SaveInfo saveInfo = new SaveInfo();
            saveInfo.resId = emoticonBean.resID;
            SaveUtil.save(savePath, saveInfo);

            // Skipped for saveMovie, whose GIF is replaced by an MP4 and then deleted.
            if(saveToGallery) {
                Util.scanFile(savePath, EmoticonSaveFormatUtil.getContext(util));
                Util.scanFolder(Util.rootSavePath, EmoticonSaveFormatUtil.getContext(util));
            }

            // As in SaveImageJob, the frames cannot be used after a successful save.
            if (frames != null) {
                for (GIF.Frame frame1 : frames) {
                    frame1.image.recycle();
                }
            }
            if (emoticonBean != null) {
                listener.onGifSaved(emoticonBean);
            } else {
                listener.onGifFail();
            }
        }
    }

    /**
     * Receives the GIF job's result for saveMovie and turns a saved GIF into an MP4.
     */
    static class GifToMp4Listener implements EmoticonSaveFormatUtil.OnSaveGifListener{
        /**
         * saveMovie sets it to true, and saveMovie is the only place this class is built.
         */
        boolean showLoading ;

        EmoticonSaveFormatUtil util;

        EmoticonSaveFormatUtil.SaveMp4Listener mp4Listener;

        @Override
        public void onGifFail() {
            UIUtil.getInstance().dismissLoadingDialog();
            if(mp4Listener != null) {
                mp4Listener.onMp4Fail();
            }
        }

        @Override
        public void onGifSaved(final EmoticonBean bean) {
            // A released util stops the chain here: no conversion starts, no listener is called,
            // and the GIF stays on disk.
            if(EmoticonSaveFormatUtil.getContext(util) == null){
                return;
            }
            // The dialog goes on the last entry of CrashApplicationLike.activityList, which must
            // not be empty. Its cancel listener does nothing, so cancelling the dialog does not
            // stop the conversion.
            if (showLoading)
                UIUtil.getInstance().showLoadingWithText(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size()-1), EmoticonSaveFormatUtil.getContext(util).getResources().getString(R.string.saving_emoticon), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
            //生成gif后创建mp4
            new Thread(new ConvertToMp4Job(this, bean)).start();

        }
    }

    /**
     * Hands the saved GIF to the converter, off the thread that reported it.
     */
    static class ConvertToMp4Job implements Runnable {

        final EmoticonBean bean;

        final GifToMp4Listener outer;

        @Override
        public void run() {
            // At this point bean.savePath is the GIF path that SaveGifJob set.
            String savePath = bean.savePath;
            // videoConvert is the converter that saveMovie created, and release() cancels this
            // same object.
            outer.util.videoConvert.convert(savePath, bean.resID,outer.util.fileId, new Mp4ConvertListener(this, savePath));

        }

        ConvertToMp4Job(GifToMp4Listener outer, EmoticonBean bean){
            this.outer = outer;
            this.bean = bean;
        }
    }

    static class Mp4ConvertListener implements VideoConvert.ConvertListener{
        final ConvertToMp4Job owner;

        /**
         * The GIF path as it was when conversion began. onComplete overwrites bean.savePath, so
         * this copy is what lets the GIF be deleted.
         */
        final String capturedSavePath;

        @Override
        public void onProgress(float v) {

        }

        @Override
        public void onComplete(String savePath) {
            // If the util was released, the bean keeps the GIF path, the GIF stays on disk, and
            // only the dialog is dismissed.
            if(EmoticonSaveFormatUtil.getContext(owner.outer.util) != null){
                if( owner.outer.mp4Listener != null ) {
                    // The bean now points at the MP4, and Mp4ResultRelay passes the bean on.
                    owner.bean.savePath = savePath;
                    owner.bean.saved = true;
                    SaveInfo saveInfo = new SaveInfo();
                    saveInfo.resId = owner.bean.resID;
                    SaveUtil.save(savePath, saveInfo);

                    Util.scanFile(savePath, EmoticonSaveFormatUtil.getContext(owner.outer.util));
                    Util.scanFolder(Util.rootSavePath, EmoticonSaveFormatUtil.getContext(owner.outer.util));
                    // The listener is told before the GIF is deleted.
                    owner.outer.mp4Listener.onMp4Saved(savePath);
                    // the gif is no longer needed once the mp4 exists
                    Util.deleteFile(capturedSavePath);
                }
            }
            // Runs on every completion, whether the util was released or not.
            UIUtil.getInstance().dismissLoadingDialog();
        }

        @Override
        public void onError() {
            // Unlike onComplete, the failure is forwarded without a context check, and the GIF
            // file stays.
            UIUtil.getInstance().dismissLoadingDialog();
            if(owner.outer.mp4Listener != null) {
                owner.outer.mp4Listener.onMp4Fail();
            }
        }

        Mp4ConvertListener(ConvertToMp4Job owner,String capturedSavePath){
            this.owner = owner;
            this.capturedSavePath = capturedSavePath;
        }
    }
}
