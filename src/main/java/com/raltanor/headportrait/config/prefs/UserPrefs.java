package com.raltanor.headportrait.config.prefs;

import com.raltanor.headportrait.utils.SharedPreferencesManager;

/**
 * The older welcome guide's view of the user: new until a start has stored the version it ran
 * ("currentVersionCode", the splash screen's first-install rule).
 */
public class UserPrefs {
    public static boolean isNewUser() {
        return SharedPreferencesManager.getInstance().getIntWithDefault("currentVersionCode", 0) == 0;
    }
}
