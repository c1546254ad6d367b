/*
 * Sends analytics events to Facebook's AppEventsLogger, but only while Util.facebookEventEnabled
 * is set. Each logEvent call builds a base bundle holding locale, country, language, app version,
 * platform, login state, account id and notification setting. It then adds the key/value pairs
 * supplied by the caller and logs the event under the FBEventTypes key. Purchases go to a separate
 * FBEvent class in another package. Activation and push-open tracking call AppEventsLogger
 * directly.
 */
package com.raltanor.event.facebookevent;

import java.util.HashMap;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.appevents.AppEventsLogger;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.util.Locale;

public class FBEvent {
    public static final String TAG = "FBEvent";

    /**
     * Returns "accountID_null" when the user is logged out, and also when a logged-in user's
     * account id is null or empty, so the bundle value is never empty.
     */
    private static String getAccountId() {
        String accountId = "accountID_null";

        if (UserInfoManager.isLogin()) {
            accountId = UserInfoManager.instance().getUserAccountId();
            if (TextUtils.isEmpty(accountId)) {
                accountId = "accountID_null";
            }
        }

        return accountId;
    }

    /**
     * Builds a fresh bundle on every call, so each event reflects the current locale, login and
     * notification state at the time it is logged.
     */
    @NonNull
    private static Bundle buildEventBundle() {
        Bundle bundle = new Bundle();
        //locale zh-CN
        bundle.putString("locale", getLocaleTag());
        //country CN
        bundle.putString("country", getCountry2());
        // lang  	zh , en , ko ... ( 语言 )
        bundle.putString("lang", getLanguage2());
        // version   #.#.#
        bundle.putString("version", getAppVersion());

        // platform
        bundle.putString("platform", "Android");
        // login_Status  yes no
        bundle.putString("login_Status", getLoginStatus());
        // accountID : accountId
        bundle.putString("accountID", getAccountId());

        // notification_Status on off
        bundle.putString("notification_Status", getNotificationStatus());
        return bundle;
    }


    /**
     * Returns an empty string instead of null when the default locale has no country.
     */
    private static String getCountry2() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? "" : country;
    }

    /**
     * If the default locale has no language, falls back to the app's own language setting from
     * LanguageManager.
     */
    private static String getLanguage2() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        return TextUtils.isEmpty(language) ? LanguageManager.getLanguage() : language;
    }

    /**
     * Produces "language-country" when both parts are present, for example "zh-CN". Produces just
     * "zh" when the country is empty, and an empty string when the language is empty.
     */
    private static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) return "";
        String country = locale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            // Locale.US keeps the formatting independent of the device locale.
            return String.format(Locale.US, "%s-%s",
                    language,
                    country
            );
        } else {
            return language;
        }
    }

    private static String getLoginStatus() {
        return UserInfoManager.isLogin() ? "yes" : "no";
    }


    /**
     * If the user has never saved the "receiver_message" preference, it defaults to true, so the
     * status reports "on".
     */
    private static String getNotificationStatus() {
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
        return manager.getBoolean("receiver_message", true) ? "on" : "off";
    }

    private static String getAppVersion() {
        // Underscores replace the dots in the version name, so version "2.4.1" is sent as
        // "V2_4_1".
        return "V" + Util.getVersionName(CrashApplicationLike.getAppContext()).replace(".", "_");
    }

    /**
     * Pairs each key from eventTypes.getValues() with the value at the same index in parms. The
     * caller must pass at least as many values as there are keys; if it passes fewer, the index
     * exception is caught here and no event is logged. Extra values are ignored.
     */
    public static void logEvent(FBEventTypes eventTypes, String...parms){
        try {

            // While the flag is off, the method returns without creating a logger or sending
            // anything.
            if(Util.facebookEventEnabled){
                AppEventsLogger logger = AppEventsLogger.newLogger(CrashApplicationLike.getAppContext());
                String[] params = eventTypes.getValues();
                String eventName = eventTypes.getKey();
                Print.i(TAG, TAG, "eventName  " + eventName);
                Bundle bundle = buildEventBundle();
                // If the event type defines no keys, or the caller passes no values, only the base
                // bundle is sent.
                if(params!=null && params.length>0){
                    if(parms!=null && parms.length>0){
                        for (int i = 0; i < params.length; i++) {
                            String key = params[i];
                            String value = parms[i];

                            bundle.putString(key , value);

                            Print.i(TAG, TAG, "key=" + key + "  value=" + value);
                        }
                    }
                }

                logger.logEvent(eventName , bundle);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** A subscription bought: a purchase event with its period ("1month", "1year", "forever") and the app it was bought in. */
    public static void logSubscription(double price, String currency, String period, String from) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("period", period);
        parameters.put("from", from);
        // The purchase is recorded by the FBEvent class in the com.raltanor.events package, not by
        // this class's logEvent.
        com.raltanor.events.facebookevent.FBEvent.logFBEventPurchase(price, currency, parameters);
    }

    /** Reports the app as active to Facebook's app events. */
    public static void init(Context context) {
        // Casting the application context to Application is valid on Android, where
        // getApplicationContext returns the Application instance.
        AppEventsLogger.activateApp((Application) context.getApplicationContext());
    }

    public static void logLaunch(Context context) {
        // The context is not used; logEvent gets its context from CrashApplicationLike.
        logEvent(FBEventTypes.App_Launch);
    }

    /** An upgrade has no event of its own; as in events.FBEvent.logFBUpgradeEvent, nothing is sent. */
    public static void logUpgrade(Context context) {
    }

    /** The splash screen's name for logUpgrade. */
    public static void logAppUpdate(Context context) {
        logUpgrade(context);
    }

    public static void logPushOpen(Context context, Bundle payload, String action) {
        // Unlike logEvent, this call uses the caller's context and does not check
        // Util.facebookEventEnabled.
        AppEventsLogger.newLogger(context).logPushNotificationOpen(payload, action);
    }
}
