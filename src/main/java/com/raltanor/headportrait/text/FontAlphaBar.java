/*
 * Draws a thin horizontal bar split at a fraction into a filled part and a remaining part, and
 * reports touch positions as fractions of the width. It does not store touched values itself; the
 * owner must pass them back through setPercent to move the split.
 */
package com.raltanor.headportrait.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltanor.headportrait.R;

public class FontAlphaBar extends View {
    private FontAlphaBarClickListener listener;
    private float percent;
    private Paint paint;

    public FontAlphaBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        setClickable(true);
    }

    public void setOnClickBarListener(FontAlphaBarClickListener listener) {
        this.listener = listener;
    }

    public FontAlphaBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        int height = getHeight();
        int width = getWidth();
        // The bar is 2.5 times the dimen_1_dip resource thick and centered vertically.
        float barHeight = 2.5f * getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_1_dip);
        float top = height / 2.0f - barHeight / 2.0f;
        paint.setColor(Color.parseColor("#157dfb"));
        // With width 200 and percent 0.3, the split falls at x = 60.
        canvas.drawRect(0, top, width * percent, top + barHeight, paint);
        paint.setColor(Color.parseColor("#5f646e"));
        canvas.drawRect(width * percent, top, width, top + barHeight, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                // The value is not clamped, so touches past the edges give values below 0 or above
                // 1. The listener must be set before any touch.
                float percent = event.getX() / getWidth();
                listener.onAlphaChanged(percent);
                return true;
            case MotionEvent.ACTION_UP:
                // Up is consumed without a report, so the last down or move value stands.
                return true;
        }
        return super.onTouchEvent(event);
    }
}
