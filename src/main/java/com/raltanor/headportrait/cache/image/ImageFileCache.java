/*
 * Stores downloaded image bytes on disk and reads them back as bitmaps, trimming the oldest files
 * by modification time. The constructor resolves the cache folder and trims it once. saveStream
 * writes a stream under a hashed name, while loadBitmap and getCachedPath look it up and call
 * touch, so files that were read count as newest when trimCache sorts by age. Free space is
 * checked against reserveMb both when trimming and before each write.
 */
package com.raltanor.headportrait.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk cache of images, one file per key, named by the key's MD5 hex plus fileSuffix. Subclasses
 * set the directory, suffix and limits in initConfig().
 */
public abstract class ImageFileCache {

    /**
     * Set once by the constructor to the chosen cache folder plus dirName; every lookup, write and
     * clear is relative to it.
     */
    private String cachePath;

    protected String dirName = "/ImgCach";
    protected String fileSuffix = ".cach";

    protected int maxCacheMb = 50;
    protected int reserveMb = 10;

    /**
     * Bytes per megabyte, 1024 times 1024, used to convert between the MB limits and byte counts.
     */
    private final int megabyte = 1048576;

    public ImageFileCache(Context context) {
        // initConfig() runs first so that subclass values of dirName, maxCacheMb and reserveMb apply
        // to the path and to the trim below.
        initConfig();
        // With external storage mounted, the app's external cache folder is preferred, falling
        // back to the internal cache folder when it is null or the lookup throws.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File extCacheDir = context.getExternalCacheDir();
                cachePath = (extCacheDir != null ? extCacheDir : context.getCacheDir()) + dirName;
            } catch (Exception e) {
                e.printStackTrace();
                cachePath = context.getCacheDir() + dirName;
            }
        } else {
            cachePath = context.getCacheDir() + dirName;
        }
        trimCache(getCachePath());
    }


    public abstract void initConfig();

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Maps a signed byte to two lowercase hex digits: -1 becomes 255 and then "ff", and 10 becomes
     * "0a".
     */
    private String byteToHex(byte bt) {
        int n = bt;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    private String toFileName(String key) {
        String pre = md5(key);
        return pre + fileSuffix;
    }

    /**
     * Reads the usable space of the external storage folder when mounted, else of the data folder,
     * truncated to whole megabytes.
     */
    private int getFreeSpaceMb() {
        return (int) ((Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED) ? Util.externalStorageDir
                : Environment.getDataDirectory()).getUsableSpace() / megabyte);
    }

    private String getCachePath() {
        return cachePath;
    }

    /**
     * Orders files oldest first by modification time, so the front of a sorted array holds the
     * least recently touched entries.
     */
    private class FileLastModifSort implements Comparator<File> {

        public int compare(File file, File file2) {

            if (file.lastModified() > file2.lastModified()) {
                return 1;
            } else if (file.lastModified() == file2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }

    }

    private boolean trimCache(String path) {
        File sdDir = new File(path);
        File[] files = sdDir.listFiles();
        // A missing or unreadable folder lists as null and counts as nothing to trim.
        if (files == null) {
            return true;
        }

        int dirSize = 0;

        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().contains(fileSuffix)) {
                // Only files carrying fileSuffix count toward the size.
                dirSize += files[i].length();
            }
        }

        // Over the size limit or short on storage: drop the oldest 40% of the files
        if (dirSize > maxCacheMb * megabyte
                || reserveMb > getFreeSpaceMb()) {

            // The count is taken over all listed files, but only those with fileSuffix are
            // deleted: with 10 files, (int)(4.0 + 1) gives 5, so the 5 oldest are examined.
            int removeFactor = (int) ((0.4 * files.length) + 1);

            Arrays.sort(files, new FileLastModifSort());

            for (int i = 0; i < removeFactor && i < files.length; i++) {

                if (files[i].getName().contains(fileSuffix)) {
                    files[i].delete();
                }
            }

        }
        // Reports whether free space exceeds maxCacheMb; the constructor ignores this result.
        return getFreeSpaceMb() > maxCacheMb;
    }

    /**
     * Hashes the UTF-8 bytes to 32 hex characters; any exception, including one from a null key,
     * makes it return null.
     */
    public String md5(String content) {
        String result = null;
        try {
            result = new String(content);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(result.getBytes("UTF-8"));
            result = bytesToHex(b);
        } catch (Exception e) {
        }
        return result;
    }

    public String bytesToHex(byte[] bytes) {
        StringBuffer md5Str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        for (int i = 0; i < bytes.length; i++) {
            md5Str.append(byteToHex(bytes[i]));
        }
        return md5Str.toString();
    }

    /**
     * A file that exists but does not decode is deleted so later lookups miss; a decoded hit is
     * touched so trimming keeps it.
     */
    public Bitmap loadBitmap(String url) {
        try {
            String path = getCachePath() + "/" + toFileName(url);
            File file = new File(path);
            if (file.exists()) {
                Bitmap bt = BitmapFactory.decodeFile(path);
                if (bt != null) {
                    touch(path);
                    return bt;
                } else {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Deletes every file of the cache folder; a missing folder makes this a no-op.
     */
    public void clear() {
        File[] files = new File(getCachePath()).listFiles();
        if (null == files)
            return;
        for (File f : files)
            f.delete();
    }

    public String getCachedPath(String url) {
        String path = getCachePath() + "/" + toFileName(url);
        File file = new File(path);
        // Only an existing file is returned, and touching it marks it as recently used.
        if (file.exists()) {
            touch(path);
            return path;
        }
        return null;
    }

    /**
     * Writes the whole stream to the hashed file, creating the folder on demand; input is read to
     * its end but not closed, so the caller keeps ownership of it.
     */
    public void saveStream(InputStream input, String url) {

        if (input == null) {
            return;
        }

        // The write is skipped entirely when getFreeSpaceMb is below reserveMb.
        if (reserveMb > getFreeSpaceMb()) {
            return;
        }

        String filename = toFileName(url);

        String fPath = getCachePath();
        File dirFile = new File(fPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File storagePath = new File(fPath + "/" + filename);

        try {
            storagePath.createNewFile();
            FileOutputStream fos = new FileOutputStream(storagePath);
            try {
                int count = 0;
                byte[] buffer = new byte[1024];

                while ((count = input.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }

                fos.flush();
            } finally {
                fos.close();
            }

            return;
        } catch (FileNotFoundException te) {
            Log.w("ImageFileCache",
                    "FileNotFoundException");
        } catch (IOException ie) {
            // After an I/O failure the partial file is deleted so a truncated image is not served
            // later.
            Log.w("ImageFileCache", "IOException");
            storagePath.delete();
        }

    }

    /**
     * Setting the time to now moves the file to the end of the FileLastModifSort order.
     */
    public void touch(String path) {
        File f = new File(path);
        f.setLastModified(System.currentTimeMillis());
    }
}
