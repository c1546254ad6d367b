/*
 * Maps the current language setting to one entry in a fixed table of ten language objects and
 * exposes that entry's code, name, URL suffix and numeric kinds. Each getCurrent method recomputes
 * the index through getCurrentIndex, which reads the user's stored choice or, lacking one, the
 * default system locale, so results follow preference changes without caching. initLanguageStrings
 * copies app strings and current-language values into static fields on Util.
 */
package net.telrevan.aimee.language.control;

import android.content.Context;

import com.raltanor.headportrait.R;

import java.util.Locale;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.language.LanguageEntity.LanguageArabic;
import net.telrevan.aimee.language.LanguageEntity.LanguageBaseItem;
import net.telrevan.aimee.language.LanguageEntity.LanguageChinese;
import net.telrevan.aimee.language.LanguageEntity.LanguageChineseTaiwan;
import net.telrevan.aimee.language.LanguageEntity.LanguageEnglish;
import net.telrevan.aimee.language.LanguageEntity.LanguageFrench;
import net.telrevan.aimee.language.LanguageEntity.LanguageJapan;
import net.telrevan.aimee.language.LanguageEntity.LanguageKorean;
import net.telrevan.aimee.language.LanguageEntity.LanguagePortuguesa;
import net.telrevan.aimee.language.LanguageEntity.LanguageRussian;
import net.telrevan.aimee.language.LanguageEntity.LanguageSpanish;
import net.telrevan.aimee.utils.Util;
import net.telrevan.config.SharedPreferencesManager;

public class LanguageManager {
    /**
     * Each entry's position equals its id and is the value getCurrentIndex returns, so reordering
     * the array changes which language each index selects.
     */
    public static final LanguageBaseItem[] languages = {
            new LanguageEnglish(0), // 0
            new LanguageChinese(1), // 1
            new LanguagePortuguesa(2), // 2
            new LanguageChineseTaiwan(3), // 3
            new LanguageJapan(4), // 4
            new LanguageKorean(5), // 5
            new LanguageFrench(6), // 6
            new LanguageSpanish(7), // 7
            new LanguageArabic(8), // 8
            new LanguageRussian(9), // 9
    };
    public static int getCurrentType(){
        return getCurrentItem().getType();
    }

    public static String getCurrentCountry(){
        // Also stores the name in Util.languageName as a side effect.
        Util.languageName = getCurrentItem().getName();
        return Util.languageName;
    }

    /**
     * Calling getCode overwrites the shared static LanguageBaseItem.code with the current code.
     */
    public static String getCurrentCode(){
        return getCurrentItem().getCode();
    }

    /**
     * Returns an index into languages from 0 to 9. It reads the same variant-dependent preference
     * key as InitAppLanguage.resolveLocale.
     */
    public static int getCurrentIndex() {
        String userLanguage = "";
        if (CrashApplicationLike.getInstance().wzVariant) {
            userLanguage = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE_WZ");
        } else {
            userLanguage = SharedPreferencesManager.getInstance().getString("USER_SET_LANGUAGE");
        }

        if (userLanguage == null || userLanguage.isEmpty()) {
            // Unlike resolveLocale, this branch reads Locale.getDefault() instead of the resources
            // configuration. A TW or HK country gives 3 whatever the language, pt_BR gives 2, and
            // de_DE matches nothing and falls to the final return 0, English.
            Locale systemLocale = Locale.getDefault();
            String language = systemLocale.getLanguage();
            String countryCode = systemLocale.getCountry();
            if (countryCode.equalsIgnoreCase("TW")
                    || countryCode.equalsIgnoreCase("HK")) {
                language = "zh_tw";
            }

            // zh_tw
            if (language.equalsIgnoreCase("zh_tw")) {
                return 3;
            }
            // zh
            if (language.equalsIgnoreCase("zh")) {
                return 1;
            }
            // pt
            if (language.equalsIgnoreCase("pt")) {
                return 2;
            }
            // ja
            if (language.equalsIgnoreCase("ja")) {
                return 4;
            }
            // en
            if (language.equalsIgnoreCase("en")) {
                return 0;
            }
            // ko
            if (language.equalsIgnoreCase("ko")) {
                return 5;
            }
            // fr
            if (language.equalsIgnoreCase("fr")) {
                return 6;
            }
            // es
            if (language.equalsIgnoreCase("es")) {
                return 7;
            }
            if (language.equalsIgnoreCase("ar")) {
                return 8;
            }
            if (language.equalsIgnoreCase("ru")) {
                return 9;
            }

        } else {
            // A stored code maps straight to its table index. An unrecognised code also ends at
            // return 0.
            if (userLanguage.equalsIgnoreCase("zh_tw")) {
                return 3;
            } else if (userLanguage.equalsIgnoreCase("zh")) {
                return 1;
            } else if (userLanguage.equalsIgnoreCase("pt")) {
                return 2;
            } else if (userLanguage.equalsIgnoreCase("ja")) {
                return 4;
            } else if (userLanguage.equalsIgnoreCase("en")) {
                return 0;
            } else if (userLanguage.equalsIgnoreCase("ko")) {
                return 5;
            } else if (userLanguage.equalsIgnoreCase("fr")) {
                return 6;
            } else if (userLanguage.equalsIgnoreCase("es")) {
                return 7;
            } else if (userLanguage.equalsIgnoreCase("ar")) {
                return 8;
            } else if (userLanguage.equalsIgnoreCase("ru")) {
                return 9;
            }
        }
        return 0;
    }

    public static LanguageBaseItem getCurrentItem() {
        // Each call re-runs getCurrentIndex and so reads the preferences again.
        return languages[getCurrentIndex()];
    }

    public static String appendCurrentSuffix(String url) {
        return getCurrentItem().appendSuffix(url);
    }

    /**
     * Returns an empty string, never null, when the default locale has no country.
     */
    public static String getSafeSystemCountry() {
        String contry = InitAppLanguage.getSystemCountry();
        if (contry == null || contry.length() <= 0) {
            return "";
        }
        return contry;
    }

    public static int getCurrentScriptType() {
        return getCurrentItem().getScriptType();
    }

    public static String getDefaultCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Fills Util's static strings. configName is the getconfig_name resource formatted with the
     * current code, for example "en" when English is selected.
     */
    public static void initLanguageStrings() {
        Context context = CrashApplicationLike.getAppContext();
        Util.appName = context.getResources().getString(R.string.mojipop_app_name);
        Util.configName = String.format(context.getResources().getString(R.string.getconfig_name), LanguageManager.getCurrentCode());
        Util.languageName = getCurrentCountry();
    }

    /**
     * The variant is 2 only when the current entry is Simplified Chinese; every other entry gives
     * 0.
     */
    public static int getCurrentVariant() {
        return getCurrentItem().getVariant();
    }
}
