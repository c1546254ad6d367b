package com.raltanor.headportrait.utils;

import android.app.Activity;

/**
 * The screen's size, measured by init, and the status bar's height the welcome screen keeps.
 */
public class ScreenInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;

    public static void init(Activity activity) {
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }
}
