/*
 * Draws a filled circle in a settable color that spans the view's height and is centered
 * horizontally. The starting color comes from a styled attribute, and setColor swaps it and
 * redraws. Opaque white also gets a light gray outline.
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

public class CircleWhiteColorView extends View {
    private Paint paint;
    private int radius;
    public int color;



    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public CircleWhiteColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleWhiteColorView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorIconViewTools);

        // Index 1 of the ColorIconViewTools styleable; when the attribute is absent this is opaque
        // white, which turns on the outline in onDraw.
        color = array.getColor(1, 0xffffffff);

        array.recycle();
        initPaint();
    }
    /**
     * 设置圆形的颜色
     *
     * @param color
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // Half the height, so the circle spans top to bottom; integer division drops an odd pixel,
        // so a 41px-tall view gets radius 20.
        radius = height / 2;
        int radius1=radius;
        paint.setColor(color);
        canvas.drawCircle(width / 2,radius,radius1,paint);
        // Only exact opaque white qualifies; any other shade or alpha skips the outline.
        if(color==0xffffffff){
            Paint.Style style=paint.getStyle();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#e0e0e0"));
            canvas.drawCircle(width / 2, radius-paint.getStrokeWidth()/2,radius1,paint);
            // The paint is reused on every draw and only its color is reset, so restoring the
            // style keeps the next fill from drawing as an outline.
            paint.setStyle(style);
        }

    }
}
