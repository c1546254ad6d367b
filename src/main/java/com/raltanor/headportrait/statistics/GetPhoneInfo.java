package com.raltanor.headportrait.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.raltanor.headportrait.crash.CrashApplicationLike;

import java.util.Locale;

/**
 * Network state and device facts that requests and statistics send.
 */
public class GetPhoneInfo {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** The device's memory in MB. */
    public static long getTotalMemory() {
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        ((android.app.ActivityManager) CrashApplicationLike.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem / (1024 * 1024);
    }

    /** The goods under comics are fetched from the server, so they show while the network is up. */
    public static boolean isGoodsEnabled() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(CrashApplicationLike.getAppContext());
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifiAvailable() {
        NetworkInfo info = activeNetwork(CrashApplicationLike.getAppContext());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "WIFI", "MOBILE" and so on for the active network, "NONE" without one.
     */
    public static String getNetworkTypeName() {
        NetworkInfo info = activeNetwork(CrashApplicationLike.getAppContext());
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Nothing is cached here: every getter reads the device anew.
     */
    public static void refreshPhoneInfo() {
    }

    /**
     * The device remark the older requests send as "rem": maker, model and Android version.
     */
    public static String getRemInfo() {
        return Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(CrashApplicationLike.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei() {
        return getDeviceId();
    }

    public static String getIMEI() {
        return getDeviceId();
    }

    public static String getDeviceUid() {
        return getDeviceId();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCpuInfo() {
        return Build.HARDWARE + " " + TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
}
