/*
 * FileCache subclass for miscellaneous files that places its directory under Util.storageRootPath,
 * with suffix .otcach, maxCacheSize 1024 and clearCount 10.
 */
package com.raltanor.headportrait.cache.filedata;

import android.content.Context;

import com.raltanor.headportrait.utils.Util;

/**
 * 缓存结构
 * 主目录/OtherCache
 */

public class OtherDataCache extends FileCache {
    /***
     * 缓存头
     * @param context
     */
    public OtherDataCache(Context context) {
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
        // dirName comes from initConfig, so this path is only right once initConfig has set it.
        this.cachePath = Util.storageRootPath + dirName;
    }

    /**
     * 版本配置
     */
    @Override
    public void initConfig() {
        this.dirName = "/OtherCache";
        this.fileSuffix = ".otcach";
        this.maxCacheSize = 1024;
        this.clearCount = 10;
    }


}
