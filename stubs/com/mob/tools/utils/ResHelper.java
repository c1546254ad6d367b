// Stand-in for the Mob SDK (com.mob: MobSDK, SecVerify one-tap phone sign-in, tools), which only its maker's own repository serves.
// Looks up the app's resources by name.
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    public static int getStyleRes(Context context, String name) { return getResId(context, "style", name); }

    public static int getLayoutRes(Context context, String name) { return getResId(context, "layout", name); }

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
