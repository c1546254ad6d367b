/*
 * Keeps a static flag so the ad SDK is set up at most once per process through init, and makes
 * getAdManager throw instead of returning a manager before init has been called. The config is
 * rebuilt from fixed values on each init call that gets past the flag.
 */
package com.raltanor.headline.config;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TTAdManagerHolder {

    /**
     * Set once init has been requested and never reset; it does not record whether the SDK later
     * reports success or failure.
     */
    private static boolean initialized;

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("TelreVan_android")
                .titleBarTheme(1)
                .directDownloadNetworkType() //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .needClearTaskReset()
                .build();
    }

    /**
     * 初始化sdk，只初始化一次
     */
    private static void initSdk(Context context) {
        if (!initialized) {
            // Both callbacks only log, and the flag below is set as soon as this call returns,
            // without waiting for either one.
            TTAdSdk.init(context, buildConfig(context),
                    new TTAdSdk.InitCallback() {
                        @Override
                        public void fail(int i, String s) {
                            Log.i("TTAdManagerHolder", "fail: ");
                        }

                        @Override
                        public void success() {
                            Log.i("TTAdManagerHolder", "success: ");
                        }
                    });
            initialized = true;
        }
    }


    /**
     * 获取TTAdManager，sdk未初始化时抛出异常
     */
    public static TTAdManager getAdManager() {
        // Only the request flag is checked, so this passes even if the SDK's init callback
        // reported fail.
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 初始化穿山甲sdk
     */
    public static void init(Context context) {
        initSdk(context);
    }

}
