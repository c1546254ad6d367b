/*
 * An ImageView that fills its whole canvas with white or with RenderColorManager.backgroundColor
 * before drawing its image, and repaints only when that choice changes.
 */
package com.raltanor.headportrait.changebody;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.renders.RenderColorManager;

/**
 * 类的用途：渲染背景颜色
 */
public class RenderBgView extends ImageView {

    protected boolean useWhiteBackground = true;

    public Matrix matrix = new Matrix();

    public RenderBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static, so a canvas outside this view can get the same fill.
     */
    public static void drawBackground(Canvas canvas, int width, int height, boolean useWhiteBackground) {
        if (useWhiteBackground) {
            canvas.drawColor(0xffffffff);
        } else {
            canvas.drawColor(RenderColorManager.backgroundColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill must come before super.onDraw, or it would paint over the image.
        drawBackground(canvas, getWidth(), getHeight(), useWhiteBackground);
        super.onDraw(canvas);
    }

    public void setColor(boolean useWhiteBackground) {
        if (this.useWhiteBackground != useWhiteBackground) {
            this.useWhiteBackground = useWhiteBackground;
            invalidate();
        }
    }
}
