/*
 * Stores each loaded native ad in owner.nativeAd; owner must be set before the callback fires.
 */
package com.raltanor.headportrait.advs;

import com.google.android.gms.ads.nativead.NativeAd;

class NativeFreeAdUtil$1 implements NativeAd.OnNativeAdLoadedListener {

    NativeFreeAdUtil owner;

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        this.owner.nativeAd = ad;
    }
}
