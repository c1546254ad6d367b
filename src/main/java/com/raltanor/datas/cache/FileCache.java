/*
 * Keeps files keyed by URL in one cache directory. Each file is named by the lowercase MD5 hex of
 * its key plus the CACHE_PIX suffix, and may have a JSON metadata file stored under the key plus
 * "_info". The constructor has a subclass set the name, suffix and size limits, resolves the
 * directory on external or internal storage, then trims it by deleting the oldest suffixed files
 * once the size or free-space limit is crossed. Writes are skipped when free space is below the
 * minimum. getFilePath refreshes a file's modification time, so often-read entries sort as newer
 * when trimming.
 */
package com.raltanor.datas.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

public abstract class FileCache {
    /**
     * Bytes per megabyte (1024 * 1024), used to convert between the megabyte limits and the byte
     * counts from File.length and StatFs.
     */
    private static final int MB = 1048576;
    /**
     * Subdirectory name under the chosen cache dir; the value set in initParams is the one used,
     * since initCacheRoot runs after it.
     */
    protected String CACHDIR = "FileCache";
    /**
     * Appended to every hashed name; removeCache only counts and deletes names containing it, so
     * files without it are never evicted by trimming.
     */
    protected String CACHE_PIX = ".cach";
    protected int CACHE_SIZE = 50;        // SD卡允许最大的缓存大小(兆)

    protected int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;//保证sd卡的最小空间(兆)
    /**
     * Only read by getRootDIR in this class and handed out through FileCacher.clientProvider().
     */
    public final BaseClientProvider clientProvider;

    /**
     * 系统缓存目录
     *
     * @see {@link #initCacheRoot}
     */
    protected String SYSTEM_CACHEDIR;

    /**
     * 子类在此初始化缓存参数
     */
    public abstract void initParams();

    // 构造函数
    public FileCache(Context context, BaseClientProvider clientProvider) {
        this.clientProvider = clientProvider;
        // Order matters: initParams must set CACHDIR before initCacheRoot builds the path from it,
        // and removeCache needs SYSTEM_CACHEDIR to be set. Because this runs inside the base
        // constructor, values a subclass assigns in its own field initializers are not yet applied
        // when initParams is called.
        initParams();
        initCacheRoot(context);
        removeCache(getDirectory());
    }

    /**
     * 获取目标文件存储的目录
     */
    private String getDirectory() {
        return SYSTEM_CACHEDIR;
    }

    /**
     * 是否使用SD卡作为存储目录,以及初始化存储目录
     */
    public void initCacheRoot(Context context) {
        // Only the mounted state selects external storage; with the card mounted and the default
        // name, the directory becomes the external cache dir path plus "/FileCache".
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {

            try {
                // If the external cache dir is unavailable or reading it throws, the internal
                // cache dir is used instead.
                File externalCacheDir = context.getExternalCacheDir();
                SYSTEM_CACHEDIR = (externalCacheDir != null ? externalCacheDir : context.getCacheDir()) + "/" + CACHDIR;
            } catch (Exception e) {
                e.printStackTrace();
                SYSTEM_CACHEDIR = context.getCacheDir() + "/" + CACHDIR;
            }
        } else {
            SYSTEM_CACHEDIR = context.getCacheDir() + "/" + CACHDIR;
        }
    }


