package com.raltanor.headportrait.share;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.io.InputStream;

/**
 * The host's wallpaper service. Robolectric 4.18.1's own WallpaperManager shadow names a class that
 * SDK 35 lacks (android.app.wallpaper.WallpaperDescription), so WallpaperManager can't load under it and
 * Set as wallpaper crashed the app. This shadow takes its place and keeps the bytes of the picture a
 * set-wallpaper call hands it, as the device's wallpaper service would keep the picture.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaper {
    public static byte[] wallpaper;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        wallpaper = data.readAllBytes();
        return 1;
    }

    @Resetter
    public static void reset() {
        wallpaper = null;
    }
}
