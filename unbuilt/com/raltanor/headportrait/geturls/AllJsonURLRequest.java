package com.raltanor.headportrait.geturls;

import android.content.Context;

import com.raltanor.utils.Print;

/**
 * Loads the interface addresses of the older services (AllJsonURLParser) once at start; screens
 * and the message polling wait for IsInited.
 */
public class AllJsonURLRequest {
    private static final String TAG = "AllJsonURLRequest";

    public static boolean IsInited = false;

    /**
     * The addresses from the config shipped with the app.
     */
    public static void initDefaultConfig(Context context) {
        AllJsonURLParser.xmlParser(null);
    }

    /**
     * Reached when no config could be read: the addresses the constants carry themselves stay in
     * use.
     */
    public static void getLocalHttpUrl() {
        Print.d(TAG, TAG, "no URL config read, the built-in addresses are used");
    }
}
