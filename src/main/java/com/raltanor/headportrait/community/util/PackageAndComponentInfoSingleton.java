/*
 * Reports whether the app is in front of the user: the keyguard must be unlocked and the app's own
 * process must have foreground importance. getInstance lazily creates one shared instance.
 * isAppVisibleToUser reads the keyguard state first and asks isAppInForeground only when the
 * screen is unlocked, and isInTelreVanApp just forwards to it.
 */
package com.raltanor.headportrait.community.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.raltanor.headportrait.crash.CrashApplicationLike;

import java.util.List;
import com.raltanor.headportrait.statistics.GetPhoneInfo;

public class PackageAndComponentInfoSingleton {

    private static PackageAndComponentInfoSingleton instance;

    /**
     * Tests instance once without the lock and again inside it, so a thread that waited on the
     * class lock does not create a second instance.
     */
    public static PackageAndComponentInfoSingleton getInstance() {
        if (instance == null) {
            synchronized (PackageAndComponentInfoSingleton.class) {
                if (instance == null) {
                    instance = new PackageAndComponentInfoSingleton();
                }
            }
        }
        return instance;
    }

    class ForegroundAppInfo {
    }

    private PackageAndComponentInfoSingleton() {
    }

    public boolean isAppVisibleToUser() {
        KeyguardManager mKeyguardManager = (KeyguardManager)CrashApplicationLike.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        // From API 16 isKeyguardLocked is used, and older versions fall back to
        // inKeyguardRestrictedInputMode. A locked keyguard returns false without looking at any
        // processes.
        boolean isLocked = GetPhoneInfo.getSdkVersion() >= 16 ? mKeyguardManager.isKeyguardLocked() : mKeyguardManager.inKeyguardRestrictedInputMode();
        if (!isLocked) {
            return isAppInForeground(CrashApplicationLike.getAppContext());
        } else {
            return false;
        }
    }


    /** isAppVisibleToUser under the name the older screens and the message polling call. */
    public boolean isInTelreVanApp() {
        return isAppVisibleToUser();
    }

    /**
     * 当前应用是否显示在前台  后台进程
     */

    public boolean isAppInForeground(final Context context) {
        try {
            final ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            // The first process whose name exactly equals the package name decides, so a process
            // named like "package:suffix" does not match. If no process matches, the result is
            // false, and any exception while listing is caught and also gives false.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess != null) {
                    if (appProcess.processName != null
                            && appProcess.processName.equals(context.getPackageName())) {
                        return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }
}
