/*
 * A RelativeLayout that makes itself and its children square. It first sets its size from the
 * parent's limits, then picks one side and measures again with that side as an exact size on both
 * axes.
 */
package com.raltanor.headportrait.createavatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout  {

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 确保这个View的长和宽相等（根据父容器给出的限制）
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With a default of 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0
        // for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        // use the width when it is exact, otherwise the height
        int childSize = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? getMeasuredWidth() : getMeasuredHeight();
        // 高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                childSize, MeasureSpec.EXACTLY);
        // Children are measured with side-by-side exact specs. For example, a width of exactly 300
        // and a height of at most 500 yields 300×300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
