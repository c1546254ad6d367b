/*
 * Draws a list of CoreHolder objects and sends each touch gesture to just one of them. Holders
 * draw in list order, and a down event asks them from last to first. The first holder that accepts
 * is kept in touchedHolder. Later events of that gesture go only to it, and the view redraws
 * whenever it accepts one.
 */
package com.raltanor.headportrait.camera.adjust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class CView extends View {

    public Vector<CoreHolder> holders = new Vector<>();
    /**
     * Set on each accepted down and never cleared, so it keeps the last capturing holder until
     * another down is accepted.
     */
    CoreHolder touchedHolder;

    public CView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later holders paint over earlier ones, which is why the down search in onTouchEvent
        // walks the list backwards.
        for (CoreHolder holder : holders) {
            holder.draw(canvas);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The topmost holder, the last in list order, whose handleTouch accepts the down captures
        // the gesture. If none accepts, false is returned, so Android delivers no further events
        // of that gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = holders.size() - 1; i >= 0; i--) {
                CoreHolder holder = holders.get(i);
                boolean touched = holder.handleTouch(event);
                if (touched) {
                    touchedHolder = holder;
                    // No invalidate on the down itself; the view is redrawn only when the captured
                    // holder accepts a later event.
                    return true;
                }
            }
        } else {
            if (touchedHolder!=null&&touchedHolder.handleTouch(event))
            {
                invalidate();
                return true;
            }
        }
        return false;
    }
}
