// Stand-in for Google Mobile Ads' MobileAds: initialisation completes at once with no ad adapters.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context) {}

    public static void initialize(Context context, String applicationId) {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = Collections::emptyMap;
        LoadAdError.postNoFill(() -> listener.onInitializationComplete(status));
    }

    /** The rewarded video: a load never fills, so it is never loaded and shows nothing. */
    public static com.google.android.gms.ads.reward.RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new com.google.android.gms.ads.reward.RewardedVideoAd() {
            public void loadAd(String adUnitId, AdRequest request) {}
            public boolean isLoaded() { return false; }
            public void show() {}
            public void pause(Context c) {}
            public void resume(Context c) {}
            public void destroy(Context c) {}
        };
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) { requestConfiguration = configuration; }

    public static RequestConfiguration getRequestConfiguration() { return requestConfiguration; }
}
