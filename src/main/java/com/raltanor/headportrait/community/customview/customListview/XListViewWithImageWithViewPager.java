/*
 * Decides whether the list steals a drag from its children: from the touch-down point it sums
 * horizontal and vertical travel, and lets a mostly horizontal drag reach the child view.
 */
package com.raltanor.headportrait.community.customview.customListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决横向滑动与滚动的冲突
 */
public class XListViewWithImageWithViewPager extends XListViewWithImage {

	/**
	 * Per-gesture totals of travel and the last seen position, reset on every touch-down.
	 */
	private float xDistance, yDistance, xLast, yLast;

	public XListViewWithImageWithViewPager(Context context) {
		super(context);
	}

	public XListViewWithImageWithViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListViewWithImageWithViewPager(Context context, AttributeSet attrs,
										   int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				xLast = ev.getX();
				yLast = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();

				// Absolute steps are summed, so jitter back and forth still counts as movement
				// along that axis.
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				xLast = curX;
				yLast = curY;

				// A tie, for example 5 px horizontal and 5 px vertical, goes to the list's own
				// handling.
				if (xDistance > yDistance) {
					//横向移动不拦截，交给子视图处理
					return false;
				}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
