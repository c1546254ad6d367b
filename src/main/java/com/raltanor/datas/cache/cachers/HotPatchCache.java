/*
 * A FileCache for hot patches, flagged as a system cache. Its initParams sets the directory, the
 * .mchpc suffix, a size of 100 and a free-space value of 100.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class HotPatchCache extends FileCache {


    public HotPatchCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final boolean isSystemCache = true;

    public static final String CachePath = "HotPatchCache";

    @Override
    public void initParams() {
        this.CACHDIR = CachePath;
        this.CACHE_PIX = ".mchpc";
        this.CACHE_SIZE = 100;
        // This free-space value is 100, where every other cache shown uses 10.
        this.FREE_SD_SPACE_NEEDED_TO_CACHE = 100;

    }

}
