package com.raltanor.aaaddtowhatsapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import com.raltanor.headportrait.aadbs.DBManage;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Files of the sticker packs added to WhatsApp, kept under the app's root folder.
 */
public class Util4WA {
    public static String stickerDir;

    /**
     * Called once the app's root folder is known (Util.initAppPaths).
     */
    public static void refreshDirectory() {
        stickerDir = Util.rootDirPath + "whatsapp_stickers/";
    }

    /**
     * Writes the package's emoticons as WhatsApp stickers (512x512 WebP, a 96x96 PNG tray icon) into
     * a folder of their own and keeps the pack in the database, where StickerContentProvider serves
     * it from. Null when the package has fewer than the three stickers WhatsApp takes.
     */
    public static StickerPack createStickerPack(Activity activity, UIEmoticonPackageWithEmoticon emoticons) {
        if (emoticons.getUiEmoticonPackage() == null || emoticons.getUiEmoticonBeans() == null) return null;
        String identifier = String.valueOf(emoticons.getUiEmoticonPackage().getPackageID());
        File dir = new File(stickerDir, identifier);
        dir.mkdirs();
        StickerPack pack = new StickerPack(identifier, emoticons.getUiEmoticonPackage().getPackName(), "tray.png");
        pack.filePath = dir.getAbsolutePath();
        for (UIEmoticonBean bean : emoticons.getUiEmoticonBeans()) {
            Bitmap bitmap = BitmapFactory.decodeFile(bean.getFilePath400());
            if (bitmap == null || pack.stickers.size() == 30) continue;
            if (pack.stickers.isEmpty() && !write(Bitmap.createScaledBitmap(bitmap, 96, 96, true), Bitmap.CompressFormat.PNG, new File(dir, pack.trayImageFile))) return null;
            Sticker sticker = new Sticker(bean.getResourceCode() + ".webp", new ArrayList<String>());
            sticker.filePath = new File(dir, sticker.imageFileName).getAbsolutePath();
            if (write(Bitmap.createScaledBitmap(bitmap, 512, 512, true), Bitmap.CompressFormat.WEBP, new File(sticker.filePath))) {
                pack.stickers.add(sticker);
            }
        }
        if (pack.stickers.size() < 3) return null;
        DBManage.INSTANCE.saveWhatsappStickerPack(pack);
        return pack;
    }

    private static boolean write(Bitmap bitmap, Bitmap.CompressFormat format, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
