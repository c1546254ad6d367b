package com.raltanor.headportrait.set.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The swipe-menu list as the order and address screens' layouts name it.
 */
public class SwipeListView extends SwipePullListView {
    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
