/*
 * ScrollView that reports every change of its scroll offset to at most one registered listener,
 * after the base class has handled it.
 */
package com.raltanor.headportrait.comicinfo.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView
        extends ScrollView
{
    /**
     * A later call to setScrollViewListener replaces the listener; null stops the reports.
     */
    private ScrollViewListener scrollListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener)
    {
        this.scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null)
        {
            scrollListener.onScrolled(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener
    {
        /**
         * Receives the new and previous horizontal and vertical scroll offsets in pixels.
         */
        void onScrolled(ObservableScrollView view, int x, int y, int oldx, int oldy);
    }
}
