/*
 * Saves bitmaps as JPEG files in a head_pic_cache folder under the app cache directory and reads
 * them back by file name.
 */
package com.raltanor.renders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 本地图片文件模块的管理
 */
public class PicCacheUtil {
    private static final String pic_cache_dir="head_pic_cache";
    /**
     * 方法:	boolean saveCachePic(Bitmap bitmap,String fileName)</br>
     * 描述:
     * 本地保存cache目录
     * @param bitmap 保存的图片
     * @param fileName 保存文件名
     */
    public static boolean saveCachePic(Context context, Bitmap bitmap, String fileName) {
        boolean result = false;
        try {
            File dirFile = new File(context.getCacheDir() + File.separator + pic_cache_dir);
            if (!dirFile.exists()) {
                // mkdir makes one level only and relies on the cache directory existing.
                dirFile.mkdir();
            }
            File file=new File(dirFile,fileName);
            // An existing file is deleted first, so the new save replaces it.
            if (file.exists()) {
                file.delete();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality is 95 of 100; the result is false if compression fails or any exception
            // occurs.
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bos);
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 获取缓存图片
     * @param fileName 缓存文件名
     * @return 图片，文件不存在时为null
     */
    public static Bitmap getCachePic(Context context, String fileName){
        File pic=new File(context.getCacheDir() + File.separator +pic_cache_dir,fileName);
        // A missing file gives null without decoding; decodeFile may also return null for a file
        // it cannot decode.
        if (pic.exists()){
            return BitmapFactory.decodeFile(pic.getAbsolutePath());
        }
        return null;
    }

}
