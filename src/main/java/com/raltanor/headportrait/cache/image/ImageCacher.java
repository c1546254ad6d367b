/*
 * Serves cached images by category. getInstance keeps one ImageCacher per CACHER_TYPE in a static
 * map, each backed by an ImageFileCache subclass picked by type and, when memoryCacheEnabled is
 * set, by ImageMemoryCache. Reads try memory first and then the file cache; writes go to the file
 * cache. Because memoryCacheEnabled is false, reads and writes reach the file cache alone.
 * getExecutor lazily builds one shared thread pool.
 */
package com.raltanor.headportrait.cache.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageCacher {
    private static boolean memoryCacheEnabled = false;
    private static HashMap<CACHER_TYPE, ImageCacher> cachers;
    private static ExecutorService executor;
    private ImageMemoryCache memoryCache;
    private ImageFileCache fileCache;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null)
            executor = createExecutor();

        return executor;
    }

    private static ExecutorService createExecutor() {
        // Twenty core threads stay alive. A SynchronousQueue holds no tasks, so a task that finds
        // no idle thread starts a new one, with no upper limit. Threads beyond twenty end after 60
        // seconds idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(20, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

        return executor;
    }

    public static enum CACHER_TYPE {
        // Image View
        IMAGE_VIEW, // 通过ImageView默认缓存的图片
        HOME_PAGE, // 首页缩略图
        CALENDAR_IMAGE, // 日历卡片
        OTHER, // 其他图
        ECOMMERCE_THUMPIC;//电商类缩略图
    }

    private ImageCacher() {
    }

    /**
     * Builds the cacher for a type on the first request and returns that same cacher afterwards.
     * IMAGE_VIEW and OTHER each get their own instance, but both use BaseImageCacher settings.
     */
    public static ImageCacher getInstance(CACHER_TYPE type, Context context) {
        if (cachers == null)
            cachers = new HashMap<CACHER_TYPE, ImageCacher>();

        if (cachers.get(type) == null) {
            ImageCacher cacher = new ImageCacher();

            cachers.put(type, cacher);

            if (memoryCacheEnabled) {
                cacher.memoryCache = ImageMemoryCache.getInstance(context);
            }


            switch (type) {
                case HOME_PAGE:
                    cacher.fileCache = new HomeImageFileCache(context);
                    break;
                case CALENDAR_IMAGE:
                    cacher.fileCache = new CalendarImageFileCache(context);
                    break;
                case ECOMMERCE_THUMPIC:
                    cacher.fileCache = new EcommerceFileCache(context);
                    break;
                default:
                    cacher.fileCache = new BaseImageCacher(context);
                    break;
            }
        }

        return cachers.get(type);
    }

    public void clear() {
        if (memoryCacheEnabled) {
            memoryCache.clear();
        }
        fileCache.clear();
    }

    public String getCachePath(String uri) {
        return getCachedPath(uri);
    }

    public String getCachedPath(String uri) {
        return fileCache.getCachedPath(uri);
    }

    /**
     * Returns null when neither cache has the uri. A file hit is also stored in memory when that
     * cache is on, so later reads skip decoding.
     */
    public Bitmap getBitmap(String uri) {
        Bitmap bitmap = null;

        if (memoryCacheEnabled)
            bitmap = memoryCache.get(uri);


        if (bitmap == null) {
            bitmap = fileCache.loadBitmap(uri);

            if (bitmap == null)
                return null;

            if (memoryCacheEnabled)
                memoryCache.put2(uri, bitmap);
        }

        return bitmap;
    }

    /** Drops the file cached for uri. */
    public void remove(String uri) {
        // A null path means there is nothing to delete; the result of delete is not checked.
        String path = getCachePath(uri);
        if (path != null)
            new java.io.File(path).delete();
    }

    /**
     * Whether a file (a picture on the device) is at path.
     */
    public boolean fileExists(String path) {
        return new java.io.File(path).exists();
    }

    /**
     * Keeps a decoded bitmap (in the memory cache) under key.
     */
    public void saveBitmap(Bitmap bitmap, String key) {
        if (memoryCacheEnabled && bitmap != null)
            memoryCache.put2(key, bitmap);
    }

    /**
     * With memory on, the bitmap is decoded back from the file just written, not from the stream
     * the file cache has already read.
     */
    public void saveStream(InputStream stream, String cacheName) {
        fileCache.saveStream(stream, cacheName);

        if (memoryCacheEnabled)
            memoryCache.put2(cacheName, fileCache.loadBitmap(cacheName));
    }
}
