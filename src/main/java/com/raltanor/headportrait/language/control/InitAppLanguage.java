/*
 * Static helpers keep locale-related settings in SharedPreferences, resolve which Locale the app
 * should show and apply it to a context's resources and the JVM default. resolveLocale prefers a
 * language the user stored and otherwise derives one from the system locale. applyLocale pushes
 * the result into the resources. checkLanguageChange compares two stored locale strings at
 * startup, and when they differ it reapplies the locale and restarts the app. Which user-language
 * key is read depends on the isInitialized flag of CrashApplicationLike.
 */
package com.raltanor.headportrait.language.control;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.utils.Print;

import java.util.Locale;

public class InitAppLanguage {

    public static String TAG = "InitAppLanguage";

    /**
     * 获取国家
     */
    public static String getSystemCountry() {
        // Reads the JVM default, which applyLocale overwrites, so after applying this reports the
        // resolved locale's country (for example CN after a user choice of zh), not necessarily
        // the device's.
        return Locale.getDefault().getCountry();
    }

    /** The device's country, which the start's ad choice and the request header read. */
    public static String getCountry() {
        return getSystemCountry();
    }

    public static String getCurrentSystemLocale() {
        // Counterpart of setCurrentSystemLocale; checkLanguageChange compares this value with the
        // first-start value.
        return SharedPreferencesManager.getInstance().getString("currentSystemlocale");
    }

    public static void setCurrentSystemLocale(String locale) {
        SharedPreferencesManager.getInstance().putString("currentSystemlocale", locale);
    }

    /** The splash screen's name for setCurrentSystemLocale. */
    public static void setLanguage(String locale) {
        setCurrentSystemLocale(locale);
    }

