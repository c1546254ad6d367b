/*
 * Flags repeated taps: a tap counts as a fast double click only when the same button id was the
 * last accepted tap less than the interval ago, 2000 ms by default.
 */
package com.raltanor.headportrait.emoticon.util;

import android.util.Log;

/**
 * 防快速点击
 */
public class ButtonUtils {

    private static long lastClickTime;
    private static int lastClickId = -1;
    private static long fastClickInterval = 2000L;

    public static boolean isFastDoubleClick(int btnId) {
        return checkFastDoubleClick(btnId, fastClickInterval);
    }

    public static boolean checkFastDoubleClick(int btnId, long interval) {
        long time = System.currentTimeMillis();
        long deltaTime = lastClickTime;
        // Rejected taps keep the old timestamp, so taps at t, t+1500 and t+2100 accept t and
        // t+2100.
        if (lastClickId == btnId && deltaTime > 0 && time - deltaTime < interval) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = time;
        lastClickId = btnId;
        return false;
    }
}
