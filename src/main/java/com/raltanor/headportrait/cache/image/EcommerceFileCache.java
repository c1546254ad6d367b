/*
 * Configures the file cache that ImageCacher uses for ECOMMERCE_THUMPIC: directory /ECCach, suffix
 * .eccach, maxCacheMb and reserveMb both 10.
 */
package com.raltanor.headportrait.cache.image;

import android.content.Context;

/**
 * 描述：电商类缩略图缓存
 */

public class EcommerceFileCache extends ImageFileCache {

    public EcommerceFileCache(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        dirName = "/ECCach";
        fileSuffix = ".eccach";
        maxCacheMb = 10;
        reserveMb = 10;
    }

}
