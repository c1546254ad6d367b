package com.raltanor.headportrait.utils;

import android.util.Log;

/**
 * Debug log lines: a tag, the place they come from and the message.
 */
public class Logger {

    public static void log(String tag, String place, String message) {
        Log.d(tag, place + ": " + message);
    }

    public static void debug(String tag, String place, String message) {
        Log.d(tag, place + ": " + message);
    }
}
