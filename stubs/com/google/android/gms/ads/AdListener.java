// Stand-in for Google Mobile Ads' AdListener: banner callbacks; here only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}


    public void onAdClosed() {}

    public void onAdClicked() {}
}
