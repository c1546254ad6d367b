/*
 * Stores downloaded images as files named by the MD5 hex of their URL plus a suffix, in a
 * directory chosen by the subclass. The directory sits under the external cache dir, or the
 * internal one when external storage is not mounted. Subclasses set dirName, fileSuffix, maxSizeMb
 * and minFreeMb in configure, which the constructor calls before resolving the directory and
 * trimming it. Reads and path lookups refresh the file's modification time, and trimming deletes
 * the oldest files first, so eviction follows recent use. Writes are skipped while getAvailableMb
 * is below minFreeMb.
 */
package net.telrevan.aimee.cache.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

import net.telrevan.aimee.utils.Util;

public abstract class ImageFileCache {

    /**
     * Called from the superclass constructor, so it runs before subclass field initializers;
     * subclasses must assign their settings inside configure, not in field declarations.
     */
    public abstract void configure();
    protected String dirName = "/ImgCach";
    protected String fileSuffix = ".cach";
    protected int maxSizeMb = 50;
    /**
     * 1024 times 1024 bytes.
     */
    private final int bytesPerMb = 1048576;
    protected int minFreeMb = 10;
    private String cacheDir;

    public ImageFileCache(Context context) {
        configure();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                cacheDir = context.getExternalCacheDir()
                        + dirName;
            } catch (Exception e) {
                e.printStackTrace();
                cacheDir = context.getCacheDir() + dirName;
            }
        } else
            cacheDir = context.getCacheDir() + dirName;

        // Trimming runs on every construction, which ImageCacher limits to once per cacher type.
        trimCache(getCacheDir());

    }


    private String getCacheDir(){
        return this.cacheDir;
    }

    private static final String[] hexDigits = {
        "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a",
        "b", "c", "d", "e", "f"
    };


    /**
     * Maps a signed byte to two lowercase hex digits: -1 becomes 255, and 255/16=15 and 255%16=15
     * give "ff", while 10 gives "0a".
     */
    private String byteToHex(byte b) {
        int n = b;
        if (n < 0) n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * The result is 32 hex characters plus the suffix, so any URL maps to a fixed-length name with
     * no path characters.
     */
    private String buildFileName(String url) {
        String filename = md5Key(url);
        filename += fileSuffix;
        return filename;
    }


    /**
     * Truncating division, so 15728639 bytes gives 14 MB.
     */
    private int getAvailableMb() {
        long bytesAvailable;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            bytesAvailable = getAvailableBytes(Util.externalStorageDir);
        } else {
            bytesAvailable = getAvailableBytes(Environment.getDataDirectory());
        }

        return (int) (bytesAvailable / bytesPerMb);
    }

    /**
     * Sums the lengths of the suffix-matching files. When that total exceeds maxSizeMb megabytes,
     * or getAvailableMb is below minFreeMb, it sorts all listed files oldest first and deletes the
     * suffix-matching files among the first 40 percent plus one.
     */
    private boolean trimCache(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();

        if (null == files)
            return true;

        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().contains(fileSuffix)) {
                dirSize += files[i].length();
            }
        }

        if (dirSize > (maxSizeMb * bytesPerMb) || minFreeMb > getAvailableMb()) {

            // remove 40% of the files
            int removeFactor = (int) (0.4 * files.length + 1);

            // Ascending by lastModified, so index 0 is the file least recently written or touched.
            Arrays.sort(files, new FileLastModifSort());

            for (int i = 0; i < removeFactor && i < files.length; i++) {
                // Files without the suffix still count toward removeFactor but are kept.
                if (files[i].getName().contains(fileSuffix)) {
                    files[i].delete();
                }
            }
        }
        // true when the storage size exceeds the configured max size
        return getAvailableMb() > maxSizeMb;
    }

    // a file comparator to sort the files given their last modified date
    private class FileLastModifSort implements Comparator<File> {
        @Override
        public int compare(File first, File second) {

            // Explicit comparisons avoid casting the long difference to int, which could overflow.
            if (first.lastModified() > second.lastModified()) {
                return 1;
            } else if (first.lastModified() == second.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns 32 lowercase hex characters of the UTF-8 MD5 digest. If hashing throws, the
     * exception is swallowed and an unhashed copy of the key is returned; a null key gives null.
     */
    public String md5Key(String key) {
        String cacheKey = null;
        try {
            cacheKey = new String(key);
            final java.security.MessageDigest mDigest = java.security.MessageDigest
                    .getInstance("MD5");
            cacheKey = bytesToHex(mDigest.digest(cacheKey.getBytes("UTF-8")));
        } catch (Exception ex) {
        }
        return cacheKey;
    }

    public String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }

    /**
     * Deletes every listed file whatever its suffix; a missing directory makes this a no-op.
     */
    public void clear() {
        File cacheDir = new File(getCacheDir());
        File[] files = cacheDir.listFiles();
        if (null == files)
            return;
        for (File f : files)
            f.delete();
    }

    /**
     * A file that fails to decode is deleted so it is not retried, and a successful read touches
     * the file so trimming treats it as recent.
     */
    public Bitmap get(String url) {

        try {
            String filename = getCacheDir() + "/" + buildFileName(url);
            final File file = new File(filename);
            if (file.exists()) {

                Bitmap bmp = BitmapFactory.decodeFile(filename);

                if (bmp == null) {
                    file.delete();
                    return null;
                }
                touch(filename);
                return bmp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The argument is hashed like a URL; a path is returned only for an existing file, which is
     * touched first.
     */
    public String getPath(String filename) {
        String filepath = getCacheDir() + "/" + buildFileName(filename);
        final File file = new File(filepath);
        if (file.exists()) {
            touch(filepath);
            return filepath;
        }
        return null;
    }

    @SuppressLint("NewApi")
    private long getAvailableBytes(File root) {
        try {
            StatFs stat = new StatFs(root.getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Copies the stream in 1 KB chunks into the hashed file, creating the directory first. The
     * caller keeps ownership of the input stream, which is not closed here.
     */
    public void put(InputStream str, String filename) {
        if (str == null)
            return;
        if (minFreeMb > getAvailableMb())
            return;

        String filePathName = buildFileName(filename);
        String dirString = getCacheDir();

        File file = new File(dirString);
        if (!file.exists()) {
            file.mkdirs();
        }

        File f = new File(dirString + "/" + filePathName);
        OutputStream outstream = null;
        try {
            // createNewFile returns false for an existing file, and the FileOutputStream then
            // truncates and overwrites it.
            f.createNewFile();
            outstream = new FileOutputStream(f);
            byte[] b = new byte[1024];
            int count;
            while ((count = str.read(b)) != -1)
                outstream.write(b, 0, count);

            outstream.flush();
            outstream.close();
            outstream = null;

        } catch (FileNotFoundException ex) {
            Log.w("ImageFileCache", "FileNotFoundException");
        } catch (IOException ex) {
            Log.w("ImageFileCache", "IOException");
            if (outstream != null) {
                try {
                    outstream.close();
                } catch (IOException e) {
                }
            }
            f.delete();
        }
    }

    public void touch(String filename) {
        File file = new File(filename);
        file.setLastModified(System.currentTimeMillis());
    }

}
