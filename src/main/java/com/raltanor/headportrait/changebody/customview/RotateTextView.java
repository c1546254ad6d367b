/*
 * Draws a rounded rectangle rotated about the view's centre behind its text. Nothing extra is
 * drawn until setRotate supplies an angle.
 */
package com.raltanor.headportrait.changebody.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {
    private int inset;
    private int cornerRadius;

    private float rotation;
    private RectF bounds;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onDraw(Canvas canvas) {
        // bounds stays null until setRotate runs, so a plain text view draws no rectangle.
        if (bounds != null) {
            // The rotation is not undone, so the text drawn by super.onDraw is rotated by the same
            // angle.
            canvas.rotate(this.rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
            // Recomputed on each draw to follow size changes: 200 by 100 with inset 10 gives (10,
            // 10, 190, 90).
            bounds.set(inset, inset, getMeasuredWidth() - inset, getMeasuredHeight() - inset);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
        super.onDraw(canvas);
    }

    public void setRotate(float rotate) {
        this.rotation = rotate;
        // Creating bounds here is what switches the rectangle on in onDraw.
        this.bounds = new RectF();
        invalidate();
    }

    protected RotateTextView() {
        super(null);
    }

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
