package com.raltanor.cache;

/**
 * The answer to FileCache.fetch: the cache file, or null when it could not be had.
 */
public interface Callback<T> {
    void onFileRead(T file);
}
