/*
 * LinearLayout that reveals its own drawing from the left edge in proportion to progress, from 0
 * to 1, which is set from outside, e.g. by ClipLayoutAnimatorUpdateListener.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ClipLayout extends LinearLayout {

    private Path clipPath = new Path();
    float progress;

    public ClipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Layouts skip onDraw by default; this enables it.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 0 draws nothing and 1 draws unclipped; values between clip.
        if (progress == 0.0f) return;
        if (progress == 1.0f) {
            super.onDraw(canvas);
            return;
        }
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();
        if (measuredWidth == 0 || measuredHeight == 0) return;
        canvas.save();
        clipPath.reset();
        clipPath.moveTo(0, 0);
        clipPath.lineTo(0, measuredHeight);
        // E.g. progress 0.25 on a 400 px wide view clips to the left 100 px.
        clipPath.lineTo(progress * measuredWidth, measuredHeight);
        clipPath.lineTo(progress * measuredWidth, 0);
        clipPath.lineTo(0, 0);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
