package com.raltanor.cache;

/**
 * What a Chooser picks to fill a cache file: a FileCache loader.
 */
public interface CacheItem extends FileCache.Loader {
}
