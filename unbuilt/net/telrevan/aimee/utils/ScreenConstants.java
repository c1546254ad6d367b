/*
 * Measures the display and caches the results in SharedPreferencesManager for later reads.
 * initScreenInfo takes width and height as the shorter and longer sides, records a density bucket
 * in the static currentDensity, reads the platform status bar height, and stores all four values.
 * The getters only read those stored keys, so they return measured values only after
 * initScreenInfo has run.
 */
package net.telrevan.aimee.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.config.SharedPreferencesManager;

public class ScreenConstants {


    public static void initScreenInfo(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Using min and max makes the result independent of orientation: 2340x1080 in landscape
        // and 1080x2340 in portrait both store width 1080 and height 2340.
        int screenW = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int screenH = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int statusBarHeight = 0;

        com.raltanor.utils.Print.i("ScreenConstants", "", "screenW:" + screenW + "...." + "screenH:" + screenH);
        // Each recognised bucket keeps its own density and a fixed pixel estimate for the status
        // bar. Any other density, such as 420 or 640 dpi, is recorded as DENSITY_DEFAULT with 25.
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                currentDensity = DisplayMetrics.DENSITY_HIGH;
                statusBarHeight = 38;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                currentDensity = DisplayMetrics.DENSITY_XXHIGH;
                statusBarHeight = 50;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                currentDensity = DisplayMetrics.DENSITY_XHIGH;
                statusBarHeight = 50;
                break;
            case DisplayMetrics.DENSITY_DEFAULT:
                currentDensity = DisplayMetrics.DENSITY_DEFAULT;
                statusBarHeight = 25;
                break;
            case DisplayMetrics.DENSITY_LOW:
                currentDensity = DisplayMetrics.DENSITY_LOW;
                statusBarHeight = 19;
                break;
            default:
                currentDensity = DisplayMetrics.DENSITY_DEFAULT;
                statusBarHeight = 25;
        }


        com.raltanor.utils.Print.i("ScreenConstants", "", "....statusBarHeight:" + statusBarHeight);
        // The estimate from the switch is replaced by the platform dimension, so the stored height
        // is the measured one, or 0 when the resource is absent.
        statusBarHeight = getStatusBarHeight();
        com.raltanor.utils.Print.i("ScreenConstants", "", "....statusBarHeight2:" + statusBarHeight);
        SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
        sharedPreferencesManager.setInt("screen_width", screenW);
        sharedPreferencesManager.setInt("screen_height", screenH);
        sharedPreferencesManager.setInt("screen_status_bar_height", statusBarHeight);
        sharedPreferencesManager.setInt("currentDisplayDensity", currentDensity);


        com.raltanor.utils.Print.i("ScreenConstants", "", "statusBarHeight:" + statusBarHeight);
        com.raltanor.utils.Print.i("ScreenConstants", "", "currentDisplatyDensity:" + currentDensity);
        com.raltanor.utils.Print.i("ScreenConstants", "", "screenType:" + screenW + "x" + screenH);
    }

    /**
     * Holds DENSITY_DEFAULT until initScreenInfo overwrites it; initScreenInfo also saves it under
     * currentDisplayDensity.
     */
    public static int currentDensity = DisplayMetrics.DENSITY_DEFAULT;

    public static int getStatusBarHeight() {
        int result = 0;
        // Reads through the application context, not the context passed to initScreenInfo.
        // getIdentifier returns 0 for an unknown name, so only a positive id is used.
        int resourceId = CrashApplicationLike.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = CrashApplicationLike.getAppContext().getResources().getDimensionPixelSize(resourceId);

        return result;
    }


    public static int getScreenHeight() {

        return SharedPreferencesManager.getInstance().getInt("screen_height");
    }

    public static int getSavedStatusBarHeight() {

        // Falls back to 25 when nothing has been saved; the width and height getters pass no
        // default of their own.
        return SharedPreferencesManager.getInstance().getInt("screen_status_bar_height", 25);
    }

    public static int getScreenWidth() {

        return SharedPreferencesManager.getInstance().getInt("screen_width");
    }
}
