/*
 * Small static helpers for zero-padding numbers, formatting timestamps and measuring two-finger
 * distance.
 */
package com.raltanor.headportrait.camera.util;

import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemUtil {

    /**
     * Left-pads with zeros to four characters: 7 becomes "0007", 42 becomes "0042", and 12345 is
     * returned unchanged.
     */
    public static String padToFourDigits(int number) {
        String num = number + "";
        if (num.length() == 1) {
            return "000" + num;
        } else if (num.length() == 2) {
            return "00" + num;
        } else if (num.length() == 3) {
            return "0" + num;
        }
        return num;
    }

    /**
     * 格式化时间
     */
    public static String formatDateTime(long timeMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date(timeMillis));
    }

    public static String formatDateTimeWithSuffix(long timeMillis, String suffix) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(new Date(timeMillis)) + suffix;
    }

    /**
     * Returns the distance between pointers 0 and 1, so the event needs at least two pointers;
     * points (0,0) and (3,4) give 5.
     */
    public static float getFingerSpacing(MotionEvent event) {
        if (event == null){
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
