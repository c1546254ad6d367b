// Stand-in for Google Mobile Ads' LoadAdError: the error every ad load reports here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The answer of every load: no ad, delivered later on the main thread as the SDK would. */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
    }

    public static void postNoFill(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
