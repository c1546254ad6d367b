/*
 * Draws a color swatch circle that, when selected, becomes a disc inside two thin rings. The
 * colors come from styled attributes and both ring widths from one dimension resource. setSelect
 * only stores the flag, which shows on the next draw.
 */
package com.raltanor.headportrait.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.headportrait.R;

public class ColorIconView extends View {
    private Paint paint;
    public int color;
    private int innerColor;
    private int outerRingWidth;
    private int innerRingWidth;
    private int radius;
    private boolean selected;

    private void initPaint(Context context) {
        // Both widths come from the same dimension resource, truncated to whole pixels by
        // getDimensionPixelOffset.
        outerRingWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_1_dip);
        innerRingWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_1_dip);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public ColorIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorIconView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorIconViewTools);

        // Index 1 is the main color (default opaque white) and index 0 the color between the rings
        // (default opaque black).
        color = array.getColor(1, 0xffffffff);
        innerColor = array.getColor(0, 0xff000000);

        array.recycle();
        initPaint(context);
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        radius = height / 2;
        int radius1=radius;
        // Each circle is drawn over the previous one. A 20px radius with 2px widths gives a 2px
        // main-color ring, then a 2px inner-color ring, then a main-color disc of radius 16.
        int radius2=radius1-outerRingWidth;
        int raidus3=radius2-innerRingWidth;
        if (selected) {
            paint.setColor(color);
            canvas.drawCircle(width / 2, radius, radius1, paint);
            paint.setColor(innerColor);
            canvas.drawCircle(width / 2, radius, radius2, paint);
            paint.setColor(color);
            canvas.drawCircle(width / 2, radius, raidus3, paint);
        } else {
            paint.setColor(color);
            canvas.drawCircle(width / 2, radius, radius1, paint);
            // When unselected, opaque white gets a gray outline, and the paint style is restored
            // afterwards because the same paint is used for fills.
            if(color==0xffffffff){
                Paint.Style style=paint.getStyle();
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#d1d1d1"));
                canvas.drawCircle(width / 2, radius-paint.getStrokeWidth()/2,radius1,paint);
                paint.setStyle(style);
            }
        }


    }

}
