/*
 * Hands out shared Android handlers and one worker pool. getAsyncHandler lazily starts a single
 * background HandlerThread and wraps its looper, and getMainHandler lazily wraps the main looper;
 * both use double-checked locking on volatile fields, each under its own lock. The executor is
 * built once, when the class loads.
 */
package com.raltanor.common.threads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    private static volatile Handler mMainHandler;
    private static HandlerThread mHandlerThread;
    private static volatile Handler mAsyncHandler;

    /**
     * The first caller creates and starts the thread. getLooper then waits until that thread's
     * looper exists, so the handler is never built on a missing looper, and every later call
     * returns the same handler.
     */
    public static Handler getAsyncHandler() {
        if (mAsyncHandler == null) {
            synchronized (ThreadManager.class) {
                if (mAsyncHandler == null) {
                    mHandlerThread = new HandlerThread("ASYNC_THREAD_NAME");
                    mHandlerThread.start();
                    mAsyncHandler = new Handler(mHandlerThread.getLooper());
                }
            }
        }
        return mAsyncHandler;
    }

    private static Executor createExecutor() {
        // The maximum is raised to 3 before the core size, because a core size above the current
        // maximum can be rejected. The queue is unbounded, so the pool never grows past its core
        // and runs at most three threads.
        ThreadPoolExecutor tpe = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        tpe.setMaximumPoolSize(3);
        tpe.setCorePoolSize(3);
        return tpe;
    }

    public static final Executor executor = createExecutor();

    //主线程
    private static Object mLock = new Object();

    public static Handler getMainHandler() {
        if (mMainHandler == null) {
            synchronized (mLock) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mMainHandler;
    }

    /** The handler the start screens post to: their steps end on the UI, so it is the main one. */
    public static Handler getHandler() {
        return getMainHandler();
    }
}
