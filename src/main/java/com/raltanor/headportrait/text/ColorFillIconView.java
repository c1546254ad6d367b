/*
 * Draws a filled circle whose color switches between a normal color and a selected color. Both
 * come from styled attributes; setSelect picks one and redraws.
 */
package com.raltanor.headportrait.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.headportrait.R;

public class ColorFillIconView extends View {
    private Paint paint;
    public int color;
    public int selectedColor;
    private int radius;
    private boolean selected;


    /**
     * This constructor reads no attributes, so both colors stay 0, a fully transparent value,
     * until the public fields are set.
     */
    public ColorFillIconView(Context context) {
        super(context);
        initPaint(context);
    }


    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    public ColorFillIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorFillIconView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorFillIconViewTools);

        // Index 0 is the normal color (default opaque white) and index 1 the selected color
        // (default opaque black).
        color = array.getColor(0, 0xffffffff);
        selectedColor = array.getColor(1, 0xff000000);

        array.recycle();
        initPaint(context);
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
        // The redraw is requested here, so the new state shows without an outside invalidate.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Radius is half the height, so a 40px-tall view gets a 20px circle centered at x = width
        // / 2.
        radius = height / 2;
        int radius1=radius;
        if (selected) {
            paint.setColor(selectedColor);
            canvas.drawCircle(width / 2, radius, radius1, paint);
        } else {
            paint.setColor(color);
            canvas.drawCircle(width / 2,radius,radius1,paint);
        }


    }

}
