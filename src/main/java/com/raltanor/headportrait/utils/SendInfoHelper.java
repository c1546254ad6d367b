package com.raltanor.headportrait.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Statistics of the pictures the camera takes.
 */
public class SendInfoHelper {

    /** Reports the size of a picture the camera took. */
    public static void sendBitmapInfo(Activity activity, Bitmap bitmap) {
        HashMap<String, String> map = new HashMap<>();
        map.put("picture_size", bitmap.getWidth() + "x" + bitmap.getHeight());
        Util.logEvent(activity, "event_camera", "picture_size", map);
    }
}
