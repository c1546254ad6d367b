/*
 * Home page icon settings: .hcach files under /HomeIconCach, trimmed above 20 MB or when available
 * space falls below 10 MB.
 */
package net.telrevan.aimee.cache.image;

import android.content.Context;

public class HomeImageFileCache extends ImageFileCache {

    @Override
    public void configure() {
        dirName = "/HomeIconCach";
        fileSuffix = ".hcach";
        maxSizeMb = 20;
        minFreeMb = 10;
    }

    public HomeImageFileCache(Context context) {
        super(context);
    }

}
