package com.raltanor.aaaddtowhatsapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackage;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import com.raltanor.headportrait.aadbs.DBManage;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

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
     * Writes the pack's emoticons as 512 x 512 WebP stickers and the first as its 96 x 96 tray
     * icon into the pack's folder, and stores the pack. Runs off the main thread; null when no
     * sticker could be made.
     */
    public static StickerPack createStickerPack(Context context, UIEmoticonPackageWithEmoticon packageWithEmoticon) {
        UIEmoticonPackage uiPackage = packageWithEmoticon.getUiEmoticonPackage();
        List<UIEmoticonBean> beans = packageWithEmoticon.getUiEmoticonBeans();
        if (uiPackage == null || beans == null || beans.isEmpty()) {
            return null;
        }
        String identifier = String.valueOf(uiPackage.getPackageID());
        File dir = new File(stickerDir, identifier);
        dir.mkdirs();
        StickerPack pack = new StickerPack(identifier, uiPackage.getPackName(), "tray.png");
        pack.filePath = dir.getAbsolutePath();
        for (UIEmoticonBean bean : beans) {
            Bitmap bitmap = loadBitmap(bean.getPreviewPath());
            if (bitmap == null) {
                continue;
            }
            if (pack.stickers.isEmpty() && !save(bitmap, 96, Bitmap.CompressFormat.PNG, new File(dir, pack.trayImageFile))) {
                continue;
            }
            String fileName = bean.getResourceCode() + ".webp";
            File file = new File(dir, fileName);
            if (save(bitmap, 512, Bitmap.CompressFormat.WEBP, file)) {
                Sticker sticker = new Sticker(fileName, new ArrayList<String>());
                sticker.filePath = file.getAbsolutePath();
                pack.stickers.add(sticker);
            }
        }
        if (pack.stickers.isEmpty()) {
            return null;
        }
        DBManage.INSTANCE.saveWhatsappStickerPack(pack);
        return pack;
    }

    private static Bitmap loadBitmap(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (new File(path).isFile()) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = new URL(path).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean save(Bitmap bitmap, int size, Bitmap.CompressFormat format, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return Bitmap.createScaledBitmap(bitmap, size, size, true).compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
