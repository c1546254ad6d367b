package com.raltanor.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.Future;

/**
 * A picture file to decode off the main thread (CacheLoader.load); the callback gets it on the
 * main thread unless the request was cancelled first.
 */
public class CacheRequest {

    public interface Callback {
        void onLoaded(Bitmap bitmap);
    }

    final String path;

    final Callback callback;

    volatile boolean cancelled;

    Future<?> future;

    public CacheRequest(String path, Callback callback) {
        this.path = path;
        this.callback = callback;
    }

    Bitmap decode() {
        return BitmapFactory.decodeFile(path);
    }
}
