/*
 * A LinearLayoutManager whose smooth scrolls cap the time spent on long distances.
 * smoothScrollToPosition builds a LinearSmoothScroller that takes its direction from this manager
 * and keeps the default per-pixel speed. It times any distance over 3000 pixels as if it were
 * exactly 3000, so distant targets arrive no later than a 3000-pixel scroll would.
 */
package com.raltanor.headportrait.ecommerce.util;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;

public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    public FastScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       final int position) {
        LinearSmoothScroller smoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegates to the layout manager, so its orientation and reverse layout
                        // set the scroll direction.
                        return FastScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return super.calculateSpeedPerPixel(displayMetrics);
                    }
                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        // Example: a request for 9000 pixels gets the time of 3000 pixels, so that
                        // stretch is covered three times faster.
                        if(dx > 3000){
                            dx = 3000;
                        }
                        return super.calculateTimeForScrolling(dx);
                    }
                };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
