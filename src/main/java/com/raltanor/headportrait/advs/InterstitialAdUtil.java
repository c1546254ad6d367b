/*
 * Requests a Google interstitial with GoogleAdUtil.interstitialUnitId and publishes the result
 * through the static CrashApplicationLike.interstitialAd, which then holds the loaded ad or null.
 */
package com.raltanor.headportrait.advs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.raltanor.headportrait.crash.CrashApplicationLike;

public class InterstitialAdUtil {
    public static void initInterstitialAd(Context context) {
    }

    /**
     * Loads an interstitial into CrashApplicationLike.interstitialAd, which the save and share
     * screens show: a failed load leaves null there, so they take their no-ad branch.
     */
    public static void loadAd(Context context) {
        // The load is asynchronous, so the field changes only later, in a callback. Until then it
        // keeps whatever it held before, and each successful call overwrites it.
        InterstitialAd.load(context, GoogleAdUtil.interstitialUnitId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        CrashApplicationLike.interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        CrashApplicationLike.interstitialAd = interstitialAd;
                    }
                });
    }
}
