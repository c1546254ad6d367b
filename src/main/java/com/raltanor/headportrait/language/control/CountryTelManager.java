package com.raltanor.headportrait.language.control;

public class CountryTelManager {

    // The country pickers' request and result codes, and the extras of their results; the screens
    // know each extra under several names.
    public static final int REQUEST_CODE = 1001;
    public static final int RESULT_CODE = 1002;
    public static final int RESULT_TEL_CODE = RESULT_CODE;
    public static final int RESULT_COUNTRY = 1003;
    public static final String KEY_TEL_CODE = "tel_code";
    public static final String EXTRA_TEL_CODE = KEY_TEL_CODE;
    public static final String TEL_CODE = KEY_TEL_CODE;
    public static final String KEY_COUNTRY_CODE = "country_code";
    public static final String EXTRA_COUNTRY_CODE = KEY_COUNTRY_CODE;
    public static final String EXTRA_COUNTRY = KEY_COUNTRY_CODE;
    public static final String COUNTRY_CODE = KEY_COUNTRY_CODE;
    public static final String KEY_COUNTRY_NAME = "country_name";
    public static final String EXTRA_COUNTRY_NAME = KEY_COUNTRY_NAME;
    public static final String COUNTRY_NAME = KEY_COUNTRY_NAME;
    public static final String KEY_COUNTRY_ID = "country_id";
    // What the bind screen is opened with.
    public static final String PHONE_NUMBER = "phone_number";
    public static final String EMAIL = "email";
    public static final String COUNTRY_TEL_KEY = PHONE_NUMBER;
    public static final String COUNTRY_CODE_KEY = KEY_COUNTRY_CODE;

    /**
     * Private, so only this class can read its single entry 1.
     */
    private static int[] countryCodes = new int[]{

            1,
    };
}
