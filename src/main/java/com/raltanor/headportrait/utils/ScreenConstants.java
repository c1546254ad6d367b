/*
 * Measures the screen in initScreenMetrics and stores the results in SharedPreferences, where the
 * getters read them back. The shorter side is saved as the width and the longer side as the
 * height, so the values do not depend on orientation. The density bucket also goes into the static
 * currentDensity. The status bar height that is saved comes from the system dimen, and the density
 * table's value appears only in the log. The getters depend on initScreenMetrics having run;
 * before that getStatusBarHeight falls back to 25.
 */
package com.raltanor.headportrait.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;

/**
 * Screen Metrics manager
 */

public class ScreenConstants {
    /**
     * Holds medium density until initScreenMetrics sets it.
     */
    public static int currentDensity = DisplayMetrics.DENSITY_MEDIUM;
    public static void initScreenMetrics(Context context) {
        int screenw;
        int screenh;
        int statusBarHeight = 0;
        int currentDisplayDensity;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        // E.g. a landscape 2400x1080 reading gives screenw 1080 and screenh 2400.
        screenw = Math.min(w, h);
        screenh = Math.max(w, h);


        com.raltanor.utils.Print.i("ScreenConstants", "", "screenW:" + screenw + "....screenH:" + screenh);

        // Densities outside the five listed buckets, such as a densityDpi of 420, fall to the
        // default and are recorded as medium with an estimate of 25.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                statusBarHeight = 19;
                currentDisplayDensity = DisplayMetrics.DENSITY_LOW;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                statusBarHeight = 25;
                currentDisplayDensity = DisplayMetrics.DENSITY_MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                statusBarHeight = 19 * 2;
                currentDisplayDensity = DisplayMetrics.DENSITY_HIGH;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                statusBarHeight = 25*2;
                currentDisplayDensity = DisplayMetrics.DENSITY_XHIGH;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                statusBarHeight = 25*2;
                currentDisplayDensity = DisplayMetrics.DENSITY_XXHIGH;
                break;
            default:
                statusBarHeight = 25;
                currentDisplayDensity = DisplayMetrics.DENSITY_MEDIUM;
                break;
        }
        currentDensity = currentDisplayDensity;



        com.raltanor.utils.Print.i("ScreenConstants", "", "....statusBarHeight:" + statusBarHeight);

        // Overwrites the table estimate; that estimate only appears in the log line above.
        statusBarHeight = getStatusBarHeightFromResources();


        com.raltanor.utils.Print.i("ScreenConstants", "", "....statusBarHeight2:" + statusBarHeight);

        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance();
        preferences.putInt("screen_width", screenw);
        preferences.putInt("screen_height", screenh);
        preferences.putInt("screen_status_bar_height", statusBarHeight);
        preferences.putInt("currentDisplayDensity", currentDisplayDensity);


        com.raltanor.utils.Print.i("ScreenConstants", "", "statusBarHeight:" + statusBarHeight);
        com.raltanor.utils.Print.i("ScreenConstants", "", "currentDisplatyDensity:" + currentDisplayDensity);
        com.raltanor.utils.Print.i("ScreenConstants", "", "screenType:" + screenw + "x" + screenh);
    }

    public static int getScreenWidth() {
        return SharedPreferencesManager.getInstance().getInt("screen_width");
    }

    public static int getScreenHeight() {
        return SharedPreferencesManager.getInstance().getInt("screen_height");
    }

    public static int getStatusBarHeight() {
        // 25 is returned when no value has been stored yet.
        return SharedPreferencesManager.getInstance().getInt("screen_status_bar_height", 25);
    }


    public static int getStatusBarHeightFromResources() {
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = CrashApplicationLike.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is missing, and then 0, not the table estimate,
        // is stored as the height.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = CrashApplicationLike.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

}
