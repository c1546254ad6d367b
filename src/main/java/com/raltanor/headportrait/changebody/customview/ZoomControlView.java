/*
 * Turns horizontal drags into step callbacks. ACTION_DOWN records the touch, and any move of more
 * than 3 pixels along x since the last report passes that dx to the listener.
 */
package com.raltanor.headportrait.changebody.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ZoomControlView extends View {

	public interface OnMoveListener {
		void onMove(float dx);
	}

	private PointF lastTouch = new PointF();
	private OnMoveListener moveListener;

	public ZoomControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		if (moveListener == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				boolean shouldMove = false;
				if (Math.abs(event.getX() - lastTouch.x) > 3)
					shouldMove = true;
				if (Math.abs(event.getX() - lastTouch.x) > 3)
					shouldMove = true;
				if (shouldMove) {
					float dx = event.getX() - lastTouch.x;
					moveListener.onMove(dx);
					// lastTouch moves only when a step is reported, so small moves add up: after a
					// down at x 100, a move to 102 reports nothing, then a move to 105 reports dx
					// 5.
					lastTouch.set(event.getX(), event.getY());
				}
				break;
			case MotionEvent.ACTION_DOWN:
				lastTouch.set(event.getX(), event.getY());
				break;
		}

		return super.onTouchEvent(event);
	}

	public void setOnMoveListener(OnMoveListener moveListener) {
		this.moveListener = moveListener;

	}
}
