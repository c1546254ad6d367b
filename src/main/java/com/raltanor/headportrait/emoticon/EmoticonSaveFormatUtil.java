/*
 * Wraps the save helper of emoticon/util: the constructor copies resID, version and parID from the
 * theme bean into a client bean for that helper. Each save method passes the preview task's frames
 * to the helper with a relay listener, which writes the result back into the same theme bean
 * before forwarding it.
 */
package com.raltanor.headportrait.emoticon;

import android.content.Context;

import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;
import com.raltanor.utils.gif.GifAnimUtil;

/**
 * The older emoticon theme screen's save helper: saves the frames a GIF preview plays, as a GIF,
 * a movie or a picture, through the save helper of emoticon/util, and hands back the theme
 * screen's bean with the saved file (filePath) and its share id.
 */
public class EmoticonSaveFormatUtil {

    public interface PlatformSaveListener {
        void onSaved(EmoticonBean localBean);

        void onFailed();
    }

    /**
     * The same instance is changed and handed to the listener on every successful save, so each
     * save overwrites filePath and shareId from the one before.
     */
    private final EmoticonBean emoticon;
    private final com.raltanor.headportrait.emoticon.util.EmoticonSaveFormatUtil saver;

    public EmoticonSaveFormatUtil(Context context, EmoticonBean emoticon) {
        this.emoticon = emoticon;
        // Only these three fields are copied; every other field of the client bean keeps its
        // default.
        com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean bean = new com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean();
        bean.resID = emoticon.resID;
        bean.version = emoticon.version;
        bean.parID = emoticon.parID;
        this.saver = new com.raltanor.headportrait.emoticon.util.EmoticonSaveFormatUtil(context, bean);
    }

    private com.raltanor.headportrait.emoticon.util.EmoticonSaveFormatUtil.PlatformSaveListener relay(final PlatformSaveListener listener) {
        return new com.raltanor.headportrait.emoticon.util.EmoticonSaveFormatUtil.PlatformSaveListener() {
            @Override
            public void onSaved(com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean saved) {
                // Fields are written before the callback runs, so the listener already sees the
                // saved path and share id.
                emoticon.filePath = saved.savePath;
                emoticon.shareId = saved.resID;
                listener.onSaved(emoticon);
            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }
        };
    }

    public void saveAsGif(GifAnimUtil.GifPlayAsyncTask task, PlatformSaveListener listener) {
        saver.saveGif(task.getFrames(), relay(listener));
    }

    public void saveAsMovie(GifAnimUtil.GifPlayAsyncTask task, PlatformSaveListener listener) {
        saver.saveMovie(task.getFrames(), relay(listener));
    }

    public void saveAsJpg(GifAnimUtil.GifPlayAsyncTask task, PlatformSaveListener listener) {
        saver.saveImage(null, task.getFrames(), relay(listener));
    }

    /**
     * Forwards to the wrapped saver; no save method here checks whether release has been called.
     */
    public void release() {
        saver.release();
    }
}
