package com.raltanor.headportrait.emoticon.util;

import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;

/**
 * Runs on its own thread and converts the gif at bean.savePath to mp4. That path is passed on so
 * the gif can be deleted afterwards.
 */
class EmoticonSaveFormatUtil$7$2 implements Runnable {

    final EmoticonBean bean;

    final EmoticonSaveFormatUtil$7 outer;

    @Override
    public void run() {
        String savePath = bean.savePath;
        outer.util.videoConvert.convert(savePath, bean.resID,outer.util.fileId, new EmoticonSaveFormatUtil$7$2$1(this, savePath));

    }

    EmoticonSaveFormatUtil$7$2(EmoticonSaveFormatUtil$7 outer, EmoticonBean bean){
        this.outer = outer;
        this.bean = bean;
    }
}
