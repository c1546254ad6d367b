/*
 * Draws a magnified close-up of a bitmap around one point, with an optional icon centred on top.
 * The bitmap is moved so that the point given to setOffset sits at the origin, then rotated by the
 * negated rotation taken from the matrix given to setMatrix, and scaled by that matrix's scale and
 * then by a fixed 2.5. Finally the point is placed at the view centre. setMatrix must run before
 * the first draw, since onDraw reads its decomposed fields. Only setOffset asks for a redraw.
 */
package com.raltanor.headportrait.dressing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.headportrait.camera.adjust.DeMatrixUtil;

public class ZoomView extends View {

    private Matrix matrix = new Matrix();
    private float[] translation = new float[2];
    private DeMatrixUtil.DeMatrix deMatrix;
    /**
     * Extra magnification, applied after the matrix's own scale.
     */
    private final float scale = 2.5f;
    private Bitmap bitmap , iconOn, iconOff, icon;

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Matrix drawMatrix = new Matrix();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.drawColor(Color.BLACK);
        {
            drawMatrix.reset();

            // Each post call appends, so the offset point is moved to the origin first and the
            // rotation and scales pivot on it. For offset (100,50) with scale 1 and no rotation in
            // a 400x400 view: (100,50) → (0,0) → (0,0) → (200,200).
            drawMatrix.postTranslate(-translation[0], -translation[1]);
            drawMatrix.postRotate(-(float) deMatrix.rotation);
            drawMatrix.postScale(deMatrix.scale, deMatrix.scale);
            drawMatrix.postScale(scale, scale);
            drawMatrix.postTranslate(getWidth() / 2, getHeight() / 2);

            if (bitmap != null)
                canvas.drawBitmap(bitmap, drawMatrix, null);
        }
        canvas.restore();
        canvas.save();
        {
            // Nothing is drawn while icon is null. Integer division may leave
            // the icon half a pixel off centre.
            if (icon != null) {
                canvas.translate(getWidth() / 2 - icon.getWidth() / 2, getHeight() / 2 - icon.getHeight() / 2);
                canvas.drawBitmap(icon, 0, 0, null);
            }
        }
        canvas.restore();
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOffset(int x, int y) {
        translation[0] = x;
        translation[1] = y;
        invalidate();
    }

    public void setIcon(boolean isTouch){
        if (isTouch)
        icon = iconOn;
        else icon = iconOff;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        // Keeps a copy and splits the passed matrix into the rotation and scale that onDraw reads.
        deMatrix = DeMatrixUtil.decompose(matrix);
    }
}
