package com.raltanor.headportrait.data;

import android.graphics.Bitmap;

/**
 * One background won by score: the address of its picture and, once loaded, the picture.
 */
public class BackgroundItem {

    private String url;
    private Bitmap bitmap;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
