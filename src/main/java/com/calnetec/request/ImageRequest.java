package com.calnetec.request;

import android.graphics.Bitmap;

/**
 * One image to fetch: its address, the position of the list item it belongs to, and whom to tell.
 */
public class ImageRequest {

    public interface Callback {
        void onImageLoaded(ImageRequest request, Bitmap bitmap);
    }

    private String url;
    private int index;
    private Callback callback;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Callback getCallback() {
        return callback;
    }

    public ImageRequest setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }
}
