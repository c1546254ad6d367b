/*
 * A FileCache for sticker resources that is not flagged as a system cache. Its initParams sets
 * fixed values, and it overrides initCacheRoot to place the directory under getRootDIR().
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class StickerResCache extends FileCache {
    public static final boolean isSystemCache = false;

    public StickerResCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final String CachePath = "StickerResCach";

    @Override
    public void initParams() {
        this.CACHDIR = CachePath;
        this.CACHE_PIX = ".srcach";
        this.CACHE_SIZE = 1024;
        this.FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }

    @Override
    public void initCacheRoot(Context ctx) {
        // The result is getRootDIR() directly followed by CACHDIR, so initParams must have set
        // CACHDIR before this runs.
        SYSTEM_CACHEDIR = getRootDIR() + CACHDIR;
    }
}
