/*
 * E-commerce thumbnail settings: .eccach files under /ECCach, trimmed above 10 MB or when
 * available space falls below 10 MB.
 */
package net.telrevan.aimee.cache.image;

import android.content.Context;

public class EcommerceFileCache extends ImageFileCache {

    @Override
    public void configure() {
        dirName = "/ECCach";
        fileSuffix = ".eccach";
        maxSizeMb = 10;
        minFreeMb = 10;
    }

    public EcommerceFileCache(Context context) {
        super(context);
    }

}
