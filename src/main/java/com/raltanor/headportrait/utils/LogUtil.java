package com.raltanor.headportrait.utils;

import com.raltanor.utils.Print;

/**
 * The app's log calls under the names the older screens use; Print writes them.
 */
public class LogUtil {
    public static void debug(String className, String method, String message) {
        Print.d(className, method, message);
    }

    public static void d(String className, String method, String message) {
        Print.d(className, method, message);
    }

    public static void log(String className, String method, String message) {
        Print.d(className, method, message);
    }

    public static void info(String className, String method, String message) {
        Print.i(className, method, message);
    }

    public static void i(String className, String method, String message) {
        Print.i(className, method, message);
    }

    public static void error(String className, String method, String message) {
        Print.e(className, method, message);
    }
}
