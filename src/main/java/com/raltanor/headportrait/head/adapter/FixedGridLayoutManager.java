/*
 * A grid layout manager that makes the RecyclerView tall enough to show every row at once: its
 * height is the row count times the first child's height plus the vertical spacing. The row count
 * is fixed in the constructor from the item count passed in. With no items it measures as screen
 * width by the space_a dimension.
 */
package com.raltanor.headportrait.head.adapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.head.activity.MyCharacterManagerActivity;
import com.raltanor.headportrait.utils.ScreenConstants;

/**
 * 人物列表自适应类
 */
public class FixedGridLayoutManager extends GridLayoutManager {
    private int itemCount;
    private int spanCount;
    private int rowCount;
    private int verticalSpace;
    private int horizontalSpace;
    private Context context;
    private int offset = 0;


    public FixedGridLayoutManager(Context context, int spanCount, int itemCount) {
        super(context, spanCount);
        this.context = context;
        horizontalSpace = MyCharacterManagerActivity.itemHorizontalSpace;
        verticalSpace = MyCharacterManagerActivity.itemVerticalSpace;
        this.spanCount = spanCount;
        this.itemCount = itemCount;
        // Rounds up so a partly filled last row still counts; for example 7 items in 4 spans give
        // ceil(1.75) = 2 rows.
        this.rowCount = (int) Math.ceil(itemCount / (spanCount * 1.0f));
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        if (itemCount == 0) {
            int width = ScreenConstants.getScreenWidth();
            int height = (int) (context.getResources().getDimension(R.dimen.space_a));
            setMeasuredDimension(width, height);
        } else {
            // Only the first child is measured, so every row is taken to be that tall. For
            // example, a 100 px child with 2 rows and 10 px spacing gives a height of 2 × 100 + 2
            // × 10 = 220 px.
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                measureChild(view, widthSpec, heightSpec);
                int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                int measuredHeight = view.getMeasuredHeight();
                setMeasuredDimension(measuredWidth, measuredHeight * rowCount + verticalSpace * rowCount);
            }
        }
    }
}
