/*
 * Provides shared threading helpers: a single-worker executor for background tasks, a lazily
 * created Handler on the main looper, and a lazily started HandlerThread whose Handler runs posted
 * work off the main thread. Each Handler is created at most once, using double-checked locking on
 * a volatile field, and is then reused through the static getters.
 */
package com.raltanor.headportrait.utils.threads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    private static volatile Handler mainHandler;// 主线程Handler
    private static volatile Handler asyncHandler;// 子线程Handler
    private static Object lock = new Object();
    public static final Executor asyncExecutor = createExecutor();

    public static void execute(Runnable command) {
        try {
            asyncExecutor.execute(command);
        } catch (RejectedExecutionException e) {
            // rejected tasks are dropped
        }
    }

    /**
     * With one core thread, one maximum thread and an unbounded queue, tasks run one at a time in
     * submission order. Rejection can only come from a shutdown or from the queue reaching
     * Integer.MAX_VALUE entries.
     */
    private static Executor createExecutor() {
        int MAXIMUM_POOL_SIZE = 1;
        int CORE_POOL_SIZE = 1;
        // A keep-alive of zero has no effect here, because the only thread is a core thread and
        // core threads are not timed out by default.
        int KEEP_ALIVE = 0;
        //线程池配置
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());

        return executor;
    }

    /**
     * 获取主线程Handler
     *
     * @return 主线程Handler
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
    private static HandlerThread asyncThread;

    /**
     * 获子线程Handler
     *
     * @return 子线程Handler
     */
    public static Handler getAsyncHandler() {
        if (asyncHandler == null) {
            synchronized (ThreadManager.class) {
                if (asyncHandler == null) {
                    // The thread is started once and never quit, so its looper stays alive.
                    // getLooper blocks until that looper is ready.
                    asyncThread = new HandlerThread("ASYNC_THREAD_NAME");
                    asyncThread.start();
                    asyncHandler = new Handler(asyncThread.getLooper());
                }
            }
        }
        return asyncHandler;
    }

}
