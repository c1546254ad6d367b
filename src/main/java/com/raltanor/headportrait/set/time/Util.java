/*
 * Maps the activity's locale language code to one of three language constants and records a
 * matching name in the shared static APP_CONFIG_LANGUAGE.
 */
package com.raltanor.headportrait.set.time;

import android.app.Activity;

public class Util {
    public static final int LANGUAGE_ENGLISH = 0;
    public static final int LANGUAGE_CHINA = 1;
    public static final int LANGUAGE_PORTUGUESA = 2;
    public static String APP_CONFIG_LANGUAGE = "english";

    public static int isLanguage(Activity activity) {
        // 获取当前系统语言
        String language = activity.getResources().getConfiguration().locale.getLanguage();
        // Any language other than zh, pt or en returns 0, equal to LANGUAGE_ENGLISH, and leaves
        // APP_CONFIG_LANGUAGE at its previous value.
        int la = 0;
        if (language.equalsIgnoreCase("zh")) {
            APP_CONFIG_LANGUAGE = "china";
            la = LANGUAGE_CHINA;
        } else if (language.equalsIgnoreCase("pt")) {
            APP_CONFIG_LANGUAGE = "portuguesa";
            la = LANGUAGE_PORTUGUESA;
        } else if (language.equalsIgnoreCase("en")) {
            APP_CONFIG_LANGUAGE = "english";
            la = LANGUAGE_ENGLISH;
        }
        return la;
    }
}
