package com.raltanor.headportrait.community.util;

import android.content.Context;
import android.widget.TextView;

/**
 * Converts between dp, sp and pixels at the screen's density, and fits a text view's text into a
 * width.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Makes the text smaller, a pixel at a time, until it fits maxWidth less paddingDip on its
     * line.
     */
    public static void CheckAndScaleText(Context context, TextView textView, int maxWidth, float paddingDip) {
        float available = maxWidth - dip2px(context, paddingDip);
        float size = textView.getTextSize();
        String text = textView.getText().toString();
        while (size > 1 && textView.getPaint().measureText(text) > available) {
            size--;
            textView.getPaint().setTextSize(size);
        }
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
    }
}
