package com.raltanor.headportrait.common.country;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.raltanor.headportrait.language.control.CountryTelManager;

import java.util.Locale;

/**
 * The user's country (the SIM's, else the device's) and its dialling code, and the extras of the
 * phone-change screen and of the country picker's answer.
 */
public class CountryCodeHelper {
    public static final String PHONE_NUMBER_EXTRA = CountryTelManager.PHONE_NUMBER;
    public static final String EMAIL_EXTRA = CountryTelManager.EMAIL;
    public static final int COUNTRY_REQUEST_CODE = CountryTelManager.REQUEST_CODE;
    public static final int COUNTRY_RESULT_CODE = CountryTelManager.RESULT_CODE;
    public static final String DIAL_CODE_EXTRA = CountryTelManager.KEY_TEL_CODE;
    public static final String COUNTRY_ISO_EXTRA = CountryTelManager.KEY_COUNTRY_CODE;

    private final Context context;

    private CountryCodeHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CountryCodeHelper getInstance(Context context) {
        return new CountryCodeHelper(context);
    }

    public String getCountryIso() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso.toUpperCase(Locale.ROOT);
    }

    public String getDialCode(String countryIso) {
        return String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso));
    }
}
