package com.raltanor.headportrait.language.control;

import java.util.Locale;

/**
 * The country the shop serves the user in.
 */
public class CountryEcomerceManager {
    private static String countryCode = "";

    /**
     * Takes the country from the device.
     */
    public static void init() {
        countryCode = Locale.getDefault().getCountry();
    }

    /** Read from the device on first use when init has not run yet. */
    public static String getCountryCode() {
        if (countryCode.isEmpty()) {
            init();
        }
        return countryCode;
    }

    /** Stock notices go by e-mail outside China, where they go by text message. */
    public static boolean useEmailNotice() {
        return !"CN".equals(getCountryCode());
    }
}
