/*
 * Adds half the given space above and below each list item, so neighbours are one full space
 * apart, except that the first item gets no top gap.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Integer division: a space of 15 gives 7 + 7, so 14 pixels between items.
        outRect.top = space/2;
        outRect.bottom = space/2;
        if (parent.getChildPosition(view) == 0)
            outRect.top = 0;
    }
}
