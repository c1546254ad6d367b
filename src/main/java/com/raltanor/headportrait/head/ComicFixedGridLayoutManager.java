package com.raltanor.headportrait.head;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.utils.bases.ScreenConstants;

/**
 * Sizes the RecyclerView from the first child's measured height instead of from all its rows.
 */
public class ComicFixedGridLayoutManager extends GridLayoutManager {

    private int spacing;
    //每一行需要显示的item数
    private int spanCount;
    //每一个item的宽度,相当于列宽
    private int itemWidth;
    //缓存的view宽度
    private int cachedWidth = 0;
    //缓存的view高度
    private int cachedHeight = 0;
    private Context context;
    //item总数
    private int itemCount;
    //行数
    private int rowCount;

    public ComicFixedGridLayoutManager(Context context, int spanCount, int itemCount, int itemWidth, int spacing) {
        super(context, spanCount);
        this.context = context;
        this.itemWidth = itemWidth;
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.itemCount = itemCount;
        //计算行数
        this.rowCount = (int) Math.ceil(itemCount / (spanCount * 1f));
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        if (itemCount == 0) {
            //设置空view时RecycleView的宽和高
            setMeasuredDimension(ScreenConstants.getScreenWidth(), (int) context.getResources().getDimension(R.dimen.dimen_120_dip));
        } else {
            // Only the first measure pass measures child 0. Later passes reuse cachedWidth and
            // cachedHeight.
            if (cachedHeight == 0) {
                //获取第一个view
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    //重新测量宽和高
                    measureChild(view, widthSpec, heightSpec);
                    cachedHeight = view.getMeasuredHeight();
                    cachedWidth = View.MeasureSpec.getSize(widthSpec);
                    int width = View.MeasureSpec.getSize(widthSpec);
                    //设置RecycleView的宽和高
                    setMeasuredDimension(width, listHeight(view.getMeasuredHeight()));

                }
            } else {
                // This applies the same row rule as the first pass, showing 2.5 rows when there
                // are more than two.
                setMeasuredDimension(cachedWidth, listHeight(cachedHeight));
            }
        }

    }

    /**
     * The list height for rows of childHeight: more than two rows shows two rows plus half of a
     * third. With a child height of 100 and spacing 10: 2*100 + 2*10 + 50 = 270.
     */
    private int listHeight(int childHeight) {
        if (rowCount > 2) {
            //行数大于2时，高度为2.5行的高度
            return childHeight * 2 + spacing * 2 + childHeight / 2;
        }
        return childHeight * rowCount + spacing * rowCount;
    }


}
