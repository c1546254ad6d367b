/*
 * Configures the default image file cache: directory /ImgCach, suffix .cach, maxCacheMb 50 and
 * reserveMb 10.
 */
package com.raltanor.headportrait.cache.image;

import android.content.Context;

public class BaseImageCacher extends ImageFileCache {
    public BaseImageCacher(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        dirName = "/ImgCach";
        fileSuffix = ".cach";
        maxCacheMb = 50;
        reserveMb = 10;
    }

}
