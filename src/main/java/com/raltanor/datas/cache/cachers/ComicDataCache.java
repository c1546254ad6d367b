/*
 * A FileCache for comic data, flagged as a system cache. Its initParams names the directory after
 * the client's core ID and sets fixed suffix, size and free-space values.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class ComicDataCache extends FileCache {
    public static final boolean isSystemCache = true;

    public ComicDataCache(Context ctx, BaseClientProvider clientProvider) {
        super(ctx, clientProvider);
    }

    public static final String CachePath = "ComicCachNewV";

    @Override
    public void initParams() {
        // Appending getCoreID() keeps caches for different core IDs apart, e.g. core ID 3 gives
        // ComicCachNewV3. This needs the inherited clientProvider to be set by the time initParams
        // runs.
        CACHDIR = CachePath + clientProvider.getCoreID();
        CACHE_PIX = ".cmcach";
        CACHE_SIZE = 50;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
