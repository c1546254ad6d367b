package com.raltanor.headportrait.utils;

/**
 * The older account screens' name for the app's preferences; the values live in the store of
 * SharedPreferencesManager.
 */
public class AppPreferences {
    private static final AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    public String getString(String key) {
        return SharedPreferencesManager.getInstance().getString(key);
    }

    public String getString(String key, String def) {
        return SharedPreferencesManager.getInstance().getString(key, def);
    }

    public boolean getBoolean(String key) {
        return SharedPreferencesManager.getInstance().getBoolean(key);
    }

    public int getInt(String key) {
        return SharedPreferencesManager.getInstance().getInt(key);
    }

    public void putString(String key, String value) {
        SharedPreferencesManager.getInstance().putString(key, value);
    }

    public void putInt(String key, int value) {
        SharedPreferencesManager.getInstance().putInt(key, value);
    }
}
