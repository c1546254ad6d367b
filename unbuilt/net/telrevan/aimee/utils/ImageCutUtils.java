/*
 * Creates an empty JPEG entry in the device's shared image collection through the ContentResolver
 * and returns its content Uri. The entry is named after the current local time, so the caller can
 * then write the image bytes into it.
 */
package net.telrevan.aimee.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageCutUtils {
    public static Uri imageUri;

    /**
     * 创建图片地址uri
     *
     * @return 图片的uri
     */
    public static Uri createImageUri(Activity context) {
        // The pattern yields a 15-character name made of eight date digits, an underscore and six
        // time digits, so two calls within the same second get the same name.
        SimpleDateFormat SimpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String timeStr = SimpleDateFormat.format(new Date(time));
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, timeStr);
        contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, timeStr);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // The RELATIVE_PATH column exists from API level 29; the entry is placed under
        // Pictures/TelreVan_Emoticon/.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + "TelreVan_Emoticon" + "/");
        ContentResolver cr = context.getContentResolver();
        Uri url = null;
        // Any exception from insert is printed and swallowed, and url stays null, so callers must
        // check for a null result.
        try {
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }
}
