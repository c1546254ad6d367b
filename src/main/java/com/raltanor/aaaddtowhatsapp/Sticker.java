package com.raltanor.aaaddtowhatsapp;

import java.util.List;

/**
 * One sticker of a pack: its image file, its emojis and where it is kept.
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
