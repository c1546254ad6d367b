/*
 * Calendar image settings: .calcach files under /ComicCach, trimmed above 10 MB or when available
 * space falls below 10 MB.
 */
package net.telrevan.aimee.cache.image;

import android.content.Context;

public class CalendarImageFileCache extends ImageFileCache {

    @Override
    public void configure() {
        dirName = "/ComicCach";
        fileSuffix = ".calcach";
        maxSizeMb = 10;
        minFreeMb = 10;
    }

    public CalendarImageFileCache(Context context) {
        super(context);
    }

}
