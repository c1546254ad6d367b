/*
 * Magnifier view that draws an image so the point given by setOffset lands at the view's centre.
 * It undoes the rotation and applies the scale taken from setMatrix times a fixed 2.5 zoom, over a
 * black background, then draws the current marker icon centred on top. setMatrix must be called
 * before the first draw, and the icons must come from the constructor taking two bitmaps, since
 * onDraw reads both without a null check.
 */
package com.raltanor.headportrait.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.headportrait.activities.adjust.DeMatrixUtil;

public class ZoomView extends View {
    private Bitmap image;
    private DeMatrixUtil.DeMatrix deMatrix;
    private Matrix matrix = new Matrix();
    private float[] offset = new float[2];
    private final float zoomFactor = 2.5f;
    private Matrix drawMatrix = new Matrix();
    private Bitmap normalIcon;
    private Bitmap selectedIcon;
    private Bitmap currentIcon;


    public ZoomView(Context context, Bitmap icon, Bitmap icon2) {
        super(context);
        normalIcon = icon;
        selectedIcon = icon2;
        currentIcon = normalIcon;
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Only setOffset triggers a redraw; the image, icon and matrix setters show on the next draw.
     */
    public void setOffset(int x, int y) {
        offset[0] = x;
        offset[1] = y;
        invalidate();
    }

    public void setIcon(boolean isNormal) {
        if (isNormal) {
            currentIcon = normalIcon;
        } else {
            currentIcon = selectedIcon;
        }
    }

    public void setMatrix(Matrix m) {
        matrix.set(m);
        deMatrix = DeMatrixUtil.decompose(m);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.drawColor(0xff000000);

        // Example with rotation 0, scale 1 and a 400 by 400 view: offset (300, 200) maps to (200,
        // 200), the centre, and image point (310, 200) maps to (225, 200).
        drawMatrix.reset();
        drawMatrix.postTranslate(-offset[0], -offset[1]);
        drawMatrix.postRotate(-(float) deMatrix.rotation);
        drawMatrix.postScale(deMatrix.scale, deMatrix.scale);
        //zoom image
        drawMatrix.postScale(zoomFactor, zoomFactor);
        drawMatrix.postTranslate(getWidth() / 2, getHeight() / 2);


        if (image != null)
            canvas.drawBitmap(image, drawMatrix, null);
        canvas.restore();
        canvas.save();

        canvas.translate(getWidth() / 2 - currentIcon.getWidth() / 2, getHeight() / 2 - currentIcon.getHeight() / 2);
        canvas.drawBitmap(currentIcon, 0, 0, null);
        canvas.restore();
    }
}
