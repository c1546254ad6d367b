package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MerchandiseCustomViewPager extends ViewPager {
    private boolean scrollable = true;


    public MerchandiseCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * When scrolling is off the pager never intercepts, so touches go to the pages' children and
     * no drag starts. The pager's own touch handling is blocked as well.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (scrollable) {
            return super.onInterceptTouchEvent(arg0);
        } else {

            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

}
