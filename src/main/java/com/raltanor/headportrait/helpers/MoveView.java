/*
 * Drags a view that sits in a FrameLayout by turning touch deltas into left and top margins. It
 * keeps the view inside the screen width and a vertical band given by the caller, and reports drag
 * and layoutWithinBounds positions to an optional listener. moveByTouch needs ACTION_DOWN before
 * ACTION_MOVE, since each move is measured from the last recorded raw point. clampTopMargin and
 * layoutWithinBounds apply the same vertical limits to a view that is not being dragged.
 */
package com.raltanor.headportrait.helpers;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

public class MoveView {
    private MoveListerner listener;

    public MoveView(MoveListerner listener) {
        this.listener = listener;
    }

    /**
     * Scales by a density value read from preferences, divides by 240 and truncates: with a stored
     * 480, 5 dp gives 10 px.
     */
    public static int dpToPx(float dp) {
        return (int) ((dp * SharedPreferencesManager.getInstance().getInt2("currentDisplayDensity")) / 240f);
    }

    private int lastRawX = 0;//记录上次的手指x位置
    private int lastRawY = 0;//记录上次的手指y位置
    private int width = ScreenConstants.getScreenWidth();//屏幕宽

    /**
     * Horizontal limits keep 10 px from each screen edge; vertical limits run from titleMinTop
     * plus 5 dp to titleMaxBotom minus 10 px. The right and bottom checks come second, so they win
     * for a view larger than its band. Example: on a 1080 screen with a view 200 wide, a proposed
     * left of 900 makes right 1100, which is clamped to 1070 with left 870.
     */
    public void moveByTouch(View moveView, MotionEvent event, int titleMinTop, int titleMaxBotom) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - lastRawX);  //移动的x距离
                int dy = (int) (event.getRawY() - lastRawY);  //移动的y距离

                int left = moveView.getLeft() + dx;
                int top = moveView.getTop() + dy;
                int right = moveView.getRight() + dx;
                int bottom = moveView.getBottom() + dy;

                if (left < 10) {//控制不超过左上右底。
                    left = 10;
                    right = left + moveView.getWidth();
                }
                if (right > width - 10) {
                    right = width - 10;
                    left = right - moveView.getWidth();
                }
                if (top < titleMinTop + dpToPx(5)) {
                    top = titleMinTop + dpToPx(5);
                    bottom = top + moveView.getHeight();
                }
                if (bottom > titleMaxBotom - 10) {
                    bottom = titleMaxBotom - 10;
                    top = bottom - moveView.getHeight();
                }

                // Only left and top margins are written, and the view's layout params must be
                // FrameLayout.LayoutParams.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) moveView.getLayoutParams();
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                moveView.setLayoutParams(layoutParams);

                if (listener != null)
                    listener.onPositionChanged(left, top);

                Print.i("", "", "position：" + left + ", " + top + ", " + right + ", " + bottom);

                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
    }

    public static void clampTopMargin(View view, int titleMinTop, int titleMaxBotom) {
        int top = view.getTop();
        int bottom = view.getBottom();
        if (top < titleMinTop + dpToPx(5)) {
            top = titleMinTop + dpToPx(5);
            bottom = top + view.getHeight();
        }
        if (bottom > titleMaxBotom - 10) {
            bottom = titleMaxBotom - 10;
            top = bottom - view.getHeight();
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = top;
        view.setLayoutParams(layoutParams);
    }

    public interface MoveListerner {
        void onPositionChanged(int l, int t);
    }

    /**
     * Only the bottom limit is applied, and the view is positioned with layout() instead of
     * margins, so its parent's next layout pass can move it again.
     */
    public void layoutWithinBounds(View editMenu, int editMenuPadding, int maxEditMenuTop) {
        int left = editMenu.getLeft();
        int top = editMenu.getTop();
        int right = editMenu.getRight();
        int bottom = editMenu.getBottom();
        int titleMaxBotom = maxEditMenuTop;
        if (bottom > titleMaxBotom - 10) {
            bottom = titleMaxBotom - 10;
            top = bottom - editMenu.getHeight();
        }
        editMenu.layout(left, top, right, bottom);

        if (listener != null)
            listener.onPositionChanged(left, top);
    }
}
