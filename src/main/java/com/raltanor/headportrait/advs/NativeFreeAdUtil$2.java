/*
 * Load failures are ignored here, so nativeAd keeps whatever value it had before.
 */
package com.raltanor.headportrait.advs;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class NativeFreeAdUtil$2 extends AdListener {


    NativeFreeAdUtil$2() {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
