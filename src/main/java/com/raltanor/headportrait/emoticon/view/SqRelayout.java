/*
 * Forces a RelativeLayout to be square, using the width from the parent's spec as the side.
 */
package com.raltanor.headportrait.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SqRelayout extends RelativeLayout {
    public SqRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqRelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        //宽度未测得时，使用高度作为边长
        int width = getMeasuredWidth() <= 0 ? getMeasuredHeight() : getMeasuredWidth();
        // Both specs get the same exact size: a parent offering width 300 gives a 300 by 300
        // layout, and the children are measured inside that square.
        int size = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }
}
