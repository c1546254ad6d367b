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
     * no drag starts. Only interception is blocked here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (scrollable) {
            return super.onInterceptTouchEvent(arg0);
        } else {

            return false;
        }
    }

}
