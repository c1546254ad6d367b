// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves.
// The SDK starts, but every ad load reports an error ("no ad"), so the code's own no-ad path runs.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = TTAdNative.Loader::new;

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) TTAdNative.Loader.post(callback::success);
    }

    public static TTAdManager getAdManager() { return MANAGER; }

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }
}
