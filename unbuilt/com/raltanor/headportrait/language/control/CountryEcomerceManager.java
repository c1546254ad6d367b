package com.raltanor.headportrait.language.control;

import com.raltanor.headportrait.utils.SharedPreferencesManager;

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

    /**
     * The shop (custom products, and the goods offered under comics) is open in the countries
     * the URL config lists under ecommerce_map_country_3_3_1.
     */
    public static boolean isEcommerceOpen() {
        String countries = SharedPreferencesManager.getInstance().getString2("ecommerce_map_country_3_3_1");
        String country = getCountryCode();
        if (countries == null || country.isEmpty()) {
            return false;
        }
        for (String code : countries.split("[^A-Za-z]+")) {
            if (code.equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }
}
