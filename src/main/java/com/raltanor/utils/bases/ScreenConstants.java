/*
 * Computes screen sizes for layout: fixed 480x640 and 800x1130 ratio conversions, system resource
 * lookups for the status and navigation bar heights, and device checks made by reflection.
 * getScreenParameters reads the display metrics and stores width, height, status bar height and
 * density through SharedPreferencesManager, so SharedPreferencesManager.Init must have run first.
 * getScreenWidth, getScreenHeight and getScreenStatusBarHeight read those stored values back,
 * giving 0, 0 and 25 until values have been stored. The static currentDisplayDensity is shared
 * state that getScreenParameters writes.
 */
package com.raltanor.utils.bases;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.lang.reflect.Method;

public class ScreenConstants {

    /**
     * Reference resolution for the two ratio conversions below, which scale by 640/480 or by its
     * inverse.
     */
    public static final int STANDARD_WIDTH = 480;
    public static final int STANDARD_HEIGHT = 640;

    public static final String TAG = "ScreenConstants";

    /**
     * 多屏幕适配高度转换,480x640分辨率下的转换
     *
     * @param init
     * @return
     */
    public static int getLayoutParamsH(int init) {
        // Scales by 4/3 in float and truncates toward zero: 300 becomes 300*640/480 = 400, and 100
        // gives 133.33, returned as 133.
        return (int) ((float) init * STANDARD_HEIGHT / STANDARD_WIDTH);
    }

    /**
     * 多屏幕适配高度宽度转换,480x640分辨率下的转换
     *
     * @param init
     * @return
     */
    public static int getLayoutParamsW(int init) {
        // Inverse ratio 3/4, truncated: 400 becomes 300, and 133 gives 99.75, returned as 99, so
        // applying H and then W need not return the starting value.
        return (int) ((float) init * STANDARD_WIDTH / STANDARD_HEIGHT);
    }

    /**
     * 获取当前设备的状态栏
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the framework has no such dimen, so the method then returns
        // 0 instead of throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources1 = context.getResources();
        int resourceId = resources1.getIdentifier("navigation_bar_height", "dimen", "android");
        // The size is read only when the dimen exists and checkDeviceHasNavigationBar reports a
        // bar; otherwise the result is 0, even when the resource is defined.
        if (resourceId > 0 && checkDeviceHasNavigationBar(context)) {
            result = resources1.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 检测导航栏是否显示
     *
     * @param context
     * @return
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // The starting answer comes from the framework bool resource and stays false when that
        // resource is missing.
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }

        // qemu.hw.mainkeys 系统属性可覆盖资源配置
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure
            // lands in the catch and leaves the resource-based answer unchanged.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // get is static, so invoke ignores the receiver passed to it.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // Only the exact strings 1 and 0 override the resource; any other value keeps the
            // resource result.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    public static void getScreenParameters(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        // Starting guess only: the switch picks a per-density guess, and the getStatusBarHeight
        // call below replaces it before anything is stored.
        int statusBarHeight = 25;

        Print.i(TAG, "", "screenW:" + screenW + "....screenH:" + screenH);

        int densityDpi = dm.densityDpi;
        // Known density buckets are recorded as themselves, and any other dpi, such as 420, is
        // recorded as 160; XXHIGH reuses the XHIGH guess of 50.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                ScreenConstants.currentDisplayDensity = DisplayMetrics.DENSITY_LOW;
                statusBarHeight = 19;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                ScreenConstants.currentDisplayDensity = 160;
                statusBarHeight = 25;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                ScreenConstants.currentDisplayDensity = DisplayMetrics.DENSITY_HIGH;
                statusBarHeight = 38;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                ScreenConstants.currentDisplayDensity = DisplayMetrics.DENSITY_XHIGH;
                statusBarHeight = 50;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                ScreenConstants.currentDisplayDensity = DisplayMetrics.DENSITY_XXHIGH;
                statusBarHeight = 50;
                break;
            default:
                ScreenConstants.currentDisplayDensity = DisplayMetrics.DENSITY_MEDIUM;
                statusBarHeight = 25;
                break;
        }
        Print.i(TAG, "", "....statusBarHeight:" + statusBarHeight);
        // The height stored below is this resource value, which is 0 when the dimen is absent.
        statusBarHeight = ScreenConstants.getStatusBarHeight(context);
        Print.i(TAG, "", "....statusBarHeight2:" + statusBarHeight);

        // getInstance returns null until SharedPreferencesManager.Init has run, so Init must come
        // first or this line throws NullPointerException.
        SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
        sharedPreferencesManager.setIntData(SharedPreferencesManager.SCREEN_WIDTH, screenW);
        sharedPreferencesManager.setIntData(SharedPreferencesManager.SCREEN_HEIGHT, screenH);
        sharedPreferencesManager.setIntData(SharedPreferencesManager.SCREEN_STATUS_BAR_HEIGHT, statusBarHeight);
        sharedPreferencesManager.setIntData(SharedPreferencesManager.currentDisplayDensity, ScreenConstants.currentDisplayDensity);
        Print.i(TAG, "", "statusBarHeight:" + statusBarHeight);
        Print.i(TAG, "", "currentDisplatyDensity:" + ScreenConstants.currentDisplayDensity);
        Print.i(TAG, "", "screenType:" + screenW + "x" + screenH);
    }

    public static int bootomViewHeight = 75;

    /**
     * Holds 160 until getScreenParameters overwrites it; that method also saves the value in
     * preferences.
     */
    public static int currentDisplayDensity = 160;

