/*
 * Render callback that saves the gif through the owning sender once it has been downloaded and
 * rendered, and reports the saved path to the listener; on a render failure it logs and calls
 * fail().
 */
package com.raltanor.keyboard.operate;

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.share.listener.GetPathResultListener;
import com.raltanor.renderutils.SSRenderManage;
import com.raltanor.utils.Print;

class EmoticonSend$4 implements SSRenderManage.SSRenderManageListener {
    EmoticonSend emoticonSend;
    GetPathResultListener listener;
    UIEmoticonBean emoticonBean;
    boolean saveFlag;


    @Override
    public void onThumOK(String path) {

    }

    @Override
    public void onSuccess(String path) {
        // Saves with isSubscribed false, so the save bean does not keep the original.
        EmoticonSend.accessSaveEmoticonGif(emoticonSend, saveFlag, EmoticonSend.accessInputMethodService(emoticonSend), false, emoticonBean, listener);

    }

    @Override
    public void onFail() {
        Print.i(EmoticonSend.TAG, EmoticonSend.TAG, "下载渲染gif失败");
        if (listener != null) {
            listener.fail();
        }
    }
}
