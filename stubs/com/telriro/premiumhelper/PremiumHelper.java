package com.telriro.premiumhelper;

import android.app.Application;

import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

/**
 * Stand-in for the premium helper SDK's entry (not served by any registry), under the short names
 * the app calls.
 */
public class PremiumHelper {
    private static PremiumHelper instance;
    final Application application;
    final PremiumHelperConfiguration configuration;

    private PremiumHelper(Application application, PremiumHelperConfiguration configuration) {
        this.application = application;
        this.configuration = configuration;
    }

    /** Initialises the helper once. */
    public static void i0(Application application, PremiumHelperConfiguration configuration) {
        if (instance == null) {
            instance = new PremiumHelper(application, configuration);
        }
    }

    /** The instance; i0 must have run. */
    public static PremiumHelper O() {
        if (instance == null) {
            throw new IllegalStateException("PremiumHelper is not initialized");
        }
        return instance;
    }

    /** A debug price for a SKU: no store offers it here. */
    public void B(String sku, String price) {
    }
}
