/*
 * Gesture listener that reports a downward drag to a FlingListener. It goes by how far the finger
 * has moved from where it went down, not by fling velocity.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingDownGestureDetector implements GestureDetector.OnGestureListener {
    FlingListener listener;


    FlingDownGestureDetector(FlingListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture, so the detector goes on to deliver the scroll events
        // that follow.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        // Fires when the finger is more than 100 pixels below its starting point. For example, a
        // drag from y 200 to y 350 gives 150 and fires, and it fires again on each later scroll
        // event past that line.
        if((int)(currentEvent.getY() - downEvent.getY()) > 100 ){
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
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Real flings are not reported. Detection rests only on onScroll.
        return false;
    }


    public interface FlingListener {
        void onFlingDown();
    }


}
