package com.raltanor.headportrait.emoticon.util;

import android.content.Context;

import com.raltanor.common.video.VideoConvert;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;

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

    public interface PlatformSaveListener{
        void onSaveSuccess(EmoticonBean emoticonBean);
        void saveFail();
    }



}
