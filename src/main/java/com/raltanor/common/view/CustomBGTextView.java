/*
 * Draws its text over a red background, which is a circle when the text is short or empty and a
 * pill shape when it is wide, and sets the view's width to fit. setText copies the TextView's
 * colour, size and typeface into a private paint. onDraw measures the text, sets the width, draws
 * the shape with the shared static paint and then draws the text centred with the private paint.
 */
package com.raltanor.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.utils.Util;

public class CustomBGTextView extends TextView {
    /**
     * This paint belongs to this instance, so each setText resets its colour, size and typeface
     * for this view only. It is created in setText, which TextView's constructor already calls.
     */
    private TextPaint textPaint;
    /**
     * Both are shared by all instances; onDraw refills textBounds on every draw before reading it.
     */
    private static final Paint bgPaint = new Paint();
    private static final Rect textBounds = new Rect();
    private int emptyWidth;

    static {
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#fd4838"));
    }

    public CustomBGTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }

        // setTextAlignment exists only from API level 17, so older versions centre the text
        // through gravity instead.
        if (GetPhoneInfo.getSdkVersion() >= 17) {
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        } else {
            setGravity(Gravity.CENTER);
        }

        emptyWidth = Util.dip2px(context, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the drawing below replaces TextView's own text drawing.
        if (getText() != null) {
            String text = getText().toString();
            float textWidth = getPaint().measureText(text);
            float spaceWidth = getPaint().measureText("   ");

            int width, height;
            int radius;

            // Empty text becomes a dot that is emptyWidth across.
            if (textWidth <= 0) {
                height = width = emptyWidth;
                radius = width / 2;
            } else {
                height = getHeight();
                radius = height / 2;
                // Three spaces of padding, never narrower than tall: with height 30 and spaces 9,
                // text 20 gives 30 and a circle, while text 40 gives 49 and a pill.
                width = Math.max((int) (textWidth) + (int) (spaceWidth), height);
            }

            if (width == height) {
                if (width != getWidth()) {
                    setWidth(width);
                }
                canvas.drawCircle(width / 2, height / 2, radius, bgPaint);
            } else {
                if (width != getWidth()) {
                    setWidth(width);
                }
                // The pill is two end circles of radius height/2 joined by a rectangle; for width
                // 49 and height 30 the circles centre at 15 and 34.
                canvas.drawCircle(radius, radius, radius, bgPaint);
                canvas.drawRect(radius, 0, width - radius, 2 * radius, bgPaint);
                canvas.drawCircle(width - radius, radius, radius, bgPaint);
            }

            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int textHeight = textBounds.height();

            // The paint aligns CENTER, so x is the middle shifted by the bounds' left offset; y
            // puts the baseline half the glyph height below the centre.
            float x = width / 2.0f - textBounds.left;
            float y = height / 2.0f + textHeight / 2.0f;
            canvas.drawText(text, x, y, textPaint);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (textPaint == null) {
            textPaint = new TextPaint();
        }
        // Null text skips copying the style.
        String str = text == null ? null : text.toString();
        if (str == null) {
            super.setText(text, type);
            return;
        }

        ColorStateList textColors = getTextColors();
        // Copies the view's current text styling into this view's paint that onDraw uses.
        textPaint.setColor(textColors.getDefaultColor());

        textPaint.setTextSize(getTextSize());
        textPaint.setTypeface(getTypeface());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        super.setText(text, type);
    }
}
