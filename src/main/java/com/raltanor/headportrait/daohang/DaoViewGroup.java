/*
 * A horizontal pager that lays its visible children side by side and scrolls between them one page
 * width at a time. Touch moves drag the scroll position directly; on release a horizontal speed
 * above flingThreshold moves one page toward the swipe, otherwise the view snaps to the nearest
 * page. scrollToPage clamps the page, starts a 400 ms Scroller animation that computeScroll
 * advances frame by frame, updates currentPage and notifies the listener.
 */
package com.raltanor.headportrait.daohang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

@SuppressWarnings("all")
public class DaoViewGroup extends ViewGroup {
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    /**
     * Page kept across measure passes; onMeasure scrolls back to it.
     */
    private int currentPage = 0;
    private int defaultPage = 0;
    private float lastTouchX = 0;
    private OnViewChangeListener changeListener;
    /**
     * Fling speed in pixels per second that must be exceeded to change page on release.
     */
    private int flingThreshold = 600;

    public DaoViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        currentPage = defaultPage;
        scroller = new Scroller(context);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed again only when the group's bounds change.
        if (changed) {
            int n = getChildCount();
            int preX = 0;
            for (int j = 0; j < n; ++j) {
                View childView = getChildAt(j);
                // GONE children take no horizontal space.
                if (childView.getVisibility() != View.GONE) {
                    int cWidth = childView.getMeasuredWidth();
                    int curX = preX + cWidth;
                    childView.layout(preX, 0, curX, childView.getMeasuredHeight());
                    preX = curX;
                }

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            // Each child gets the group's own spec, so with an exact width every child is as wide
            // as the group and page n starts at n * width.
            child.measure(widthMeasureSpec, heightMeasureSpec);

        }
        // Keeps the current page in view after a size change, e.g. page 2 at width 720 scrolls to
        // 1440.
        scrollTo(width * currentPage, 0);
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; postInvalidate causes another draw, which calls
        // computeScroll again until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float tX = event.getX();
        float tY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                // A new touch halts any running animation so the drag starts from the current
                // position.
                if (!scroller.isFinished())
                    scroller.abortAnimation();
                lastTouchX = tX;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward later pages.
                int delta = (int) (lastTouchX - tX);
                // At an edge the move is dropped and lastTouchX is kept, so the next delta is
                // measured from the last accepted point.
                if (canScrollBy(delta)) {
                    if (velocityTracker != null)
                        velocityTracker.addMovement(event);
                    lastTouchX = tX;
                    scrollBy(delta, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    //每秒移动多像素
                    velocityTracker.computeCurrentVelocity(1000);
                    int vX = (int) velocityTracker.getXVelocity();
                    // Positive velocity means the finger moved right, which goes back one page;
                    // the bounds checks stop it past the first or last page.
                    if (vX > flingThreshold && currentPage > 0)
                        scrollToPage(currentPage - 1);
                    else if (vX < -flingThreshold && currentPage < getChildCount() - 1)
                        scrollToPage(currentPage + 1);
                    else
                        snapToNearestPage();
                    // The tracker is recycled after each gesture and a new one is obtained on the
                    // next down event.
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                break;
        }
        return true;
    }

    public void snapToNearestPage() {
        int width = getWidth();
        // Rounds to the nearest page, e.g. width 720 and scrollX 1100 give (1100 + 360) / 720 = 2.
        scrollToPage((getScrollX() + (width / 2)) / width);
    }

    public void scrollToPage(int page) {
        // The page is clamped to 0..childCount-1 and animated over 400 ms. currentPage and the
        // listener change only when the scroll position or the page actually differs.
        int n = Math.min(page, getChildCount() - 1);
        page = Math.max(0, n);
        if (getScrollX() != (page * getWidth()) || page != currentPage) {
            int delta = page * getWidth() - getScrollX();
            scroller.startScroll(getScrollX(), 0, delta, 0, 400);
            currentPage = page;
            invalidate();
            if (changeListener != null) {
                changeListener.onViewChanged(currentPage);
            }
        }
    }

    /**
     * Blocks only moves that start at or beyond an edge and head further out; a single move is not
     * clamped.
     */
    private boolean canScrollBy(int delta) {
        if (getScrollX() <= 0 && delta < 0) {
            return false;
        } else if (getScrollX() >= (getChildCount() - 1) * getWidth() && delta > 0) {
            return false;
        }
        return true;
    }

    public void setOnChangeListener(OnViewChangeListener changeListener) {
        // Holds one listener; a new call replaces the previous one.
        this.changeListener = changeListener;
    }

    /** The welcome guide hears the same page changes as PageChangeListener. */
    public void setPageChangeListener(final PageChangeListener listener) {
        setOnChangeListener(new OnViewChangeListener() {
            @Override
            public void onViewChanged(int page) {
                // Forwards the page index unchanged.
                listener.onPageSelected(page);
            }
        });
    }
}
