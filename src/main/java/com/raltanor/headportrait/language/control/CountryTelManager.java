package com.raltanor.headportrait.language.control;

public class CountryTelManager {

    /**
     * Private, so only this class can read its single entry 1.
     */
    private static int[] countryCodes = new int[]{

            1,
    };
}
