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

    public static String getCountryCode() {
        return countryCode;
    }
}
