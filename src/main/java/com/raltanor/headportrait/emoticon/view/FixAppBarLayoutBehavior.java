/*
 * Adds to AppBarLayout's standard behavior a check that ends a fling-driven nested scroll once the
 * bar cannot move any further that way. Both nested-scroll callbacks run the base handling first,
 * then pass a vertical delta to fixOverscroll, which acts only on non-touch scrolls.
 */
package com.raltanor.headportrait.emoticon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior(){
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * 类型type=1(非touch)时，若dy<0且已在顶部，或dy>0且已滚到底部，则停止嵌套滚动
     * @param dy
     */
    private void fixOverscroll(int dy,AppBarLayout appBarLayout,View target ,int type) {
        if (type == 1) {
            // Offset 0 is fully expanded and -totalScrollRange is fully collapsed. With a range of
            // 300, dy 20 at offset -300 stops the fling, while at -150 the fling continues.
            final int currOffset = getTopAndBottomOffset();
            if ((dy < 0 && currOffset == 0)
                    || (dy > 0 && currOffset == -appBarLayout.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, 1);
            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dxConsumed, int dyConsumed, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dxConsumed, dyConsumed, consumed, type);
        // The value passed here sits in the dy slot of onNestedPreScroll, so it is the pending
        // vertical delta.
        fixOverscroll(dyConsumed,appBarLayout, target,type);

    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Uses the part of the scroll that the scrolling child did not consume.
        fixOverscroll(dyUnconsumed,child, target,type);

    }
}
