package com.telriro.premiumhelper.ui.settings;

import android.os.Bundle;

/**
 * Stand-in for the premium helper SDK's settings screen builder (not served by any registry), with
 * the short names the app calls.
 */
public class Settings {
    /** The settings screen for this configuration. */
    public SettingsFragment a(Config config) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString("support_email", config.supportEmail);
        fragment.setArguments(args);
        return fragment;
    }

    public static class Config {
        final String supportEmail;

        Config(String supportEmail) {
            this.supportEmail = supportEmail;
        }

        public static class Builder {
            private final String supportEmail;

            /** The support addresses (the VIP one is for premium users, whom the stand-in has none of). */
            public Builder(String supportEmail, String supportVipEmail) {
                this.supportEmail = supportEmail;
            }

            public Config a() {
                return new Config(supportEmail);
            }
        }
    }
}
