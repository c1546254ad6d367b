/*
 * Measures itself with an effectively unlimited height so every row is laid out at full height,
 * letting the grid sit inside a scrolling parent without scrolling itself.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class RecommenedGridView extends GridView {
    public RecommenedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使所有条目完整展开而不滚动
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec, leaving the top two bits for
        // the AT_MOST mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
