package com.raltanor.headportrait.community.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Google's rewarded video that clears a comic's watermark: the comic screens load it ahead and
 * offer the video only once one is loaded.
 */
public class GoogleAdvUtil {

    private static final String REWARDED_VIDEO_UNIT_ID = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";

    private static final String EMOTICON_NATIVE_UNIT_ID = "YOUR_EMOTICON_NATIVE_AD_UNIT_ID";
    private static final String EMOTICON_INTERSTITIAL_UNIT_ID = "YOUR_EMOTICON_INTERSTITIAL_AD_UNIT_ID";

    private static RewardedVideoAd rewardedVideoAd;

    /** What the emoticon save dialog hears of its interstitial: one of these, once. */
    public static abstract class GoogleAdLoadedListener {
        public abstract void onFinish();

        public void onOverTime() {
        }

        public void onError() {
        }

        public void onClosed() {
        }
    }

    /** The native ad under the emoticon save dialog's picture. */
    public static void LoadEmotionShareDialogNativeExpress4google(NativeExpressAdView adView) {
        adView.setAdUnitId(EMOTICON_NATIVE_UNIT_ID);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The interstitial before a GIF is saved: onFinish when it has loaded, onError when none
     * comes, onOverTime when overTime ms pass first (0: no limit), onClosed once the shown ad is
     * closed. Only the first of loaded, error and overtime is reported.
     */
    public static void LoadEmotionInerstitialAd4SaveGif(InterstitialAd interstitialAd, final GoogleAdLoadedListener listener, long overTime) {
        final boolean[] answered = {false};
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable overTimeTask = new Runnable() {
            @Override
            public void run() {
                if (!answered[0]) {
                    answered[0] = true;
                    listener.onOverTime();
                }
            }
        };
        if (listener != null && overTime > 0) {
            handler.postDelayed(overTimeTask, overTime);
        }
        interstitialAd.setAdUnitId(EMOTICON_INTERSTITIAL_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                handler.removeCallbacks(overTimeTask);
                if (listener != null && !answered[0]) {
                    answered[0] = true;
                    listener.onFinish();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                handler.removeCallbacks(overTimeTask);
                if (listener != null && !answered[0]) {
                    answered[0] = true;
                    listener.onError();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void loadRewardedVideoAd(Activity activity) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        }
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(REWARDED_VIDEO_UNIT_ID, new AdRequest.Builder().build());
        }
    }

    public static boolean isShowPlayVideoClearWater() {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    /** Plays the loaded video; the caller keeps the ad to pause, resume and destroy it with its screen. */
    public static RewardedVideoAd playVideoAdAndSaveClearWater(Activity activity) {
        if (isShowPlayVideoClearWater()) {
            rewardedVideoAd.show();
        }
        RewardedVideoAd handedOver = rewardedVideoAd;
        rewardedVideoAd = null;
        return handedOver;
    }
}
