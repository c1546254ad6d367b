/*
 * Draws its image, then a rounded square in a chosen color centered over it.
 */
package com.raltanor.headportrait.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltanor.headportrait.R;

public class ColorPadView extends ImageView {
    private Paint paint;

    public ColorPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The paint is created on the first call; until then onDraw draws only the image.
     */
    public void setPadColor(int color) {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        paint.setColor(color);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height= getHeight();
        int width=getWidth();
        int size=getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip);
        RectF rect=new RectF();
        // (width - size) / 2 is integer division, so width 101 with size 40 puts the square's left
        // edge at 30.
        rect.left=(width-size)/2;
        rect.top=(height-size)/2;
        rect.right=rect.left+size;
        rect.bottom=rect.top+size;
        if(paint!=null){
            canvas.drawRoundRect(rect,8,8,paint);
        }
    }

}