    /**
     * 重新创建Locale
     */
    @Nullable
    public static Locale resolveLocale(Context context) {
        Locale restLanguage = null;
        Configuration configuration = context.getResources().getConfiguration();
        Locale systemLocale;
        // API 24 and up exposes a locale list, and its first entry is the primary locale; older
        // versions only have the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemLocale = configuration.getLocales().get(0);
        } else {
            systemLocale = configuration.locale;
        }
        String cacheLanguage;
        // The same flag picks the same key in checkLanguageChange, so both places must stay in
        // step.
        if (CrashApplicationLike.getInstance().isInitialized) {
            cacheLanguage = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
        } else {
            cacheLanguage = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE");
        }
        String country = systemLocale.getCountry();
        // A stored user choice maps to a fixed country, except zh_tw, which becomes zh-HK on an HK
        // device and zh-TW elsewhere; a code not listed here, such as de, leaves the result null.
        if (cacheLanguage != null && !cacheLanguage.isEmpty()) {
            if (cacheLanguage.equalsIgnoreCase("zh_tw")) {
                restLanguage = country.equalsIgnoreCase("HK") ? new Locale("zh", "HK", "")
                        : Locale.TAIWAN;
            } else if (cacheLanguage.equalsIgnoreCase("zh")) {
                restLanguage = Locale.CHINA;
            } else if (cacheLanguage.equalsIgnoreCase("pt")) {
                restLanguage = new Locale("pt", "BR", "");

            } else if (cacheLanguage.equalsIgnoreCase("ja")) {
                restLanguage = Locale.JAPAN;
            } else if (cacheLanguage.equalsIgnoreCase("ko")) {
                restLanguage = Locale.KOREA;
            } else if (cacheLanguage.equalsIgnoreCase("fr")) {
                restLanguage = Locale.FRANCE;
            } else if (cacheLanguage.equalsIgnoreCase("es")) {
                restLanguage = new Locale("es", "MX", "");
            } else if (cacheLanguage.equalsIgnoreCase("ar")) {
                restLanguage = new Locale("ar", "SA", "");

            } else if (cacheLanguage.equalsIgnoreCase("ru")){
                restLanguage = new Locale("ru", "RU", "");
            } else if (cacheLanguage.equalsIgnoreCase("en")) {
                restLanguage = Locale.US;
            }
        } else {
            // Without a user choice, the device's country is kept and only the language is picked;
            // TW or HK forces zh_tw, so en-HK turns into zh-HK.
            String languageCode = systemLocale.getLanguage();
            if (country.equalsIgnoreCase("TW") || country.equalsIgnoreCase("HK")) {
                languageCode = "zh_tw";
            }
            if (languageCode.equalsIgnoreCase("zh_tw")) {
                restLanguage = new Locale("zh", country, "");
            } else if (languageCode.equalsIgnoreCase("zh")) {
                restLanguage = new Locale("zh", country, "");
            } else if (languageCode.equalsIgnoreCase("pt")) {
                restLanguage = new Locale("pt", country, "");
            } else if (languageCode.equalsIgnoreCase("ja")) {
                restLanguage = new Locale("ja", country, "");
            } else if (languageCode.equalsIgnoreCase("ko")) {
                restLanguage = new Locale("ko", country, "");
            } else if (languageCode.equalsIgnoreCase("fr")) {
                restLanguage = new Locale("fr", country, "");
            } else if (languageCode.equalsIgnoreCase("es")) {
                //国家匹配
                restLanguage = new Locale("es", country, "");
            } else if (languageCode.equalsIgnoreCase("ar")) {
                //国家匹配
                restLanguage = new Locale("ar", country, "");
            } else if (languageCode.equalsIgnoreCase("ru")) {
                //国家匹配
                restLanguage = new Locale("ru", country, "");
            } else {
                // Any unlisted language falls back to English in the device's country, for example
                // de-DE becomes en-DE, so this branch never yields null.
                restLanguage = new Locale("en", country, "");
            }
        }
        return restLanguage;
    }

    /** The code of the language the app shows, which screens wrap their context in. */
    public static String getLanguage() {
        return LanguageManager.getCurrentLanguageCode();
    }

    public static void applyLanguage() {
        applyLocale(CrashApplicationLike.getAppContext());
    }

    /**
     * Records the locale this start runs in, which checkLanguageChange compares with the system's
     * on the next start.
     */
    public static void initLanguage(String locale) {
        SharedPreferencesManager.getInstance().putString("firstStartLocaleLanguage", locale);
    }

    public static String getFirstStartLocaleLanguage() {
        return SharedPreferencesManager.getInstance().getString("firstStartLocaleLanguage");
    }

    /**
     * 获取设备国家码
     */
    public static String getSystemCountryCode(){

        // Returns whatever setSystemCountryCode last stored.
        return SharedPreferencesManager.getInstance().getString("systemCountryCode");
    }

    /** The country the app runs for ("CN" picks the Chinese ad network), as the start stored it. */
    public static String getAppLanguage() {
        return getSystemCountryCode();
    }

    public static void setSystemCountryCode(String code){
         SharedPreferencesManager.getInstance().putString("systemCountryCode",code);
    }

    /**
     * 获取设备语言
     */
    public static String getSystemLanguage(){

        // Returns whatever setSystemLanguage last stored.
        return SharedPreferencesManager.getInstance().getString("SYSTEM_LANGUAGE");
    }

    public static void setSystemLanguage(String language){
        SharedPreferencesManager.getInstance().putString("SYSTEM_LANGUAGE",language);
    }

    /**
     * Updates the resource configuration and the default locale.
     */
    public static void applyLocale(Context context) {
        // update locale according to resolveLocale
        final Locale locale = resolveLocale(context);

        // The configuration object from getResources is changed in place and then pushed back, so
        // later lookups through these resources use the new locale.
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, dm);
        // The default locale follows, so formatting outside the resources uses the same language.
        Locale.setDefault(locale);
    }


    /**
     * 启动app 语言修复：用户未设置语言且系统语言变化时重新应用语言并重启
     */
    public static void checkLanguageChange(Context context) {
        // A user-chosen language means the app does not follow the system, so no restart happens.
        String userSyt;
        if (CrashApplicationLike.getInstance().isInitialized) {
            userSyt = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
        } else {
            userSyt = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE");
        }
        if (userSyt != null && !userSyt.isEmpty()) {
            return;
        }

        // The first-start value and the current system value are compared case-insensitively, so
        // en_US and en_us count as equal; nothing happens while the first-start value is null or
        // empty.
        String lastlanguage = InitAppLanguage.getFirstStartLocaleLanguage();
        String language = InitAppLanguage.getCurrentSystemLocale();

        Print.i(TAG, "lastlanguage", lastlanguage);
        Print.i(TAG, "language", language);

        if (lastlanguage != null && !lastlanguage.isEmpty()) {
            if (!language.equalsIgnoreCase(lastlanguage)) {
                // The locale is applied before the restart is scheduled and the open activities
                // are finished.
                InitAppLanguage.applyLocale(context);
                CrashApplicationLike.getInstance().scheduleRestart();
                CrashApplicationLike.getInstance().finishAllActivities();
            }
        }
    }
}
