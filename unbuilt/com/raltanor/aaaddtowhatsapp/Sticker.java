package com.raltanor.aaaddtowhatsapp;

import java.util.List;

/**
 * One sticker of a pack added to WhatsApp: its image file in the pack's folder and its emojis.
 */
public class Sticker {
    public String imageFileName;
    public List<String> emojis;
    public String filePath;

    public Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }
}
