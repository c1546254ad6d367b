/*
 * Configures the file cache that ImageCacher uses for CALENDAR_IMAGE: directory /ComicCach, suffix
 * .calcach, maxCacheMb and reserveMb both 10.
 */
package com.raltanor.headportrait.cache.image;

import android.content.Context;

public class CalendarImageFileCache extends ImageFileCache {
    public CalendarImageFileCache(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        dirName = "/ComicCach";
        fileSuffix = ".calcach";
        maxCacheMb = 10;
        reserveMb = 10;
    }
}
