/*
 * A FileCache for emoticon resources that is not flagged as a system cache. Its initParams sets a
 * fixed directory and sizes, and it overrides initCacheRoot to place the directory under
 * getRootDIR().
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class EmoticonResCache extends FileCache {
    public static final boolean isSystemCache = false;

    public EmoticonResCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final String CachePath = "EmoctionResCach";

    @Override
    public void initParams() {
        this.CACHDIR = CachePath;
        this.CACHE_PIX = ".ercach";
        this.CACHE_SIZE = 1024;
        this.FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }


    @Override
    public void initCacheRoot(Context ctx) {
        // The path depends on CACHDIR, which initParams sets. The two parts are joined without any
        // separator added here.
        SYSTEM_CACHEDIR = getRootDIR() + CACHDIR;
    }
}
