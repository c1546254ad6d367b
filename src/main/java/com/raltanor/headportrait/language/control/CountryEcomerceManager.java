package com.raltanor.headportrait.language.control;

import java.util.Locale;

/**
 * The shop's market, taken from the device's country.
 */
public class CountryEcomerceManager {

    /** The device's country as an ISO code, e.g. "US"; the shop's prices and regions follow it. */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /** Stock notices go by e-mail outside China, where they go by text message. */
    public static boolean useEmailNotice() {
        return !"CN".equals(getCountryCode());
    }
}
