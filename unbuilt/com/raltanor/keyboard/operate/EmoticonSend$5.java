/*
 * Render callback that saves the rendered gif and shares it to the stored package through the
 * owning sender; onThumOK ignores thumbnails, and a render failure logs and calls fail().
 */
package com.raltanor.keyboard.operate;

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.share.listener.ShareResultListener;
import com.raltanor.renderutils.SSRenderManage;
import com.raltanor.utils.Print;

class EmoticonSend$5 implements SSRenderManage.SSRenderManageListener {

    ShareResultListener listener;
    UIEmoticonBean emoticonBean;
    EmoticonSend emoticonSend;
    boolean saveFlag;
    String packageName;

    @Override
    public void onThumOK(String path) {

    }

    @Override
    public void onSuccess(String path) {
        // The save works from emoticonBean rather than the rendered path, with isSubscribed fixed
        // to false.
        EmoticonSend.accessSaveAndShareGif(emoticonSend, saveFlag, EmoticonSend.accessInputMethodService(emoticonSend), packageName, false, emoticonBean, listener);

    }

    @Override
    public void onFail() {
        Print.i(EmoticonSend.TAG, EmoticonSend.TAG, "下载渲染gif失败");
        if (listener != null) {
            listener.fail();
        }
    }
}