    /**
     * 保存信息
     *
     * @param url
     * @param info
     */
    public void saveFileInfo(String url, FileInfo info) {
        if (info == null) {
            return;
        }

        // freeSpaceOnStorage returns whole megabytes, so with the default threshold of 10 a device
        // with 9.9 MB free skips the save without any signal.
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnStorage()) {
            return;
        }
        String savePath = getDirectory();
        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // The "_info" suffix gives the metadata a different hash from the content file of the same
        // URL, so both live side by side in one directory.
        String fileName = convertUrlToFileName(url + "_info");
        String path = getDirectory() + "/" + fileName;
        File f = new File(path);
        try {
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            byte[] bb = Util.toJSONString(info).getBytes();
            OutputStream outStream = new FileOutputStream(f);
            try {
                outStream.write(bb);
                outStream.flush();
            } finally {
                outStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取fileinfo
     *
     * @param url
     * @return
     */
    public FileInfo getFileInfo(String url) {
        String fileName = convertUrlToFileName(url + "_info");
        String path = getDirectory() + "/" + fileName;

        File file = new File(path);
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                FileInfo info;
                try {
                    info = Util.parseObject(in, FileInfo.class);
                } finally {
                    in.close();
                }
                // An info whose filePath is null or points to a file that no longer exists is
                // treated as stale: the info file is deleted and null is returned. A parse failure
                // lands in the catch and also returns null, but leaves the info file in place.
                if (info.filePath != null) {
                    if (new File(info.filePath).exists()) {
                        return info;
                    } else {
                        file.delete();
                    }
                } else {
                    file.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }


    /**
     * 根据URL获取
     *
     * @param url
     * @return
     */
    public File getFile(String url) {
        // Unlike getFilePath, this lookup does not touch the modification time, so reading through
        // it does not protect the file from trimming.
        String fileName = convertUrlToFileName(url);
        String path = getDirectory() + "/" + fileName;
        File file = new File(path);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * 获取文件地址
     *
     * @param url
     * @return
     */
    public String getFilePath(String url) {
        String fileName = convertUrlToFileName(url);
        String path = getDirectory() + "/" + fileName;
        File file = new File(path);
        if (file.exists()) {
            // Touching the file marks it as recently used; removeCache sorts by modification time
            // and deletes from the oldest end.
            updateFileTime(path);
            return path;
        }
        return null;
    }

    /**
     * 获取存储根目录
     */
    public String getRootDIR() {
        return clientProvider.getRootPath();
    }

    /**
     * 获取文件的保存路径
     *
     * @param url
     * @return
     */
    public String getSavePath(String url) {
        // Gives the path that saveIS or saveFile would write for the same url, whether or not the
        // file exists yet; no directory is created here.
        return getDirectory() + "/" + convertUrlToFileName(url);
    }

    /**
     * 保存InputStream
     *
     * @param is
     * @param url
     */
    public void saveIS(InputStream is, String url) {
        // The caller keeps ownership of is: it is read to the end but not closed here.
        if (is == null) {
            return;
        }

        if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnStorage()) {
            return;
        }
        String fileName = convertUrlToFileName(url);
        String savePath = getDirectory();

        File saveDir = new File(savePath);
        // 创建缓存目录
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        File saveFile = new File(savePath + "/" + fileName);
        try {
            // createNewFile does nothing for an existing file, and FileOutputStream then truncates
            // it, so a repeated save overwrites the entry.
            saveFile.createNewFile();
            OutputStream outStream = new FileOutputStream(saveFile);
            try {
                byte[] buffer = new byte[1024];
                int c;
                while ((c = is.read(buffer)) != -1) {
                    outStream.write(buffer, 0, c);
                }
                outStream.flush();
            } finally {
                outStream.close();
            }
        } catch (FileNotFoundException e) {
            Log.w("ImageFileCache", "FileNotFoundException");
        } catch (IOException e) {
            saveFile.delete();
            Log.w("ImageFileCache", "IOException");
        }
    }

    /**
     * 保存文件
     *
     * @param sourcepath
     * @param url
     */
    public void saveFile(String sourcepath, String url) {

        // Any exception is printed and swallowed, so callers get no signal that the copy failed.
        try {
            String fileName = convertUrlToFileName(url);
            String savePath = getDirectory();
            File saveDir = new File(savePath);
            // 创建目录
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            // 需要保存的文件
            File saveFile = new File(savePath + "/" + fileName);
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            File sourceFile = new File(sourcepath);
            if (sourceFile.exists()) {
                InputStream inputStream = new FileInputStream(sourcepath);
                try {
                    OutputStream fileOutputStream = new FileOutputStream(saveFile.getAbsolutePath());
                    try {
                        byte[] buffer = new byte[1024];
                        int c;
                        while ((c = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, c);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新文件时间
     *
     * @param path
     */
    public void updateFileTime(String path) {
        File file = new File(path);
        long newModifiedTime = System.currentTimeMillis();
        file.setLastModified(newModifiedTime);
    }

    /**
     * 清理缓存
     */
    private boolean removeCache(String dirPath) {
        // A missing directory makes listFiles return null, which counts as success.
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }

        // Only suffixed files count toward the limit; the byte sum is compared with CACHE_SIZE *
        // MB, which is 50 * 1048576 = 52428800 bytes with the default.
        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().contains(CACHE_PIX)) {
                dirSize += files[i].length();
            }
        }

        // 当目录占用空间大于缓存,则删除最早修改的部分文件
        if (CACHE_SIZE * MB < dirSize || FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnStorage()) {
            // Trims about 40% plus one of all listed entries: 10 files give (int)(4.0 + 1) = 5,
            // and 1 file gives (int)1.4 = 1. The count includes unsuffixed files, which are
            // skipped rather than replaced, so fewer files may be deleted.
            int removeFactor = (int) ((0.4 * files.length) + 1);

            // Ascending by modification time, so index 0 is the oldest file.
            Arrays.sort(files, new FileLastModifSort());
            for (int i = 0; i < removeFactor; i++) {
                if (files[i].getName().contains(CACHE_PIX)) {
                    files[i].delete();
                }
            }
        }

        // Compares free megabytes with CACHE_SIZE, the cache size limit in megabytes, not with
        // FREE_SD_SPACE_NEEDED_TO_CACHE.
        if (freeSpaceOnStorage() > CACHE_SIZE)
            return true;
        else
            return false;
    }

    /**
     * 最后修改的时间排序类 根据改动时间
     */
    private class FileLastModifSort implements Comparator<File> {
        /**
         * Orders by lastModified ascending. Equal times compare as 0 and keep their listing order,
         * since Arrays.sort on objects is stable.
         */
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

    /**
     * Free space in whole megabytes, on external storage when it is mounted and otherwise on the
     * data partition. The long byte count is divided by MB in integer arithmetic, so 15728639
     * bytes gives 14.
     */
    private int freeSpaceOnStorage() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        double sdFreeMB = 0;
        if (sdCardExist) {
            sdFreeMB = phone_storage_free(Environment.getExternalStorageDirectory()) / MB;
        } else {
            sdFreeMB = phone_storage_free(Environment.getDataDirectory()) / MB;
        }
        return (int) sdFreeMB;
    }

    /**
     * 将URL转化成为一个合法的文件名.
     *
     * @param url
     */
    private String convertUrlToFileName(String url) {
        String filename;
        // MD5 yields 16 bytes, so every name is 32 hex characters followed by the suffix.
        filename = MD5Encode(url);
        filename += CACHE_PIX;
        return filename;
    }

    /**
     * 清空Cach文件夹的所有缓存 慎用
     */
    public void clearAllCache() {
        // Deletes every entry, suffixed or not; File.delete fails on non-empty subdirectories, so
        // those are left in place.
        File dir = new File(getDirectory());
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    public void deleteFile(String url, boolean isInfo) {
        try {
            String path = null;
            if (isInfo) {
                // isInfo selects the metadata key used by saveFileInfo and getFileInfo, so a
                // content file and its info are removed by separate calls.
                path = getDirectory() + "/" + convertUrlToFileName(url + "_info");
            } else {
                path = getDirectory() + "/" + convertUrlToFileName(url);
            }
            // 判断是否有缓存
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 返回存储所在分区的可用空间(字节)
    @SuppressLint("NewApi")
    public long phone_storage_free(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        // The Long variants of StatFs exist from API level 18, which the lint suppression covers.
        // Available blocks count only the space usable by the app.
        long blockSize = stat.getBlockSizeLong();
        long blockCount = stat.getAvailableBlocksLong();
        return blockCount * blockSize;
    }

    private String byteToHexString(byte lower) {
        // Maps the signed byte into 0..255: -12 becomes 244, which splits into 15 and 4 and yields
        // "f4".
        int a = lower;
        if (a < 0) {
            a = 256 + a;
        }

        int b = a / 16;
        a = a % 16;
        return hexDigits[b] + hexDigits[a];
    }

    private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "a", "b", "c", "d", "e", "f" };

    public String MD5Encode(String source) {
        String retString = null;
        try {
            // retString starts as a copy of source, so if MD5 or UTF-8 is unavailable the unhashed
            // key is returned; a null source makes the copy throw, and the result is null.
            retString = new String(source);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(retString.getBytes("UTF-8"));
            retString = byteArrayToHexString(digest);
        } catch (Exception ex) {
        }
        return retString;
    }

    /**
     * Two lowercase hex digits per byte, in order and with no separators.
     */
    public String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }
}
