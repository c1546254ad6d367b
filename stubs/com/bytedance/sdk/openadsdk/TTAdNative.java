// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves.
// Every load answers onError with "no ad", later on the main thread, as the SDK does when nothing fills.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public interface TTAdNative {
    int NO_AD = 20001;
    String NO_AD_MESSAGE = "no ad";

    void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout);

    void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener);

    void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener);

    void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener);

    void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    class Loader implements TTAdNative {
        Loader(Context context) {}

        static void post(Runnable report) { new Handler(Looper.getMainLooper()).post(report); }

        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) { post(() -> listener.onError(NO_AD, NO_AD_MESSAGE)); }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) { post(() -> listener.onError(NO_AD, NO_AD_MESSAGE)); }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) { post(() -> listener.onError(NO_AD, NO_AD_MESSAGE)); }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) { post(() -> listener.onError(NO_AD, NO_AD_MESSAGE)); }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) { post(() -> listener.onError(NO_AD, NO_AD_MESSAGE)); }
    }
}
