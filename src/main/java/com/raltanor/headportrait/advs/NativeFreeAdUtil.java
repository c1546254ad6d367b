/*
 * Holds the native ad that AdLoadedListener stores once it loads.
 */
package com.raltanor.headportrait.advs;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeFreeAdUtil {

    NativeAd nativeAd;

    /*
     * Stores each loaded native ad in owner.nativeAd; owner must be set before the callback fires.
     */
    static class AdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

        NativeFreeAdUtil owner;

        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            this.owner.nativeAd = ad;
        }
    }

    /*
     * Load failures are ignored here, so nativeAd keeps whatever value it had before.
     */
    static class AdFailedListener extends AdListener {


        AdFailedListener() {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
