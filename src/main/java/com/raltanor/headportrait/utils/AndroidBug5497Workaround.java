/*
 * Resizes a content view to the window area that the soft keyboard leaves visible. On every global
 * layout, ResizeOnLayoutListener calls possiblyResizeChildOfContent, which compares the visible
 * frame height with the root view height and sets the view's layout height to match.
 */
package com.raltanor.headportrait.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    private FrameLayout.LayoutParams frameLayoutParams;
    private View mChildOfContent;
    private int usableHeightPrevious;


    final void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;

            // Example: a root of 1920 and a visible height of 1000 differ by 920, which is over
            // 480, so the height becomes 1000. A visible height of 1800 differs by only 120, so
            // the height returns to 1920.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // Stored so that the layout pass started by requestLayout finds no change and stops.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);

        return (r.bottom - r.top);
    }

    /**
     * 每次全局布局后重新检查内容区域的高度
     */
    static class ResizeOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        AndroidBug5497Workaround workaround;

        @Override
        public void onGlobalLayout() {
            workaround.possiblyResizeChildOfContent();
        }
    }
}
