/*
 * A single shared image cache with mFilePath "/imageCache" and CACHE_SIZE 10, reached only through
 * Inst.
 */
package com.raltanor.headportrait.community.util.filecache;

import android.content.Context;

/**
 * 缓存图片的缓存;
 */
public class ImageCacheCache extends BasefileSendCache {
    private static ImageCacheCache instance;
    /**
     * The instance is created on the first call. The Context passed then is the one kept, and
     * later ones are ignored.
     */
    public static ImageCacheCache Inst(Context context){
        if(instance ==null){
            instance = new ImageCacheCache(context);
        }
        return instance;
    }
    private ImageCacheCache(Context context) {
        super(context);
        mFilePath = "/imageCache";
        CACHE_SIZE = 10;
    }
}
