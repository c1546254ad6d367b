/*
 * Wraps one SharedPreferences file as a process-wide singleton, with typed get and set helpers for
 * string, int, boolean and long values, plus key removal. Init must be called with a Context
 * before getInstance, which returns null until then, and later Init calls keep the first instance.
 * Every setter commits on its own editor, so the write is finished when the method returns.
 * ScreenConstants.getScreenParameters writes the first four key constants declared here.
 */
package com.raltanor.utils.bases;

import android.content.Context;
import android.content.SharedPreferences;

// 配置文件管理
public class SharedPreferencesManager {

    private static final String SHP_NAME = "shared_preferences";
    /**
     * volatile, so a thread that passes the unlocked null test in Init sees a fully built
     * instance.
     */
    public static volatile SharedPreferencesManager spm = null;
    public SharedPreferences sp;

    public static final String SCREEN_WIDTH = "screen_width";
    public static final String SCREEN_HEIGHT = "screen_height";
    public static final String SCREEN_STATUS_BAR_HEIGHT = "screen_status_bar_height";
    public static final String currentDisplayDensity = "currentDisplayDensity";
	public static final String BOTTOM_VIEW_HEIGHT = "BOTTOM_VIEW_HEIGHT";

    public static void Init(Context context) {
        // Double-checked locking: the outer test skips the lock once spm is set, and the inner
        // test stops two racing threads from both creating instances.
        if (spm == null) {
            synchronized ( SharedPreferencesManager.class){
                if (spm == null) {
                    SharedPreferencesManager instance = new SharedPreferencesManager();
                    // MODE_MULTI_PROCESS asks the framework to reload the file when another
                    // process has changed it.
                    instance.sp = context.getSharedPreferences(SHP_NAME,
                            Context.MODE_MULTI_PROCESS);
                    // Assigned only after sp is set, so no thread can obtain an instance whose sp
                    // is still null.
                    spm = instance;
                }
            }
        }
    }

    public static SharedPreferencesManager getInstance() {
        return spm;
    }

    private SharedPreferencesManager() {
    }

    private void log( String key, String value) {
    }

    private SharedPreferences getSharedPreferencesInstance() {
        return sp;
    }

    public String getData(String key) {
        log( key, null);
        // Returns null when the key is absent.
        return getSharedPreferencesInstance().getString(key, null);
    }

    public String getStringData(String key, String defaultValue) {
        log( key, defaultValue);
        return getSharedPreferencesInstance().getString(key, defaultValue);
    }

    public void setData(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
        editor.putString(key, value);
        // commit writes synchronously, so a read that follows sees the new value.
        editor.commit();
        editor.clear();
        log( key, value + "");
    }

    public void setStringData(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
        editor.putString(key, value);
        editor.commit();
        editor.clear();
        log( key, value + "");
    }

    // IntCamera
    public int getIntDataCamera(String key) {
        // The default of 90 applies only when the key is absent.
        int intResult = getIntDataWithDefaultValue(key, 90);
        log( key, intResult + "");
        return intResult;
    }

    public int getIntData(String key) {
        // An absent key yields 0, which is what ScreenConstants' width and height getters return
        // before any size is stored; a key stored with another type makes getInt throw
        // ClassCastException.
        int intResult = getSharedPreferencesInstance().getInt(key, 0);
        log( key, "");
        return intResult;
    }

    public int getIntData(String key, int defaultValue){
        // Same lookup as getIntDataWithDefaultValue below; the caller picks the value returned for
        // an absent key.
        int intResult = getSharedPreferencesInstance().getInt(key, defaultValue);
        log( key, intResult + "");
        return intResult;
    }

    // Int
    public int getIntDataWithDefaultValue(String key, int defaultValue) {
        int intResult = getSharedPreferencesInstance().getInt(key, defaultValue);
        log( key, intResult + "");
        return intResult;
    }

    public void setIntData(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
        editor.putInt(key, value);
        editor.commit();
        editor.clear();
        log( key, value + "");
    }

    // Boolean
    public Boolean getBooleanData(String key) {
        // Boxed from the primitive getBoolean, so the result is never null; an absent key gives
        // false.
        Boolean booleanResult = getSharedPreferencesInstance().getBoolean(key,
                false);
        log( key, booleanResult + "");
        return booleanResult;
    }

    public Boolean getBooleanData(String key, boolean defaultValue) {
        Boolean booleanResult = getSharedPreferencesInstance().getBoolean(key,
                defaultValue);
        log( key, booleanResult + "");
        return booleanResult;
    }

    public void setBooleanData(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
        editor.putBoolean(key, value);
        editor.commit();
        editor.clear();
        log( key, value + "");
    }

    // Long
    public long getLong(String key, long time) {
        // The second argument is the value returned when the key is absent.
        long longResult = getSharedPreferencesInstance().getLong(key, time);
        log( key, longResult + "");
        return longResult;
    }

    public void setLong(String key, long time) {
        SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
        editor.putLong(key, time);
        editor.commit();
        log( key, time + "");
        editor.clear();
    }

    // remove
    public void removeKey(String key) {
        SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
        // Removing an absent key leaves the stored file unchanged.
        editor.remove(key);
        editor.commit();
        editor.clear();
    }

}
