/*
 * FileCache subclass for sticker resources, kept in /StickerResCach under Util.storageRootPath
 * with suffix .srcach, maxCacheSize 1024 and clearCount 10.
 */
package com.raltanor.headportrait.cache.filedata;

import android.content.Context;

import com.raltanor.headportrait.utils.Util;

/**
 * 缓存结构
 * 主目录/StickerResCach
 */

public class StickerResCache extends FileCache {
    /***
     * 缓存头
     * @param context
     */
    public StickerResCache(Context context) {
        super(context);
    }

    /**
     * 初始化工作
     * 登记缓存路径
     *
     * @param context
     */
    @Override
    public void initDirectory(Context context) {
        // Joins the storage root with dirName, which initConfig must already have set, e.g. the
        // root plus "/StickerResCach".
        this.cachePath = Util.storageRootPath + dirName;
    }

    /**
     * 版本配置
     */
    @Override
    public void initConfig() {
        this.dirName = "/StickerResCach";
        this.fileSuffix = ".srcach";
        this.maxCacheSize = 1024;
        this.clearCount = 10;
    }


}
