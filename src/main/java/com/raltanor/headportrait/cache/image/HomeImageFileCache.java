/*
 * Configures the file cache that ImageCacher uses for HOME_PAGE: directory /HomeIconCach, suffix
 * .hcach, maxCacheMb 20 and reserveMb 10.
 */
package com.raltanor.headportrait.cache.image;

import android.content.Context;

public class HomeImageFileCache extends ImageFileCache {
    public HomeImageFileCache(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        dirName = "/HomeIconCach";
        fileSuffix = ".hcach";
        maxCacheMb = 20;
        reserveMb = 10;
    }
}
