package com.raltanor.headportrait.emoticon.util;

import android.graphics.Bitmap;

import com.raltanor.common.utils.SaveInfo;
import com.raltanor.common.utils.SaveUtil;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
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
 * Saves the gif itself. It copies the cached gif for this resource and version to
 * TelreVan_Emoticon as MojiPop_<fileId>.gif, then writes a PNG cover as the .icon file.
 */
class EmoticonSaveFormatUtil$6 implements Runnable {
    EmoticonSaveFormatUtil util;

    GIF.Frame[] frames;

    EmoticonBean emoticonBean;

    EmoticonSaveFormatUtil.OnSaveGifListener listener;

    boolean withSuffix;

    boolean saveToGallery;

    @Override
    public void run() {
        if (EmoticonSaveFormatUtil.getContext(util) == null) {
            return;
        }
        if (frames == null) {
            return;
        }

        String name = "MojiPop_" + util.fileId + ".gif";
        String savePath = Util.rootSavePath + ("TelreVan_Emoticon") + File.separator + name;

        int version = emoticonBean.version;
        // The cache key is resID, an optional "t", an underscore, then version. For example, resID
        // 12 with withSuffix true and version 3 gives "12t_3".
        String key = emoticonBean.resID + (withSuffix ? "t" : "") + "_" + version;
        String path = FileCacher.getInstance(EmoticonGifCache.class, EmoticonSaveFormatUtil.getContext(util), MCClientProvider.instance).getFilePathFromCache(key);
        // The folder is created before the copy so the target path has a parent directory.
        File file = new File(Util.rootSavePath + ("TelreVan_Emoticon"));
        if(!file.exists()){
            file.mkdirs();
        }
        // The copy runs before the key-frame checks, so a later failure still leaves the copied
        // gif on disk.
        Util.copyFile(path, savePath);

        //取关键帧作为封面图
        FileInfo fileInfo = DataManager.Inst(EmoticonSaveFormatUtil.getContext(util)).getFileInfoById(EmoticonSaveFormatUtil.getContext(util), "emoticon/", emoticonBean.resID, false, false);
        if (fileInfo == null || fileInfo.filePath == null) {
            listener.onGifFail();
            return;
        }
        // 在循环动作中取对应的值
        Animation animation = RenderManager.CreateAnim(EmoticonSaveFormatUtil.getContext(util), fileInfo.filePath);
        if (animation == null || !animation.isValid()) {
            listener.onGifFail();
            return;
        }
        // keyFrameIndex wraps by the animation length, e.g. index 7 over 5 frames picks frame 2.
        // frames must be at least that long.
        int numberOfFrames = ((MaterialBean) emoticonBean).keyFrameIndex % animation.getNumberOfFrames();
        animation.destroy();


        GIF.Frame frame = frames[numberOfFrames];

        if (name == null || frame == null || frame.image == null || emoticonBean == null || listener == null) {
            listener.onGifFail();
            return;
        }



        String iconName = name.substring(0, name.lastIndexOf(".")) + ".icon";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // PNG is lossless and ignores the quality argument. The cover keeps the frame's alpha.
        frame.image.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] imgData = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            Util.saveBytes(imgData, "TelreVan_Emoticon", iconName);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onGifFail();
            return;
        }
        emoticonBean.savePath = savePath;
        emoticonBean.savePathIcon = Util.rootSavePath + "TelreVan_Emoticon" + File.separator + iconName;
        emoticonBean.saved = true;
        Print.d("emoticonBean", "emoticonBean", savePath + "    TelreVan_Emoticon");

        SaveInfo saveInfo = new SaveInfo();
        saveInfo.resId = emoticonBean.resID;
        SaveUtil.save(savePath, saveInfo);

        // The file and root folder are scanned into the media store only when saveToGallery is
        // set.
        if(saveToGallery) {
            Util.scanFile(savePath, EmoticonSaveFormatUtil.getContext(util));
            Util.scanFolder(Util.rootSavePath, EmoticonSaveFormatUtil.getContext(util));
        }

        // Every frame is recycled, so callers must not reuse the frames afterwards. The early
        // failure returns leave them unrecycled.
        if (frames != null) {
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
