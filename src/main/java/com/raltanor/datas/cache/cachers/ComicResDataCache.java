/*
 * A FileCache for comic resource data, flagged as a system cache. Its initParams sets a fixed
 * directory, the .cmrcach suffix and size values.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class ComicResDataCache extends FileCache {
    public static final boolean isSystemCache = true;

    public ComicResDataCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final String CachePath = "ComicResCach";

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".cmrcach";
        // The size value here is 1, against 50 for the comic data and comic icon caches.
        CACHE_SIZE = 1;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }

}
