/*
 * Adds pull-to-zoom to WrapRecyclerView. While a finger drags downward the zoom view grows, and on
 * release it returns to the height recorded during layout. setZoomView must be called before the
 * first layout and before any touch, because onLayout and onTouch use zoomView without a null
 * check. onTouch returns false, so the list still receives the events and scrolls.
 */
package com.raltanor.headportrait.template.customview.customrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class XRecyclerPullToZoom extends WrapRecyclerView implements View.OnTouchListener {

    private float lastTouchY, currentTouchY;
    private int screenHeight;


    private Context context;
    private int zoomViewHeight;
    private float maxZoomRatio, currentZoomRatio;

    private View zoomView;

    public XRecyclerPullToZoom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerPullToZoom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The base height is stored on the first layout pass that finds it nonzero. While the
        // field is still zero, it is read again on every pass.
        if (zoomViewHeight == 0) {
            zoomViewHeight = zoomView.getHeight();
        }
        super.onLayout(changed, l, t, r, b);
    }

    private void init() {
        maxZoomRatio = 2;
        // The screen height in pixels scales how much each drag distance enlarges the view.
        screenHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        setOnTouchListener(this);

    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        ViewGroup.LayoutParams layoutParams = zoomView.getLayoutParams();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();

                break;
            case MotionEvent.ACTION_UP:

                layoutParams.height = zoomViewHeight;
                zoomView.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_MOVE:
                currentTouchY = event.getY();
                float len = currentTouchY - lastTouchY;

                if (len > 0) {
                    // Example: on a 2000 px screen, a 40 px move gives 1.02, so a 300 px view
                    // becomes 306. Because each move multiplies the current height, the growth
                    // compounds across events.
                    currentZoomRatio = len / screenHeight + 1;
                    // The upper bound limits each single step to a move shorter than one screen
                    // height; it does not cap the total height.
                    if (currentZoomRatio > 1 && currentZoomRatio < maxZoomRatio) {
                        layoutParams.height = (int) (layoutParams.height * currentZoomRatio);
                        zoomView.setLayoutParams(layoutParams);
                    }
                }

                // Because lastTouchY is updated on every move, len is the distance since the
                // previous event. Upward moves leave the height unchanged.
                lastTouchY = currentTouchY;
                break;
        }

        return false;
    }
}
