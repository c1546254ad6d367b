// Stand-in for HListView (it.sephiroth.android.library.widget), a horizontal ListView served only from JitPack.
// A working horizontal list: header views, the adapter's items and footer views side by side, scrolled
// by dragging and flinging, with item clicks, selection and smooth scrolling. Every item view is kept
// attached (lists here are short), and the view scrolls with its own scrollX.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AbsHListView {
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /** The adapter view type of each child (-1 for headers and footers), so a view is reused only for its own type. */
    private final List<Integer> childTypes = new ArrayList<>();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private ListAdapter adapter;
    private boolean dataChanged = true;
    private int contentWidth;
    private int pendingPosition = -1;
    private int pendingLeft;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() { dataChangedLayout(); }

        @Override
        public void onInvalidated() { dataChangedLayout(); }
    };

    public HListView(Context context) { this(context, null); }

    public HListView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setHorizontalScrollBarEnabled(true);
        setWillNotDraw(false);
    }

    public void addHeaderView(View view) { headers.add(view); dataChangedLayout(); }

    public void addFooterView(View view) { footers.add(view); dataChangedLayout(); }

    public int getHeaderViewsCount() { return headers.size(); }

    public int getFooterViewsCount() { return footers.size(); }

    @Override
    public ListAdapter getAdapter() { return adapter; }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        removeAllViewsInLayout();
        scrollTo(0, 0);
        dataChangedLayout();
    }

    private void dataChangedLayout() {
        dataChanged = true;
        if (getEmptyView() != null) setEmptyView(getEmptyView());
        requestLayout();
        invalidate();
    }

    @Override
    public int getCount() { return headers.size() + (adapter == null ? 0 : adapter.getCount()) + footers.size(); }

    @Override
    public View getSelectedView() { return null; }

    @Override
    public void setSelection(int position) { setSelectionFromLeft(position, 0); }

    /** Scrolls so that the item at position starts x pixels from the left edge. */
    public void setSelectionFromLeft(int position, int x) {
        pendingPosition = position;
        pendingLeft = x;
        requestLayout();
    }

    /** Scrolls smoothly until the item at position is in view. */
    public void smoothScrollToPosition(int position) {
        View child = getChildAt(position);
        if (child == null) return;
        int target = child.getLeft() < getScrollX() ? child.getLeft() - getPaddingLeft()
                : child.getRight() > getScrollX() + getWidth() ? child.getRight() + getPaddingRight() - getWidth() : getScrollX();
        scroller.startScroll(getScrollX(), 0, clamp(target) - getScrollX(), 0);
        postInvalidateOnAnimation();
    }

    /** Scrolls smoothly until the item at position starts x pixels from the left edge. */
    public void smoothScrollToPositionFromLeft(int position, int x) {
        View child = getChildAt(position);
        if (child == null) return;
        scroller.startScroll(getScrollX(), 0, clamp(child.getLeft() - x) - getScrollX(), 0);
        postInvalidateOnAnimation();
    }

    public void setFriction(float friction) { scroller.setFriction(friction); }

    @Override
    public long getItemIdAtPosition(int position) {
        int item = position - headers.size();
        return adapter != null && item >= 0 && item < adapter.getCount() ? adapter.getItemId(item) : -1;
    }

    @Override
    public Object getItemAtPosition(int position) {
        int item = position - headers.size();
        return adapter != null && item >= 0 && item < adapter.getCount() ? adapter.getItem(item) : null;
    }

    private void populate() {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) old.add(getChildAt(i));
        List<Integer> oldTypes = new ArrayList<>(childTypes);
        removeAllViewsInLayout();
        childTypes.clear();
        int items = adapter == null ? 0 : adapter.getCount();
        for (int position = 0; position < getCount(); position++) {
            View child;
            int type = -1;
            if (position < headers.size()) child = headers.get(position);
            else if (position - headers.size() < items) {
                int item = position - headers.size();
                type = adapter.getItemViewType(item);
                child = adapter.getView(item, position < old.size() && oldTypes.get(position) == type ? old.get(position) : null, this);
            } else child = footers.get(position - headers.size() - items);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (child.getParent() instanceof ViewGroup && child.getParent() != this) ((ViewGroup) child.getParent()).removeView(child);
            addViewInLayout(child, -1, params, true);
            childTypes.add(type);
        }
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) populate();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        boolean exactHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        int maxHeight = 0;
        contentWidth = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int childWidth = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeight = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : exactHeight && params.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
            child.measure(childWidth, childHeight);
            contentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? contentWidth
                : MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(contentWidth, MeasureSpec.getSize(widthMeasureSpec)) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, exactHeight ? MeasureSpec.getSize(heightMeasureSpec) : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dataChanged) measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (pendingPosition >= 0 && pendingPosition < getChildCount()) scrollTo(clamp(getChildAt(pendingPosition).getLeft() - getPaddingLeft() - pendingLeft), 0);
        else scrollTo(clamp(getScrollX()), 0);
        pendingPosition = -1;
        reportScroll();
    }

    private int clamp(int x) { return Math.max(0, Math.min(x, contentWidth - getWidth())); }

    @Override
    public int getFirstVisiblePosition() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i).getRight() > getScrollX()) return i;
        return getChildCount() == 0 ? 0 : getChildCount() - 1;
    }

    @Override
    public int getLastVisiblePosition() {
        for (int i = getChildCount() - 1; i >= 0; i--) if (getChildAt(i).getLeft() < getScrollX() + getWidth()) return i;
        return -1;
    }

    @Override
    protected int computeHorizontalScrollRange() { return Math.max(contentWidth, getWidth()); }

    @Override
    public int computeHorizontalScrollOffset() { return getScrollX(); }

    @Override
    protected int computeHorizontalScrollExtent() { return getWidth(); }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportScroll();
    }

    private void reportScroll() {
        if (scrollListener != null) {
            int first = getFirstVisiblePosition();
            scrollListener.onScroll(this, first, Math.max(0, getLastVisiblePosition() - first + 1), getCount());
        }
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            if (scrollListener != null) scrollListener.onScrollStateChanged(this, state);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = !scroller.isFinished();
            scroller.forceFinished(true);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            lastX = ev.getX();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) dragging = true;
                if (dragging) {
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                    scrollTo(clamp(getScrollX() + Math.round(lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity && contentWidth > getWidth()) {
                        scroller.fling(getScrollX(), 0, -velocity, 0, 0, contentWidth - getWidth(), 0, 0);
                        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                        postInvalidateOnAnimation();
                    } else setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                } else {
                    int x = Math.round(ev.getX()) + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            performItemClick(child, i, getItemIdAtPosition(i));
                            break;
                        }
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }
}
