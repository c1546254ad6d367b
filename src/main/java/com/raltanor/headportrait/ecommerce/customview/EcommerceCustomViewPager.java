/*
 * ViewPager whose swiping can be switched off; when scrollable is false it neither intercepts nor
 * handles touches, so finger drags do not page it.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EcommerceCustomViewPager extends ViewPager {
    /**
     * True by default, so paging works until setScrollable(false) is called.
     */
    private boolean scrollable = true;
    private Context context;

    public EcommerceCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The short-circuit skips the base handling completely when scrolling is disabled.
        return scrollable && super.onTouchEvent(ev);
    }
}
