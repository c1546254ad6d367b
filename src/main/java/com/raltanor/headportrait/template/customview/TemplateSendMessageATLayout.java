/*
 * ViewGroup that lays out its children left to right and starts a new row when the next child
 * would pass its own width. onMeasure first has every child measure itself without constraint, and
 * onLayout then positions the children from those measured sizes.
 */
package com.raltanor.headportrait.template.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TemplateSendMessageATLayout extends ViewGroup {
    public TemplateSendMessageATLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateSendMessageATLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0;i < count;i++){
            View child = getChildAt(i);
            // Zero specs mean UNSPECIFIED with size 0, so each child takes its natural size. The
            // group's own size comes from super.onMeasure and the given specs, not from the
            // children.
            child.measure(0,0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int startX = 0;
        int startY = 0;
        int count = this.getChildCount();
        int spaceH = 0;
        int spaceL = 0;
        int indexY = 0;
        // right edge of the last placed child, carried across the row
        int right = startX;
        for(int i = 0;i < count;i++){
            View child = this.getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            right += spaceL + width;
            // Row height is the current child's height, so rows line up only when chips share one
            // height. Example: height 40, indexY 1 gives bottom = 80.
            int bottom = startY + spaceH + height*(indexY + 1);
            // r - l is this group's width. Example: width 300 with 120-wide chips gives right
            // edges of 120 and 240, then 360 > 300, so the third chip wraps to row 1 with right
            // reset to 120. A chip wider than the whole row is still placed, and it extends past
            // the edge.
            if(right > r - l){
                indexY ++;
                right = startX + spaceL+ width;
                bottom = startY + spaceH + height*(indexY + 1);
            }
            child.layout(right - width, bottom - height, right, bottom);
        }
    }
}
