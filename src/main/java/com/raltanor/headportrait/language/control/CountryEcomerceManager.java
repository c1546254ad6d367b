package com.raltanor.headportrait.language.control;

import java.util.Locale;

/**
 * The country the shop serves the user in.
 */
public class CountryEcomerceManager {
    private static String countryCode = "";
    /** The countries the shop is open in, as the URL config lists them (ecommerce_map_country_3_3_1). */
    public static String ecommerceCountries;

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

    /** The shop (custom products, and the goods offered under comics) is open in the listed countries. */
    public static boolean isEcommerceOpen() {
        if (ecommerceCountries == null) {
            return false;
        }
        for (String code : ecommerceCountries.split("[^A-Za-z]+")) {
            if (code.equalsIgnoreCase(getCountryCode())) {
                return true;
            }
        }
        return false;
    }
}
