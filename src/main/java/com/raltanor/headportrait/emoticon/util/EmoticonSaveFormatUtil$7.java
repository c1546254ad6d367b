package com.raltanor.headportrait.emoticon.util;

import android.content.DialogInterface;

import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;

/**
 * Turns a saved gif into an mp4. On gif failure it dismisses the dialog and reports mp4 failure.
 */
class EmoticonSaveFormatUtil$7 implements EmoticonSaveFormatUtil.OnSaveGifListener{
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
        if(EmoticonSaveFormatUtil.getContext(util) == null){
            return;
        }
        // The dialog attaches to the last entry of activityList, which must not be empty.
        // Cancelling it does nothing, and the conversion keeps running.
        if (showLoading)
            UIUtil.getInstance().showLoadingWithText(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size()-1), EmoticonSaveFormatUtil.getContext(util).getResources().getString(2131887094), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        //生成gif后创建mp4
        new Thread(new EmoticonSaveFormatUtil$7$2(this, bean)).start();

    }
}
