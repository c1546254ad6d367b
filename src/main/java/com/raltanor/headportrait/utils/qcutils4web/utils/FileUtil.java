/*
 * Reads an image file's pixel size and byte length without decoding its pixels, and can return the
 * result as JSON for the web page.
 */
package com.raltanor.headportrait.utils.qcutils4web.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;

/**
 * 文件相关的工具类
 */

public class FileUtil {
    /**
     * Returns null for an empty path, a missing path or a directory; otherwise it always returns
     * an object, even for a non-image file.
     */
    public static FileInfo readFileInfo(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return null;

        File file = new File(filePath);
        if (!file.exists() || !file.isFile())
            return null;

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Only the header is parsed and no bitmap is allocated; if decoding fails, the width and
        // height stay at -1 while size still holds the byte count.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);

        FileInfo info = new FileInfo();
        info.height = opt.outHeight;
        info.width = opt.outWidth;
        info.size = file.length();
        return info;
    }

    /**
     * 获取文件的信息。
     *
     * @param filePath 文件路径，例如／sdcard/hello.jpg
     * @return FileInfo的信息，JSON格式
     */
    public static String getFileInfoJson(String filePath) {
        FileInfo info = readFileInfo(filePath);
        // When readFileInfo returns null, fastjson yields the text null, so the page must handle
        // that reply.
        String json = JSON.toJSONString(info);
        return json;
    }
}
