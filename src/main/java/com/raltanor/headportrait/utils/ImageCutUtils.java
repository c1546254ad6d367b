/*
 * Inserts a new JPEG entry into the shared MediaStore images collection, named after the current
 * time, and returns its content Uri for the caller to write into.
 */
package com.raltanor.headportrait.utils;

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

    public static Uri createPictureUri(Activity activity) {
        // Names have second precision (yyyyMMdd_HHmmss), so two calls within the same second get
        // the same display name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long thenTime = System.currentTimeMillis();
        String filename = simpleDateFormat.format(new Date(thenTime));

        ContentValues values = new ContentValues();
        //插入文件名
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, filename);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH is a MediaStore column from API 29, placing the file under
        // Pictures/TelreVan_Emoticon/.
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/TelreVan_Emoticon/");
        // 获取保存返回的Uri
        Uri imageUri = null;
        ContentResolver resolver = activity.getContentResolver();
        try {
            // If insert throws, the exception is printed and null is returned, so callers must be
            // ready for a null Uri.
            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imageUri;
    }
}
