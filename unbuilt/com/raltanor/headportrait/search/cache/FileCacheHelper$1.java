/*
 * Supplies the cache with a loader for one holder. It records the cache's token under the holder's
 * key in the shared tokenMap, then returns the loader the cache offered, or the Downloader when
 * none was offered.
 */
package com.raltanor.headportrait.search.cache;

import com.raltanor.cache.FileCache;

class FileCacheHelper$1 implements FileCache.LoaderProvider {
    FileCacheDownloadDataHolder holder;
    FileCacheHelper.Downloader downloader;

    @Override
    public int getPriority() {
        return holder.getPriority();
    }

    @Override
    public FileCache.Loader getLoader(FileCache.Loader loader, FileCache.LoaderToken token) {
        // Stored before the null check, so the token is kept even when an existing loader is
        // reused; a repeated key overwrites the earlier token.
        FileCacheHelper.tokenMap.put(holder.getKey(), token);
        if (loader == null) {
            loader = downloader;
        }
        return loader;
    }

}
