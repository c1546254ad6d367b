package com.raltanor.mcc;

import android.graphics.Bitmap;

/**
 * Java interface of ImageFilter.
 */

public class ImageFilter {
    /**
     *
     * @param imageBitmap		原图
     * @param overlays			覆盖层
     * @param widthHint			指定输出宽度
     * @param heightHint		指定输出高度
     */
    public static Object processImage(Bitmap imageBitmap, Bitmap[] overlays, int widthHint, int heightHint) {
        // The output config is always ARGB_8888. The caller gets the native result untyped.
        return IF.a(imageBitmap, overlays, widthHint, heightHint, Bitmap.Config.ARGB_8888);
    }
}
