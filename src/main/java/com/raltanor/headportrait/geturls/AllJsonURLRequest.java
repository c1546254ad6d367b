package com.raltanor.headportrait.geturls;

import android.content.Context;

import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

/**
 * Loads the interface addresses of the older services (AllJsonURLParser) once at start; screens
 * and the message polling wait for IsInited.
 */
public class AllJsonURLRequest {
    private static final String TAG = "AllJsonURLRequest";

    public static boolean IsInited = false;

    /** Where the URL config is read from, as updateConfig set it. */
    public static String URL_STRING_JSON_REQUSET = "";

    /** Follows Util.initServerAddress: the test folder's copy of the config or the bundled one. */
    public static void updateConfig() {
        URL_STRING_JSON_REQUSET = (Util.useLocalConfigFile ? Util.configDirPath : "assets/") + Util.configAssetName;
    }

    /**
     * Reads the URL config again (no server copy of it is named in this build) and reports
     * whether every key was read.
     */
    public static void getAllURL(Context context, IRequestResultListener listener) {
        if (AllJsonURLParser.xmlParser(null)) {
            IsInited = true;
            listener.succeed(null);
        } else {
            listener.fail(null);
        }
    }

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
