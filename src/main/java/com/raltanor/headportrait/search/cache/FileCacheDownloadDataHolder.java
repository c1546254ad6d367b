/*
 * Read-only pair of cache key and priority that a loader provider reads to register its token and
 * rank its download.
 */
package com.raltanor.headportrait.search.cache;

public class FileCacheDownloadDataHolder {
    private String key;
    private int priority;

    public String getKey() {
        return key;
    }

    public int getPriority() {
        return priority;
    }
}
