package com.raltanor.headportrait.search.cache;

import com.raltanor.cache.CacheStore;
import com.raltanor.headportrait.crash.CrashApplication;

import java.io.File;
import java.util.HashMap;

/**
 * The app's numbered caches kept across starts, each a file of its own (UploadService reads 24000,
 * the button clicks, and 25000, the signed-out accounts). release drops the open caches, so the
 * next getInstance reads the files afresh.
 */
public class SearchCacheManager {

    private static SearchCacheManager instance;

    private final HashMap<Integer, CacheStore> caches = new HashMap<>();

    public static synchronized SearchCacheManager getInstance() {
        if (instance == null) {
            instance = new SearchCacheManager();
        }
        return instance;
    }

    public synchronized CacheStore getCache(int id) {
        CacheStore cache = caches.get(id);
        if (cache == null) {
            cache = new CacheStore(new File(CrashApplication.appContext.getFilesDir(), "cache_" + id + ".dat"));
            caches.put(id, cache);
        }
        return cache;
    }

    public void release() {
        synchronized (SearchCacheManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
