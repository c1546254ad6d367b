/*
 * Wipes emoticon data by dropping every head from the render manager for the cache surface id,
 * then clearing the emoticon GIF file cache.
 */
package com.raltanor.headportrait.emoticon.util;

import android.content.Context;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.renders.RenderManager;

public class ClearEmoticonData {
    /**
     * 清除表情加数据和其渲染缓存数据
     */
    public static synchronized void clearEmoticonCache(Context context) {
        RenderManager renderManager = RenderManager.Instance("CACHE_SURFACE_ID");
        // A null manager is skipped, so the file cache is still cleared.
        if (renderManager != null) {
            renderManager.removeAllHeads();
        }
        FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance).clearAllCache();
        Print.logInfo("clearEmoticonCacheData", "clearEmoticonCacheData", "clearEmoticonCacheData");
    }
}
