package com.raltanor.headportrait.album;

import android.graphics.Bitmap;

/**
 * A saved picture of the older album: its file, the picture shown for it (its own file unless a
 * source is given), its bitmap while its page shows, and its tile on the page.
 */
public class Photo {
    private String path;
    private String sourcePath;
    private String imagePath;
    private Bitmap bitmap;
    private int position;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The picture the saved one was made from; no scan in the tree records one. */
    public String getSourcePath() {
        return sourcePath;
    }

    public String getImagePath() {
        return imagePath != null ? imagePath : path;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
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
