package com.raltanor.headportrait.crash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application under the name the older screens use; the manifest names this class, so
 * CrashApplicationLike.getInstance() and getInstance() here are the same object.
 */
public class CrashApplication extends CrashApplicationLike {

    public static CrashApplication instance;
    public static CrashApplication application;
    public static Context appContext;
    public static Context applicationContext;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler taskManager = handler;
    // The background pool and the main-thread handler, as the account requests reach them.
    public static final Threads threads = new Threads();
    public static final Threads threadPool = threads;

    public static class Threads {
        public final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newCachedThreadPool();
        public final Handler mainHandler = handler;
    }

    public static CrashApplication getInstance() {
        return instance;
    }

    private ActivityCallback callback;

    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        instance = application = this;
        appContext = applicationContext = this;
        super.onCreate();
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
