/*
 * Makes a RelativeLayout take its parent's width and a height derived from that width, then
 * measures its children inside that exact box.
 */
package com.raltanor.headportrait.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CartoonRelayout extends RelativeLayout {
    public CartoonRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonRelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        // Height is width divided by 0.708, so the layout is taller than it is wide: width 354
        // gives height 500.
        int height = (int) ((float)width / 0.708f);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
