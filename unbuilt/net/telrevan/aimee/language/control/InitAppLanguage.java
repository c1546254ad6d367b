/*
 * Works out which Locale the app should run in, pushes it into the resource configuration, and
 * restarts the app when the stored system language has changed since first start. resolveLocale
 * prefers a language the user picked, stored in shared preferences under a key chosen by the
 * wzVariant flag, and otherwise maps the system locale. applyLocale installs that result, and
 * checkLanguageChange compares two stored language strings to decide on a restart. The remaining
 * static methods read or write the preference entries involved.
 */
package net.telrevan.aimee.language.control;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.raltanor.utils.Print;

import java.util.Locale;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.config.SharedPreferencesManager;

public class InitAppLanguage {
    public static String TAG = "InitAppLanguage";

    @Nullable
    public static Locale resolveLocale(Context ctx) {
        Configuration config = ctx.getResources().getConfiguration();
        Locale systemLocale;
        // From API 24 (N) the configuration holds a locale list whose first entry is the primary
        // system locale. Older releases expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemLocale = config.getLocales().get(0);
        } else {
            systemLocale = config.locale;

        }

        String userLanguage = "";
        // Variant builds read a separate preference key. The same split appears in
        // checkLanguageChange and LanguageManager.getCurrentIndex.
        if (CrashApplicationLike.getInstance().wzVariant) {
            userLanguage = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
        } else {
            userLanguage = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE");
        }

        String countrytw = systemLocale.getCountry();

        // With no stored choice the system language decides, and every result keeps the system
        // country. A TW or HK country forces Traditional Chinese whatever the language, so en_HK
        // yields zh_HK. zh_CN yields zh_CN, and an unlisted language such as de_DE falls through
        // to en_DE.
        if (userLanguage == null || userLanguage.isEmpty()) {
            String tag = systemLocale.getLanguage();
            if (countrytw.equalsIgnoreCase("TW")
                    || countrytw.equalsIgnoreCase("HK")) {
                tag = "zh_tw";
            }

            // Traditional Chinese
            if (tag.equalsIgnoreCase("zh_tw")) {
                // Traditional and Simplified Chinese both produce language zh, so only the country
                // tells them apart.
                return new Locale("zh", countrytw, "");
            }
            // Simplified Chinese
            if (tag.equalsIgnoreCase("zh")) {
                return new Locale("zh", countrytw, "");
            }

            if (tag.equalsIgnoreCase("pt")) {
                return new Locale("pt", countrytw, "");
            }
            if (tag.equalsIgnoreCase("ja")) {
                return new Locale("ja", countrytw, "");
            }
            if (tag.equalsIgnoreCase("ko")) {
                return new Locale("ko", countrytw, "");
            }
            if (tag.equalsIgnoreCase("fr")) {
                return new Locale("fr", countrytw, "");
            }
            if (tag.equalsIgnoreCase("es")) {
                return new Locale("es", countrytw, "");
            }
            if (tag.equalsIgnoreCase("ar")) {
                return new Locale("ar", countrytw, "");
            }
            if (tag.equalsIgnoreCase("ru")) {
                return new Locale("ru", countrytw, "");
            }
            return new Locale("en", countrytw, "");
        } else {
            // A stored choice maps to a fixed language and country and ignores the system country,
            // except for zh_tw, which picks HK when the system country is HK and Taiwan otherwise.
            // A stored value not in this list leaves userLocale null, which matches the Nullable
            // mark on the method.
            Locale userLocale = null;
            if (userLanguage.equalsIgnoreCase("zh_tw")) {
                if (countrytw.equalsIgnoreCase("HK")) {
                    userLocale = new Locale("zh", "HK", "");
                } else {
                    userLocale = Locale.TAIWAN;
                }
            } else if (userLanguage.equalsIgnoreCase("zh")) {
                userLocale = Locale.CHINA;
            } else if (userLanguage.equalsIgnoreCase("pt")) {
                userLocale = new Locale("pt", "BR", "");
            } else if (userLanguage.equalsIgnoreCase("ja")) {
                userLocale = Locale.JAPAN;
            } else if (userLanguage.equalsIgnoreCase("ko")) {
                userLocale = Locale.KOREA;
            } else if (userLanguage.equalsIgnoreCase("fr")) {
                userLocale = Locale.FRANCE;
            } else if (userLanguage.equalsIgnoreCase("es")) {

                userLocale = new Locale("es", "MX", "");
            } else if (userLanguage.equalsIgnoreCase("ar")) {
                userLocale = new Locale("ar", "SA", "");
            } else if (userLanguage.equalsIgnoreCase("ru")) {
                userLocale = new Locale("ru", "RU", "");
            } else if (userLanguage.equalsIgnoreCase("en")) {
                userLocale = Locale.US;
            }
            return userLocale;
        }
    }

    /**
     * Resolves the locale, writes it into the Resources configuration, then calls
     * updateConfiguration so later lookups through these Resources use it.
     */
    public static void applyLocale(Context context) {
        Locale userLocale = resolveLocale(context);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // On API 24+ setLocale replaces the configuration's locale list. Older releases take the
        // single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(userLocale);
        } else {
            conf.locale = userLocale;
        }
        res.updateConfiguration(conf, dm);
    }

    /**
     * The check runs only when the user has not picked a language, because a stored choice makes
     * the system language irrelevant to resolveLocale.
     */
    public static void checkLanguageChange(Context context) {
        String userLanguage = "";
        if (CrashApplicationLike.getInstance().wzVariant) {
            userLanguage = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
        } else {
            userLanguage = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE");
        }

        if (userLanguage == null || userLanguage.isEmpty()) {
            String lastlanguage = getFirstStartLocale();
            String language = getCurrentSystemLocale();
            Print.i(TAG, "lastlanguage", lastlanguage);
            Print.i(TAG, "language", language);
            // Nothing happens when no first-start language was saved or when the two stored values
            // match ignoring case, so "en" and "EN" count as equal. "en" against "fr" applies the
            // new locale, schedules a restart, then finishes all activities, in that order.
            if (lastlanguage == null || lastlanguage.isEmpty()
                    || (language.equalsIgnoreCase(lastlanguage))) {
            } else {
                applyLocale(context);
                CrashApplicationLike.getInstance().scheduleRestart();
                CrashApplicationLike.getInstance().finishAllActivities();
            }
        }

    }

    /**
     * Reads the live default locale, not a stored value.
     */
    public static String getSystemCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * This is the stored value that checkLanguageChange compares against the first-start language.
     */
    public static String getCurrentSystemLocale() {
        return SharedPreferencesManager.getInstance().getString("currentSystemlocale");
    }

    public static String getFirstStartLocale() {
        return SharedPreferencesManager.getInstance().getString("firstStartLocaleLanguage");
    }

    public static String getSystemLanguage() {
        return SharedPreferencesManager.getInstance().getString("SYSTEM_LANGUAGE");
    }

    public static void saveCurrentSystemLocale(String value) {
        SharedPreferencesManager.getInstance().setString("currentSystemlocale", value);
    }

    public static void saveFirstStartLocale(String value) {
        SharedPreferencesManager.getInstance().setString("firstStartLocaleLanguage", value);
    }

    public static void saveSystemCountryCode(String value) {
        SharedPreferencesManager.getInstance().setString("systemCountryCode", value);
    }

    public static void saveSystemLanguage(String value) {
        SharedPreferencesManager.getInstance().setString("SYSTEM_LANGUAGE", value);
    }
}
