/*
 * A FileCache for miscellaneous data that is not flagged as a system cache. Its initParams sets
 * fixed values, and its initCacheRoot places the directory under getRootDIR().
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class OtherDataCache extends FileCache {
    public static final boolean isSystemCache = false;

    public OtherDataCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final String CachePath = "OtherCache";

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".otcach";
        CACHE_SIZE = 1024;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }

    @Override
    public void initCacheRoot(Context ctx) {
        // This uses CACHDIR as set by initParams, joined to the root with no separator added.
        SYSTEM_CACHEDIR = getRootDIR() + CACHDIR;
    }
}
