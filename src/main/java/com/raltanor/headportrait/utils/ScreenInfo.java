package com.raltanor.headportrait.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The screen's size, measured by init, and the status bar's height the welcome screen keeps.
 */
public class ScreenInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;

    public ScreenInfo(Activity activity) {
        init(activity);
    }

    public int getHeight() {
        return screenHeight;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void init(Activity activity) {
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }
}
