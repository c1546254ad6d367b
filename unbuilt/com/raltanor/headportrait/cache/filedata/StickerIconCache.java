/*
 * FileCache subclass for sticker icons that only sets configuration: directory /StickerICach,
 * suffix .sicach, maxCacheSize 50 and clearCount 10, leaving directory setup to the inherited
 * initDirectory.
 */
package com.raltanor.headportrait.cache.filedata;

import android.content.Context;

/**
 * 缓存结构
 * /StickerICach
 */

public class StickerIconCache extends FileCache {
    /***
     * 缓存头
     * @param context
     */
    public StickerIconCache(Context context) {
        super(context);
    }

    /**
     * 版本配置
     */
    @Override
    public void initConfig() {
        this.dirName = "/StickerICach";
        this.fileSuffix = ".sicach";
        this.maxCacheSize = 50;
        this.clearCount = 10;
    }


}
