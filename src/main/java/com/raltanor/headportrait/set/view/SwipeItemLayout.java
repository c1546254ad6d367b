package com.raltanor.headportrait.set.view;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * A swipe-list row: the content fills the row and the menu lies to its right; sliding the row left
 * scrolls the menu into view.
 */
public class SwipeItemLayout extends FrameLayout {
    private View mContentView;
    private SwipeDeleteView mMenuView;
    private Interpolator mCloseInterpolator;
    private Interpolator mOpenInterpolator;
    private int mDownScrollX;

    public SwipeItemLayout(View contentView, SwipeDeleteView menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        mCloseInterpolator = closeInterpolator;
        mOpenInterpolator = openInterpolator;
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownScrollX = getScrollX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), getMeasuredHeight());
    }

    public View getContentView() {
        return mContentView;
    }

    public void setPosition(int position) {
        mMenuView.setPosition(position);
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    /** Follows a finger that has moved dx px to the left of where it went down (negative: right). */
    void swipe(int dx) {
        scrollTo(Math.max(0, Math.min(mDownScrollX + dx, mMenuView.getMeasuredWidth())), 0);
    }

    /** Ends a swipe: open when more than half the menu shows, else closed. */
    void settle() {
        if (getScrollX() * 2 > mMenuView.getMeasuredWidth()) {
            smoothScrollTo(mMenuView.getMeasuredWidth(), mOpenInterpolator);
        } else {
            smoothCloseMenu();
        }
    }

    public void smoothCloseMenu() {
        smoothScrollTo(0, mCloseInterpolator);
    }

    public void closeMenu() {
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x, Interpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.start();
    }
}
