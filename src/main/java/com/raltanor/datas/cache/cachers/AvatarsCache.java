/*
 * A FileCache set up for avatar files. Its initParams fills the inherited directory, suffix, size
 * and free-space fields with fixed values, and the static flag marks it as a system cache.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class AvatarsCache extends FileCache {


    public AvatarsCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final boolean isSystemCache = true;

    public static final String CachePath = "AvatarsCache";

    @Override
    public void initParams() {
        this.CACHDIR = CachePath;
        this.CACHE_PIX = ".acach";
        this.CACHE_SIZE = 10;
        this.FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
