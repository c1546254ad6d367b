package com.raltanor.mshare.qq;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltanor.common.loading.UIUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * qq 分享
 *
 */

public class Util {
    /**
     * Closes the loading dialog that a QQ request left open.
     */
    public static void dismissDialog() {
        UIUtil.getInstance().dismissDialog();
    }

    /**
     * Downloads the picture at url (a QQ or WeChat avatar); null when it cannot be read.
     */
    public static Bitmap getBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
