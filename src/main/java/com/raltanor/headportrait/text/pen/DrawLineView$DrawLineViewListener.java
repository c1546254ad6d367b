package com.raltanor.headportrait.text.pen;

import android.graphics.Bitmap;

/**
 * Supplies the original bitmap, the target width and touch gating to DrawLineView.
 */
public interface DrawLineView$DrawLineViewListener {
    Bitmap getSourceBitmap();

    int getBitmapWidth();

    boolean isTouchEnabled();

    void onDrawing();
}
