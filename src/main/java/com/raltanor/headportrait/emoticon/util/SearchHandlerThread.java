package com.raltanor.headportrait.emoticon.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 搜索handlerthread
 */

public class SearchHandlerThread {
    /**
     * These are static, so every instance shares one handler.
     */
    private static HandlerThread handlerThread;
    private static Handler handler;

    /**
     * Each construction starts another "search" thread and replaces the shared handler.
     */
    public SearchHandlerThread() {
        handlerThread = new HandlerThread("search");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }
}
