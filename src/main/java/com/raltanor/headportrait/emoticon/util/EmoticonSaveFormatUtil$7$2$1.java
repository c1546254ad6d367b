package com.raltanor.headportrait.emoticon.util;

import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.utils.SaveInfo;
import com.raltanor.common.utils.SaveUtil;
import com.raltanor.common.video.VideoConvert;
import com.raltanor.headportrait.utils.Util;

/**
 * Receives the mp4 conversion result for a saved gif. capturedSavePath is the gif path, read
 * before conversion overwrote bean.savePath.
 */
class EmoticonSaveFormatUtil$7$2$1 implements VideoConvert.ConvertListener{
    final EmoticonSaveFormatUtil$7$2 owner;

    final String capturedSavePath;

    @Override
    public void onProgress(float v) {

    }

    @Override
    public void onComplete(String savePath) {
        // The bean update, save info, scan and gif deletion happen only while the context exists
        // and an mp4 listener is set. Otherwise the gif stays on disk.
        if(EmoticonSaveFormatUtil.getContext(owner.outer.util) != null){
            if( owner.outer.mp4Listener != null ) {
                owner.bean.savePath = savePath;
                owner.bean.saved = true;
                SaveInfo saveInfo = new SaveInfo();
                saveInfo.resId = owner.bean.resID;
                SaveUtil.save(savePath, saveInfo);

                Util.scanFile(savePath, EmoticonSaveFormatUtil.getContext(owner.outer.util));
                Util.scanFolder(Util.rootSavePath, EmoticonSaveFormatUtil.getContext(owner.outer.util));
                owner.outer.mp4Listener.onMp4Saved(savePath);
                // the gif is no longer needed once the mp4 exists
                Util.deleteFile(capturedSavePath);
            }
        }
        // The loading dialog is dismissed whatever the outcome.
        UIUtil.getInstance().dismissLoadingDialog();
    }

    EmoticonSaveFormatUtil$7$2$1(EmoticonSaveFormatUtil$7$2 owner,String capturedSavePath){
        this.owner = owner;
        this.capturedSavePath = capturedSavePath;
    }
}
