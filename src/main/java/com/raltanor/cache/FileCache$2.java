package com.raltanor.cache;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Waits for the restore, then answers from the cache or falls back to a download on the handler
 * thread.
 */
final class FileCache$2 extends Thread {
    int index;

    String path;

    FileCache.Callback callback;

    FileCache.LoaderProvider provider;

    @Override
    public void run() {
        // Polls every 100 ms. An interrupt answers null.
        while (!FileCache.initialized) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                callback.onResult(null);
                return;
            }
        }

        if (!FileCache.dirReady) {
            callback.onResult(null);
            return;
        }

        boolean find = false;
        FileCache.CacheItem item = null;

        {
            ReentrantReadWriteLock.ReadLock lock = FileCache.cacheLock.readLock();
            lock.lock();
            FileCache.DBase.FindResult result = null;
            try {
                // A database error is treated as a miss.
                result = FileCache.database.find(path, index);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                find = true;
                item = FileCache.itemMap.get(result.rowId);
                if (item != null) {
                    item.hits.incrementAndGet();
                    item.pins.incrementAndGet();
                    lock.unlock();
                } else {
                    // A read lock cannot be upgraded to a write lock, so it is released first.
                    lock.unlock();

                    ReentrantReadWriteLock.WriteLock wlock = FileCache.cacheLock.writeLock();
                    wlock.lock();
                    item = FileCache.insertItem(result.rowId, 1, 1);
                    wlock.unlock();
                }

                final String filePath = FileCache.getCacheDir() + "/" + result.fileName;
                // If the row exists but the file is gone, it counts as a miss and is downloaded
                // again.
                find = new File(filePath).exists();
                item.path = path;
                final FileCache.CacheItem cacheItem = item;

                if (find) {
                    // The result goes to the callback on the handler thread, with one pin taken
                    // for this request.
                    FileCache.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            FileCache.FileCacheItem fileCacheItem = null;
                            try {
                                fileCacheItem = new FileCache.FileCacheItem(filePath, cacheItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                cacheItem.pins.decrementAndGet();
                            }
                            callback.onResult(fileCacheItem);
                        }
                    });
                }
            } else {
                lock.unlock();
            }
        }

        // Undoes the pin taken above and clears hits. fetchItem then runs on the handler thread.
        if (!find) {
            if (item != null) {
                item.hits.set(0);
                item.pins.decrementAndGet();
            }
            FileCache.handler.post(new Runnable() {
                @Override
                public void run() {
                    FileCache.fetchItem(path, index, provider, callback);
                }
            });
        }
    }
}
