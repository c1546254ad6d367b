package com.raltanor.headportrait.utils;

import com.raltanor.utils.Print;

/**
 * The Weibo screens' log lines, in Print's form (class, method, text).
 */
public class LogUtils {

    public static void log(String className, String method, String message) {
        Print.i(className, method, message);
    }

    public static void debug(String className, String method, String message) {
        Print.d(className, method, message);
    }
}
