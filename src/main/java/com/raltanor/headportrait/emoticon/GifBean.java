/*
 * Data holder for one GIF item: its list position (default 0), name, local path, URL and thumbnail
 * bitmap, all set through plain setters.
 */
package com.raltanor.headportrait.emoticon;

import android.graphics.Bitmap;

public class GifBean {
    private int position = 0;
    private String name;
    private String path;
    private String url;
    private Bitmap thumbnail;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
