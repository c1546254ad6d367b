package com.raltanor.headportrait.emoticon.util;

import android.content.Context;

import com.raltanor.common.video.VideoConvert;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.mcc.GIF;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EmoticonSaveFormatUtil {
    VideoConvert videoConvert;

    private EmoticonBean emoticonBean;

    private Context context;

    String fileId;//用于区分emoticon名称

    /**
     * These static accessors let the separate listener and runnable classes in this package read
     * the private context and bean.
     */
    static Context getContext(EmoticonSaveFormatUtil util) {
        return util.context;
    }

    static EmoticonBean getEmoticonBean(EmoticonSaveFormatUtil util) {
        return util.emoticonBean;
    }

    /**
     * Callbacks for the gif and mp4 stages; PlatformSaveListener carries the final result out of
     * this package.
     */
    interface OnSaveGifListener {
        void onGifSaved(EmoticonBean emoticonBean);
        void onGifFail();
    }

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
        context = null;
        if (videoConvert != null) videoConvert.cancel();
    }

    /** Each save names its files by the time it starts and runs on a thread of its own. */
    private void start(Runnable job) {
        fileId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        new Thread(job).start();
    }

    private EmoticonSaveFormatUtil$6 gifJob(GIF.Frame[] frames, OnSaveGifListener listener, boolean saveToGallery) {
        EmoticonSaveFormatUtil$6 job = new EmoticonSaveFormatUtil$6();
        job.util = this;
        job.frames = frames;
        job.emoticonBean = emoticonBean;
        job.listener = listener;
        job.saveToGallery = saveToGallery;
        return job;
    }

    /** The emoticon's GIF, with its cover, into the gallery. */
    public void saveGif(GIF.Frame[] frames, PlatformSaveListener listener) {
        EmoticonSaveFormatUtil$2 relay = new EmoticonSaveFormatUtil$2();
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
        videoConvert = new VideoConvert();
        EmoticonSaveFormatUtil$3 relay = new EmoticonSaveFormatUtil$3();
        relay.util = this;
        relay.listener = listener;
        EmoticonSaveFormatUtil$7 toMp4 = new EmoticonSaveFormatUtil$7();
        toMp4.util = this;
        toMp4.mp4Listener = relay;
        toMp4.showLoading = true;
        start(gifJob(frames, toMp4, false));
    }

    /** The key frame as a JPEG, for the platforms that take a picture. */
    public void saveImage(SharePlatforms platform, GIF.Frame[] frames, PlatformSaveListener listener) {
        EmoticonSaveFormatUtil$4 relay = new EmoticonSaveFormatUtil$4();
        relay.util = this;
        relay.listener = listener;
        EmoticonSaveFormatUtil$5 job = new EmoticonSaveFormatUtil$5();
        job.util = this;
        job.frames = frames;
        job.emoticonBean = emoticonBean;
        job.listener = relay;
        start(job);
    }



}
