package com.raltanor.utils;

import android.os.Handler;
import android.os.Looper;

import com.raltanor.common.threads.ThreadManager;

/**
 * ThreadManager under the name the render and download code uses.
 */
public class MCThreadManager extends ThreadManager {

    public static Handler getAsyncThreadHandler() {
        return getAsyncHandler();
    }

    public static void executeOnNetWorkThread(Runnable runnable) {
        executor.execute(runnable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
