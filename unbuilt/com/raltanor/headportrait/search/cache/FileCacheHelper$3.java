/*
 * Loader provider holding key and priority directly. getLoader stores the cache's token in
 * tokenMap under key and falls back to the Downloader when the cache offers no loader.
 */
package com.raltanor.headportrait.search.cache;

import com.raltanor.cache.FileCache;

class FileCacheHelper$3 implements FileCache.LoaderProvider {
    String key;
    int priority;

    FileCacheHelper.Downloader downloader;

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public FileCache.Loader getLoader(FileCache.Loader loader, FileCache.LoaderToken token) {
        FileCacheHelper.tokenMap.put(key, token);
        if (loader == null) {
            loader = downloader;
        }
        return loader;
    }

}
