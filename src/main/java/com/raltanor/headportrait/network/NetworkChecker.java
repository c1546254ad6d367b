package com.raltanor.headportrait.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.statistics.GetPhoneInfo;

/**
 * Whether the device has a connection.
 */
public class NetworkChecker {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** The active network's type ("WIFI", "MOBILE" ...), "NONE" without one. */
    public static String getNetworkType() {
        return GetPhoneInfo.getNetworkTypeName();
    }

    /** The mobile operator's name, empty without one. */
    public static String getNetworkOperator() {
        TelephonyManager manager = (TelephonyManager) CrashApplicationLike.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }
}
