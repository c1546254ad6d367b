package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of a post's pictures, whose zoomable pictures ask it to keep or let go of the drag.
 */
public class CommunityCustomViewPager extends ViewPager {

    public CommunityCustomViewPager(Context context) {
        super(context);
    }

    public CommunityCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
