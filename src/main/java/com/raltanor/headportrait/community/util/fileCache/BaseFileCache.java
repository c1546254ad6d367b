/*
 * Disk cache that stores one BaseCacheItem subclass per string key. Each entry is a JSON file
 * named by the key's MD5 hex plus CACHE_PIX, inside Util.appDataPath + CACHDIR. The constructor
 * checks the item type and calls initPaths, which sets the directory and trims old files;
 * subclasses change the settings after super() and call initPaths again, since the first call saw
 * only the defaults. getObject refreshes a file's modification time on each hit, and removeCache
 * deletes oldest-modified files first, so entries that are read often survive trimming. saveObject
 * skips writing when free storage is below FREE_SD_SPACE_NEEDED_TO_CACHE megabytes.
 */
package com.raltanor.headportrait.community.util.fileCache;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

public abstract class BaseFileCache<T> {
    /**
     * Target type handed to Jackson in getObject.
     */
    private Class<T> cacheItemClass;
    private static final int MB = 1048576;// 定义MB的计算常量
    private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
    protected String CACHDIR = "/PkgCh";
    protected String CACHE_PIX = ".cach";
    /**
     * Directory size limit in megabytes. It is also compared against free space at the end of
     * removeCache.
     */
    protected int CACHE_SIZE = 50;
    /**
     * Minimum free storage in megabytes needed for saving; below it, trimming starts.
     */
    protected int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    /**
     * Null until initPaths runs.
     */
    private String SYSTEM_CACHEDIR;

    public BaseFileCache(Class<T> object) {
        this.cacheItemClass = object;
        // The walk starts at the superclass, so only proper subclasses of BaseCacheItem pass, at
        // any depth.
        Class<?> superClass = object.getSuperclass();
        boolean flag = false;
        while (superClass != null) {
            if (superClass == BaseCacheItem.class) {
                flag = true;
                break;
            }
            superClass = superClass.getSuperclass();
        }
        if (flag == false) {
            throw new RuntimeException(
                    "BaseFileCache the class must be BaseCacheItem's sub-class!");
        }
        initPaths();

    }

    /**
     * MD5编码
     */
    public String MD5Encode(String origin) {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            resultString.trim();
            // Hashes the UTF-8 bytes, and the 16-byte digest becomes 32 lowercase hex characters.
            // Any exception, such as a null origin, returns null.
            byte[] digest = md.digest(resultString.getBytes("UTF-8"));
            resultString = byteArrayToHexString(digest);
        } catch (Exception e) {
        }
        return resultString;
    }

    /**
     * converts a byte array to a string of hexadecimal characters
     *
     * @param b
     *            an array of bytes
     * @return hexadecimal representation
     */
    public String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    private String byteToHexString(byte b) {
        // Maps a signed byte to 0..255. For example, -1 becomes 255, which splits into 15 and 15
        // and gives "ff"; 10 gives "0a".
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * delete all files in the cache directory
     */
    public void clearAllCache() {
        // Removes every entry in the directory, not only names with CACHE_PIX.
        File dir = new File(getDirectory());
        File[] fs = dir.listFiles();
        if (fs != null) {
            for (File file : fs) {
                file.delete();
            }
        }

    }

    private String convertUrlToFileName(String url) {
        String fileName = MD5Encode(url);
        // A null MD5 result would produce "null.cach".
        return fileName + CACHE_PIX;
    }

    @SuppressWarnings("deprecation")
    private int freeSpaceOnStorage() {
        // Uses external storage when it is mounted, else the data directory. Bytes are divided by
        // MB and truncated, so 10.9 MB counts as 10.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)  ;
        if (sdCardExist) {
            return (int) (phone_storage_free(Environment.getExternalStorageDirectory()) / MB );
        } else {
            return (int) (phone_storage_free(Environment.getDataDirectory()) / MB);
        }
    }

    /**
     * Returns null when the file is missing or cannot be read or mapped. A hit also updates the
     * file's time, so it counts as recently used.
     */
    public T getObject(String url) {
        T object = null;
        String path = getDirectory() + "/" + convertUrlToFileName(url);
        File file = new File(path);
        if (file.exists()) {
            FileInputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(file);
                try {
                    object = BaseCacheItem.objectMapper.readValue(
                            fileInputStream,
                            cacheItemClass);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    object = null;
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                    object = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    object = null;
                }
                fileInputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (object != null) {
                updateFileTime(path);
                return  object;
            }
        }
        return null;
    }

    public void initPaths() {
        // Depends on Util.appDataPath being set before any cache is built.
        SYSTEM_CACHEDIR = Util.appDataPath + CACHDIR;
        // The result is ignored, and trimming runs on every initPaths call.
        removeCache(getDirectory());
    }

    private boolean removeCache(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().contains(CACHE_PIX)) {
                // Summed in an int, counting only names that contain CACHE_PIX.
                dirSize += files[i].length();
            }
        }

        if (dirSize > CACHE_SIZE * MB
                || FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnStorage()) {
            // Targets about 40% of all listed files plus one; for example, 10 files give 5. Only
            // those among the oldest whose names contain CACHE_PIX are actually deleted.
            int removeFactor = (int) ((0.4 * files.length) + 1);
            // Sorted by ascending modification time, so the loop deletes the oldest first.
            Arrays.sort(files, new FileLastModifSort());
            for (int i = 0; i < removeFactor && i < files.length; i++) {
                if (files[i].getName().contains(CACHE_PIX)) {
                    files[i].delete();
                }
            }
        }

        // Compares free megabytes with CACHE_SIZE, not with the free-space threshold.
        if (freeSpaceOnStorage() > CACHE_SIZE) {
            return true;
        }

        return false;
    }

    /**
     * 存储可用空间（字节）
     */
    @SuppressLint("NewApi")
    public long phone_storage_free(File path) {
        android.os.StatFs statFs = new android.os.StatFs(path.getPath());
        long blockSize ;
        long blockCount ;
        // API 18 and later use the long getters, and older versions fall back to the int ones. The
        // product of block size and available blocks is in bytes.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getAvailableBlocksLong();
        }else{
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getAvailableBlocks();
        }
        return blockSize * blockCount;
    }

    private String getDirectory() {
        return SYSTEM_CACHEDIR;
    }

    public void saveObject(T obj, String url) {
        if (obj == null) {
            return;
        }

        // The save is dropped, not queued, when space is short.
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnStorage()) {
            return;
        }
        String filename = convertUrlToFileName(url);
        String dir = getDirectory();
        File dirFile = new File(dir);
        if (dirFile.exists() == false) {
            dirFile.mkdirs();
        }
        File file = new File(dir + "/" + filename);
        // Relies on the constructor's check that T extends BaseCacheItem.
        BaseCacheItem baseCacheItem = (BaseCacheItem) obj;
        // Overwrites any earlier entry for the same key.
        baseCacheItem.saveToFile(file);
    }

    public void updateFileTime(String path) {
        File file = new File(path);
        long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
    }

    /**
     * Orders files by ascending lastModified, oldest first.
     */
    class FileLastModifSort implements Comparator<File> {
        @Override
        public int compare(File arg0, File arg1) {
            if (arg0.lastModified() > arg1.lastModified()) {
                return 1;
            } else if (arg0.lastModified() == arg1.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
