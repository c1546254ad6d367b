// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves.
// init succeeds and tells every added callback; ad loads then report "no ad".
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PAGSdk {
    private static final List<PAGInitCallback> CALLBACKS = new ArrayList<>();

    public static void addPAGInitCallback(PAGInitCallback callback) { CALLBACKS.add(callback); }


    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (PAGInitCallback added : new ArrayList<>(CALLBACKS)) added.success();
            if (callback != null) callback.success();
        });
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }
}
