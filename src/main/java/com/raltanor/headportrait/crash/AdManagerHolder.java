/*
 * Starts the Pangle ad SDK through PAGSdk.init with a fixed config from createConfig, and records
 * success in the public initialized flag. The flag is set only inside the SDK's success callback,
 * which also runs the stored one-shot listener once and then clears it.
 */
package com.raltanor.headportrait.crash;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.raltanor.headportrait.R;

public class AdManagerHolder {
    /**
     * One-shot listener: run on the first init success and set to null right after, so it fires at
     * most once.
     */
    private static PangleSdkHasInitSuccess initSuccessCallback;

    private static PAGConfig createConfig() {
        return new PAGConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .appIcon(R.drawable.aimee_icon)
                .debugLog(false)
                .supportMultiProcess(false)
                .build();
    }
    public static boolean initialized = false;

    /**
     * Initialize the SDK.
     */
    public static void init(Context context) {
        // Only success sets the flag, so a call made while an earlier init is still pending, or
        // after a failure, starts PAGSdk.init again.
        if (!initialized) {
            PAGSdk.init(context, createConfig(), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    initialized = true;
                    Log.i("AdManagerHolder", "PAGInitCallback new api init success: ");
                    if (initSuccessCallback != null) {
                       initSuccessCallback.onInitSuccess();
                        initSuccessCallback = null;
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i("AdManagerHolder", "PAGInitCallback new api init fail: " + code);
                }
            });
        }
    }

    public interface PangleSdkHasInitSuccess {
        void onInitSuccess();
    }
}
