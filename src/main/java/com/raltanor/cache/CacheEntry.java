package com.raltanor.cache;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * The file-cache test screen's entry: it fills a cache file with its key and count. It stays a
 * valid loader while its tag is MAGIC; cancelling clears the tag.
 */
class CacheEntry implements CacheItem {
    static final int MAGIC = 0x46434531;
    static final Random random = new Random();

    int tag;
    long key;
    long count;

    @Override
    public void setPriority(int priority) {
    }

    @Override
    public void cancel() {
        tag = 0;
    }

    @Override
    public boolean download(String filePath, FileCache.Callback<Integer> callback) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(filePath))) {
            out.writeLong(key);
            out.writeLong(count);
        } catch (IOException e) {
            callback.onResult(1);
            return true;
        }
        callback.onResult(0);
        return true;
    }

    @Override
    public boolean isValid() {
        return tag == MAGIC;
    }
}
