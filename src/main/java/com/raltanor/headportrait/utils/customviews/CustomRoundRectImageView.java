/*
 * Rounded-corner image view: each bitmap passed to setImageBitmap is redrawn into a new bitmap
 * through a rounded-rectangle clip built from the radius given to setRadius, and the view shows
 * that copy instead of the original.
 */
package com.raltanor.headportrait.utils.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomRoundRectImageView extends ImageView {
    /**
     * Corner radius in pixels; it stays 0 until setRadius is called, which gives a plain
     * rectangular clip.
     */
    private float radius;

    // Clips the bitmap to a rounded rectangle; the source bitmap is recycled.
    @Override
    public void setImageBitmap(Bitmap mBitmap) {
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(mBitmap.getWidth(),
                mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Path roundRectPath = new Path();
        // The clip is inset by half the radius on every side, e.g. radius 20 on a 100x80 bitmap
        // gives the rectangle (10,10,90,70) with corners of radius 20.
        float offset = this.radius / 2;
        RectF r = new RectF(offset, offset, bitmapWidth - offset, bitmapHeight - offset);
        roundRectPath.addRoundRect(r, this.radius, this.radius,
                Path.Direction.CW);

        canvas.clipPath(roundRectPath);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        mBitmap.recycle();
        super.setImageBitmap(output);
    }

    public CustomRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = (float) radius;
    }
}
