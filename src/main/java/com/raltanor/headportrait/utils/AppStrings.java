package com.raltanor.headportrait.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.raltanor.headportrait.statistics.GetPackageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Texts the app fills in at run time, and the older album's names for Util's folder, media scans
 * and event log.
 */
public class AppStrings {
    public static String appName;
    /** The album's folder, Util.savePath, from init on. */
    public static String rootPath;
    /** Whether the older settings show the new features' entry; nothing turns it on. */
    public static boolean showFeatures;

    public static void init() {
        rootPath = Util.savePath;
    }

    public static int getVersionCode(Context context) {
        return GetPackageInfo.getInstance().getVersionCode();
    }

    public static int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** An event with one value. */
    public static void logEvent(Context context, String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        Util.logEvent(context, eventId, key, map);
    }

    /** The files of dir ending in ext that have a file of the same name ending in markExt beside them. */
    public static void collectFiles(ArrayList<String> paths, String dir, String ext, String markExt) {
        Util.collectFiles(paths, dir, markExt, ext);
    }

    public static void refreshMedia(String path, Context context) {
        Util.scanFile(path, context);
    }

    public static void refreshMediaFolder(String dir, Context context) {
        Util.refreshMedia(dir, context);
    }

    /** file:// uris become the app's FileProvider uris, which the app handed them may read. */
    public static void prepareShareUris(ArrayList<Uri> uris, Activity activity) {
        for (int i = 0; i < uris.size(); i++) {
            if ("file".equals(uris.get(i).getScheme())) {
                uris.set(i, FileProvider.getUriForFile(activity, "com.raltanor.headportrait.fileprovider",
                        new File(uris.get(i).getPath())));
            }
        }
    }
}
