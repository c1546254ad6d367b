package com.raltanor.cache;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 文件缓存管理类
 * 缓存文件名为UUID使用随机文件，在DBase里建立路径和缓存文件的关系
 * 使用加载器加载，实现回调下载可以返回任何状态，包括取消或失败
 * 加载器失效后，当有下载请求发送过来时，会重新创建加载器下载
 */
public class FileCache {
    /**
     * maxSize and currentSize are in bytes. currentSize adds up the sizes stored in the database,
     * which addFile rounds up to 8 KB.
     */
    private static long maxSize;
    static long currentSize;
    private static String cacheDir;
    static DBase database;
    public static boolean initialized = false;
    static boolean dirReady = false;

    public static class FileCacheItem implements CacheFile {
        private String path;
        private CacheItem cacheItem;

        public FileCacheItem(String path, CacheItem cacheItem) {
            this.path = path;
            this.cacheItem = cacheItem;
        }

        @Override
        public File getFile() {
            return new File(path);
        }

        /** Gives back the pin this file was handed out with. */
        @Override
        public void release() {
            cacheItem.pins.decrementAndGet();
        }
    }

    /**
     * 加载器接口
     */
    public interface Loader {
        void setPriority(int priority);

        void cancel();

        boolean download(String filePath, Callback<Integer> callback);

        /**
         * 是否有效，无效时会重新创建加载器
         */
        boolean isValid();
    }

    /**
     * 加载器管理接口
     */
    public interface LoaderProvider {
        int nextPriority();

        Loader load(Loader loader, LoaderToken token);
    }

    /**
     * 回调接口
     */
    public interface Callback<T> {
        void onResult(T result);
    }

    /**
     * 缓存管理接口
     */
    public interface DBase {
        interface RowHandler {
            void onRow(long rowId, String filename, long size,
                       long lastAccessTime);
        }

        long insert(String path, int index, String filename, long size, long lastAccessTime);

        void delete(long rowId);

        void forEachRow(RowHandler handler);

        class GetResult {
            String fileName;
            long size;
        }

        GetResult get(long rowId);

        class FindResult {
            String fileName;
            long rowId;
        }

        FindResult find(String path, int index);
    }

    /**
     * 缓存项实体，仅在内存驻留，第一次启动应用时还原
     */
    @SuppressWarnings("unused")
    public static class CacheItem {
        public String path;
        public long rowId;
        AtomicInteger hits = new AtomicInteger();
        AtomicInteger pins = new AtomicInteger();
        CacheItem next;
    }

    /**
     * Keyed by database row id. Each item is also linked into the circular eviction list through
     * next.
     */
    static HashMap<Long, CacheItem> itemMap = new HashMap<>();

    static Handler handler;

    /**
     * 环形链表中清除项使用的游标
     */
    static CacheItem evictCursor;

    /**
     * The write lock guards changes to the ring, itemMap and currentSize. The read lock is enough
     * where only the atomic hit and pin counters change.
     */
    static ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();

    /** The cache's rows are kept by the given store. */
    public static void setStore(final CacheRowStore store) {
        database = new DBase() {
            @Override
            public long insert(String path, int index, String filename, long size, long lastAccessTime) {
                return store.insert(path, index, filename, size, lastAccessTime);
            }

            @Override
            public void delete(long rowId) {
                store.remove(rowId);
            }

            @Override
            public void forEachRow(final RowHandler handler) {
                store.visitRows(new CacheRowStore.RowVisitor() {
                    @Override
                    public void visit(long id, String path, long size, long lastUsed) {
                        handler.onRow(id, path, size, lastUsed);
                    }
                });
            }

            @Override
            public GetResult get(long rowId) {
                CacheRowStore.RowInfo info = store.getInfo(rowId);
                if (info == null) {
                    return null;
                }
                GetResult result = new GetResult();
                result.fileName = info.path;
                result.size = info.size;
                return result;
            }

            /** A file of the index's version or a newer one answers the request. */
            @Override
            public FindResult find(String path, int index) {
                CacheRowStore.FindResult found = store.findLatest(path, index - 1);
                if (found == null) {
                    return null;
                }
                FindResult result = new FindResult();
                result.fileName = found.path;
                result.rowId = found.id;
                return result;
            }
        };
    }

    public static void setMaxSize(long size) {
        maxSize = size;
    }

    public static void setDirectory(String dir) {
        cacheDir = dir;
    }

    /** Restores the items from the store on a thread of its own; requests wait for it. */
    public static void open() {
        handler = new Handler(Looper.getMainLooper());
        new FileCache$1().start();
    }

    /** Forgets the items in memory; the store keeps the rows for the next open. */
    public static void close() {
        ReentrantReadWriteLock.WriteLock lock = cacheLock.writeLock();
        lock.lock();
        initialized = false;
        itemMap.clear();
        loaderMap.clear();
        evictCursor = null;
        lock.unlock();
    }

