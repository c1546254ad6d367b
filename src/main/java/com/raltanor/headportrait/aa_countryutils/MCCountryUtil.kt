package com.raltanor.headportrait.aa_countryutils

import java.util.Locale

object MCCountryUtil {
    /**
     * The first constant whose name matches wins; if none matches, the result is MC_NULL.
     */
    fun detectCountryType(): MCCountryType {
        val ln = Locale.getDefault()
        for (country in MCCountryType.values()) {
            // enum names carry an "MC_" prefix before the ISO country code
            if (country.name.equals("MC_" + ln.country, true)) {
                return country
            }
        }
        return MCCountryType.MC_NULL
    }
}
