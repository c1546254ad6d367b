package com.raltanor.headportrait.community.util;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Google's rewarded video that clears a comic's watermark: the comic screens load it ahead and
 * offer the video only once one is loaded.
 */
public class GoogleAdvUtil {

    private static final String REWARDED_VIDEO_UNIT_ID = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";

    private static RewardedVideoAd rewardedVideoAd;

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
        return rewardedVideoAd;
    }
}
