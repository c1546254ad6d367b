/*
 * A WebView that decides whether its grandparent may take over a touch gesture. On down it blocks
 * interception, and on up it releases it. While moving, it blocks interception only between the
 * edges, so at the top or bottom the outer container can scroll. It assumes at least two ancestors
 * exist.
 */
package com.raltanor.headportrait.webview;

import android.view.MotionEvent;
import android.webkit.WebView;

public class BaseWebView extends WebView {
    protected BaseWebView() {
        super(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // At the top, scrollY is 0, so canDrag is false and the grandparent may intercept
                // the move.
                boolean canDrag = !isAtTop() && !isAtBottom();
                getParent().getParent().requestDisallowInterceptTouchEvent(canDrag);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isAtBottom() {
        getMeasuredHeight();
        // The content height is in CSS pixels, so it is scaled to view pixels; the float
        // comparison needs an exact match.
        return getContentHeight() * getScale() == (getHeight()+getScrollY());
    }

    private boolean isAtTop() {
        return getScrollY() == 0;
    }
}
