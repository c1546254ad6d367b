package com.raltanor.headportrait.camera.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 设置屏幕亮度
 */

public class BrightnessControl {
    /**
     * 获取当前屏幕亮度
     */
    public static int getBrightness(Activity activity) {
        // Gives 0 to 255, or -1 when the setting is absent.
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    /**
     * 检测是否开启了自动亮度调节
     */
    public static boolean isAutoBrightness(Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        boolean automicBrightness = false;
        try {
            // Any read failure counts as manual mode and returns false.
            automicBrightness = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception ignored) {
        }
        return automicBrightness;
    }

    /**
     * 设置亮度
     * 0 - 255
     */
    public static void setBrightness(Activity activity, int brightness) {
        // Writing system settings needs the WRITE_SETTINGS permission. If that write throws, the
        // window brightness below is still set.
        try {
            //设置系统亮度
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception ignored) {
        }
        try {
            //设置当前window亮度
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // 0 or less becomes 1, giving 1/255, about 0.004, instead of 0. 128 gives about 0.5.
            // Values over 255 are not clamped.
            float tmpInt = brightness <= 0 ? 1 : brightness;
            params.screenBrightness = tmpInt / 255.0f;
            activity.getWindow().setAttributes(params);
        } catch (Exception ignored) {

        }

    }

    /**
     * 打开自动调节亮度
     */
    public static void startAutoBrightness(Activity activity) {
        // Unlike setBrightness, a failed write throws to the caller.
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * 关闭自动调节亮度
     */
    public static void stopAutoBrightness(Activity activity) {
        // Without the permission to write settings the mode stays as it is, and the caller still
        // goes on to set the window brightness.
        try {
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (SecurityException ignored) {
        }
    }
}
