package com.telriro.ads.config;

/**
 * Stand-in for the premium helper SDK's ad unit configuration (not served by any registry): the
 * stand-in requests no ad, so the ids are not kept.
 */
public class AdManagerConfiguration {
    public static class Builder {
        public Builder bannerAd(String id) { return this; }
        public Builder interstitialAd(String id) { return this; }
        public Builder rewardedAd(String id) { return this; }
        public Builder nativeAd(String id) { return this; }
        public Builder exitBannerAd(String id) { return this; }
        public Builder exitNativeAd(String id) { return this; }
        public AdManagerConfiguration build() { return new AdManagerConfiguration(); }
    }
}
