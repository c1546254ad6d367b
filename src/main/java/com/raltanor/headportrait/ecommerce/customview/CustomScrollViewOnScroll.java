/*
 * ScrollView that reports every scroll position change to an optional ScrollViewListener after the
 * base class handles it, passing itself with the new and old offsets.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollViewOnScroll extends ScrollView {
    private ScrollViewListener scrollListener = null;

    public CustomScrollViewOnScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollViewOnScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // No listener set means scroll changes are not reported.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, x, y, oldx, oldy);
        }
    }

    /**
     * Receives the new (x, y) and previous (oldx, oldy) scroll offsets.
     */
    public interface ScrollViewListener {
        void onScrolled(CustomScrollViewOnScroll scrollView, int x, int y,
                        int oldx, int oldy);
    }
}
