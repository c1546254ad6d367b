/*
 * Keeps decoded bitmaps in memory at two levels: a byte-bounded LruCache of strong references and,
 * behind it, up to 15 soft references to entries the LRU dropped. Both maps are static, so every
 * instance shares them and each constructor call replaces them. get checks the strong level first
 * and moves a soft hit back into it.
 */
package com.raltanor.headportrait.cache.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageMemoryCache {

    private static volatile ImageMemoryCache instance;
    private int cacheSize;

    private ImageMemoryCache(Context context) {
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // getMemoryClass is in megabytes, so a 64 MB class gives a quarter of 67108864, which is
        // 16777216 bytes.
        cacheSize = 1024 * 1024 * memClass / 4;

        initCaches();
    }

    /**
     * The context is used only by the first call, the one that creates the instance.
     */
    public static ImageMemoryCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageMemoryCache.class) {
                if (instance == null) {
                    instance = new ImageMemoryCache(context);
                }
            }
        }

        return instance;
    }

    /**
     * Uses a fixed 8 MB budget that is not tied to the singleton.
     */
    public ImageMemoryCache() {
        cacheSize = 1024 * 1024 * 8;

        initCaches();
    }

    private void initCaches() {

        lruCache = new LruCache<String, Bitmap>(cacheSize) {

            // Runs on eviction and also on remove or on a put that replaces an entry, so any
            // bitmap leaving the strong level gets a soft copy.
            @Override
            protected void entryRemoved(boolean evicted, String key,
                                        Bitmap oldValue, Bitmap newValue) {
                if (oldValue != null) {
                    synchronized (softCache) {
                        softCache.put(key, new SoftReference<Bitmap>(oldValue));
                    }
                }
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                if (value != null) {
                    // Size in bytes: a 100 by 100 ARGB_8888 bitmap has 400-byte rows, giving
                    // 40000.
                    return value.getRowBytes() * value.getHeight();
                } else {
                    return 0;
                }
            }
        };

        // Access order plus removeEldestEntry drops the least recently read soft entry once there
        // are more than CACHE_CAPACITY entries.
        softCache = new LinkedHashMap<String, SoftReference<Bitmap>>(
                CACHE_CAPACITY, 0.75f, true) {

            private static final long serialVersionUID = 6040103833179403725L;

            @Override
            protected boolean removeEldestEntry(
                    Map.Entry<String, SoftReference<Bitmap>> eldest) {
                if (size() > CACHE_CAPACITY) {
                    return true;
                }
                return false;
            }
        };
    }

    public void clear() {
        synchronized (lruCache) {
            lruCache.evictAll();
        }
        synchronized (softCache) {
            softCache.clear();
        }
    }

    public void put2(String key, Bitmap value) {
        if (value != null) {
            synchronized (lruCache) {
                lruCache.put(key, value);
            }
        }
    }

    private static final int CACHE_CAPACITY = 15;
    private static LruCache<String, Bitmap> lruCache;

    private static LinkedHashMap<String, SoftReference<Bitmap>> softCache;

    public Bitmap get(String key) {
        synchronized (lruCache) {
            Bitmap bitmap = lruCache.get(key);
            if (bitmap != null && !bitmap.isRecycled()) {
                // The remove triggers entryRemoved, so a soft copy is also made before the bitmap
                // is put back.
                lruCache.remove(key);
                lruCache.put(key, bitmap);
                return bitmap;
            }

        synchronized (softCache) {
            SoftReference<Bitmap> bitmapReference = softCache.get(key);

            if (bitmapReference != null) {
                bitmap = bitmapReference.get();
                // A live soft hit goes back to the strong level; a cleared or recycled one is
                // dropped.
                if (bitmap != null && !bitmap.isRecycled()) {
                    lruCache.put(key, bitmap);
                    softCache.remove(key);
                    return bitmap;
                } else {
                    softCache.remove(key);
                }
            }
        }
        }
        return null;
    }
}
