package com.raltanor.aaaddtowhatsapp;

import com.raltanor.headportrait.utils.Util;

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
}
