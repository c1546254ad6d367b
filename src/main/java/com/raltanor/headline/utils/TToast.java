package com.raltanor.headline.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义 Toast Message
 */
public final class TToast {
    private static Toast sToast;

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * One toast at a time: a new message replaces the one still showing.
     */
    public static void show(Context context, String msg, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        sToast.show();
    }
}
