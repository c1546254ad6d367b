/*
 * ViewPager whose swipe paging can be switched off. With scrollable false it never intercepts
 * touch events, so children receive all of them and swipes do not change pages. The default, true,
 * keeps normal ViewPager interception.
 */
package com.raltanor.headportrait.ecommerce.im.customview.showpiclist;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager
 */
public class CustomerCustomViewPager extends ViewPager {
    public CustomerCustomViewPager(Context context) {
        super(context);
    }

    public CustomerCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean scrollable = true;

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(scrollable){
            return super.onInterceptTouchEvent(event);
        }
        return false;

    }

}
