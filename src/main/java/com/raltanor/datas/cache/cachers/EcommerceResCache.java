/*
 * A FileCache for e-commerce resources, flagged as a system cache. Its initParams sets the
 * directory EcommerceResCache, the suffix .ecrcach, a size of 10 and a free-space value of 10.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class EcommerceResCache extends FileCache {


    public EcommerceResCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final boolean isSystemCache = true;

    public static final String CachePath = "EcommerceResCache";

    @Override
    public void initParams() {
        this.CACHDIR = CachePath;
        this.CACHE_PIX = ".ecrcach";
        this.CACHE_SIZE = 10;
        this.FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }

}
