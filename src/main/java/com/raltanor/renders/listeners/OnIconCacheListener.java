package com.raltanor.renders.listeners;

import android.graphics.Bitmap;

/**
 * Told when BaseHeadManager.cacheHeadIcon has rendered a head icon.
 */
public interface OnIconCacheListener {
    void onIconCached(Bitmap bitmap);
}
