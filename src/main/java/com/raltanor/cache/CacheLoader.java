package com.raltanor.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes requested pictures on one background thread and hands them to the main thread.
 */
public class CacheLoader {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void load(final CacheRequest request) {
        request.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = request.decode();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.cancelled) {
                            request.callback.onLoaded(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** The request's callback is not called any more; a decode not yet begun does not run. */
    public static void cancel(CacheRequest request) {
        request.cancelled = true;
        if (request.future != null) {
            request.future.cancel(false);
        }
    }
}
