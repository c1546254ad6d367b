package com.raltanor.cache;

import java.io.File;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 从数据库还原缓存项，并删除缓存文件夹中没有记录的文件
 */
final class FileCache$1 extends Thread {

    /**
     * Links rows into a ring in the order the database returns them.
     */
    @Override
    public void run() {

        FileCache.Pointer<FileCache.CacheItem> last = new FileCache.Pointer<>();
        FileCache.Pointer<FileCache.CacheItem> first = new FileCache.Pointer<>();
        FileCache.Pointer<Long> lastTime = new FileCache.Pointer<>((long) Long.MIN_VALUE);

        class AddTraceItemHandler {
            void add(long rowId, long time) {
                FileCache.CacheItem item = new FileCache.CacheItem();
                item.rowId = rowId;
                item.hits = new AtomicInteger(time > lastTime.get() ? 1
                        : 0);
                item.pins = new AtomicInteger(0);
                item.next = null;

                FileCache.CacheItem t = last.get();
                last.set(item);
                FileCache.itemMap.put(rowId, item);
                if (first.get() != null) {
                    t.next = item;
                } else {
                    first.set(item);
                }
            }
        }

        AddTraceItemHandler handler = new AddTraceItemHandler();

        HashSet<String> names = new HashSet<>();


        FileCache.currentSize = 0;
        FileCache.database.forEachRow(new FileCache.DBase.RowHandler() {
            @Override
            public void onRow(long rowId, String filename, long size, long lastAccessTime) {
                names.add(filename);
                FileCache.currentSize += size;
                // Rows already in itemMap are not linked a second time.
                if (!FileCache.itemMap.containsKey(rowId)) {
                    handler.add(rowId, lastAccessTime);
                }
            }
        });

        // Closes the list into a ring. With the cursor on the last item, the first row is examined
        // first.
        FileCache.evictCursor = last.get();
        if (last.get() != null) {
            last.get().next = first.get();
        }

        File dir = new File(FileCache.getCacheDir());
        if (!dir.exists()) {
            // If the directory cannot be created, dirReady stays false and every request answers
            // null.
            if (dir.mkdirs()) {
                FileCache.dirReady = true;
            }
        } else {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File i : files) {
                    // Files with no database row are removed. Subdirectories are left alone.
                    if (i.isFile() && !names.contains(i.getName())) {
                        i.delete();
                    }
                }
            }
            FileCache.dirReady = true;
        }

        // Set last, because waiting threads poll this flag.
        FileCache.initialized = true;
    }
}
