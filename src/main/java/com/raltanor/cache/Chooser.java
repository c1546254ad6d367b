package com.raltanor.cache;

/**
 * Chooses the item that fills a requested cache file: the one already loading it, or a new one.
 * FileCache.fetch uses it as its LoaderProvider, the slot as the request's priority.
 */
public interface Chooser {
    int getSlot();

    CacheItem choose(CacheItem item, Request request);
}
