package com.raltanor.headportrait.emoticon.util;

import com.raltanor.common.threads.ThreadManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;

/**
 * Relays gif results to the platform listener on the main handler. When the context is null,
 * neither success nor failure is reported.
 */
class EmoticonSaveFormatUtil$2 implements EmoticonSaveFormatUtil.OnSaveGifListener{
    EmoticonSaveFormatUtil.PlatformSaveListener listener;

    EmoticonSaveFormatUtil util;

    @Override
    public void onGifFail() {
        if(EmoticonSaveFormatUtil.getContext(util) == null){
            return;
        }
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
                // The preference is written on the main thread just before the success callback.
                SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                if(listener != null){
                    listener.onSaveSuccess(bean);
                }
            }
        });
    }
}
