package com.raltanor.headportrait.custom;

import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

/**
 * The emoticons made in the app (the older player's packages 2, 3 and 4): each one's render data
 * is a file of the app, custom/<resource id>/<emoticon id>.
 */
public class CustomEmoticonStore {
    /** null when there is none. */
    public static byte[] readData(int resourceId, long emoticonId) {
        File file = new File(CrashApplication.instance.getFilesDir(), "custom/" + resourceId + "/" + emoticonId);
        return Util.readFileBytes(file.getPath());
    }
}
