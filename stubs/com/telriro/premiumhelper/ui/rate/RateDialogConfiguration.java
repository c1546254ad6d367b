package com.telriro.premiumhelper.ui.rate;

import com.telriro.premiumhelper.configuration.Configuration;

/**
 * Stand-in for the premium helper SDK's rate dialog configuration (not served by any registry),
 * with the builders' short names the app calls; the stand-in shows no rate dialog.
 */
public class RateDialogConfiguration {
    public static class Builder {
        public Builder d(Configuration.RateDialogType type) { return this; }
        public Builder b(RateHelper.RateMode mode) { return this; }
        public Builder c(RateBarDialogStyle style) { return this; }
        public Builder e(int sessions) { return this; }
        public Builder f(String supportEmail) { return this; }
        public Builder g(String supportVipEmail) { return this; }
        public RateDialogConfiguration a() { return new RateDialogConfiguration(); }
    }

    public static class RateBarDialogStyle {
        public static class Builder {
            public Builder b(int buttonColor) { return this; }
            public RateBarDialogStyle a() { return new RateBarDialogStyle(); }
        }
    }
}