    /**
     * Answers the file of the key at the version or newer: from the cache, or filled by the item
     * the chooser picks. The callback runs on the main thread.
     */
    public static void fetch(String key, int version, final Chooser chooser, final com.raltanor.cache.Callback<CacheFile> callback) {
        FileCache$2 request = new FileCache$2();
        request.path = key;
        request.index = version;
        request.provider = new LoaderProvider() {
            @Override
            public int nextPriority() {
                return chooser.getSlot();
            }

            @Override
            public Loader load(Loader loader, LoaderToken token) {
                return chooser.choose((com.raltanor.cache.CacheItem) loader, token);
            }
        };
        request.callback = new Callback<FileCacheItem>() {
            @Override
            public void onResult(FileCacheItem item) {
                callback.onFileRead(item);
            }
        };
        request.start();
    }

    /**
     * 是否可以移除
     */
    static boolean tryEvict(long size) {
        return evictBytes(size);
    }

    static String getCacheDir() {
        return cacheDir;
    }

    /**
     * Records a finished download. The returned item holds one pin, and whoever received it must
     * release that pin.
     */
    static CacheItem addFile(String path, int index, String filename) {
        ReentrantReadWriteLock.WriteLock lock = cacheLock.writeLock();
        lock.lock();

        String filePath = cacheDir + "/" + filename;
        File file = new File(filePath);
        long length = file.length();
        // 按8KB对齐
        long size = (length + 8191) & ~8191;

        currentSize += size;
        Log.d(null, "Loaded: " + size + "," + currentSize);
        // Frees the overflow plus a tenth of maxSize. With maxSize 100 MB and currentSize 105 MB,
        // it asks for 15 MB.
        if (currentSize > maxSize) {
            evictBytes((long) (maxSize * 0.1f + currentSize - maxSize));
        }

        long rowId = database.insert(path, index, filename, size, System.currentTimeMillis());

        // Zero hits and one pin, so no sweep can delete the file before it is handed out.
        CacheItem item = insertItem(rowId, 0, 1);
        item.path = path;

        lock.unlock();

        return item;
    }

    /**
     * The caller must hold the write lock. The new item goes right after the old cursor, and the
     * cursor moves past it, so a sweep reaches the new item last.
     */
    static CacheItem insertItem(long rowId, int hitDelta, int pinDelta) {
        CacheItem item = new CacheItem();
        item.rowId = rowId;
        item.hits.set(hitDelta);
        item.pins.set(pinDelta);
        itemMap.put(rowId, item);

        CacheItem e = evictCursor;
        if (e != null) {
            item.next = e.next;
            e.next = item;
            evictCursor = item;
        } else {
            // A ring of one item points to itself.
            evictCursor = item;
            item.next = item;
        }

        return item;

    }

    static class LoaderItem {
        LoaderWrapper wrapper;
        LinkedList<Callback<FileCacheItem>> callbacks;

        LoaderItem(LoaderWrapper loader, Callback<FileCacheItem> callback) {
            this.wrapper = loader;
            this.callbacks = new LinkedList<>();
            this.callbacks.add(callback);
        }
    }

    static class LoaderWrapper {
        Loader loader;
        PriorityQueue<Integer> priorities = new PriorityQueue<>();

        private LoaderWrapper() {
        }
    }

    static class LoaderItemKey {
        String path;
        int index;

        LoaderItemKey(String path, int index) {
            this.path = path;
            this.index = index;
        }

        @Override
        public boolean equals(Object o) {
            return (o instanceof LoaderItemKey)
                    && path.equals(((LoaderItemKey) o).path)
                    && index == ((LoaderItemKey) o).index;
        }

        @Override
        public int hashCode() {
            return path.hashCode() ^ index;
        }
    }

    /**
     * One entry per path and index being downloaded. Every requester's callback waits on the same
     * loader.
     */
    static HashMap<LoaderItemKey, LoaderItem> loaderMap = new HashMap<>();

    public static class LoaderToken implements Request {
        String path;
        int index;
        int priority;
        Callback<FileCacheItem> callback;

        LoaderToken(String path, int index, int priority,
                    Callback<FileCacheItem> callback) {
            this.path = path;
            this.index = index;
            this.priority = priority;
            this.callback = callback;
        }
    }

    /**
     * Drops one requester. With none left, the loader is cancelled. A smaller number is more
     * urgent: if the smallest remaining priority is now larger, the loader is moved to it.
     */
    static void removeToken(LoaderToken token) {

        LoaderItemKey key = new LoaderItemKey(token.path, token.index);
        LoaderItem loaderItem = loaderMap.get(key);
        if (loaderItem != null) {
            int priority0;

            loaderItem.callbacks.remove(token.callback);
            // The head of the queue is the loader's current priority, read before the token's
            // value is removed.
            priority0 = loaderItem.wrapper.priorities.peek();

            if (loaderItem.callbacks.size() == 0) {
                loaderItem.wrapper.loader.cancel();
            } else {
                loaderItem.wrapper.priorities.remove(token.priority);
                int priority1 = loaderItem.wrapper.priorities.peek();

                if (priority1 > priority0) {
                    loaderItem.wrapper.loader.setPriority(priority1);
                }
            }
        }
    }

