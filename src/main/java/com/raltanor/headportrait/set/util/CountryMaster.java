package com.raltanor.headportrait.set.util;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.raltanor.headportrait.language.control.CountryTelManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The countries a phone number can be of: name in the device's language, ISO code and dialling
 * code (libphonenumber), and the extras a country picker answers with.
 */
public class CountryMaster {
    public static final String countryPrefix = CountryTelManager.KEY_TEL_CODE;
    public static final String countryISO = CountryTelManager.KEY_COUNTRY_CODE;
    public static final int resultCountryCode = CountryTelManager.RESULT_CODE;

    private static CountryMaster instance;

    public static CountryMaster getInstance(Context context) {
        if (instance == null) {
            instance = new CountryMaster();
        }
        return instance;
    }

    public ArrayList<CountryBean> getCountries() {
        ArrayList<CountryBean> countries = new ArrayList<>();
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        for (String region : phoneNumberUtil.getSupportedRegions()) {
            CountryBean bean = new CountryBean();
            bean.mCountryIso = region;
            bean.mCountryName = new Locale("", region).getDisplayCountry();
            bean.mDialPrefix = String.valueOf(phoneNumberUtil.getCountryCodeForRegion(region));
            countries.add(bean);
        }
        return countries;
    }
}
