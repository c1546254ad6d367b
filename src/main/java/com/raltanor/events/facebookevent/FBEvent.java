/*
 * Sends analytics events to the Facebook App Events SDK. Init must run first to store the static
 * client provider, which every other method except the empty logFBUpgradeEvent reads for the
 * enable switch, context, version, login and notification state. Most methods build a Bundle of
 * common parameters (locale, country, language, version, platform, login status, account ID,
 * notification status), add event-specific keys, and then log through a new AppEventsLogger. Most
 * methods return without logging when the provider reports events as disabled;
 * logPushNotifacationOpen does not check this.
 */
package com.raltanor.events.facebookevent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.raltanor.events.interfaces.IFBEventTypes;
import com.raltanor.events.operators.BaseClientProvider;
import com.raltanor.utils.Print;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FBEvent {

    /**
     * Null until Init runs. Any logging call made before that fails on the first provider access.
     */
    public static BaseClientProvider clientProvider;

    public static final String TAG = "FBEvent";

    public static void Init(BaseClientProvider clientProvider) {
        FBEvent.clientProvider = clientProvider;
    }

    /**
     * Logs the event named by fbEventType.getKey() with the common parameters, plus pairs matched
     * by position from fbEventType.getValues() and the given values. Keys drive the loop and extra
     * values are ignored. For example, keys {a, b} with values {x} throws on the second index; the
     * catch swallows it, and the event is still logged with only a=x.
     */
    public static void logFBEvent(final IFBEventTypes fbEventType, final String... values) {
        if (!clientProvider.isOpenFbEvent())
            return;
        // A new logger is created on each call, using the provider's context.
        AppEventsLogger logger = AppEventsLogger.newLogger(clientProvider.getContext());
        String[] keys = fbEventType.getValues();
        String eventName = fbEventType.getKey();
        Print.i(TAG, TAG, "eventName  " + eventName);
        Bundle parameters = new Bundle();
        try {
            parameters.putString("locale", getLocal());//地区
            parameters.putString("country", getCountry());//国家
            parameters.putString("lang", getLanguage());//语言
            parameters.putString("version", getVersion());//当前版本号
            parameters.putString("platform", "Android");//平台
            parameters.putString("login_Status", getLoginState());//登录状态 yes or no
            parameters.putString("accountID", getAccountID());//账号ID
            parameters.putString("notification_Status", getNotifacationState());//推送状态
            // Pairs are added only when both arrays are non-null and non-empty. Otherwise only the
            // common parameters are sent.
            if (keys != null && keys.length > 0 && values != null && values.length > 0) {
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    String value = values[i];
                    parameters.putString(key, value);
                    Print.i(TAG, TAG, "key=" + key + "  value=" + value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the event is logged even if filling the bundle stopped part way
        // through.
        logger.logEvent(eventName, parameters);
    }

    /**
     * Logs two events, CustomApplicationLaunch and App_Launch, through one logger built from the
     * given activity. Each event gets its own bundle with the same eight common keys.
     */
    public static void logCustomApplicationLaunchEvent(Activity activity) {
        if (!clientProvider.isOpenFbEvent())
            return;
        Bundle msg = new Bundle();
        msg.putString("locale", getLocal());//地区
        msg.putString("country", getCountry());//国家
        msg.putString("lang", getLanguage());//语言
        msg.putString("version", getVersion());//当前版本号
        msg.putString("platform", "Android");//平台
        msg.putString("login_Status", getLoginState());//登录状态 yes or no
        msg.putString("accountID", getAccountID());//账号ID
        msg.putString("notification_Status", getNotifacationState());//推送状态
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        logger.logEvent("CustomApplicationLaunch", msg);


        Bundle msg2 = new Bundle();
        msg2.putString("locale", getLocal());//地区
        msg2.putString("version", getVersion());//当前版本号
        msg2.putString("country", getCountry());//国家
        msg2.putString("lang", getLanguage());//语言
        msg2.putString("platform", "Android");//平台
        msg2.putString("login_Status", getLoginState());//登录状态 yes or no
        msg2.putString("accountID", getAccountID());//账号ID
        msg2.putString("notification_Status", getNotifacationState());//推送状态
        logger.logEvent("App_Launch", msg2);
    }

    /**
     * Parses valueString as the amount to sum. "4.99" gives 4.99, while null or non-numeric text
     * such as "abc" is caught and leaves 0.0. Parsing happens before the enable check. The rest
     * matches logFBEvent, except that the amount is passed to logEvent alongside the bundle.
     */
    public static void logFBValueSumEvent(final IFBEventTypes fbEventType, String valueString, final String... values) {
        double valueToSum = 0.0;
        try {
            valueToSum = Double.parseDouble(valueString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!clientProvider.isOpenFbEvent())
            return;
        AppEventsLogger logger = AppEventsLogger.newLogger(clientProvider.getContext());
        String[] keys = fbEventType.getValues();
        String eventName = fbEventType.getKey();
        Print.i(TAG, TAG, "eventName  " + eventName);
        Bundle parameters = new Bundle();
        try {
            parameters.putString("locale", getLocal());//地区
            parameters.putString("country", getCountry());//国家
            parameters.putString("lang", getLanguage());//语言
            parameters.putString("version", getVersion());//当前版本号
            parameters.putString("platform", "Android");//平台
            parameters.putString("login_Status", getLoginState());//登录状态 yes or no
            parameters.putString("accountID", getAccountID());//账号ID
            parameters.putString("notification_Status", getNotifacationState());//推送状态
            if (keys != null && keys.length > 0 && values != null && values.length > 0) {
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    String value = values[i];
                    parameters.putString(key, value);
                    Print.i(TAG, TAG, "key=" + key + "  value=" + value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.logEvent(eventName, valueToSum, parameters);
    }

    /**
     * Logs First_User with the common parameters, using the given activity rather than the
     * provider's context for the logger.
     */
    public static void logFBFirstEvent(Activity activity) {
        if (!clientProvider.isOpenFbEvent())
            return;
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle msg = new Bundle();
        msg.putString("locale", getLocal());//地区
        msg.putString("version", getVersion());//当前版本号
        msg.putString("country", getCountry());//国家
        msg.putString("lang", getLanguage());//语言
        msg.putString("platform", "Android");//平台
        msg.putString("login_Status", getLoginState());//登录状态 yes or no
        msg.putString("accountID", getAccountID());//账号ID
        msg.putString("notification_Status", getNotifacationState());//推送状态
        logger.logEvent("First_User", msg);
    }

    /**
     * Prefixes V and swaps every dot for an underscore, so 2.3.1 becomes V2_3_1. Needs a non-null
     * version name from the provider.
     */
    private static String getVersion() {
        String versionName = clientProvider.getVersionName();
        return "V" + versionName.replace(".", "_");
    }

    /**
     * Builds language-country from the default locale, so en and US give en-US. Returns the
     * language alone when the country is empty, and an empty string when the language is empty,
     * whatever the country.
     */
    private static String getLocal() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return "";
        }
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            return language;
        } else {
            return String.format(Locale.US, "%s-%s", language, country);
        }
    }

    private static String getCountry() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country))
            return "";
        return country;
    }

    /**
     * Falls back to the provider's language only when the default locale has none.
     */
    private static String getLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return clientProvider.getLanguage();
        }
        return language;
    }

    private static String getNotifacationState() {
        boolean isOpen = clientProvider.getNotifacationState();
        return isOpen ? "on" : "off";
    }

    private static String getLoginState() {
        boolean isLogin = clientProvider.getLoginState();
        return isLogin ? "yes" : "no";
    }

    /**
     * Returns the placeholder accountID_null when logged out, or when the provider's ID is null or
     * empty, so the parameter never carries null.
     */
    private static String getAccountID() {
        boolean isLogin = clientProvider.getLoginState();
        if (!isLogin)
            return "accountID_null";
        String id = clientProvider.getUserAccountId();
        if (TextUtils.isEmpty(id))
            return "accountID_null";
        else
            return id;
    }

    /**
     * @param price                    购买物品的价格
     * @param currencyCode             地区货币代码，例如 HKD
     * @param logPurchaseParameterBean 附加参数
     */
    public static void logFBEventPurchase(double price, String currencyCode, HashMap<String, String> logPurchaseParameterBean) {
        // The whole body sits in the try. An unknown currency code, which makes
        // Currency.getInstance throw, or a null parameter map is caught, and the purchase is
        // dropped without logging.
        try {
            if (clientProvider.isOpenFbEvent()) {
                AppEventsLogger logger = AppEventsLogger.newLogger(clientProvider.getContext());
                Bundle parameters = getBaseParmBundle();
                // Caller keys are put after the common ones, so a key such as locale overrides the
                // base value.
                for (String key : logPurchaseParameterBean.keySet()) {
                    String value = logPurchaseParameterBean.get(key);
                    parameters.putString(key, value);
                }
                // BigDecimal.valueOf uses the double's string form, so 0.99 stays 0.99 rather than
                // its binary expansion.
                logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currencyCode), parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the same eight common parameters the other methods write inline. Used by the purchase,
     * cart and checkout methods, and always returns a fresh bundle.
     */
    @NonNull
    private static Bundle getBaseParmBundle() {
        Bundle parameters = new Bundle();
        parameters.putString("locale", getLocal());//地区
        parameters.putString("country", getCountry());//国家
        parameters.putString("lang", getLanguage());//语言
        parameters.putString("version", getVersion());//当前版本号
        parameters.putString("platform", "Android");//平台
        parameters.putString("login_Status", getLoginState());//登录状态 yes or no
        parameters.putString("accountID", getAccountID());//账号ID
        parameters.putString("notification_Status", getNotifacationState());//推送状态
        return parameters;
    }

    /**
     * @param contentId          物品唯一标识符
     * @param contentType        商品类别
     * @param currency           货币类型
     * @param price              购买价格
     * @param logAddedEventParms 附加参数
     */
    public static void logAddedToCartEvent(String contentId, String contentType, String currency, double price, HashMap<String, String> logAddedEventParms) {
        try {
            if (clientProvider.isOpenFbEvent()) {
                AppEventsLogger logger = AppEventsLogger.newLogger(clientProvider.getContext());
                Bundle parameters = getBaseParmBundle();
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
                // Caller parameters are put after the content ID, type and currency, so they can
                // override those standard keys. The price is sent as the event's value to sum.
                for (String key : logAddedEventParms.keySet()) {
                    String value = logAddedEventParms.get(key);
                    parameters.putString(key, value);
                }
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price, parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param contentId              物品唯一标识符
     * @param contentType            商品类别
     * @param numItems               购物项数目
     * @param currency               货币类型
     * @param price                  购买价格
     * @param logInitiatedEventParms 附加参数
     */
    public static void logInitiatedCheckoutEvent(String contentId, String contentType, int numItems, String currency, double price, Map<String, String> logInitiatedEventParms) {
        try {
            if (clientProvider.isOpenFbEvent()) {
                AppEventsLogger logger = AppEventsLogger.newLogger(clientProvider.getContext());
                Bundle parameters = getBaseParmBundle();
                for (String key : logInitiatedEventParms.keySet()) {
                    String value = logInitiatedEventParms.get(key);
                    parameters.putString(key, value);
                }
                // Standard keys are written after the caller's map here, so they win over caller
                // keys of the same name, unlike in logAddedToCartEvent.
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
                parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
                // The payment-info flag is fixed at 1 for every checkout.
                parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, 1);
                parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
                logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, price, parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a fixed-name event with no parameters, through a logger built from the given activity.
     */
    public static void logFBBetaEvent(Activity context) {
        if (clientProvider.isOpenFbEvent())
            AppEventsLogger.newLogger(context).logEvent("TelreVanFBPushAndroid");
    }

    public static void logFBUpgradeEvent(Activity context) {
    }

    /**
     * Has no enable check. It puts notification_Status into the caller's bundle, changing that
     * bundle in place, then logs a push-open event for appId.
     */
    public static void logPushNotifacationOpen(Context context, Bundle business_values, String appId) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        business_values.putString("notification_Status", getNotifacationState());
        logger.logPushNotificationOpen(business_values, appId);
    }

    /**
     * Only when events are enabled, calls sdkInitialize and then activateApp, both with the
     * provider's context.
     */
    public static void logFBActivateApp() {
        if (clientProvider.isOpenFbEvent()) {
            FacebookSdk.sdkInitialize(clientProvider.getContext());
            AppEventsLogger.activateApp(clientProvider.getContext());
        }
    }
}
