package com.raltanor.cache;

/**
 * The store of the file cache's rows (key, version, file name, size, last use), under the names the
 * file-cache test screen gives it (DummyDB, whose line named it CacheStore, the name the numbered
 * caches' store holds). FileCache.setStore hands it on as the cache's DBase.
 */
public interface CacheRowStore {

    class RowInfo {
        public String path;
        public long size;
    }

    class FindResult {
        public long id;
        public String path;
    }

    interface RowVisitor {
        void visit(long id, String path, long size, long lastUsed);
    }

    long insert(String key, int version, String path, long size, long lastUsed);

    void remove(long id);

    RowInfo getInfo(long id);

    /** The row of the key with the highest version above minVersion, or null. */
    FindResult findLatest(String key, int minVersion);

    void visitRows(RowVisitor visitor);
}
