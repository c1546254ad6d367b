/*
 * Lays children out left to right in rows and wraps to a new row when the next child would pass
 * the view's width. onMeasure pads and measures each child at its own desired size and adds up the
 * row heights. onLayout then repeats the same wrap test on the measured widths to place the
 * children. Every row uses the first child's height. The spacing values are static fields, so each
 * construction rewrites them for all instances.
 */
package com.raltanor.headportrait.comicinfo.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.headportrait.R;

public class AutoBreakLineView extends ViewGroup {

    /**
     * 行之间的间距
     */
    private static int lineMargin;
    /**
     * 控件之间的间距
     */
    private static int itemSpacing;
    /**
     * textview内部左右padding
     */
    private static int horizontalPadding;
    /**
     * textview内部上下padding
     */
    private static int verticalPadding;
    /**
     * 初始边距
     */
    private static int initialOffset;
    /**
     * Read from the TagViewTools attribute at index 0, default true; when it is set, the last
     * child keeps its own padding.
     */
    private boolean skipLastPadding;

    public AutoBreakLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.TagViewTools);
        skipLastPadding = ta.getBoolean(0, true);
        ta.recycle();
        initDimensions(context);
    }

    private void initDimensions(Context context) {
        // All spacings scale from the pixel size of one dip; with a coefficient of 2, the gap
        // between items and between rows is 14 px.
        int coefficient = context.getResources().getDimensionPixelOffset(R.dimen.dimen_1_dip);
        horizontalPadding = 15 * coefficient;
        verticalPadding = 4 * coefficient;
        lineMargin = 7 * coefficient;
        initialOffset = 0 * coefficient;
        // Items and rows share one gap, which onLayout relies on so that each wrapped row starts
        // at x 0.
        itemSpacing = lineMargin;
    }

    public AutoBreakLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childNum = getChildCount();
        int row = 1;
        int width = r - l;//ViewGroup的宽度
        int xPos = initialOffset;
        int rowH = 0;
        for (int i = 0; i < childNum; i++) {
            View childView = this.getChildAt(i);
            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();
            if (i == 0) {
                rowH = h;
            }
            // On a wrap, xPos becomes this child's right edge plus a gap in the new row; with
            // width 300, gap 14 and widths 120, 120, 120, the left edges are 0, 134, then 0 on row
            // 2.
            if (xPos + w > width) {
                xPos = lineMargin + w;
                row++;
            } else {
                xPos += (w + itemSpacing);
            }
            // Row n's bottom is n times (row height plus gap), so row 1 spans from gap down to gap
            // plus height.
            int yPos = (rowH + itemSpacing) * row;
            childView.layout(xPos - w - itemSpacing, yPos - rowH, xPos - itemSpacing, yPos);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);//ViewGroup的最大宽度
        int margin = lineMargin;
        int itemH = 0;
        int row = 1;
        int lineWidth = 0;
        int viewHeight = 0;
        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            View childView = this.getChildAt(i);
            if(!skipLastPadding || i != childNum -1){
                childView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            }
            // measure(0, 0) passes UNSPECIFIED specs, so each child reports its own desired size
            // regardless of this view's width.
            childView.measure(0, 0);

            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();
            if (i == 0) {
                itemH = h;
            }
            if (lineWidth + w > maxWidth) {
                lineWidth = w + itemSpacing;
                // zero-width children do not start a new row
                if (w != 0) {
                    row += 1;
                }
            } else {
                lineWidth += (w + itemSpacing);
            }
            // Height is rows times (first-child height plus gap), plus one extra item height after
            // the last child, and it stays 0 with no children; for example, 2 rows of height 40
            // with gap 14 give 148.
            viewHeight = row * (itemH + margin);
            if (i == (childNum - 1)) {
                viewHeight += itemH;
            }
        }
        setMeasuredDimension(maxWidth, viewHeight);//设定ViewGroup的大小值
    }

}
