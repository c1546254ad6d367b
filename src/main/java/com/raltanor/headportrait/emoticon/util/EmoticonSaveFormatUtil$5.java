package com.raltanor.headportrait.emoticon.util;

import android.graphics.Bitmap;

import com.raltanor.common.utils.ImageUtil;
import com.raltanor.common.utils.SaveInfo;
import com.raltanor.common.utils.SaveUtil;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GIF;
import com.raltanor.renders.RenderManager;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

    /**
     * Saves a JPEG cover for an emoticon. The key frame is written as both the .jpg and the .icon
     * file under TelreVan_Emoticon, then the bean is marked saved.
     */
    class EmoticonSaveFormatUtil$5 implements Runnable {

        EmoticonSaveFormatUtil util;

        GIF.Frame[] frames;

        EmoticonBean emoticonBean;

        EmoticonSaveFormatUtil.OnSaveGifListener listener;

        @Override
        public void run() {
            // A null context or null frames returns without calling the listener at all.
            if (EmoticonSaveFormatUtil.getContext(util) == null){
                return;
            }
            if(frames == null ){
                return;
            }
            String name = "TelreVan_" + util.fileId + ".jpg";
            String savePath = Util.rootSavePath+("TelreVan_Emoticon") + File.separator + name;


            //取关键帧作为封面图
            FileInfo fileInfo = DataManager.Inst(EmoticonSaveFormatUtil.getContext(util)).getFileInfoById(EmoticonSaveFormatUtil.getContext(util), "emoticon/", emoticonBean.resID, false, false);
            if (fileInfo == null || fileInfo.filePath == null) {
                listener.onGifFail();
                return;
            }
            // 在循环动作中取对应的值
            Animation  animation = RenderManager.CreateAnim(EmoticonSaveFormatUtil.getContext(util), fileInfo.filePath);
            if (animation == null || !animation.isValid()) {
                listener.onGifFail();
                return;
            }
            // keyFrameIndex wraps by the animation length, e.g. index 25 over 20 frames picks
            // frame 5. frames must hold at least that many entries.
            int numberOfFrames = ((MaterialBean)emoticonBean).keyFrameIndex % animation.getNumberOfFrames();
            animation.destroy();


            GIF.Frame frame = frames[numberOfFrames];

            if (name == null || frame == null || frame.image == null || emoticonBean == null || listener == null) {
                listener.onGifFail();
                return;
            }

            String iconName = name.substring(0, name.lastIndexOf(".")) + ".icon";

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // JPEG keeps no alpha channel, so the frame goes through fillBackground before it is
            // compressed.
            Bitmap bitmapIcon = ImageUtil.centerOnBackground(frame.image, -1);
            bitmapIcon.compress(Bitmap.CompressFormat.JPEG, 80, baos);

            byte[] imgData = baos.toByteArray();
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A write failure reports onGifFail and leaves the bean unsaved.
            try {
                Util.saveBytes(imgData, "TelreVan_Emoticon", iconName);
                Util.saveBytes(imgData, "TelreVan_Emoticon", name);
            } catch (IOException e) {
                e.printStackTrace();
                listener.onGifFail();
                return;
            }
            emoticonBean.savePath = savePath;
            emoticonBean.savePathIcon = Util.rootSavePath+"TelreVan_Emoticon" + File.separator + iconName;
            emoticonBean.saved = true;
            Print.d("emoticonBean", "emoticonBean", savePath + "    TelreVan_Emoticon");

            SaveInfo saveInfo = new SaveInfo();
            saveInfo.resId = emoticonBean.resID;
            SaveUtil.save(savePath, saveInfo);

            Util.scanFile(savePath, EmoticonSaveFormatUtil.getContext(util));
            Util.scanFolder(Util.rootSavePath, EmoticonSaveFormatUtil.getContext(util));

            // Every frame is recycled here, so callers must not reuse the frames after a
            // successful run. The early failure returns leave them unrecycled.
            if(frames != null){
                for (GIF.Frame frame1 : frames) {
                    frame1.image.recycle();
                }
            }
            if (emoticonBean != null) {
                listener.onGifSaved(emoticonBean);
            } else {
                listener.onGifFail();
            }
        }
    }
