/*
 * Ties one text bubble to a marker bitmap that is drawn at the bubble's translation mapped through
 * the image matrix, and turns touch events into bubble moves. Each event is mapped back through
 * inverseMatrix before it reaches the bubble. The down hit test uses view coordinates against a
 * box around the marker. setImageMatrix keeps the matrix and its inverse paired. The listener gets
 * onChanged on a claimed down and on each move, and onFinished on up or cancel.
 */
package com.raltanor.headportrait.activities.adjust;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

public class CoreHolder {
    public static interface IListener {
        public void onChanged();

        public void onFinished();
    }

    private IListener listener;

    private RectF bounds = new RectF();
    private PointF centerPoint = new PointF();
    private float[] touchPoints = new float[2];

    Paint bitmapPaint = new Paint();
    Paint borderPaint = new Paint();

    Matrix baseMatrix = new Matrix();
    private Matrix imageMatrix = new Matrix();
    public Matrix inverseMatrix = new Matrix();

    public Bitmap bitmap;
    public CTextBubbleCore bubble;

    public CoreHolder() {
        bitmapPaint.setFilterBitmap(true);
        borderPaint.setColor(Color.BLUE);
        borderPaint.setStyle(Style.FILL);
    }

    /**
     * Set on down from the bubble's hit result; move, up and cancel events are handled only while
     * it is true.
     */
    private boolean pressed;

    public boolean onTouch(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        touchPoints[0] = touchX;
        touchPoints[1] = touchY;
        // Converts the view touch into the bubble's own coordinate space, which is what the bubble
        // calls receive.
        inverseMatrix.mapPoints(touchPoints);

        float matrixX = touchPoints[0];
        float matrixY = touchPoints[1];

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                bubble.getTranslation(centerPoint);
                computeCenter(center);
                computeBounds(center, bounds);
                // The box test uses the unmapped event coordinates because center has already been
                // mapped into view space.
                boolean isTappedOnBubble = bounds.contains(event.getX(), event.getY());
                pressed = bubble.hitTestWithResult(matrixX, matrixY, isTappedOnBubble);
                if (pressed && listener != null) {
                    listener.onChanged();
                }
                return pressed;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    bubble.onTouchMove(matrixX, matrixY);
                    if (listener != null) {
                        listener.onChanged();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    bubble.onTouchUp();
                    if (listener != null) {
                        listener.onFinished();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Each half-side is two thirds of the bitmap size, with integer division applied first. For
     * example, a 90x60 bitmap centered at (100,100) gives left 40, top 60, right 160 and bottom
     * 140.
     */
    private void computeBounds(float[] center, RectF bounds) {
        bounds.left = center[0] - bitmap.getWidth() * 2 / 3;
        bounds.top = center[1] - bitmap.getHeight() * 2 / 3;
        bounds.right = center[0] + bitmap.getWidth() * 2 / 3;
        bounds.bottom = center[1] + bitmap.getHeight() * 2 / 3;
    }

    /**
     * Maps the bubble's translation from bubble space into view space through imageMatrix, writing
     * the result into the given array.
     */
    private void computeCenter(float[] center) {
        bubble.getTranslation(centerPoint);
        center[0] = centerPoint.x;
        center[1] = centerPoint.y;
        imageMatrix.mapPoints(center);
    }

    /**
     * Keeps a reference to the caller's matrix, not a copy, so later changes to it move the drawn
     * marker. The inverse, however, is recomputed only here.
     */
    public void setImageMatrix(Matrix matrix) {
        this.imageMatrix = matrix;
        imageMatrix.invert(inverseMatrix);
    }

    private float[] center = new float[2];

    /**
     * Draws the bitmap centered on the mapped point. The offsets are integer halves, so a width of
     * 91 shifts the bitmap left by 45.
     */
    public void draw(Canvas canvas) {
        computeCenter(center);
        canvas.drawBitmap(bitmap, center[0] - bitmap.getWidth() / 2, center[1] - bitmap.getHeight() / 2, bitmapPaint);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }
}
