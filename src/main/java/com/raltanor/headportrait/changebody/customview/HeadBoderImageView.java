/*
 * Draws an image with a red text label placed in image coordinates: showHeadBorder stores the
 * label and a width, setImageMatrix keeps the matrix, and onDraw maps an anchor point through that
 * matrix and draws the label there.
 */
package com.raltanor.headportrait.changebody.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeadBoderImageView extends ImageView {
    private String text;
    private Matrix imageMatrix;

    private TextPaint textPaint;
    private int viewWidth;

    public HeadBoderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No label is drawn until both showHeadBorder and setImageMatrix have been called, in
        // either order.
        if (text == null || imageMatrix == null) {
            return;
        }
        // The paint is built once, on the first draw that has a label.
        if (textPaint == null) {
            textPaint = new TextPaint();
            textPaint.setTextSize(20);
            textPaint.setColor(Color.RED);
        }

        float[] scaleXY = new float[2];
        // The anchor is the middle of the stored width at y 220; integer division drops the half,
        // so width 101 gives 50.
        scaleXY[0] = viewWidth / 2;
        scaleXY[1] = 220;
        // Maps the anchor into view space, so a matrix scaling by 2 moves (50, 220) to (100, 440).
        imageMatrix.mapPoints(scaleXY);

        canvas.drawText(text, scaleXY[0], scaleXY[1], textPaint);
    }

    /** Labels the box with the head it frames; the box's width places the label. */
    public void showHeadBorder(String headStr, int width, int height) {
        text = headStr;
        viewWidth = width;
        invalidate();
    }

    @Override
    public void setImageMatrix(Matrix m) {
        // Kept so onDraw places the label with the same transform as the image.
        imageMatrix = m;
        super.setImageMatrix(m);
    }
}
