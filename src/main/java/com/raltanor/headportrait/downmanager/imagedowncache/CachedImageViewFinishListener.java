/*
 * Accepts the image-loaded callback and ignores it, whether or not the image was a GIF.
 */
package com.raltanor.headportrait.downmanager.imagedowncache;

import com.raltanor.headportrait.community.customview.CacheViewOperator;

/**
 * 加载图片完成的Listener
 */
class CachedImageViewFinishListener implements CacheViewOperator.CachedImageViewListener {

    @Override
    public void onFinished(boolean isGif) {
    }
}
