/*
 * Draws its text centred on a filled red badge: a circle when the text is narrow enough, otherwise
 * a pill made of two end circles joined by a rectangle. setText copies this view's colour, size
 * and typeface into a private TextPaint that onDraw uses for the text, while the badge fill comes
 * from a single shared paint. onDraw sizes the badge from the measured text and resizes the view
 * to match it.
 */
package com.raltanor.headportrait.daohang;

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
     * Diameter of the dot drawn for empty text: 8 dp converted to pixels.
     */
    private int minWidth;

    /**
     * bgPaint is static and shared by every instance. textPaint belongs to this view; each setText
     * rewrites it with this view's colour, size and typeface. It is created in setText, which
     * TextView's constructor already calls.
     */
    private static final Paint bgPaint = new Paint();
    private TextPaint textPaint;

    static {
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#fd4838"));
    }



    public CustomBGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;
        // Text alignment needs API 17; older versions centre with gravity instead.
        if (GetPhoneInfo.getSdkVersion() >= 17)
            this.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        else
            this.setGravity(Gravity.CENTER);
        minWidth = Util.dip2px(context, 8);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (textPaint == null) {
            textPaint = new TextPaint();
        }
        String t = text == null ? null : text.toString();
        if (t == null) {
            // Null text is passed straight to the base class and leaves the paint as it was.
            super.setText(text, type);
            return;
        }
        ColorStateList color = this.getTextColors();

        // Only the default colour is copied, so state-dependent text colours are not used.
        textPaint.setColor(color.getDefaultColor());
        textPaint.setTextSize(getTextSize());
        textPaint.setTypeface(getTypeface());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        super.setText(text, type);
    }

    /**
     * Shared by all instances and reused on each draw.
     */
    private static final Rect textBounds = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        if (getText() == null) {
            return;
        }
        String s = getText().toString();
        int w = 0;
        int h = 0;
        int c = 0;
        float sw = getPaint().measureText(s);
        // The width of three spaces is added to the text width as padding.
        float sw2 = getPaint().measureText("   ");
        // Empty text measures 0 and becomes a dot of minWidth diameter with radius minWidth/2.
        if (sw <= 0) {
            c = minWidth / 2;
            h = w = minWidth;
        } else {
            h = getHeight();
            c = h / 2;
            // E.g. height 40 with text 20 px wide and spaces 12 gives max(32, 40) = 40, a circle;
            // text 60 px wide gives 72, a pill.
            w = Math.max((int) sw + (int) sw2, h);
        }
        if (w == h) {
            // Resizes the view to the badge width; setWidth only when it differs avoids requesting
            // a new layout on every draw.
            if (w != getWidth()) {
                setWidth(w);
            }
            canvas.drawCircle(w / 2, h / 2, c, bgPaint);
        } else {
            if (w != getWidth()) {
                setWidth(w);
            }
            canvas.drawCircle(c, c, c, bgPaint);
            // The rectangle spans between the two end-circle centres and is as tall as the badge.
            canvas.drawRect(c, 0, w - c, c * 2, bgPaint);
            canvas.drawCircle(w - c, c, c, bgPaint);
        }
        textPaint.getTextBounds(s, 0, s.length(), textBounds);
        int textHeight = textBounds.height();
        // The paint aligns x to the centre, shifted by the bounds' left offset; the baseline is
        // half the text height below the middle.
        canvas.drawText(s, w / 2f - textBounds.left, h / 2f + textHeight / 2f, textPaint);
    }
}
