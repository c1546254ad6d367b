package com.raltanor.headportrait.activities.fragments;

import android.content.Context;

import com.raltanor.headportrait.community.util.filecache.BasefileSendCache;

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
}
