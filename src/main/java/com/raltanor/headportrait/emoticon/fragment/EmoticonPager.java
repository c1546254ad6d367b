/*
 * Emoticon page container that keeps the standard ViewPager paging behavior.
 */
package com.raltanor.headportrait.emoticon.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class EmoticonPager extends ViewPager {

    /**
     * Two-argument constructor lets XML layouts inflate this pager.
     */
    public EmoticonPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Delegating to the parent keeps standard swipe interception unchanged.
        return super.onInterceptTouchEvent(ev);
    }




}
