/*
 * Reports a downward drag to a FlingListener. onDown returns true so the detector keeps delivering
 * the rest of the gesture. Each scroll then measures the distance from the first down event, and
 * once that distance passes 100 pixels the listener fires again on every later scroll of the same
 * drag.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingDownGestureDetector implements GestureDetector.OnGestureListener {

    FlingListener listener;

    FlingDownGestureDetector(FlingListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // For example, down at y=200 and now at y=350 gives dY=150, which is over 100, so
        // onFlingDown is called. An upward drag gives a negative dY and never fires.
        final int FLING_MIN_DISTANCE = 100;
        int dY = (int) (e2.getY() - e1.getY());

        if (dY > FLING_MIN_DISTANCE) {
            if (listener != null) {
                listener.onFlingDown();
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    public interface FlingListener {
        void onFlingDown();
    }
}
