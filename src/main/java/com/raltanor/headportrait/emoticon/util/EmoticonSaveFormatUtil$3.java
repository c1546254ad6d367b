package com.raltanor.headportrait.emoticon.util;

import com.raltanor.common.threads.ThreadManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

/**
 * Relays mp4 results. Success reports the util's bean rather than the saved path.
 */
class EmoticonSaveFormatUtil$3 implements EmoticonSaveFormatUtil.SaveMp4Listener{

    EmoticonSaveFormatUtil util;

    EmoticonSaveFormatUtil.PlatformSaveListener listener;

    @Override
    public void onMp4Saved(String savePath) {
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
        // Failure is neither posted to the main handler nor dropped on a null context, so it runs
        // on the calling thread.
        if(listener != null) {
            listener.saveFail();
        }
    }
}
