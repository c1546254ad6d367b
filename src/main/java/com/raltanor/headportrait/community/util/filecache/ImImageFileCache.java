/*
 * Sets up the inherited cache for IM image sends with mFilePath "/imImageCache" and CACHE_SIZE 10,
 * and calls removeCache() on each construction.
 */
package com.raltanor.headportrait.community.util.filecache;

import android.content.Context;

/**
 * Im发送图片文件缓存;
 *
 */
public class ImImageFileCache extends BasefileSendCache {
    public ImImageFileCache(Context context) {
        super(context);
        mFilePath = "/imImageCache";
        CACHE_SIZE = 10;
        removeCache();
    }
}
