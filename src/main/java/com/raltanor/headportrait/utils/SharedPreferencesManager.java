/*
 * Keeps app-wide settings as key-value pairs in one SharedPreferences file, behind a lazily
 * created singleton. Every read and write goes through getPreferences, which opens the file on
 * first use and caches it in a static field. Many public getters and setters are aliases that
 * forward to a single typed reader or writer, so behaviour depends only on the value type and the
 * default passed. Writers commit synchronously, so a later read in the same process sees the new
 * value.
 */
package com.raltanor.headportrait.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltanor.headportrait.crash.CrashApplicationLike;

/**
 * 功能 : 操作数据存储
 */
public class SharedPreferencesManager {
    /**
     * Static, so it is opened once and shared by every instance. getPreferences is its only
     * assigner.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferencesManager instance = null;

    /**
     * Protected, so outside the package and subclasses, instances come from getInstance.
     */
    protected SharedPreferencesManager() {

    }


    /**
     * Lazily created singleton; every instance shares the static preferences.
     */
    public static SharedPreferencesManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (SharedPreferencesManager.class) {
                if (instance == null) {
                    instance = new SharedPreferencesManager();
                }
            }
        }

        return instance;
    }

    /**
     * Alias that returns the same singleton as getInstance.
     */
    public static SharedPreferencesManager instance() {
        return getInstance();
    }

    private SharedPreferences getPreferences() {
        // Same double-checked pattern as getInstance, so the file is opened by the first caller
        // only and every later call returns the cached object.
        if (sharedPreferences == null)
            synchronized (SharedPreferencesManager.class) {
                if (sharedPreferences == null) {
                    // Needs the application context to exist already. All keys live in one file
                    // opened with MODE_MULTI_PROCESS.
                    sharedPreferences = CrashApplicationLike.getAppContext().getSharedPreferences("shared_preferences", Context.MODE_MULTI_PROCESS);
                }
            }
        return sharedPreferences;
    }

    private void logValue(String key, String value) {
    }

    public static final String[] domains = {"search.backend.example",
            "square-ali.backend.example",
            "or.backend.example",
            "config.backend.example",
            "b.backend.example",
            "galaxy.backend.example",
            "order.backend.example",
            "pay.backend.example",
            "product.backend.example",
            "role-sync.backend.example",
            "trade.backend.example",
            "upgrade.backend.example",
            "upload.backend.example",
            "user.backend.example"};

    public static final class AllURL {
    }

    public static class NewbieGuideTAG {
    }

    public static final class FirstInstall {
    }

    public Boolean getBoolean2(String input) {
        // A missing key reads as false; the boxed result is never null.
        boolean returnData = getPreferences().getBoolean(input, false);
        logValue(input, returnData + "");
        return returnData;
    }

    /**
     * Example: with no stored key, getBooleanWithDefault("k", true) returns true. Once
     * putBoolean("k", false) has run, it returns false.
     */
    public Boolean getBooleanWithDefault(String input, boolean def) {
        boolean returnData = getPreferences().getBoolean(input, def);
        logValue(input, returnData + "");
        return returnData;
    }

    /**
     * Forwards to getStringWithDefault, so a missing key gives defaultValue, which may itself be
     * null.
     */
    public String getString2(String key, String defaultValue) {
        return getStringWithDefault(key, defaultValue);
    }

    public String getString2(String input) {
        // A missing key reads as null.
        String returnData = getPreferences().getString(input, null);
        logValue(input, returnData);
        return returnData;
    }

    /**
     * Android throws ClassCastException here if the key holds a value of another type. The same
     * applies to every typed reader.
     */
    public int getInt2(String input) {
        // A missing key reads as 0.
        int returnData = getPreferences().getInt(input, 0);
        logValue(input, returnData + "");
        return returnData;
    }

    public int getIntWithDefault(String input, int def) {
        int returnData = getPreferences().getInt(input, def);
        logValue(input, returnData + "");
        return returnData;
    }

    /**
     * Example: for a key never written, getIntOrDefault receives 90 and getInt returns that 90. A
     * stored 0 is returned as 0, not 90.
     */
    public int getIntWithFallback90(String input) {
        // A missing key reads as 90.
        int returnData = getIntOrDefault(input, 90);
        return returnData;
    }

    public int getIntOrDefault(String key, int defaultValue) {
        int returnData = getPreferences().getInt(key, defaultValue);
        logValue(key, returnData + "");
        return returnData;
    }

    /**
     * Has no alias among the getters further down. putLong is the matching writer.
     */
    public long getLongWithDefault(String key, long defaultValue) {
        long returnData = getPreferences().getLong(key, defaultValue);
        logValue(key, returnData + "");
        return returnData;
    }

    /**
     * Unlike the other readers, this one does not pass through logValue.
     */
    public String getStringWithDefault(String key, String val) {
        return getPreferences().getString(key, val);
    }

    public void putBoolean(String input, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(input, value);
        // commit writes synchronously. The clear() after it only marks this editor, which is never
        // committed again, so the stored value stays.
        editor.commit();
        editor.clear();
    }

    /**
     * Uses the same edit, commit, clear sequence as putBoolean. Each call opens a fresh editor, so
     * separate puts never share pending changes.
     */
    public void putString(String input, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(input, value);
        editor.commit();
        editor.clear();
    }

    public void putInt(String input, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(input, value);
        editor.commit();
        editor.clear();
    }

    public void putLong(String input, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(input, value);
        editor.commit();
        editor.clear();
    }

    /**
     * Unboxes the Boolean from getBoolean2. That value is built from a primitive, so unboxing
     * cannot throw.
     */
    public boolean getBoolean(String key) {
        return getBoolean2(key);
    }

    public boolean getBoolean(String key, boolean def) {
        return getBooleanWithDefault(key, def);
    }

    /**
     * A missing key gives null, so callers must check before dereferencing.
     */
    public String getString(String key) {
        return getString2(key);
    }

    public String getString(String key, String def) {
        return getStringWithDefault(key, def);
    }

    public String getStringData(String key, String def) {
        return getStringWithDefault(key, def);
    }

    /**
     * Returns 0 for a missing key, which cannot be told apart from a stored 0.
     */
    public int getInt(String key) {
        return getInt2(key);
    }

    public int getInt(String key, int def) {
        return getIntOrDefault(key, def);
    }

    /**
     * Same result as getInt(key, def). Both go through getIntOrDefault.
     */
    public int readInt(String key, int def) {
        return getIntOrDefault(key, def);
    }

    /**
     * setBoolean, setString, setStringData and setInt all end in the matching put method and its
     * synchronous commit.
     */
    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void setStringData(String key, String value) {
        putString(key, value);
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public void remove(String key) {
        // Removes the key and commits synchronously. Afterwards the readers return their defaults
        // for this key.
        getPreferences().edit().remove(key).commit();
    }

    /**
     * Same write path as putString. The value lands under the same key namespace and is read back
     * with any string getter.
     */
    public void putStringValue(String input, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(input, value);
        editor.commit();
        editor.clear();
    }
}
