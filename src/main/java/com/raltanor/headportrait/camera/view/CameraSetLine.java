/*
 * Draws a rule-of-thirds grid over the view: two horizontal lines at one and two thirds of the
 * height and two vertical lines at one and two thirds of the width, all shifted down by topOffset
 * and drawn with a default Paint.
 */
package com.raltanor.headportrait.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CameraSetLine extends View{
    private Paint linePaint;

    private int width;
    private int height;
    private int topOffset;

    public CameraSetLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        //横线
        canvas.drawLine(0, height/3+topOffset, width, height/3+topOffset, linePaint);
        // Integer division: with height 1000 the horizontal lines fall at y 333 and 666.
        canvas.drawLine(0, height/3*2+topOffset, width,height/3*2+topOffset, linePaint);
        //竖线
        canvas.drawLine(width/3, 0+topOffset, width/3, height+topOffset, linePaint);
        canvas.drawLine(width/3*2, 0+topOffset, width/3*2, height+topOffset, linePaint);
    }

}
