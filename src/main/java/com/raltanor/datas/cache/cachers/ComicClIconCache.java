/*
 * A FileCache subclass whose initParams writes fixed values into the inherited fields. These are
 * the directory ComicClICach, the suffix .cclicach, a size of 20 and a free-space value of 10. The
 * static flag marks it as a system cache.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class ComicClIconCache extends FileCache {


    public ComicClIconCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final boolean isSystemCache = true;

    public static final String CachePath = "ComicClICach";

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".cclicach";
        CACHE_SIZE = 20;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }

}
