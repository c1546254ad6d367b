// Stand-in for the Mob SDK (com.mob: MobSDK, SecVerify one-tap phone sign-in, tools), which only its maker's own repository serves.
// Named, versioned SharedPreferences.
package com.mob.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefrenceHelper {
    private final Context context;
    private SharedPreferences prefs;

    public SharePrefrenceHelper(Context context) { this.context = context.getApplicationContext(); }

    public void open(String name, int version) { prefs = context.getSharedPreferences(name + "_" + version, Context.MODE_PRIVATE); }

    public boolean getBoolean(String key) { return prefs.getBoolean(key, false); }

    public void putBoolean(String key, Boolean value) { prefs.edit().putBoolean(key, value).apply(); }
}
