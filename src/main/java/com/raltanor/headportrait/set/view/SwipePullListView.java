package com.raltanor.headportrait.set.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.set.adapter.SwipeItemAdapter;
import com.raltanor.headportrait.set.entity.local.SwipeDeleteBeans;

/**
 * The pull-to-refresh list whose rows slide left to show a menu of buttons that the menu creator
 * fills.
 */
public class SwipePullListView extends XListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeDeleteBeans menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTouchPosition;
    private SwipeItemLayout mTouchView;
    private boolean mSwiping;

    public SwipePullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        SwipeItemAdapter swipeAdapter = new SwipeItemAdapter(getContext(), adapter, null, null) {
            @Override
            public void createMenu(SwipeDeleteBeans beans) {
                if (mMenuCreator != null) {
                    mMenuCreator.create(beans);
                }
            }
        };
        swipeAdapter.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeDeleteBeans menu, int index) {
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                }
                if (mTouchView != null) {
                    mTouchView.smoothCloseMenu();
                }
            }
        });
        super.setAdapter(swipeAdapter);
    }

    public void setMenuCreator(SwipeCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        mOnSwipeListener = onSwipeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                View row = getChildAt(position - getFirstVisiblePosition());
                // A row that is open closes when another row is touched.
                if (mTouchView != null && mTouchView.isOpen() && row != mTouchView) {
                    mTouchView.smoothCloseMenu();
                }
                mTouchPosition = position;
                mTouchView = row instanceof SwipeItemLayout ? (SwipeItemLayout) row : null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mDownX - ev.getX();
                if (!mSwiping && mTouchView != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    if (mOnSwipeListener != null) mOnSwipeListener.onSwipeStart(mTouchPosition);
                }
                if (mSwiping) {
                    mTouchView.swipe((int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    mTouchView.settle();
                    if (mOnSwipeListener != null) mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
