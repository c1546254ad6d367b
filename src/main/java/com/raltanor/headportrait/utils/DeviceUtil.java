package com.raltanor.headportrait.utils;

import android.content.Context;

import com.raltanor.headportrait.crash.CrashApplication;

/**
 * Where the older screens keep the images they download.
 */
public class DeviceUtil {

    public static String imagePath = CrashApplication.appContext.getFilesDir() + "/images";

    /** The version of the resources this app shows; items of another version are left out. */
    public static int resourceVersion = 1;

    /** The warehouse has loaded the package list in this run. */
    public static boolean packagesLoaded = false;

    /** A package picture was found or fetched since the warehouse opened. */
    public static boolean imagesUpdated = false;

    /** The text after the last '/', e.g. "a/b/c.png" gives "c.png". */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public static int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
