/*
 * A circular button drawn as a grey outer disc under a white inner disc, with radii set from the
 * measured width. A press is a click if it is released within longPressDelay ms, and a long press
 * otherwise. On a long release the radii animate back to their base values, and the play time of
 * progressAnimator decides whether the long press is reported as cancelled or as completed.
 * onTouchEvent, animateRadii and startProgressAnimation share the pressed and longPressFired
 * flags. The progress sweep starts only when a radius animation ends while the button is still
 * pressed. When the sweep ends it fires onLongClick itself and sets longPressFired, so the release
 * does not fire it again.
 */
package com.raltanor.headportrait.camera.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltanor.headportrait.R;

public class CircleButtonView extends View {

    private Context hostContext;
    private Paint outerPaint;
    private Paint innerPaint;

    private Paint progressPaint;

    private int viewWidth, viewHeight;

    private float baseOuterRadius;  //外环基本半径
    private float baseInnerRadius;  //内环基本半径
    private float outerRadius;  //外环动态半径
    private float innerRadius;  //内环动态半径
    private boolean pressed;
    private boolean radiusAnimating;
    private boolean longPressFired;

    private long pressStartTime;
    private long pressEndTime;

    /**
     * Milliseconds a press must last before its release counts as long rather than a click; it is
     * also the delay of the message posted on ACTION_DOWN.
     */
    private long longPressDelay = 1000;
    /**
     * These field defaults of 5 and 3 are replaced in initAttributes by the styled values, or by
     * that method's defaults of 10 and 0.
     */
    private int maxProgressSeconds = 5;
    private int longPressSeconds = 3;

    private float textSize = 18;
    private int progressColor;
    private float progressAngle;
    private ValueAnimator progressAnimator;

    public OnClickListener clickListener;
    public OnLongClickListener longClickListener;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int msgid = msg.what;
        }
    };

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CircleButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        hostContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleButtonView);
        // Attributes are read by index, that is by their position in the CircleButtonView
        // styleable array: 0 is max progress seconds, 1 is long-press seconds, 2 is the progress
        // colour and 3 is the text size.
        longPressSeconds = array.getInt(1, 0);
        maxProgressSeconds = array.getInt(0, 10);
        textSize = array.getDimension(3, 12);
        progressColor = array.getColor(2, Color.parseColor("#6ABF66"));
        array.recycle();

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.parseColor("#DDDDDD"));

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(Color.parseColor("#FFFFFF"));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);

        // The sweep runs from 0 to 360 over maxProgressSeconds seconds, so the default of 10 gives
        // 10000 ms.
        progressAnimator = ValueAnimator.ofFloat(0, 360);
        progressAnimator.setDuration(1000 * maxProgressSeconds);
    }

    /**
     * Animates both radii from the given start values to the targets over 150 ms and invalidates
     * on every frame. When the inner animation ends while the button is still pressed,
     * longPressFired is cleared and the progress sweep starts.
     */
    private void animateRadii(float outerFrom, float outerTo, float innerFrom, float innerTo) {
        ValueAnimator va = ValueAnimator.ofFloat(outerFrom, outerTo);
        va.setDuration(150);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outerRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });

        ValueAnimator vb = ValueAnimator.ofFloat(innerFrom, innerTo);
        vb.setDuration(150);
        vb.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        va.start();
        vb.start();

        // The end listener is attached only to the inner animator, so starting the progress sweep
        // depends on that animator finishing.
        vb.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                radiusAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (pressed) {
                    radiusAnimating = true;
                    longPressFired = false;
                    startProgressAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    private void startProgressAnimation() {
        // Old listeners are removed first, so repeated starts on the shared animator do not stack
        // update and end callbacks.
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.removeAllListeners();
        progressAnimator.start();
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });

        progressAnimator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires only while the button is still pressed. It clears pressed and sets
                // longPressFired, so the later ACTION_UP reports neither a second long click nor a
                // cancel, then shrinks the radii and resets the angle.
                if (longClickListener != null && pressed) {
                    pressed = false;
                    longPressFired = true;
                    longClickListener.onLongClick();

                    animateRadii(outerRadius, baseOuterRadius, innerRadius, baseInnerRadius);

                    progressAngle = 0;
                    invalidate();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both circles share the centre (viewWidth/2, viewHeight/2) with integer halves. The inner
        // disc is drawn second, so it sits on top.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, outerRadius, outerPaint);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, innerRadius, innerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Radii are recomputed on every measure, discarding any animated values. A 400 px wide
        // view gives an outer radius of 150 and an inner radius of 112.5, and because the halving
        // is integer, 401 px gives the same.
        float commonRadius = (viewWidth / 2) * 0.75f;
        outerRadius = baseOuterRadius = commonRadius; //外环基本半径为半宽的3/4

        innerRadius = baseInnerRadius = commonRadius * 0.75f; //内环基本半径为外环的3/4
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // ACTION_UP compares this start time against longPressDelay to tell a click from a
                // long press.
                pressStartTime = System.currentTimeMillis();

                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessageDelayed(msg, longPressDelay); //1秒后认定是长按事件
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                radiusAnimating = false;
                pressEndTime = System.currentTimeMillis();
                // A release within longPressDelay is a click: the pending message is withdrawn and
                // only clickListener is told.
                if (pressEndTime - pressStartTime < longPressDelay) {
                    handler.removeMessages(1);
                    if (clickListener != null)
                        clickListener.onClick();
                } else {
                    animateRadii(outerRadius, baseOuterRadius, innerRadius, baseInnerRadius);

                    if (progressAnimator != null) {
                        // Play time is cut to whole seconds. With longPressSeconds 3, a play time
                        // of 2900 ms gives 2, so the hold is reported as cancelled and the return
                        // skips onLongClick; 3100 ms gives 3 and falls through.
                        long duration = progressAnimator.getCurrentPlayTime();
                        if (duration / 1000 < longPressSeconds && !longPressFired) {
                            if (longClickListener != null) {
                                longClickListener.onLongPressCancelled(longPressSeconds);
                            }
                            progressAnimator.cancel();
                            return true;
                        }
                    }

                    // Reached after a hold of at least longPressSeconds; longPressFired prevents a
                    // second report when the end of the sweep has already called onLongClick.
                    if (longClickListener != null && !longPressFired) {
                        longClickListener.onLongClick();
                    }
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }

    public interface OnLongClickListener {
        /**
         * Receives the configured longPressSeconds, not the time actually held.
         */
        public void onLongPressCancelled(int seconds);
        public void onLongClick();
    }
}
