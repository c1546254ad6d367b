/*
 * Custom view that draws each holder and then each sticker bitmap through its matrix and alpha. It
 * routes touches so that a down event is offered to the holders from last to first, and the first
 * holder that claims it becomes the selected holder that receives all later events.
 */
package com.raltanor.headportrait.activities.adjust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class CView extends View {
    public Vector<CoreHolder> holders = new Vector<>();
    public Vector<StickerItem> items = new Vector<>();
    private Paint itemPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CoreHolder holder : holders) {
            holder.draw(canvas);
        }
        for (StickerItem item : items) {
            // The item alpha is treated as a fraction and scaled to the paint's 0 to 255 range, so
            // 0.5 becomes 127 after truncation.
            itemPaint.setAlpha((int) (item.matrix.getAlpha() * 255));
            canvas.drawBitmap(item.bitmap, item.matrix.getMatrix(), itemPaint);
        }
    }

    CoreHolder selected;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Holders are walked in reverse, so the one drawn last, which is on top, gets the
            // first chance to claim the touch.
            for (int i = holders.size() - 1; i >= 0; i--) {
                CoreHolder holder = holders.get(i);
                if (holder.onTouch(event)) {
                    selected = holder;
                    return true;
                }
            }
        } else {
            // selected keeps its value across gestures, and a down event that no holder claims
            // does not reset it.
            if (selected != null && selected.onTouch(event)) {
                invalidate();
                return true;
            }
        }
        return false;
    }
}
