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
     * The first construction starts the shared "search" thread and handler; later ones reuse them.
     */
    public SearchHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("search");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }
}
