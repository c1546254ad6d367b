package com.telriro.premiumhelper.configuration.appconfig;

import com.telriro.ads.config.AdManagerConfiguration;
import com.telriro.premiumhelper.ui.rate.RateDialogConfiguration;

/**
 * Stand-in for the premium helper SDK's app configuration (not served by any registry), with the
 * builder's short names the app calls. The stand-in shows no premium, relaunch or rate screen, so
 * it keeps only the main screen and the premium SKU.
 */
public class PremiumHelperConfiguration {
    public final Class<?> mainActivity;
    public final String premiumSku;

    PremiumHelperConfiguration(Builder b) {
        mainActivity = b.mainActivity;
        premiumSku = b.premiumSku;
    }

    public static class Builder {
        Class<?> mainActivity;
        String premiumSku;

        public Builder(boolean debug) {
        }

        /** The main screen. */
        public Builder g(Class<?> activity) { mainActivity = activity; return this; }
        /** The intro screen. */
        public Builder f(Class<?> activity) { return this; }
        /** The premium SKU. */
        public Builder e(String sku) { premiumSku = sku; return this; }
        /** The layouts of the premium, relaunch and one-time relaunch screens. */
        public Builder w(int layout) { return this; }
        public Builder l(int layout) { return this; }
        public Builder k(int layout) { return this; }
        public Builder j(RateDialogConfiguration rate) { return this; }
        public Builder a(AdManagerConfiguration ads, Object testAds) { return this; }
        public Builder v(boolean flag) { return this; }
        public Builder r(long value) { return this; }
        public Builder y(boolean flag) { return this; }
        public Builder h(boolean flag) { return this; }
        public Builder u(boolean flag) { return this; }
        public Builder n(long value) { return this; }
        public Builder q(int value) { return this; }
        /** The terms and privacy addresses. */
        public Builder x(String url) { return this; }
        public Builder i(String url) { return this; }
        public PremiumHelperConfiguration d() { return new PremiumHelperConfiguration(this); }
    }
}
