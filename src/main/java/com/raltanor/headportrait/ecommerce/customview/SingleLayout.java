/*
 * Arranges children in wrapping lines, like words in a paragraph. Children fill the main axis left
 * to right, or top to bottom when orientation is vertical. A new line starts when the next child
 * would pass the available size or when the child asks for one. onMeasure does all the placement
 * and stores each child's top-left corner in its LayoutParams; onLayout only reads those corners
 * back, so it relies on the measure pass before it. Spacing comes from the layout's attributes
 * unless a child's own LayoutParams overrides it, and an optional debug mode draws the spacing
 * after each child.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raltanor.headportrait.R;

public class SingleLayout extends ViewGroup {
    /**
     * Default x-direction gap after a child, in pixels, used when its LayoutParams sets none; it
     * separates children on a line in horizontal mode and separates columns in vertical mode.
     */
    private int horizontalSpacing = 0;

    /**
     * Default y-direction gap below a child, with the same fallback; it separates rows in
     * horizontal mode and separates children within a column in vertical mode.
     */
    private int verticalSpacing = 0;

    //默认水平排列
    private int orientation = LinearLayout.HORIZONTAL;

    /**
     * When true, drawChild overlays spacing arrows and new-line markers on each child.
     */
    private boolean debugDraw = false;

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return createLayoutParams(p);
    }

    /**
     * Both constructors read the FlowLayout styleable attributes, so spacing, orientation and
     * debug mode come from XML at inflation time.
     */
    public SingleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SingleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        boolean isHorizontal = orientation == LinearLayout.HORIZONTAL;
        // From here on "width" means the main axis and "height" the cross axis, so one loop serves
        // both orientations; the padding subtracted above stays tied to the physical sides.
        if (!isHorizontal) {
            //逻辑横竖交换，方便后面统一
            desiredWidth = desiredHeight;
            widthMode = heightMode;
        }
        // widthUsed is the main-axis offset for the next child including trailing gaps, heightUsed
        // is the cross-axis offset of the current line, lineHeight is the current line's thickness
        // including its gap, and lineSpace is the same thickness without the gap.
        int widthUsed = 0;
        int heightUsed = 0;
        int lineHeight = 0;
        int lineSpace = 0;

        int maxWidth = 0;
        int maxHeigth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            // The cast holds because checkLayoutParams and the generateLayoutParams overrides make
            // every child carry SingleLayout.LayoutParams.
            SingleLayout.LayoutParams lp = (SingleLayout.LayoutParams) child.getLayoutParams();
            // Each child is measured against the whole parent spec minus padding, not against the
            // room left on the line, so a child never shrinks to fit the remainder; wrapping is
            // decided afterwards from its measured size.
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            int lhs = getHorizontalMargin(lp);
            int rhs = getVerticalMargin(lp);
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            // Swapping both sizes and both gaps lets vertical mode reuse the same wrapping math;
            // the horizontal gap then separates columns.
            if (!isHorizontal) {
                //逻辑横竖交换，方便后面统一
                int t = childW; childW = childH; childH = t;
                t = lhs; lhs = rhs; rhs = t;
            }
            // right edge of the child on the current line, without its trailing margin
            int widthRequired = widthUsed + childW;
            // The trailing gap is counted in widthUsed but left out of widthRequired, so the last
            // child on a line may end exactly at the edge without its gap forcing a wrap.
            widthUsed = widthRequired + lhs;
            boolean newLine = false;
            if (lp.newLine) {
                newLine = true;
            } else if (widthMode != MeasureSpec.UNSPECIFIED && widthRequired > desiredWidth) {
                newLine = true;
            }
            // A new line pushes heightUsed by the previous line's thickness and restarts the
            // counters with this child as the only occupant. For the first child lineHeight is
            // still 0, so a first child flagged newLine, or wider than the space, stays on the top
            // line.
            if (newLine) {
                heightUsed += lineHeight;
                widthUsed = childW + lhs;
                lineHeight = childH + rhs;
                lineSpace = childH;
                widthRequired = childW;
            }
            // lineHeight keeps the cross-axis gap so the next line starts below it; lineSpace
            // omits it so the final size has no trailing gap after the last line.
            lineHeight = Math.max(lineHeight, childH + rhs);

            lineSpace = Math.max(lineSpace, childH);

            // Positions are the child's top-left corner; in vertical mode the line offset becomes
            // x and the main-axis offset becomes y.
            if (isHorizontal) {
                lp.setPosition(getPaddingLeft() + widthRequired - childW, getPaddingTop() + heightUsed);
            } else {
                lp.setPosition(getPaddingLeft() + heightUsed, getPaddingTop() + widthRequired - childW);
            }

            maxWidth = Math.max(maxWidth, widthRequired);
            // This is overwritten rather than maximized because heightUsed only grows, so after
            // the loop it is the far edge of the last line. With no visible children both values
            // stay 0 and the size is padding only.
            maxHeigth = heightUsed + lineSpace;
        }
        int paddedLayoutWidth;
        int paddedLayoutHeight;
        // maxWidth lies along the main axis, so vertical mode pads it with top and bottom padding
        // and swaps the two sizes back when reporting. resolveSize then takes the spec size under
        // EXACTLY and caps at it under AT_MOST.
        if (isHorizontal) {
            paddedLayoutWidth = maxWidth + getPaddingLeft() + getPaddingRight();
            paddedLayoutHeight = maxHeigth + getPaddingBottom() + getPaddingTop();
        } else {
            paddedLayoutWidth = maxWidth + getPaddingBottom() + getPaddingTop();
            paddedLayoutHeight = maxHeigth + getPaddingLeft() + getPaddingRight();
        }
        if (isHorizontal) {
            setMeasuredDimension(resolveSize(paddedLayoutWidth, widthMeasureSpec), resolveSize(paddedLayoutHeight, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(paddedLayoutHeight, widthMeasureSpec), resolveSize(paddedLayoutWidth, heightMeasureSpec));
        }
    }

    /**
     * These two helpers return the child's own spacing when its LayoutParams set one (anything
     * other than NO_VALUE) and otherwise the layout-wide default.
     */
    private int getVerticalMargin(SingleLayout.LayoutParams params) {
        return params.hasVerticalMargin() ? params.verticalMargin : verticalSpacing;
    }

    private int getHorizontalMargin(SingleLayout.LayoutParams params) {
        return params.hasHorizontalMargin() ? params.horizontalMargin : horizontalSpacing;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the corners stored by the latest onMeasure plus the measured sizes; the l, t, r, b
        // arguments are not needed because the stored positions are already relative to this view.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            SingleLayout.LayoutParams lp = (SingleLayout.LayoutParams) child.getLayoutParams();
            child.layout(lp.posX, lp.posY, lp.posX + child.getMeasuredWidth(), lp.posY + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Markers are drawn after super.drawChild so they appear over the child's own content.
        boolean more = super.drawChild(canvas, child, drawingTime);
        drawDebugMarkers(canvas, child);
        return more;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false makes the framework convert other params through
        // generateLayoutParams(ViewGroup.LayoutParams) when a child is added, which keeps the
        // casts in onMeasure and onLayout valid.
        return p instanceof SingleLayout.LayoutParams;
    }

    protected SingleLayout.LayoutParams createDefaultLayoutParams() {
        return new SingleLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public SingleLayout.LayoutParams createLayoutParams(AttributeSet attrs) {
        return new SingleLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * Only width and height carry over, so the copy starts with no spacing overrides and newLine
     * false.
     */
    protected SingleLayout.LayoutParams createLayoutParams(ViewGroup.LayoutParams p) {
        return new SingleLayout.LayoutParams(p);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled, hence the finally; missing attributes fall back to 0
        // spacing, horizontal orientation and no debug drawing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
            orientation = a.getInteger(R.styleable.FlowLayout_orientation, LinearLayout.HORIZONTAL);
            debugDraw = a.getBoolean(R.styleable.FlowLayout_debugDraw, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * For each child this draws an arrow to its right and one below it. Each arrow shows the
     * child's own spacing with paint p3, or the layout spacing with p2 when the child has none. A
     * short bar in paint p crosses the leading edge of a child that forces a new line. Arrows
     * point right and down in both orientations, and each call allocates new Paint objects.
     */
    private void drawDebugMarkers(Canvas canvas, View child) {
        if (!debugDraw) {
            return;
        }

        float topX, topY;
        Paint p = createPaint(0xFFFF0000);
        Paint p2 = createPaint(0xFF00FF00);
        Paint p3 = createPaint(0xFFFFFF00);
        SingleLayout.LayoutParams lp = (SingleLayout.LayoutParams) child.getLayoutParams();
        // NO_VALUE is -1, so a child with no override fails the > 0 test and falls through to the
        // layout-spacing branch.
        if (lp.horizontalMargin > 0) {
            topX = child.getRight();
            topY = child.getTop() + child.getHeight() / 2.0f;
            canvas.drawLine(topX, topY, topX + lp.horizontalMargin, topY, p3);
            // These two lines form the arrowhead, 4 pixels back from the tip on each side.
            canvas.drawLine(topX + lp.horizontalMargin - 4, topY - 4, topX + lp.horizontalMargin, topY, p3);
            canvas.drawLine(topX + lp.horizontalMargin - 4, topY + 4, topX + lp.horizontalMargin, topY, p3);
        } else if (horizontalSpacing > 0) {
            topX = child.getRight();
            topY = child.getTop() + child.getHeight() / 2.0f;
            canvas.drawLine(topX, topY, topX + horizontalSpacing, topY, p2);
            canvas.drawLine(topX + horizontalSpacing - 4, topY - 4, topX + horizontalSpacing, topY, p2);
            canvas.drawLine(topX + horizontalSpacing - 4, topY + 4, topX + horizontalSpacing, topY, p2);
        }
        if (lp.verticalMargin > 0) {
            topX = child.getLeft() + child.getWidth() / 2.0f;
            topY = child.getBottom();
            canvas.drawLine(topX, topY, topX, topY + lp.verticalMargin, p3);
            canvas.drawLine(topX - 4, topY + lp.verticalMargin - 4, topX, topY + lp.verticalMargin, p3);
            canvas.drawLine(topX + 4, topY + lp.verticalMargin - 4, topX, topY + lp.verticalMargin, p3);
        } else if (verticalSpacing > 0) {
            topX = child.getLeft() + child.getWidth() / 2.0f;
            topY = child.getBottom();
            canvas.drawLine(topX, topY, topX, topY + verticalSpacing, p2);
            canvas.drawLine(topX - 4, topY + verticalSpacing - 4, topX, topY + verticalSpacing, p2);
            canvas.drawLine(topX + 4, topY + verticalSpacing - 4, topX, topY + verticalSpacing, p2);
        }
        // The bar sits across the edge where the line break happens: the left edge in horizontal
        // mode, the top edge in vertical mode.
        if (lp.newLine) {
            if (orientation == LinearLayout.HORIZONTAL) {
                topX = child.getLeft();
                topY = child.getTop() + child.getHeight() / 2.0f;
                canvas.drawLine(topX, topY - 6, topX, topY + 6, p);
            } else {
                topX = child.getLeft() + child.getWidth() / 2.0f;
                topY = child.getTop();
                canvas.drawLine(topX - 6, topY, topX + 6, topY, p);
            }
        }
    }

    private Paint createPaint(int color) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(color);
        p.setStrokeWidth(2.0f);
        return p;
    }

    /**
     * Holds per-child options parsed from the layout_ attributes and, after each measure pass, the
     * child's position for onLayout.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        private int horizontalMargin = NO_VALUE;
        private int verticalMargin = NO_VALUE;
        private boolean newLine = false;

        /**
         * Marker for "not set"; getDimensionPixelSize returns it when the attribute is absent.
         */
        private static int NO_VALUE = -1;

        /**
         * Written only by onMeasure through setPosition, relative to this layout's top-left corner
         * with padding included.
         */
        private int posX;

        private int posY;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            readAttributes(c, attrs);
        }

        public boolean hasHorizontalMargin() {
            return horizontalMargin != NO_VALUE;
        }

        public boolean hasVerticalMargin() {
            return verticalMargin != NO_VALUE;
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }


        public void setPosition(int posX, int posY) {
            this.posX = posX;
            this.posY = posY;
        }

        private void readAttributes(Context context, AttributeSet attrs) {
            // Unlike the layout's own attributes, a missing spacing stays NO_VALUE here so the
            // layout default applies.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
            try {
                horizontalMargin = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, NO_VALUE);
                verticalMargin = a.getDimensionPixelSize(R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, NO_VALUE);
                newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
            } finally {
                a.recycle();
            }
        }
    }
}
