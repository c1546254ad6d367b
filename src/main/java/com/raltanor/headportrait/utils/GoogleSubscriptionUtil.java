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

    /**
     * Set from the subscription query of Play Billing at start; kept in SubscriptFlag4Keyboard.
     */
    public static boolean subscribed = false;

    /**
     * A purchase known to the app: the billing query or a purchase made here (SubscriptFlag4Keyboard),
     * or the server profile's VIP state (isSubscription). Read on every call.
     */
    public static boolean isSubscribed() {
        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance();
        return subscribed || preferences.getBoolean("SubscriptFlag4Keyboard") || preferences.getInt("isSubscription") == 1;
    }

    public static boolean checkVIP() {
        return isSubscribed();
    }

    public static boolean isUpgrade() {
        return isSubscribed();
    }

    public static boolean isFreeUser() {
        return !isSubscribed();
    }

    public static boolean isSubscriptionEnabled(Context context) {
        return isSubscriptionAvailable(context);
    }

    public static boolean isGooglePlayAvailable(Context context) {
        return isSubscriptionAvailable(context);
    }

    public static boolean isBillingAvailable(Context context) {
        return isSubscriptionAvailable(context);
    }

    public static boolean isPayEnabled(Context context) {
        return isSubscriptionAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return isSubscriptionAvailable(context);
    }

    public static boolean checkSubscription(Context context) {
        return isSubscriptionAvailable(context);
    }
}
