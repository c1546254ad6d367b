/*
 * Paints a background under an image: white, or the render background colour from
 * RenderColorManager. The same static drawing step serves the view's onDraw and the flattening of
 * a frame into a new bitmap.
 */
package com.raltanor.headportrait.changebody.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.renders.RenderColorManager;

public class RenderBgView extends ImageView {
    protected boolean whiteBackground = true;
    public Matrix matrix = new Matrix();

    public RenderBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void drawBackground(Canvas canvas, int width, int height, boolean useCOnst) {
        // The whole canvas is filled, whatever width and height are passed.
        if (useCOnst)
            canvas.drawColor(0xffffffff);
        else
            canvas.drawColor(RenderColorManager.backgroundColor);
    }

    /** The frame drawn over the background this view shows behind it (white, or the render background colour). */
    public static Bitmap createBgBitmap(Bitmap frame, boolean whiteBackground) {
        // The result matches the frame's size; the frame is drawn at the origin without scaling,
        // over the filled background.
        Bitmap result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawBackground(canvas, result.getWidth(), result.getHeight(), whiteBackground);
        canvas.drawBitmap(frame, 0, 0, null);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted before super.onDraw so the image lands on top of it.
        drawBackground(canvas, getWidth(), getHeight(), whiteBackground);
        super.onDraw(canvas);
    }


    public void setColor(boolean whiteBackground) {
        // Redraws only when the choice actually changes, so repeated calls with the same value
        // cost nothing.
        if (this.whiteBackground != whiteBackground) {
            this.whiteBackground = whiteBackground;
            invalidate();
        }
    }

}
