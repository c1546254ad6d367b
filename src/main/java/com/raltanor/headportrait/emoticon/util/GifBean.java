package com.raltanor.headportrait.emoticon.util;

/**
 * Holds a single private index that starts at 0.
 */
public class GifBean {
    private int index = 0;
    /**
     * An emoticon GIF the user saved: the file, its icon, and when it was saved.
     */
    private String path;
    private String iconPath;
    private String saveTime;

    public void setIndex(int index) {
        this.index = index;
    }

    /** The slot the album's loader hands back to its callback with the bitmap. */
    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public void setGifPath(String path) {
        this.path = path;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getSaveTime() {
        return saveTime;
    }

    /** The saved file, under the names the album screens use. */
    public void setPath(String path) {
        setGifPath(path);
    }

    public String getImagePath() {
        return path;
    }

    public String getFileName() {
        return new java.io.File(path).getName();
    }

}
