/*
 * Keeps bitmaps in one shared instance, in a map from a string key to a SoftRefBitmap, so the
 * garbage collector can reclaim them under memory pressure. Each put and each clear first drains
 * the reference queue of collected entries.
 */
package com.raltanor.headportrait.ecommerce.util;

import android.graphics.Bitmap;

import com.raltanor.headportrait.ecommerce.enties.remote.SoftRefBitmap;
import com.raltanor.utils.Print;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public class BitmapSoftCache {

    private HashMap<String,SoftRefBitmap> bitmaps = new HashMap<String,SoftRefBitmap>();
    private ReferenceQueue<Bitmap> q = new ReferenceQueue<Bitmap>();

    private static BitmapSoftCache instance;

    private BitmapSoftCache(){}

    public static BitmapSoftCache getInstance(){
        if(instance == null){
            instance = new BitmapSoftCache();
        }
        return instance;
    }

    public void put(String key, Bitmap bitmap) {
        cleanQueue();
        // Each wrapper is created with queue q, which cleanQueue later polls.
        SoftRefBitmap ref = new SoftRefBitmap(key, bitmap, q);
        bitmaps.put(key, ref);
    }

    public Bitmap get(String path) {
        // Between drains, a reclaimed bitmap still leaves its key mapped to a cleared reference,
        // so get returns null for it just as for an unknown key.
        return bitmaps.containsKey(path) ? bitmaps.get(path).get() : null;
    }

    public void remove(String path){
        bitmaps.remove(path);
    }

    private void cleanQueue() {
        SoftRefBitmap sv = null;
        while ((sv = (SoftRefBitmap) q.poll()) != null) {
            // Removes the entry only if the map still holds this exact wrapper, so a newer bitmap
            // put under the same key is kept.
            if (bitmaps.get(sv.mKey) == sv) {
                bitmaps.remove(sv.mKey);
            }
            // 清理掉已经被回收的Bitmap的SoftReference
            Print.i("aaa","recycle queue");
        }
    }

    public void clear(){
        cleanQueue();
        bitmaps.clear();
        System.gc();
    }
}
