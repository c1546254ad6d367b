/*
 * Holds a shared static Matrix and a Paint with bitmap filtering turned on.
 */
package com.raltanor.headportrait.utils;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.Paint;

@SuppressLint("SimpleDateFormat")
public class ImageUtil {

    static Matrix matrix = new Matrix();
    static Paint bitmapPaint;

    static {
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
    }
}
