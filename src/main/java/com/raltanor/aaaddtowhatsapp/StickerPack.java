package com.raltanor.aaaddtowhatsapp;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack for WhatsApp: its identifier, name, tray image, the folder it is kept in and its
 * stickers.
 */
public class StickerPack {
    public String identifier;
    public String name;
    public String trayImageFile;
    public String filePath;
    public List<Sticker> stickers = new ArrayList<>();

    public StickerPack(String identifier, String name, String trayImageFile) {
        this.identifier = identifier;
        this.name = name;
        this.trayImageFile = trayImageFile;
    }
}
