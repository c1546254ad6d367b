package com.raltanor.aaaddtowhatsapp;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack added to WhatsApp: its identifier, name, tray icon file, folder and stickers.
 */
public class StickerPack {
    public String identifier;
    public String name;
    public String trayImageFile;
    public String filePath;
    public final List<Sticker> stickers = new ArrayList<>();

    public StickerPack(String identifier, String name, String trayImageFile) {
        this.identifier = identifier;
        this.name = name;
        this.trayImageFile = trayImageFile;
    }
}
