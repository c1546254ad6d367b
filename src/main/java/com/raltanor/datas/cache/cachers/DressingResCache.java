/*
 * A FileCache for dressing resources that is not flagged as a system cache. Its directory name
 * carries the client's core ID, and it overrides initCacheRoot to place that directory under
 * getRootDIR().
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

/**
 * 换装资源缓存
 */
public class DressingResCache extends FileCache {


    public DressingResCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final boolean isSystemCache = false;

    public static final String CachePath = "DressResCachV";
    /**
     * The older directory name, without the V suffix and core ID.
     */
    public static final String CachePathOLD = "DressResCach";


    @Override
    public void initParams() {
        // The core ID is appended, so core ID 3 gives DressResCachV3.
        this.CACHDIR = CachePath + clientProvider.getCoreID();;
        this.CACHE_PIX = ".drcach";
        this.CACHE_SIZE = 1024;
        this.FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }

    @Override
    public void initCacheRoot(Context ctx) {
        // This reads CACHDIR, so the path is right only after initParams has set it. No separator
        // is added, so the result is getRootDIR() directly followed by the directory name.
        SYSTEM_CACHEDIR = getRootDIR() + CACHDIR;
    }
}