    private static final int XHIGH_DPI_STATUS_BAR_HEIGHT = 50;
    private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;
    /**
     * Fallback that getScreenStatusBarHeight returns when no height has been stored.
     */
    private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
    private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;

    public static int getScreenWidth() {
        // Returns the width saved by getScreenParameters, or 0 if none was stored; the display
        // itself is not queried here.
        return SharedPreferencesManager.getInstance().getIntData(SharedPreferencesManager.SCREEN_WIDTH);
    }

    public static int getScreenHeight() {
        return SharedPreferencesManager.getInstance().getIntData(SharedPreferencesManager.SCREEN_HEIGHT);
    }

    public static int getScreenStatusBarHeight() {
        return SharedPreferencesManager.getInstance().getIntData(SharedPreferencesManager.SCREEN_STATUS_BAR_HEIGHT, MEDIUM_DPI_STATUS_BAR_HEIGHT);
    }

    /**
     * 获取当前activity所在屏幕的高度
     *
     * @return
     */
    public static int getCurrentScreenHeight(Activity activity) {
        // Queries the live display on each call, unlike getScreenHeight, which returns the stored
        // value.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    public static boolean hasSmartBar() {
        try {
            // 通过反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod(
                    "hasSmartBar");
            // Returns the platform's answer when Build has a hasSmartBar method; otherwise the
            // lookup throws and control falls through to the device-name checks.
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
        }
        // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else if (Build.DEVICE.equals("mx")) {
            return false;
        } else if (Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }

    public static int getSmartBarHeight(Context context) {
        return Util.dip2px(context, 42);
    }

    public static int getComicParamsW(int h) {
        // Fits an 800x1130 page to a given height, truncated: 1130 gives 800, and 565 gives 400.
        return (int) (h * 800f / 1130);
    }

    public static int getComicParamsH(int w) {
        // Inverse of getComicParamsW: width 400 gives 400*1130/800 = 565.
        return (int) (w * 1130f / 800);
    }

    public static float getComicScaleByScreen(Activity activity) {
        // Takes the smaller of width/400 and 83% of the live height over 565, so a 400x565 page
        // fits both ways: 800 wide and 1280 high gives min(2.0, 1062.4/565 ≈ 1.88) = 1.88. The
        // width is read from storage, so before getScreenParameters has stored it the scale is 0.
        return Math.min(ScreenConstants.getScreenWidth() / 400f,
                ScreenConstants.getCurrentScreenHeight(activity) * 0.83f / 565);
    }

}
