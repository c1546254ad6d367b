/*
 * Turns a RelativeLayout into a press-to-click button. onTouchEvent consumes the whole gesture and
 * shrinks the view to 90% around its center while a finger is down over it. It restores full size
 * when the finger leaves, lifts or the gesture ends. A click reaches the registered ClickListerner
 * only when the finger lifts inside the bounds recorded at touch-down. pressDown and releasePress
 * share the released flag, so each scale step runs once per change of state rather than on every
 * move event.
 */
package com.raltanor.headportrait.utils.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

public class HomeBottomView extends RelativeLayout {
    ClickListerner clickListener;
    /**
     * True while the view is at full size; it starts true because no press has happened yet.
     */
    boolean released = true;
    /**
     * These four bounds are saved on each touch-down and give the width and height used by
     * isPointInside for the rest of that gesture.
     */
    int bottom;
    int left;
    int right;
    int top;

    public HomeBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HomeBottomView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Masking keeps the action code without the pointer index: 0 down, 1 up, 2 move, 3 cancel,
        // 4 outside.
        int action = motionEvent.getAction() & 0xff;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (action) {
            case 0:
                this.bottom = getBottom();
                this.left = getLeft();
                this.right = getRight();
                this.top = getTop();
                pressDown();
                break;
            case 1:
                releasePress();
                if (isPointInside(x, y, 0.0f)) {
                    dispatchClick();
                    break;
                }
                break;
            case 2:
                // Sliding out releases the press, and sliding back in presses again, so the shrink
                // tracks the finger during a move.
                if (!isPointInside(x, y, 0.0f)) {
                    releasePress();
                    break;
                } else {
                    pressDown();
                    break;
                }
            case 3:
            case 4:
                releasePress();
                break;
            default:
                break;
        }
        return true;
    }

    public boolean isPointInside(float x, float y, float margin) {
        // x and y are local to the view, so the box runs from 0 to the saved width and height;
        // with left 0 and right 200, x 199.5 is inside and x 200 is not.
        return x >= -margin && y >= -margin && x < ((this.right - this.left) + margin) && y < ((this.bottom - this.top) + margin);
    }

    public void setClickListerner(ClickListerner clickListerner) {
        this.clickListener = clickListerner;
    }

    void dispatchClick() {
        if (this.clickListener != null) {
            this.clickListener.onClick();
        }
    }

    void pressDown() {
        if (this.released) {
            // Pivot type 1 with 0.5 scales about the view's own center; zero duration jumps at
            // once, and fill-after keeps the shrunken size until releasePress.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(0);
            scaleAnimation.setFillAfter(true);
            startAnimation(scaleAnimation);
            this.released = false;
        }
    }

    void releasePress() {
        if (!this.released) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(0);
            scaleAnimation.setFillAfter(true);
            startAnimation(scaleAnimation);
            this.released = true;
        }
    }

    public interface ClickListerner {
        void onClick();
    }
}
