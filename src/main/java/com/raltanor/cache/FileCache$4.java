package com.raltanor.cache;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Waits for the restore, then tries to free size bytes under the write lock. Reports false on
 * interrupt, an unusable directory, or too little freed.
 */
final class FileCache$4 extends Thread {
    long size;

    FileCache.Callback callback;

    @Override
    public void run() {
        while (!FileCache.initialized) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                callback.onResult(false);
                return;
            }
        }

        if (!FileCache.dirReady) {
            callback.onResult(false);
            return;
        }

        ReentrantReadWriteLock.WriteLock lock = FileCache.cacheLock.writeLock();
        lock.lock();
        boolean result = FileCache.tryEvict(size);

        lock.unlock();

        callback.onResult(result);
    }
}
