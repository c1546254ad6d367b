/*
 * A FileCache for dressing icons, flagged as a system cache. Its initParams sets the directory
 * DressICach, the suffix .dicach, a size of 50 and a free-space value of 10.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class DressingIconCache extends FileCache {


    public DressingIconCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final boolean isSystemCache = true;

    public static final String CachePath = "DressICach";

    @Override
    public void initParams() {
        this.CACHDIR = CachePath;
        this.CACHE_PIX = ".dicach";
        this.CACHE_SIZE = 50;
        this.FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }

}
