package com.raltanor.headportrait.community.util;

import android.app.Activity;

import com.vungle.publisher.VunglePub;

/**
 * Vungle's video ads, started with the older home.
 */
public class VungleAdvUtil {

    private static final String APP_ID = "YOUR_VUNGLE_APP_ID";

    public static void init(Activity activity) {
        VunglePub.getInstance().init(activity, APP_ID);
    }
}
