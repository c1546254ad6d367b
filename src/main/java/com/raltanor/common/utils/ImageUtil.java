/*
 * Draws a bitmap that has an alpha channel onto a new bitmap of the same size filled with a solid
 * colour. Bitmaps without alpha pass through unchanged.
 */
package com.raltanor.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 图片处理.
 *
 */
public class ImageUtil {

    static Paint paint;

    static {
        paint = new Paint();
        paint.setFilterBitmap(true);
    }

    static Matrix matrix = new Matrix();

    /**
     * 将带透明通道的图片绘制到指定颜色的背景上
     */
    public static Bitmap centerOnBackground(Bitmap bitmap, int color) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // An opaque bitmap comes back as the same object, not as a copy.
        if (!bitmap.hasAlpha()) {
            return bitmap;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // w equals width and h equals height, so left and top are always 0 and the source is drawn
        // at the origin.
        int left = (w - width) / 2;
        int top = (h - height) / 2;

        Matrix mtx = new Matrix();
        mtx.postTranslate(left, top);
        Bitmap mutable = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutable);
        canvas.drawColor(color);
        // Drawn with a null paint, so no filtering applies. The source is not recycled and stays
        // usable by the caller.
        canvas.drawBitmap(bitmap, mtx, null);
        mtx.reset();
        return mutable;
    }

}
