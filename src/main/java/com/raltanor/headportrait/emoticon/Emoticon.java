package com.raltanor.headportrait.emoticon;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A saved emoticon of the older album: its GIF, its icon, the id in its file name, its type
 * (1300 is the album's "more emoticons" tile), its icon bitmap while its page shows and its tile.
 */
public class Emoticon {
    private String id;
    private String gifPath;
    private String iconPath;
    private int type;
    private Bitmap bitmap;
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGifPath() {
        return gifPath;
    }

    public void setGifPath(String gifPath) {
        this.gifPath = gifPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The GIF's file name. */
    public String getName() {
        return gifPath == null ? null : new File(gifPath).getName();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
