package com.raltanor.headportrait.emoticon.util;

import com.raltanor.common.threads.ThreadManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;

class EmoticonSaveFormatUtil$4 implements EmoticonSaveFormatUtil.OnSaveGifListener{

    EmoticonSaveFormatUtil util;

    EmoticonSaveFormatUtil.PlatformSaveListener listener;

    /**
     * Unlike success, failure is posted even when the context is null.
     */
    @Override
    public void onGifFail() {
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
        // This is written on the calling thread before the context check, so it is stored even
        // when the success callback is then dropped.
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
