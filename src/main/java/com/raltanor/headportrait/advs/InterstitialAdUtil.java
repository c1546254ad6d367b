package com.raltanor.headportrait.advs;

import android.content.Context;

public class InterstitialAdUtil {
    /**
     * The body is empty, so calling this has no effect.
     */
    public static void initInterstitialAd(Context context) {
    }
}
