/*
 * Places its children side by side, each at its measured width, and shows one at a time by
 * scrolling the whole group horizontally. The scroll offset is currentScreen times the width. A
 * drag scrolls directly, but never past the first or last child. On release, a fast fling moves
 * one page and a slow release settles on the nearest page, animated through a Scroller that
 * computeScroll advances frame by frame. Every snap that moves to a different position notifies
 * the listener. type is only stored and returned.
 */
package com.raltanor.headportrait.course;

import com.raltanor.headportrait.daohang.OnViewChangeListener;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A ViewGroup that pages its children horizontally.
 */
public class MyScrollLayout extends ViewGroup {
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    /**
     * Index of the page last snapped to. onMeasure scrolls to currentScreen * width so this page
     * stays in view after a new measure.
     */
    private int currentScreen;
    private int defaultScreen = 0;
    private Activity activity;

    /**
     * Where the finger was when a scroll step was last applied, used to compute the next step.
     */
    private float lastTouchX;
    private OnViewChangeListener listener;
    private int type;//标识

    public void setType(int type) {
        this.type = type;
    }

    public MyScrollLayout(Context context, AttributeSet attributeSet,
                          int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    public MyScrollLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public MyScrollLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        init(activity);
    }

    /**
     * Initializes the scroller.
     */
    private void init(Context context) {
        currentScreen = defaultScreen;
        scroller = new Scroller(context);
    }

    /**
     * Whether the layout may scroll by the given delta.
     */
    private boolean canScroll(int delta) {
        // A positive delta moves toward later pages. With 3 children 1080 px wide, scrolling is
        // allowed from 0 up to (3 - 1) * 1080 = 2160; at 0 a negative delta is refused, and at
        // 2160 a positive one is refused.
        if (getScrollX() <= 0) {
            if (delta < 0) {

                return false;
            }
        }
        if (getScrollX() >= (getChildCount() - 1) * getWidth()) {
            if (delta > 0) {

                return false;
            }
        }
        return true;
    }

    /**
     * Snaps to the nearest screen.
     */
    public void snapToDestination() {
        final int screenWidth = getWidth();
        // Adding half a width rounds to the nearest page. With width 1080, scrollX 1700 gives
        // (1700 + 540) / 1080 = 2, while scrollX 1500 gives 2040 / 1080 = 1.
        final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        snapToScreen(destScreen);
    }

    /**
     * Scrolls to the given screen.
     */
    public void snapToScreen(int whichScreen) {
        // The target is clamped to the children. With 3 children, 5 becomes 2 and -1 becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // If the layout already sits on the target, nothing happens and the listener is not
        // called.
        if (getScrollX() != (whichScreen * getWidth())) {

            final int delta = whichScreen * getWidth() - getScrollX();
            // The duration is 2 ms per pixel, so a full 1080 px page takes 2160 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0,
                    Math.abs(delta) * 2);
            // currentScreen and the listener receive the target page when the animation starts,
            // not when it ends.
            currentScreen = whichScreen;
            invalidate();


            if (listener != null) {
                listener.onViewChanged(currentScreen);
            }

        }
    }


    public void computeScroll() {
        // This is called during drawing. While the Scroller is running, the view moves to the
        // interpolated position and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();// 可以在非ui线程中刷新，invalidate（）必须在ui线程刷新
        }
    }

    //标识
    public int getType() {
        return type;
    }

    /**
     * @category 重写ViewGroup里的该方法对子View进行布局
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed again only when the bounds change. GONE children take no space, and
        // each visible child starts where the previous one ended.
        if (changed) {
            int childLeft = 0;

            final int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View childView = getChildAt(i);
                if (childView.getVisibility() != View.GONE) {
                    final int childWidth = childView.getMeasuredWidth();
                    childView.layout(childLeft, 0, childLeft + childWidth,
                            childView.getMeasuredHeight());//在父容器局中指定子容器位置
                    childLeft += childWidth;
                }
            }
        }
    }


    /**
     * @category 1.重写onMeasure方法调用子View的measure方法
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // measure();在该方法中调用onMeasure方法
            //测量child的大小，如果child为view的时候就会调用它自己的mesure方法
            //如果child为viewgroup时，就会针对它的子view测量大小
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Scrolling back to the current page keeps it aligned when the width changes, for example
        // 2 * 1080 becoming 2 * 1920.
        scrollTo(currentScreen * width, 0);  //满屏
    }


    /**
     * @category Sliding screen
     */
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            // A new touch stops any snap that is still running, so the finger takes over from the
            // current position.
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);  //记得要绑定Velocity的
                }
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive value and scrolls toward the next page.
                // lastTouchX changes only when the step is allowed, so at an edge the refused
                // distance is still measured from the same point.
                int detaX = (int) (lastTouchX - x);
                if (canScroll(detaX)) {
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                    lastTouchX = x;
                    scrollBy(detaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                int velocityX = 0;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // Units of 1000 give a velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    velocityX = (int) velocityTracker.getXVelocity();
                }
                // A positive velocity means the finger moved right, which goes to the previous
                // page. With 3 pages, a velocity of -900 on page 0 goes to page 1, while speeds
                // within ±600 settle on the nearest page.
                if (velocityX > 600 && currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -600
                        && currentScreen < getChildCount() - 1) {
                    snapToScreen(currentScreen + 1);
                } else {
                    snapToDestination();
                }
                if (velocityTracker != null) {
                    // The tracker goes back to its pool, and setting the field to null makes the
                    // next ACTION_DOWN obtain a new one.
                    velocityTracker.recycle();  //滑动完了在销毁 velocityTracker=null；一般都是在这里干的
                    velocityTracker = null;
                }

                detaX = (int) (lastTouchX - x);
                if (detaX >= 0) {
                    if (!canScroll(detaX)) {

                    }
                }

                break;
        }
        // Every event is consumed, so the layout keeps receiving the rest of the gesture.
        return true;  //中断传递

    }

    /**
     * @param onViewChangeListener
     * @category Page changed callback method
     */
    public void setOnViewChangeListener(
            OnViewChangeListener onViewChangeListener) {
        // Called from snapToScreen each time the page changes.
        this.listener = onViewChangeListener;
    }

}
