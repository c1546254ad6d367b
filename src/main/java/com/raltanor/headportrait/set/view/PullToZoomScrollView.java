/*
 * A ScrollView whose header grows while the user drags down with the content at the top, and
 * shrinks back on release. onMeasure finds the header once and onScrollChanged tracks the offset.
 * onTouchEvent turns the downward drag into a damped, capped extra height passed to setT, and
 * reset animates that height back to zero. When the content is not at the top, a self-reposting
 * handler message polls scrollY so the listener also gets positions during a fling.
 */
package com.raltanor.headportrait.set.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.listener.ScrollViewListener;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.utils.Print;

public class PullToZoomScrollView extends ScrollView {
    /**
     * 用来作为scrollview的头部View
     */
    private ViewGroup mTopView;
    /**
     * 头部View的原始高度
     */
    private int mTopViewHeight;
    private ScrollViewListener scrollViewListener = null;

    /**
     * 用来作为scrollview的布局。
     */
    private LinearLayout mParentView;

    /**
     * 是否已记录首次按下位置
     */
    private boolean isTouchOne;

    /**
     * scrollView的滚动坐标
     */
    private int mCurrentOffset = 0;
    private int lastScrollY;


    private float startY = 0;
    private float distance = 0;
    private int maxDistance;
    private ObjectAnimator objectAnimator;

    private int mScreenHeight;

    private final String Tag = PullToZoomScrollView.class.getSimpleName();

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mScreenHeight = ScreenConstants.getScreenHeight();
        mTopViewHeight = (int) context.getResources().getDimension(R.dimen.pulltozoomheight);
        maxDistance = (int) context.getResources().getDimension(R.dimen.pulltozoomdistance);
    }

    private boolean isonce;

    private boolean isBig;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once, on the first measure. It expects the only child to be a LinearLayout whose
        // first child is a ViewGroup, or the casts fail. The header height is set after
        // super.onMeasure, so it applies from the next measure pass.
        if (!isonce) {
            // 获取头部view
            mParentView = (LinearLayout) this.getChildAt(0);
            mTopView = (ViewGroup) mParentView.getChildAt(0);
            mTopView.getLayoutParams().height = mTopViewHeight;
            isonce = true;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Print.i(Tag, Tag, "l = " + l + "t =  " + t + " oldl = " + oldl + " oldt = " + oldt);
        mCurrentOffset = t;
    }

    /**
     * Polls scrollY every 5 ms and reposts itself only while the value keeps changing. It stops
     * once two readings match, and it reports every reading, including the last.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int mScrollY = getScrollY();
            if (lastScrollY != mScrollY) {
                lastScrollY = mScrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (scrollViewListener != null) {
                scrollViewListener.onScroll(mScrollY);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The drag start comes from the first move seen at the top, so a gesture that
                // scrolls up to the top starts zooming from that point.
                if (mCurrentOffset <= 0) {
                    if (!isTouchOne) {
                        startY = ev.getY();
                        isTouchOne = true;
                    }
                    distance = ev.getY() - startY;
                    Print.i(Tag, Tag, "ACTION_MOVE   startY= " + startY + "ev.getY()= " + ev.getY() + "  distance = " + distance);
                    // Example: startY 100 and y 400 give 300 × 0.7 = 210, cut down to maxDistance
                    // if that is smaller. The second listener flag is true only past 20% of the
                    // screen height, so it can never be true when maxDistance is below that.
                    if (distance > 0) {
                        distance *= 0.7f;
                        isBig = true;
                        if (distance > maxDistance) distance = maxDistance;
                        setT((int) distance);

                        if (scrollViewListener != null) {
                            if (distance > mScreenHeight * 0.2) {
                                scrollViewListener.onPullToZoom(isBig, true);
                            } else {
                                scrollViewListener.onPullToZoom(isBig, false);
                            }
                        }
                    }
                } else {
                    handler.sendMessageDelayed(handler.obtainMessage(), 5);
                    if (scrollViewListener != null) {
                        lastScrollY = getScrollY();
                        scrollViewListener.onScroll(lastScrollY);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Print.i(Tag, Tag, "ACTION_UP  isBig= " + isBig + "  this.getScrollY() = " + this.getScrollY());

                // distance keeps its last computed value, and reset starts its animation from it.
                if (isBig) {
                    reset();
                    isBig = false;
                    if (scrollViewListener != null) {
                        scrollViewListener.onPullToZoom(false, false);
                    }
                } else {
                    handler.sendMessageDelayed(handler.obtainMessage(), 5);
                    if (scrollViewListener != null) {
                        lastScrollY = getScrollY();
                        scrollViewListener.onScroll(lastScrollY);
                    }
                }
                // Clearing this makes the next gesture record a fresh start point.
                isTouchOne = false;
                break;
        }
        // Events always reach ScrollView, so normal scrolling still happens.
        return super.onTouchEvent(ev);

    }

    private void reset() {
        // ObjectAnimator drives the public setT through the property name "t", from distance down
        // to 0 over 150 ms. No new run starts while one is still running.
        if (objectAnimator == null || !objectAnimator.isRunning()) {
            objectAnimator = ObjectAnimator.ofInt(this, "t", new int[]{(int) distance, 0});
            objectAnimator.setDuration(150);
            objectAnimator.start();
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setT(int t) {
        // Pins the content to the top so the growing header pushes it down instead of scrolling
        // it. Negative values are ignored.
        scrollTo(0, 0);
        if (t >= 0) {
            mTopView.getLayoutParams().height = mTopViewHeight + t;
            mTopView.requestLayout();
        }
    }
}
