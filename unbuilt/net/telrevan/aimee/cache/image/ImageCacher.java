/*
 * Provides one ImageCacher per CACHER_TYPE, each pairing an ImageFileCache subclass with an
 * optional shared ImageMemoryCache. Lookups check memory first and fall back to disk, copying disk
 * hits into memory; puts write to disk and then read the file back into memory. Every memory step
 * is guarded by memoryCacheEnabled, which is false and never changed here, so in practice only the
 * file layer is used. A static thread pool is created lazily for callers that load images in the
 * background.
 */
package net.telrevan.aimee.cache.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageCacher {
    private ImageFileCache fileCache;
    private ImageMemoryCache memoryCache;
    private static ExecutorService executor;

    private static boolean memoryCacheEnabled = false;

    public enum CACHER_TYPE {
        IMAGE_VIEW, HOME_PAGE, CALENDAR_IMAGE, OTHER,ECOMMERCE_THUMPIC
    }

    private static HashMap<CACHER_TYPE, ImageCacher> cachers;

    /**
     * The method is synchronized so that concurrent first calls build only one executor.
     */
    public synchronized static ExecutorService getExecutor() {
        if (executor == null)
            executor = createExecutor();
        return executor;
    }

    private static ExecutorService createExecutor() {
        // With 20 core threads, no upper bound and a SynchronousQueue, each task goes straight to
        // a thread, and a new thread is created when none is idle. Threads beyond the first 20
        // exit after 60 idle seconds.
        int initPoolSize = 20;
        ExecutorService exec = new ThreadPoolExecutor(initPoolSize, Integer.MAX_VALUE, 60L,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        return exec;
    }

    /**
     * The first call for a type builds and stores its cacher using that call's Context; later
     * calls return the same instance and ignore their Context. IMAGE_VIEW and OTHER fall through
     * to BaseImageCacher.
     */
    public static ImageCacher getCacher(CACHER_TYPE type, Context context) {
        if (cachers == null) {
            cachers = new HashMap<CACHER_TYPE, ImageCacher>();
        }

        if (cachers.get(type) == null) {
            ImageCacher cacher = new ImageCacher();
            cachers.put(type, cacher);
            // get, put and clear use memoryCache under this same flag, so it must be attached here
            // whenever the flag is on.
            if (memoryCacheEnabled) {
                cacher.memoryCache = ImageMemoryCache.getInstance(context);
            }
            switch (type) {

                case HOME_PAGE: {
                    cacher.fileCache = new HomeImageFileCache(context);
                    break;
                }
                case CALENDAR_IMAGE: {
                    cacher.fileCache = new CalendarImageFileCache(
                            context);
                    break;
                }
                case ECOMMERCE_THUMPIC: {
                    cacher.fileCache = new EcommerceFileCache(
                            context);
                    break;
                }
                default: {
                    cacher.fileCache = new BaseImageCacher(context);
                    break;
                }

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

    public Bitmap get(String url) {
        Bitmap bmp = null;
        if (memoryCacheEnabled) {
            bmp = memoryCache.get(url);
        }

        if (bmp == null) {
            bmp = fileCache.get(url);
            if (bmp == null)
                return null;
            if (memoryCacheEnabled) {
                memoryCache.put(url, bmp);
            }
        }
        return bmp;
    }

    public String getCachedPath(String url) {
        return fileCache.getPath(url);
    }

    public void put(InputStream str, String url) {
        fileCache.put(str, url);
        if (memoryCacheEnabled) {
            // Reading the file back stores a decoded bitmap rather than the consumed stream.
            memoryCache.put(url, fileCache.get(url));
        }

    }

    private ImageCacher() {

    }
}
