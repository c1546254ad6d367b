package com.raltanor.cache;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Result codes: 0 means success, 2 means the waiting callbacks are not told, and any other value
 * gives them null.
 */
final class FileCache$5 implements FileCache.Callback<Integer> {
    final String filePath;
    final FileCache.Loader loader;

    final String path;
    final int index;

    final String fileName;
    final FileCache.LoaderItemKey key;

    FileCache$5(String path, int index, String fileName, FileCache.LoaderItemKey key, FileCache.Loader loader, String filePath) {
        this.path = path;
        this.index = index;
        this.fileName = fileName;
        this.key = key;
        this.loader = loader;
        this.filePath = filePath;
    }

    @Override
    public void onResult(final Integer t) {
        // t is unboxed here, so a null result throws.
        if (t == 0) {

            // addFile does file I/O and takes the write lock, so it runs on its own thread.
            Thread t2 = new Thread() {
                @Override
                public void run() {
                    final FileCache.CacheItem cacheItem = FileCache.addFile(path, index, fileName);

                    FileCache.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            FileCache.LoaderItem loaderItem = FileCache.loaderMap.get(key);
                            // Results are delivered only if this loader is still the current one
                            // for the key. Otherwise the file stays cached without callbacks.
                            if (loaderItem != null
                                    && loaderItem.wrapper.loader == loader) {

                                ReentrantReadWriteLock.ReadLock lock = FileCache.cacheLock.readLock();
                                lock.lock();
                                // Each waiting callback adds one hit and one pin.
                                cacheItem.hits.addAndGet(loaderItem.callbacks
                                        .size());
                                cacheItem.pins.addAndGet(loaderItem.callbacks
                                        .size());
                                lock.unlock();

                                for (FileCache.Callback<FileCache.FileCacheItem> cb : loaderItem.callbacks) {

                                    cb.onResult(new FileCache.FileCacheItem(filePath, cacheItem));
                                }

                                FileCache.loaderMap.remove(key);
                            }
                            // Releases the pin from addFile, whether or not anything was
                            // delivered.
                            cacheItem.pins.decrementAndGet();
                        }
                    });
                }
            };

            t2.start();
        } else {
            // Removes any partial download.
            File file = new File(filePath);
            file.delete();

            FileCache.LoaderItem loaderItem = FileCache.loaderMap.get(key);
            if (loaderItem != null && loaderItem.wrapper.loader == loader) {
                if (t != 2) {
                    for (FileCache.Callback<FileCache.FileCacheItem> cb : loaderItem.callbacks) {
                        cb.onResult(null);
                    }
                }
                FileCache.loaderMap.remove(key);
            }
        }
    }
}
