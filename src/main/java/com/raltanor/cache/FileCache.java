/*
 * Keeps downloaded files in a size-bounded directory under random UUID names, with a row store
 * that maps each key and version to its file and an in-memory ring of CacheItem entries used for
 * eviction. setStore and setDirectory must come before open, which starts a RestoreThread to
 * rebuild the ring and delete unrecorded files. fetch starts a FetchThread that, under cacheLock,
 * either hands back a pinned existing file on the main thread or posts fetchItem there to share or
 * start a Loader download. A finished download goes through DownloadCallback, which registers the
 * file with addFile, evicting unpinned entries without hits when over the limit, and then answers
 * every waiting callback.
 */
package com.raltanor.cache;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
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
     * Byte limit checked after each addFile; once currentSize passes it, eviction frees the
     * overshoot plus a tenth of this limit.
     */
    private static long maxSize;
    /**
     * Sum of the 8 KB-aligned sizes of recorded files: rebuilt from the rows on restore, raised by
     * addFile and lowered by evictBytes.
     */
    static long currentSize;
    private static String cacheDir;
    static DBase database;
    /**
     * Set by RestoreThread when restore finishes and cleared by close; FetchThread and EvictThread
     * poll it every 100 ms before touching the cache.
     */
    public static boolean initialized = false;
    /**
     * True only when the cache directory existed or was created on restore; without it fetches
     * answer null and evictions false.
     */
    static boolean dirReady = false;

    /**
     * Handle given to callers for one cached file; each handle stands for one pin on its
     * CacheItem, and evictBytes skips entries with pins above zero, so an unreleased handle keeps
     * the file on disk.
     */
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
        /**
         * Receives the smallest number among the requests sharing this loader, which fetchItem and
         * removeToken keep at the head of the wrapper's priority queue.
         */
        void setPriority(int priority);

        /**
         * Called by removeToken once the last waiting callback is withdrawn.
         */
        void cancel();

        /**
         * Called once per new loader with a fresh path in the cache directory; a false return
         * makes fetchItem drop the entry and answer null, and a callback code of 0 is the success
         * path.
         */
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

        /**
         * Called with null to create a loader for a new or invalid entry, or with the live loader
         * to attach another request's token, in which case the return value is not used.
         */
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

        /**
         * Returns the rowId that keys itemMap; size is the aligned size that get later reports and
         * eviction subtracts.
         */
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

        /**
         * A null result, or an exception, sends FetchThread to a download.
         */
        FindResult find(String path, int index);
    }

    /**
     * 缓存项实体，仅在内存驻留，第一次启动应用时还原
     */
    @SuppressWarnings("unused")
    public static class CacheItem {
        public String path;
        public long rowId;
        /**
         * Second-chance counter: each hit raises it, each eviction lap that passes the entry
         * halves it, and only entries at zero are deleted.
         */
        AtomicInteger hits = new AtomicInteger();
        /**
         * Outstanding handles plus short holds taken during fetch and addFile; an entry is never
         * deleted while this is above zero.
         */
        AtomicInteger pins = new AtomicInteger();
        /**
         * Link in the circular eviction ring; a lone entry points to itself.
         */
        CacheItem next;
    }

    static HashMap<Long, CacheItem> itemMap = new HashMap<>();

    /**
     * Main-thread handler created by open; file hand-outs, fetchItem calls and successful download
     * results are posted through it.
     */
    static Handler handler;

    /**
     * 环形链表中清除项使用的游标
     */
    static CacheItem evictCursor;

    /**
     * The write lock covers ring changes, currentSize and eviction; the read lock covers lookups
     * that only bump the atomic counters, so an entry cannot be evicted between being found and
     * being pinned.
     */
    static ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();

    /** The cache's rows are kept by the given store. */
    public static void setStore(final CacheRowStore store) {
        // Every other method reaches the store only through this database field, so setStore must
        // run before open.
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
        // The handler must exist before any fetch posts to it, and the restore thread reads both
        // the store and the directory.
        handler = new Handler(Looper.getMainLooper());
        new RestoreThread().start();
    }

    /** Forgets the items in memory; the store keeps the rows for the next open. */
    public static void close() {
        ReentrantReadWriteLock.WriteLock lock = cacheLock.writeLock();
        lock.lock();
        initialized = false;
        // Running loaders are not cancelled; their later results find no loaderMap entry and
        // answer no callback, though a successful file is still registered by addFile.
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
        FetchThread request = new FetchThread();
        request.path = key;
        request.index = version;
        // nextPriority takes the chooser's slot, and load passes the existing loader, cast to the
        // package's CacheItem type, with the token to the chooser.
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
        // Callers must hold the write lock, as EvictThread does, because evictBytes changes the
        // ring and currentSize without locking.
        return evictBytes(size);
    }

    static String getCacheDir() {
        return cacheDir;
    }

    /**
     * Runs on a worker thread after a successful download and holds the write lock while it counts
     * the file, evicts if needed and links a new entry.
     */
    static CacheItem addFile(String path, int index, String filename) {
        ReentrantReadWriteLock.WriteLock lock = cacheLock.writeLock();
        lock.lock();

        String filePath = cacheDir + "/" + filename;
        File file = new File(filePath);
        long length = file.length();
        // 按8KB对齐
        long size = (length + 8191) & ~8191;

        // Rounding up, 10000 bytes count as 16384 and exactly 8192 stays 8192; this aligned value
        // is what the row stores and eviction subtracts.
        currentSize += size;
        Log.d(null, "Loaded: " + size + "," + currentSize);
        if (currentSize > maxSize) {
            // With a 100 MB limit and 105 MB counted, the target is 10 + 5 = 15 MB; the new file
            // is not yet in the ring, so it cannot be chosen here.
            evictBytes((long) (maxSize * 0.1f + currentSize - maxSize));
        }

        long rowId = database.insert(path, index, filename, size, System.currentTimeMillis());

        // Starts with no hits and one pin, which keeps the file from eviction until
        // DownloadCallback has handed it out and drops that pin.
        CacheItem item = insertItem(rowId, 0, 1);
        item.path = path;

        lock.unlock();

        return item;
    }

    /**
     * Splices the entry after the cursor and makes it the cursor, so a sweep starting there
     * reaches it last; the first entry forms a one-item ring. Callers hold the write lock.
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
            evictCursor = item;
            item.next = item;
        }

        return item;

    }

    /**
     * One in-flight download per key and version: its current wrapper and every callback still
     * waiting, in arrival order.
     */
    static class LoaderItem {
        LoaderWrapper wrapper;
        LinkedList<Callback<FileCacheItem>> callbacks;

        LoaderItem(LoaderWrapper loader, Callback<FileCacheItem> callback) {
            this.wrapper = loader;
            this.callbacks = new LinkedList<>();
            this.callbacks.add(callback);
        }
    }

    /**
     * The queue's head is the smallest priority, which is the one the loader runs at; a replaced
     * wrapper starts with only the replacing request's priority.
     */
    static class LoaderWrapper {
        Loader loader;
        PriorityQueue<Integer> priorities = new PriorityQueue<>();

        private LoaderWrapper() {
        }
    }

    /**
     * Key for loaderMap; equality needs a non-null path, and the hash XORs the path's hash with
     * the version.
     */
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
     * Not guarded by cacheLock outside close; fetchItem and the success path of DownloadCallback
     * reach it on the main thread.
     */
    static HashMap<LoaderItemKey, LoaderItem> loaderMap = new HashMap<>();

    /**
     * Describes one request to the provider; passed to removeToken, it finds its entry by path and
     * version and withdraws its callback and priority.
     */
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
     * With no callback left, the loader is cancelled and the entry stays in loaderMap; otherwise
     * the token's priority leaves the queue, and if the head grows the loader follows it:
     * priorities {2, 5}, removing 2 gives head 5 and setPriority(5).
     */
    static void removeToken(LoaderToken token) {

        LoaderItemKey key = new LoaderItemKey(token.path, token.index);
        LoaderItem loaderItem = loaderMap.get(key);
        if (loaderItem != null) {
            int priority0;

            loaderItem.callbacks.remove(token.callback);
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
     * Joins the request to the running download for the same key and version, replaces that loader
     * if it is no longer valid, or starts a new one; only a newly created loader gets a file path
     * and is started.
     */
    static void fetchItem(final String path, final int index, LoaderProvider provider, final Callback<FileCacheItem> callback) {
        Loader news = null;

        LoaderItemKey key = new LoaderItemKey(path, index);

        LoaderItem loaderItem = loaderMap.get(key);
        if (loaderItem != null) {
            int priority;

            // The callback joins the list even when the loader is replaced, so the new download
            // answers everyone already waiting.
            loaderItem.callbacks.add(callback);

            if (!loaderItem.wrapper.loader.isValid()) {
                // A result from the old loader is ignored afterwards because DownloadCallback
                // compares loaders by identity.
                LoaderWrapper wrapper = new LoaderWrapper();
                news = wrapper.loader = provider
                        .load(null,
                                new LoaderToken(path, index, priority = provider
                                        .nextPriority(), callback));
                news.setPriority(priority);

                wrapper.priorities.offer(priority);
                loaderItem.wrapper = wrapper;
            } else {
                provider.load(
                        loaderItem.wrapper.loader,
                        new LoaderToken(path, index,
                                priority = provider.nextPriority(), callback));

                // Keeps the loader at its smallest request number: head 5 and a new 3 give
                // setPriority(3).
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

        final Loader newLoader = news;

        if (newLoader != null) {

            // Each download writes to its own random name, so replaced or parallel downloads do
            // not share a file.
            final String filename = UUID.randomUUID().toString();
            final String filePath = getCacheDir() + "/" + filename;

            boolean result = newLoader.download(filePath,
                    new DownloadCallback(path, index, filename, key, newLoader, filePath));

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
     * Second-chance sweep from the entry after the cursor: hits are halved and passed over,
     * unpinned entries with no hits are deleted and unlinked, pinned ones are skipped. An entry
     * with 3 hits drops to 1, then 0, and can go on the third lap. Returns whether at least target
     * bytes were freed.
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

                    // Moving past the entry is its second chance; cont asks for another lap
                    // because its hits may reach zero.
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
                        // The lap's start moves to the current cursor, so scanning goes on a full
                        // lap from here; the cursor stays and its next now skips the deleted
                        // entry.
                        beg = evictCursor;
                        beg.next = beg.next.next;
                        if (target <= 0) {
                            break;
                        }
                    }

                    if (del) {
                        // Skips the lap check, since the cursor did not move.
                        continue;
                    }

                    evictCursor = cursor;
                }
                // Back at the lap's start with no deletion since it was set, so this pass ends.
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
     * Deletes the file, then its row, and returns the stored size; a missing row, or a file that
     * exists but cannot be deleted, gives -1 and keeps the row, while a file already gone still
     * frees its row.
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
     * Mutable holder so the local class in RestoreThread can update variables it captures, which
     * must be effectively final.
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

    /**
     * 从数据库还原缓存项，并删除缓存文件夹中没有记录的文件
     */
    static final class RestoreThread extends Thread {

        @Override
        public void run() {

            // first and last track the ends of a singly linked chain built in row order; the ring
            // is closed only after all rows are read.
            FileCache.Pointer<FileCache.CacheItem> last = new FileCache.Pointer<>();
            FileCache.Pointer<FileCache.CacheItem> first = new FileCache.Pointer<>();
            FileCache.Pointer<Long> lastTime = new FileCache.Pointer<>(Long.MIN_VALUE);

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
                    // A rowId already in itemMap is counted but not linked a second time.
                    if (!FileCache.itemMap.containsKey(rowId)) {
                        handler.add(rowId, lastAccessTime);
                    }
                }
            });

            // The cursor sits on the last row and the chain closes into a ring, so the first row
            // read is the first one a sweep examines.
            FileCache.evictCursor = last.get();
            if (last.get() != null) {
                last.get().next = first.get();
            }

            File dir = new File(FileCache.getCacheDir());
            if (!dir.exists()) {
                // If the directory cannot be created, dirReady stays false and later fetches
                // answer null.
                if (dir.mkdirs()) {
                    FileCache.dirReady = true;
                }
            } else {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File i : files) {
                        // Plain files that no row names are deleted.
                        if (i.isFile() && !names.contains(i.getName())) {
                            i.delete();
                        }
                    }
                }
                FileCache.dirReady = true;
            }

            // Set last, so waiting requests proceed only once the ring, size and directory are
            // ready.
            FileCache.initialized = true;
        }
    }

    /**
     * Serves one request off the main thread: waits for restore, finds the newest matching row
     * under the read lock and pins its entry, then hands the file out on the main thread or posts
     * fetchItem there.
     */
    static final class FetchThread extends Thread {
        int index;

        String path;

        FileCache.Callback callback;

        FileCache.LoaderProvider provider;

        @Override
        public void run() {
            // Polls every 100 ms; an interrupt ends the request with a null result.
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
                    result = FileCache.database.find(path, index);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    find = true;
                    item = FileCache.itemMap.get(result.rowId);
                    // The counters are atomic, so the read lock suffices; holding it stops
                    // evictBytes from deleting the row before the pin is taken.
                    if (item != null) {
                        item.hits.incrementAndGet();
                        item.pins.incrementAndGet();
                        lock.unlock();
                    } else {
                        // The read lock is released first because ReentrantReadWriteLock cannot
                        // upgrade a held read lock to the write lock.
                        lock.unlock();

                        ReentrantReadWriteLock.WriteLock wlock = FileCache.cacheLock.writeLock();
                        wlock.lock();
                        item = FileCache.insertItem(result.rowId, 1, 1);
                        wlock.unlock();
                    }

                    final String filePath = FileCache.getCacheDir() + "/" + result.fileName;
                    // A row is used only if its file is also on disk.
                    find = new File(filePath).exists();
                    item.path = path;
                    final FileCache.CacheItem cacheItem = item;

                    if (find) {
                        FileCache.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                FileCache.FileCacheItem fileCacheItem = null;
                                try {
                                    fileCacheItem = new FileCache.FileCacheItem(filePath, cacheItem);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    // If the handle cannot be built, its pin is returned and the
                                    // callback gets null.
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

            if (!find) {
                if (item != null) {
                    // A row whose file is missing loses its hits and the pin taken above, so
                    // eviction can reclaim it, and the request falls through to a download.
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

    static final class RemoveTokenTask implements Runnable {
        FileCache.LoaderToken token;

        @Override
        public void run() {
            FileCache.removeToken(token);
        }
    }

    /**
     * Frees the requested bytes under the write lock once restore is done and reports on this
     * thread whether that much was freed.
     */
    static final class EvictThread extends Thread {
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

    /**
     * Handles one loader's result: 0 registers filePath's file and answers every waiting callback,
     * other codes delete the file. A loader that no longer owns the entry changes nothing in
     * loaderMap and answers no callback.
     */
    static final class DownloadCallback implements FileCache.Callback<Integer> {
        final String filePath;
        final FileCache.Loader loader;

        final String path;
        final int index;

        final String fileName;
        final FileCache.LoaderItemKey key;

        DownloadCallback(String path, int index, String fileName, FileCache.LoaderItemKey key, FileCache.Loader loader, String filePath) {
            this.path = path;
            this.index = index;
            this.fileName = fileName;
            this.key = key;
            this.loader = loader;
            this.filePath = filePath;
        }

        @Override
        public void onResult(final Integer t) {
            if (t == 0) {

                // addFile takes the write lock and may delete files, so it runs on its own thread
                // and the hand-out is posted back to the main thread.
                Thread t2 = new Thread() {
                    @Override
                    public void run() {
                        final FileCache.CacheItem cacheItem = FileCache.addFile(path, index, fileName);

                        FileCache.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                FileCache.LoaderItem loaderItem = FileCache.loaderMap.get(key);
                                if (loaderItem != null
                                        && loaderItem.wrapper.loader == loader) {

                                    ReentrantReadWriteLock.ReadLock lock = FileCache.cacheLock.readLock();
                                    lock.lock();
                                    // Each waiter gets its own handle, so three waiters add three
                                    // hits and three pins, one pin per handle to release.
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
                                // Drops the pin addFile set, which kept the new file from eviction
                                // until the handles held their own pins.
                                cacheItem.pins.decrementAndGet();
                            }
                        });
                    }
                };

                t2.start();
            } else {
                File file = new File(filePath);
                file.delete();

                FileCache.LoaderItem loaderItem = FileCache.loaderMap.get(key);
                if (loaderItem != null && loaderItem.wrapper.loader == loader) {
                    // Code 2 removes the entry without answering its callbacks; other failure
                    // codes answer each with null.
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
}
