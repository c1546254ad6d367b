/*
 * A FileCache for emoticon GIFs that is not flagged as a system cache. Its initParams sets a
 * directory, the .egh suffix and size values, and it keeps the inherited initCacheRoot.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class EmoticonGifCache extends FileCache {
    public static final boolean isSystemCache = false;

    public EmoticonGifCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final String CachePath = "EmoctionGifCach";

    @Override
    public void initParams() {
        this.CACHDIR = CachePath;
        this.CACHE_PIX = ".egh";
        this.CACHE_SIZE = 20;
        this.FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
