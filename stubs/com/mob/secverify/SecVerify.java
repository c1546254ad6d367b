// Stand-in for the Mob SDK (com.mob: MobSDK, SecVerify one-tap phone sign-in, tools), which only its maker's own repository serves.
// One-tap sign-in through the phone carrier is not available here: isVerifySupport answers false,
// and pre-verification and verification report failure (not signed in) on the main thread.
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;

public class SecVerify {
    public static final int NOT_SUPPORTED = 6119140;
    private static int timeOut;
    private static boolean autoFinishOAuthPage = true;

    public static boolean isVerifySupport() { return false; }

    public static void setTimeOut(int millis) { timeOut = millis; }

    public static void autoFinishOAuthPage(boolean autoFinish) { autoFinishOAuthPage = autoFinish; }

    public static void preVerify(OperationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(notSupported()));
    }

    public static void verify(VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(notSupported()));
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {}

    public static void finishOAuthPage() {}

    public static void setUiSettings(UiSettings settings) {}

    public static void setLandUiSettings(LandUiSettings settings) {}

    private static VerifyException notSupported() {
        return new VerifyException(NOT_SUPPORTED, "One-tap sign-in is not supported here");
    }
}
