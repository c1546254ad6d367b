/*
 * A FileCache for sticker icons, flagged as a system cache. Its initParams sets the directory
 * StickerICach, the suffix .sicach, a size of 50 and a free-space value of 10.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class StickerIconCache extends FileCache {
    public static final boolean isSystemCache = true;

    public StickerIconCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final String CachePath = "StickerICach";

    @Override
    public void initParams() {
        this.CACHDIR = CachePath;
        this.CACHE_PIX = ".sicach";
        this.CACHE_SIZE = 50;
        this.FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }

}
