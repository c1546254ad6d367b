package com.raltanor.headportrait.utils;

import android.content.Context;

/**
 * The app's preferences under the name the older screens use (new PrefsUtil(context),
 * PrefsUtil.getInstance()): the same store and keys as SharedPreferencesManager.
 */
public class PrefsUtil extends SharedPreferencesManager {

    public PrefsUtil(Context context) {
    }

    public static PrefsUtil getInstance() {
        return new PrefsUtil(null);
    }
}
