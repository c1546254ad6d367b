package com.raltanor.headportrait.activities.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltanor.headportrait.community.util.filecache.BasefileSendCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Change BG File Cache
 */

public class ChangeBgCache extends BasefileSendCache {
    public String changeBgPath = null;
    public ChangeBgCache(Context context) {
        // The path and size below are assigned after super(context) returns, so the base
        // constructor runs before they hold these values.
        super(context);
        this.mFilePath = "/Change_Bg";
        this.CACHE_SIZE = 30;
    }

    /**
     * Keeps the background as a PNG (changeBgPath when keepPath); replace drops the ones kept
     * before, recycle releases the bitmap once written.
     */
    public void saveBitmap(Bitmap bitmap, boolean recycle, boolean replace, boolean keepPath) {
        if (replace) {
            removeCache();
        }
        String path = save(Bitmap2Bytes(bitmap), "bg_" + System.currentTimeMillis());
        if (keepPath) {
            changeBgPath = path;
        }
        if (recycle) {
            bitmap.recycle();
        }
    }

    /**
     * The kept backgrounds, oldest first.
     */
    public List<Bitmap> getImage() {
        List<Bitmap> images = new ArrayList<Bitmap>();
        for (String path : getFilePath()) {
            images.add(BitmapFactory.decodeFile(path));
        }
        return images;
    }
}
