package com.raltanor.headportrait.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文本处理工具
 */

public class TextUtil {

    /**
     * Makes the view's text smaller, down to minSize pixels, until it fits in maxWidth pixels.
     */
    public static void adjustTextSize(Context context, TextView view, int maxWidth, float minSize) {
        Paint paint = new Paint(view.getPaint());
        String text = view.getText().toString();
        float size = view.getTextSize();
        while (size > Math.max(minSize, 1) && paint.measureText(text) > maxWidth) {
            size--;
            paint.setTextSize(size);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
