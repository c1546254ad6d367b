/*
 * Passes a cache result to a listener. A non-null item's path goes to onDataLoadedWithPath and the
 * item is then released, while a null item reports nothing. If the listener or the release throws,
 * status 0 is reported through onDataLoaded.
 */
package com.raltanor.headportrait.search.cache;

import android.view.View;

import com.raltanor.cache.FileCache;

class FileCacheHelper$2 implements FileCache.Callback<FileCache.FileCacheItem> {
    FileCacheHelper.IGetDataCompleteListener listener;

    View view;

    @Override
    public void onResult(FileCache.FileCacheItem item) {
        try {
            if (listener != null && item != null) {
                listener.onDataLoadedWithPath(view, item.getPath());
            }
            if (item != null)
                item.release();
        } catch (Exception e) {
            if (listener != null) {
                listener.onDataLoaded(view, 0);
            }
        }
    }

}