    /**
     * Joins a running download for the same path and index, or starts a new one. It also replaces
     * a loader that reports itself invalid.
     */
    static void fetchItem(final String path, final int index, LoaderProvider provider, final Callback<FileCacheItem> callback) {
        Loader news = null;

        LoaderItemKey key = new LoaderItemKey(path, index);

        LoaderItem loaderItem = loaderMap.get(key);
        if (loaderItem != null) {
            int priority;

            loaderItem.callbacks.add(callback);

            // An invalid loader gets a fresh wrapper whose queue holds only the new priority.
            // Earlier callbacks stay in the list.
            if (!loaderItem.wrapper.loader.isValid()) {
                LoaderWrapper wrapper = new LoaderWrapper();
                news = wrapper.loader = provider
                        .load(null,
                                new LoaderToken(path, index, priority = provider
                                        .nextPriority(), callback));
                news.setPriority(priority);

                wrapper.priorities.offer(priority);
                loaderItem.wrapper = wrapper;
            } else {
                // Hands the token to the existing loader. The return value is not used here.
                provider.load(
                        loaderItem.wrapper.loader,
                        new LoaderToken(path, index,
                                priority = provider.nextPriority(), callback));

                // The loader is only moved when the new request is more urgent than every current
                // one.
                if (priority < loaderItem.wrapper.priorities.peek()) {
                    loaderItem.wrapper.loader.setPriority(priority);
                }
                loaderItem.wrapper.priorities.offer(priority);
            }
        } else {
            LoaderWrapper wrapper = new LoaderWrapper();
            int priority = provider.nextPriority();
            news = wrapper.loader = provider.load(null, new LoaderToken(path, index, priority, callback));
            news.setPriority(priority);
            wrapper.priorities.offer(priority);
            loaderMap.put(new LoaderItemKey(path, index), new LoaderItem(
                    wrapper, callback));
        }

        // This is non-null only when a loader was created here. Joining a valid loader starts no
        // second download.
        final Loader newLoader = news;

        if (newLoader != null) {

            // A random UUID name keeps concurrent downloads apart. The database maps path and
            // index to this name.
            final String filename = UUID.randomUUID().toString();
            final String filePath = getCacheDir() + "/" + filename;

            boolean result = newLoader.download(filePath,
                    new FileCache$5(path, index, filename, key, newLoader, filePath));

            // If the download is refused, the entry is dropped and every waiting callback
            // gets null.
            if (!result) {
                LoaderItem dropped = loaderMap.remove(key);

                if (dropped != null) {
                    for (Callback<FileCacheItem> c : dropped.callbacks) {
                        c.onResult(null);
                    }
                } else {
                    callback.onResult(null);
                }
            }
        }
    }

    /**
     * A clock sweep over the ring. A visited item with hits has them halved and is spared. An item
     * with no hits and no pins is deleted. Another lap runs while any hits were halved. Returns
     * true once target bytes are freed. The caller holds the write lock.
     */
    private static boolean evictBytes(long target) {
        CacheItem beg = evictCursor;
        boolean cont;
        do {
            cont = false;

            while (evictCursor != null) {
                CacheItem cursor = evictCursor.next;

                if (cursor == evictCursor) {
                    // 只剩最后一项
                    if (cursor.pins.get() == 0) {
                        long s = deleteEntry(cursor.rowId);
                        if (s >= 0) {
                            // The ring is now empty, so the freed bytes leave the count.
                            currentSize -= s;
                            target -= s;
                            evictCursor = null;
                        }
                    }
                    break;
                }

                int x = cursor.hits.get();

                if (x != 0) {
                    // 命中数减半，暂不清除
                    cursor.hits.set(x >> 1);

                    evictCursor = cursor;
                    cont = true;
                } else {
                    long s;
                    boolean del = false;

                    if (cursor.pins.get() == 0
                            && (s = deleteEntry(cursor.rowId)) >= 0) {
                        currentSize -= s;
                        target -= s;
                        del = true;
                        // Unlinks the deleted item while the cursor stays put. The end of the lap
                        // is then measured from here.
                        beg = evictCursor;
                        beg.next = beg.next.next;
                        if (target <= 0) {
                            break;
                        }
                    }

                    if (del) {
                        continue;
                    }

                    evictCursor = cursor;
                }
                // One full lap without progress ends this pass.
                if (evictCursor == beg) {
                    break;
                }
            }
        } while (cont);

        if (target <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the stored size of the freed entry, or -1 if there is no row or the file cannot be
     * deleted. An already missing file still lets the row go.
     */
    final static private long deleteEntry(long rowId) {
        DBase.GetResult result = database.get(rowId);
        if (result == null) {
            return -1;
        }

        String filePath = cacheDir + "/" + result.fileName;
        File file = new File(filePath);
        if (!file.exists() || file.delete()) {
            database.delete(rowId);
            return result.size;
        } else {
            return -1;
        }
    }

    /**
     * A mutable holder, so local and anonymous classes can update values in the restore thread.
     */
    static class Pointer<T> {
        T value;

        Pointer() {
        }

        Pointer(T value) {
            this.value = value;
        }

        T get() {
            return value;
        }

        void set(T t) {
            value = t;
        }
    }
}
