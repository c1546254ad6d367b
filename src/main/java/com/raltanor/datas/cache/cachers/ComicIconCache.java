/*
 * A FileCache for comic icons, flagged as a system cache. Its initParams sets the directory
 * ComicICach, the suffix .cicach, a size of 50 and a free-space value of 10.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class ComicIconCache extends FileCache {
    public static final boolean isSystemCache = true;

    public ComicIconCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final String CachePath = "ComicICach";

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".cicach";
        CACHE_SIZE = 50;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
