package com.raltanor.cache;

import java.io.File;

/**
 * A cache file handed to a fetch's callback; release() lets the cache evict it again.
 */
public interface CacheFile {
    File getFile();

    void release();
}
