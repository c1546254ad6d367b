package com.raltanor.headportrait.emoticon.util;

import android.content.Context;

import com.raltanor.common.video.VideoConvert;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.mcc.GIF;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EmoticonSaveFormatUtil {
    VideoConvert videoConvert;

    private EmoticonBean emoticonBean;

    private Context context;

    String fileId;//用于区分emoticon名称

    /** The files of one save are named by the time it was asked for. */
    public EmoticonSaveFormatUtil(Context context, EmoticonBean emoticonBean) {
        this.context = context;
        this.emoticonBean = emoticonBean;
        fileId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        videoConvert = new VideoConvert();
    }

    /** The emoticon's GIF, with its key frame as the cover, into the gallery. */
    public void saveGif(GIF.Frame[] frames, PlatformSaveListener listener) {
        EmoticonSaveFormatUtil$2 relay = new EmoticonSaveFormatUtil$2();
        relay.util = this;
        relay.listener = listener;
        new Thread(gifSaver(frames, relay)).start();
    }

    /** The GIF first, then an MP4 made from it (the GIF is deleted), with a loading dialog. */
    public void saveMovie(GIF.Frame[] frames, PlatformSaveListener listener) {
        EmoticonSaveFormatUtil$3 relay = new EmoticonSaveFormatUtil$3();
        relay.util = this;
        relay.listener = listener;
        EmoticonSaveFormatUtil$7 toMp4 = new EmoticonSaveFormatUtil$7();
        toMp4.util = this;
        toMp4.mp4Listener = relay;
        toMp4.showLoading = true;
        new Thread(gifSaver(frames, toMp4)).start();
    }

    /** The key frame as a JPEG; every platform that takes a picture gets the same file. */
    public void saveImage(SharePlatforms platform, GIF.Frame[] frames, PlatformSaveListener listener) {
        EmoticonSaveFormatUtil$4 relay = new EmoticonSaveFormatUtil$4();
        relay.util = this;
        relay.listener = listener;
        EmoticonSaveFormatUtil$5 saver = new EmoticonSaveFormatUtil$5();
        saver.util = this;
        saver.frames = frames;
        saver.emoticonBean = emoticonBean;
        saver.listener = relay;
        new Thread(saver).start();
    }

    private Runnable gifSaver(GIF.Frame[] frames, OnSaveGifListener listener) {
        EmoticonSaveFormatUtil$6 saver = new EmoticonSaveFormatUtil$6();
        saver.util = this;
        saver.frames = frames;
        saver.emoticonBean = emoticonBean;
        saver.listener = listener;
        saver.saveToGallery = true;
        return saver;
    }

    /** The caller is gone: a save still running reports to no one, a conversion stops. */
    public void release() {
        context = null;
        videoConvert.cancel();
    }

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

    public interface PlatformSaveListener{
        void onSaveSuccess(EmoticonBean emoticonBean);
        void saveFail();
    }



}
