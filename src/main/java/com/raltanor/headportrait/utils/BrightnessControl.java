/*
 * Reads and changes the device's system brightness settings for an activity. Mode queries and the
 * enabling write go straight to Settings.System. Setting a level and stopping automatic mode are
 * passed to the same-named class in the camera util package.
 */
package com.raltanor.headportrait.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;

public class BrightnessControl {

    /**
     * 判断是否开启了自动亮度调节
     */
    public static boolean isAutoBrightness(Activity aty) {
        boolean automicBrightness = false;
        ContentResolver contentResolver = aty.getContentResolver();

        try {
            // Any failure, including the mode never having been set, leaves the result false.
            automicBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            // 读取失败时视为未开启
        }

        return automicBrightness;
    }

    /**
     * 设置屏幕的亮度
     */
    public static void setScreenBrightness(Activity aty, int brightness) {
        // Delegates entirely, so no permission or range check happens here.
        com.raltanor.headportrait.camera.util.BrightnessControl.setBrightness(aty, brightness);
    }

    /**
     * 获取屏幕的亮度，读取失败时返回-1
     */
    public static int getScreenBrightness(Activity aty) {
        ContentResolver resolver = aty.getContentResolver();

        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    /**
     * 停止自动亮度调节
     */
    public static void disableAutoBrightness(Activity aty) {
        // Without the permission to write settings the mode stays as it is, and the caller still
        // goes on to set the window brightness.
        com.raltanor.headportrait.camera.util.BrightnessControl.stopAutoBrightness(aty);
    }

    /**
     * 开启亮度自动调节
     */
    public static void enableAutoBrightness(Activity aty) {
        // Writes the device-wide setting, not a window value, so automatic mode stays on after the
        // activity ends.
        Settings.System.putInt(aty.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }
}
