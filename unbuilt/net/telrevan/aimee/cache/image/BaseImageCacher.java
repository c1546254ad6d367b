/*
 * Default file cache settings: .cach files under /ImgCach, trimmed above 50 MB or when available
 * space falls below 10 MB.
 */
package net.telrevan.aimee.cache.image;

import android.content.Context;

public class BaseImageCacher extends ImageFileCache {

    @Override
    public void configure() {
        dirName = "/ImgCach";
        fileSuffix = ".cach";
        maxSizeMb = 50;
        minFreeMb = 10;
    }

    public BaseImageCacher(Context context) {
        super(context);
    }

}
