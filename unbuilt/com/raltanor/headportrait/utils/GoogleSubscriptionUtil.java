package com.raltanor.headportrait.utils;

import android.content.Context;

import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

public class GoogleSubscriptionUtil {

    public static boolean isSubscriptionAvailable(Context context) {
        return true;
    }

    /**
     * Read once at class load, so later changes to the stored flag are not seen here.
     */
    public static boolean keyboardSubscribed = SharedPreferencesManager.getInstance().getBoolean("SubscriptFlag4Keyboard");

    public static boolean checkPhoneState() {
        return PhUtils.isPremium();
    }
}
