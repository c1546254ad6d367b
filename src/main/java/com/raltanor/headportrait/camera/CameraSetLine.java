/*
 * Draws a rule-of-thirds grid of four thin lines over the view's current size on every draw.
 */
package com.raltanor.headportrait.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CameraSetLine extends View{

    
    private Paint paint;
    private int width,height,top;
    
    public CameraSetLine(Context context, AttributeSet attrs) { 
        super(context, attrs);
        paint = new Paint();
    } 
    @Override 
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is read on each draw so the grid follows layout changes.
        width = getWidth();
        height = getHeight();

        // Rule-of-thirds grid: two horizontal and two vertical lines
        canvas.drawLine(0, height/3+top, width, height/3+top, paint);
        // Integer division truncates before doubling: a height of 1000 puts the lines at 333 and
        // 666.
        canvas.drawLine(0, height/3*2+top, width, height/3*2+top, paint);
        canvas.drawLine(width/3, 0+top, width/3, height+top, paint);
        canvas.drawLine(width/3*2, 0+top, width/3*2, height+top, paint);
    }
}
