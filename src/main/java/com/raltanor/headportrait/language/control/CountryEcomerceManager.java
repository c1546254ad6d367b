package com.raltanor.headportrait.language.control;

import java.util.Locale;

/**
 * Declares no fields or methods, so it holds no state.
 */
public class CountryEcomerceManager {
    /**
     * The country the shop serves the user in, taken by init from the device.
     */
    private static String countryCode = "";

    public static void init() {
        countryCode = Locale.getDefault().getCountry();
    }

    public static String getCountryCode() {
        return countryCode;
    }
}
