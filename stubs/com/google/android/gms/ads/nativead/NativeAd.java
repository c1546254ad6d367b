// Stand-in for Google Mobile Ads' nativead.NativeAd. None is ever loaded here; a is the SDK's short name for destroy.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public void a() { destroy(); }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
