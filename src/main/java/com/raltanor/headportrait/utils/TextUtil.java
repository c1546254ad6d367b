package com.raltanor.headportrait.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文本处理工具
 */

public class TextUtil {

    /**
     * Shrinks the view's text a pixel at a time until it fits in width less margin px, stopping at
     * half its size.
     */
    public static void adjustTextSize(Context context, TextView view, int width, float margin) {
        float size = view.getTextSize();
        float min = size / 2;
        while (size > min && view.getPaint().measureText(view.getText().toString()) > width - margin) {
            size -= 1;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
