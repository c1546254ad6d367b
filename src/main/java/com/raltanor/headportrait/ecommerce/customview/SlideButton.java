/*
 * Draws an on/off switch: a rounded track with a circular knob, where the track tint and the knob
 * position show the state. onTouchEvent turns a tap into toggle() and a drag into knob movement
 * followed by settle(), which snaps the knob to the nearer end. Both report the result to the
 * optional SlideBtnListener. init() fixes all geometry from dimension resources, and every touch
 * event triggers a redraw.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltanor.headportrait.R;

public class SlideButton extends View {

    //滑动按钮监听
    public interface SlideBtnListener {
        public void onSlideOn();

        public void onSlideOff();
    }

    /**
     * Knob centre, kept between offPos and onPos.
     */
    private PointF knobPos;
    /**
     * touchState records whether the current gesture has moved, which decides between toggle and
     * settle on ACTION_UP.
     */
    private static final int STATE_TOUCH_DOWN = 100;
    private static final int STATE_TOUCH_MOVE = 101;


    private Paint paint;
    private float deltaX;
    private PointF lastTouch;
    private PointF currentTouch;
    private int touchState;
    private RectF trackRect;
    private int trackLeft;
    private int trackWidth;
    private int trackRight;
    private int trackHeight;
    private int trackTop;
    private int trackBottom;

    private int padding;
    private int knobRadius;
    private PointF offPos;
    private PointF onPos;
    private int shadowRadius;
    private SlideBtnListener listener;
    private int trackColor;

    public SlideButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Software rendering lets the setShadowLayer shadow on the knob circle show, since
        // hardware-accelerated canvases may not draw shadows on non-text shapes.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        init();
    }

    private void init() {
        knobPos = new PointF();
        lastTouch = new PointF();
        currentTouch = new PointF();

        offPos = new PointF();
        onPos = new PointF();

        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        trackRect = new RectF();

        shadowRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_2_dip);
        trackWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_35_dip);
        trackHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_13_dip);
        padding = getResources().getDimensionPixelOffset(R.dimen.dimen_10_dip);
        knobRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_8_dip);


        // The knob centre sits padding away from the top-left, so the track starts knobRadius left
        // of it and is centred on it vertically. Example with padding 20, knobRadius 16,
        // trackWidth 70, trackHeight 26: the track spans x 4..74 and y 7..33, the off centre is x
        // 20 and the on centre is x 58, so the knob's edge meets each end of the track.
        trackLeft = padding - knobRadius;
        trackTop = padding - trackHeight / 2;
        trackRight = trackLeft + trackWidth;
        trackBottom = trackTop + trackHeight;

        offPos.set(padding, padding);
        onPos.set(trackLeft + trackWidth - knobRadius, padding);

        knobPos.set(offPos);
        // trackColor holds the state: the opaque tint 0xffac92bb means on, the grey means off, and
        // partial alpha appears only during a drag.
        trackColor = 0xffe5e5e5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the grey base goes first and the tinted track over it, so a translucent
        // trackColor blends toward grey; the knob goes last, on top.
        drawOffTrack(canvas);
        drawOnTrack(canvas);
        drawKnob(canvas);
        super.onDraw(canvas);
    }

    //画底轨
    private void drawOffTrack(Canvas canvas) {
        paint.setColor(0xffe5e5e5);
        trackRect.set(trackLeft, trackTop, trackRight, trackBottom);
        canvas.drawRoundRect(trackRect, trackHeight / 2, trackHeight / 2, paint);
    }

    //画滑动轨
    private void drawOnTrack(Canvas canvas) {
        paint.setColor(trackColor);
        trackRect.set(trackLeft, trackTop, trackRight, trackBottom);
        canvas.drawRoundRect(trackRect, trackHeight / 2, trackHeight / 2, paint);
    }

    //画滑块
    private void drawKnob(Canvas canvas) {
        paint.setColor(0xffffffff);
        paint.setShadowLayer(shadowRadius, 0, 0, 0x4c000000);
        canvas.drawCircle(knobPos.x, knobPos.y, knobRadius, paint);
        // Clearing the shadow keeps it off the tracks, which reuse this paint on the next frame.
        paint.setShadowLayer(0, 0, 0, 0x4c000000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                touchState = STATE_TOUCH_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                currentTouch.set(event.getX(), event.getY());
                // Finger travel is divided by four, so the knob moves at a quarter of finger speed
                // and only once the finger has moved more than 4 pixels since lastTouch. lastTouch
                // updates only on an accepted move, so smaller steps add up.
                deltaX = (currentTouch.x - lastTouch.x) / 4;
                //滑动超过一定距离才认为是move
                if (Math.abs(deltaX) > 1) {
                    touchState = STATE_TOUCH_MOVE;

                    knobPos.x += deltaX;
                    //边界处理
                    if (knobPos.x > onPos.x) {
                        knobPos.set(onPos);
                    } else if (knobPos.x < offPos.x) {
                        knobPos.set(offPos);
                    }

                    // Alpha follows how far the knob has travelled toward on. The +1 avoids
                    // division by zero and keeps the fraction below 1: with off 20, on 58 and the
                    // knob at 58 it gives 38/39, or alpha 248.
                    setColorAlpha((knobPos.x - offPos.x) / (onPos.x - offPos.x + 1));
                    lastTouch.set(currentTouch);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture with no accepted move counts as a tap; touchState is not cleared here,
                // but the next ACTION_DOWN resets it.
                if (touchState == STATE_TOUCH_DOWN) {
                    toggle();
                }
                if (touchState == STATE_TOUCH_MOVE) {
                    settle();
                }
                break;
        }

        invalidate();

        // Returning true for every event keeps the rest of each gesture coming to this view.
        return true;
    }

    private void setColorAlpha(float percent) {
        trackColor = Color.argb((int) (255 * percent), Color.red(0xffac92bb), Color.green(0xffac92bb), Color.blue(0xffac92bb));
    }

    /**
     * 按钮开关
     */
    private void toggle() {
        // This tests the exact opaque on colour. settle() always leaves one of the two opaque
        // colours, so a tap after a drag still reads the right state.
        if (trackColor == 0xffac92bb) {
            trackColor = 0xffe5e5e5;
            knobPos.set(offPos);

            if (listener != null) {
                listener.onSlideOff();
            }
        } else {
            trackColor = 0xffac92bb;
            knobPos.set(onPos);

            if (listener != null) {
                listener.onSlideOn();
            }
        }
    }

    public void setSlideListener(SlideBtnListener l) {
        listener = l;
    }

    /**
     * 滑动按钮开关未滑到两端的处理
     */
    private void settle() {
        // The threshold is the midpoint: with off 20 and on 58, a knob past 39 ends on. The
        // listener is called even when the knob returns to the side it started from.
        if (knobPos.x > (offPos.x + onPos.x) / 2) {
            trackColor = 0xffac92bb;
            knobPos.set(onPos);

            if (listener != null) {
                listener.onSlideOn();
            }
        } else {
            trackColor = 0xffe5e5e5;
            knobPos.set(offPos);

            if (listener != null) {
                listener.onSlideOff();
            }
        }
    }
}
