package com.raltanor.headportrait.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.statistics.GetPackageInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
    /** Whether the older emoticon player reads its data from the app's assets first; nothing turns it on. */
    public static boolean readFromAssets;
    /** "china" or "english", as the older emoticon player last found the language. */
    public static String region;

    public static void init() {
        rootPath = Util.savePath;
    }

    public static int getVersionCode(Context context) {
        return GetPackageInfo.getInstance().getVersionCode();
    }

    public static int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** With the app's screen density. */
    public static int dipToPxDefault(float dp) {
        return dpToPx(dp, CrashApplicationLike.getAppContext());
    }

    /** An asset of the app; throws when there is none. */
    public static byte[] readAssetBytes(Context context, String path) throws IOException {
        InputStream input = context.getAssets().open(path);
        try {
            return Util.readStreamToBytes(input);
        } finally {
            input.close();
        }
    }

    /** A file of the app (a path not absolute lies in its files folder); null when there is none. */
    public static byte[] readFileBytes(Context context, String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return Util.readFileBytes((file.isAbsolute() ? file : new File(context.getFilesDir(), path)).getPath());
    }

    /** Into folder of rootPath. */
    public static void saveBytes(byte[] data, String folder, String fileName) throws IOException {
        Util.saveBytes(data, folder, fileName);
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
