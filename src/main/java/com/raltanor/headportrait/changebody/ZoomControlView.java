/*
 * Turns horizontal drags into onMove calls carrying the x distance since the last reported point,
 * ignoring vertical movement. Touch events also go to the default View handling, and nothing is
 * reported while no listener is set.
 */
package com.raltanor.headportrait.changebody;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ZoomControlView extends View {

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnMoveListener moveListener;

    private PointF lastTouch = new PointF();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (moveListener == null) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        boolean moved = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves of 3 px or less are not reported and do not update lastTouch, so small
                // steps add up. A DOWN at x 100 followed by moves to 102 and then 105 reports one
                // onMove(5).
                moved = Math.abs(event.getX() - lastTouch.x) > 3;
                moved = Math.abs(event.getX() - lastTouch.x) > 3 ? true : moved;
                if (moved) {
                    float distance = event.getX() - lastTouch.x;
                    moveListener.onMove(distance);

                    lastTouch.set(event.getX(), event.getY());
                }
                break;
        }
        // Later MOVE events arrive only if the default handling claimed the DOWN, as it does for a
        // clickable view.
        return super.onTouchEvent(event);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        moveListener = listener;
    }

    public interface OnMoveListener {

        void onMove(float dx);
    }
}
