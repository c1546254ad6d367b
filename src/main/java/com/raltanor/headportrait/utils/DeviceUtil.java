package com.raltanor.headportrait.utils;

import com.raltanor.headportrait.crash.CrashApplication;

/**
 * Where the older screens keep the images they download.
 */
public class DeviceUtil {

    public static String imagePath = CrashApplication.appContext.getFilesDir() + "/images";

    /** The text after the last '/', e.g. "a/b/c.png" gives "c.png". */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
