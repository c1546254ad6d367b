package com.raltanor.headportrait.language.control;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.language.LanguageEntity.LanguageArabic;
import com.raltanor.headportrait.language.LanguageEntity.LanguageBaseItem;
import com.raltanor.headportrait.language.LanguageEntity.LanguageChinese;
import com.raltanor.headportrait.language.LanguageEntity.LanguageChineseTaiwan;
import com.raltanor.headportrait.language.LanguageEntity.LanguageEnglish;
import com.raltanor.headportrait.language.LanguageEntity.LanguageFrench;
import com.raltanor.headportrait.language.LanguageEntity.LanguageJapan;
import com.raltanor.headportrait.language.LanguageEntity.LanguageKorean;
import com.raltanor.headportrait.language.LanguageEntity.LanguagePortuguesa;
import com.raltanor.headportrait.language.LanguageEntity.LanguageRussian;
import com.raltanor.headportrait.language.LanguageEntity.LanguageSpanish;

import java.util.Locale;

/**
 * Maps the stored or device language to one entry of languages and delegates every query to it.
 */
public class LanguageManager {
    // Indexed by the values returned from getCurrentIndex().
    public static final LanguageBaseItem[] languages = {
            new LanguageEnglish(0),
            new LanguageChinese(1),
            new LanguagePortuguesa(2),
            new LanguageChineseTaiwan(3),
            new LanguageJapan(4),
            new LanguageKorean(5),
            new LanguageFrench(6),
            new LanguageSpanish(7),
            new LanguageArabic(8),
            new LanguageRussian(9)
    };

    /**
     * Each accessor here resolves the current language again on every call.
     */
    public static int getLanguageType() {
        return getCurrentItem().getScriptType();
    }

    /** Resolves the language once at launch; getLocaleCode records it on the chosen entry. */
    public static void init() {
        getCurrentLanguageCode();
    }

    public static LanguageBaseItem getCurrentItem() {
        return languages[getCurrentIndex()];
    }

    public static String getCurrentLanguageCode() {
        // getLocaleCode also writes currentLanguageCode on the chosen entry.
        return getCurrentItem().getLocaleCode();
    }

    public static String getLanguage() {
        return getCurrentLanguageCode();
    }

    public static String getLanguageCode() {
        return getCurrentLanguageCode();
    }

    /**
     * Simplified or traditional Chinese.
     */
    public static boolean isChinese() {
        int index = getCurrentIndex();
        return index == 1 || index == 3;
    }

    /**
     * Screens show their help as a word rather than the question-mark icon outside the Chinese
     * languages.
     */
    public static boolean useTextHelp() {
        return !isChinese();
    }

    /**
     * The shop's customer service (chat) serves the Chinese languages.
     */
    public static boolean isCustomerServiceEnabled() {
        return isChinese();
    }

    /**
     * Orders paid through the server's local payment platforms (Alipay, WeChat) serve the Chinese
     * languages too.
     */
    public static boolean isLocalPaymentAvailable() {
        return isChinese();
    }

    /** The current language's index, as getCurrentIndex gives it. */
    public static int getLanguageIndex() {
        return getCurrentIndex();
    }

    public static int getCurrentIndex() {
        String currentUsed;
        // Same key selection as InitAppLanguage; keep both in step.
        if (CrashApplicationLike.getInstance().active) {
            currentUsed = SharedPreferencesManager.getInstance().getString2("USER_SET_LANGUAGE_WZ");
        } else {
            currentUsed = SharedPreferencesManager.getInstance().getString2("USER_SET_LANGUAGE");
        }
        if (currentUsed == null || currentUsed.isEmpty()) {
            // Uses the JVM default locale, not the Resources configuration that resolveUserLocale
            // reads.
            Locale locale = Locale.getDefault();
            currentUsed = locale.getLanguage();
            // A TW or HK country selects index 3 whatever the device language.
            if (locale.getCountry().equalsIgnoreCase("TW") || locale.getCountry().equalsIgnoreCase("HK")) {
                currentUsed = "zh_tw";
            }
        }
        // Matching ignores case; each returned number must equal the position of that language in
        // languages.
        if (currentUsed.equalsIgnoreCase("zh_tw")) {
            return 3;
        } else if (currentUsed.equalsIgnoreCase("zh")) {
            return 1;
        } else if (currentUsed.equalsIgnoreCase("pt")) {
            return 2;
        } else if (currentUsed.equalsIgnoreCase("ja")) {
            return 4;
        } else if (currentUsed.equalsIgnoreCase("en")) {
            return 0;
        } else if (currentUsed.equalsIgnoreCase("ko")) {
            return 5;
        } else if (currentUsed.equalsIgnoreCase("fr")) {
            return 6;
        } else if (currentUsed.equalsIgnoreCase("es")) {
            return 7;
        } else if (currentUsed.equalsIgnoreCase("ar")) {
            return 8;
        } else if (currentUsed.equalsIgnoreCase("ru")) {
            return 9;
        }
        // Unknown codes fall back to English, e.g. "de" gives 0.
        return 0;
    }

    public static String getResourceName(String key) {
        // Example: "banner" gives "banner_fr" for French and "banner" for Chinese.
        return getCurrentItem().appendLocaleSuffix(key);
    }

    public static String getCountryCode() {
        String code = InitAppLanguage.getSystemCountry();
        // Never returns null; an empty or missing country becomes "".
        if (code == null || code.length() <= 0) {
            return "";
        } else {
            return code;
        }
    }

    public static String getDefaultCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The longest text the community's comment box takes.
     */
    public static int getInputMaxLength() {
        return 900;
    }

    /**
     * The text font for the current language: the system's default, which draws every script the
     * languages use.
     */
    public static void setTypefaceByLanguage(android.graphics.Paint paint) {
        paint.setTypeface(android.graphics.Typeface.DEFAULT);
    }

    public static int getCurrentCategory() {

        return getCurrentItem().getInputStyle();
    }

    public static int getCurrentVariant() {
        return getCurrentItem().getExtraFlag();
    }

    private static final LanguageManager instance = new LanguageManager();

    public static LanguageManager getInstance() {
        return instance;
    }

    /** A switch the URL config turns on or off (is_open_...). */
    public boolean isSwitchOpen(String key) {
        return SharedPreferencesManager.getInstance().getBoolean(key);
    }

    public static String getSystemLanguage() {
        return InitAppLanguage.getSystemLanguage();
    }

    /** The Facebook like box is for users outside mainland China. */
    public static boolean isFacebookLikeEnabled() {
        return getLanguageType() != 0;
    }

    /** Saved comics are turned to read right to left in Arabic (languages[8]). */
    public static boolean useLanguageEffect() {
        return getCurrentIndex() == 8;
    }
}
