/*
 * Gives each FileCache subclass one shared wrapper, created by reflection on first request and
 * kept in a static map keyed by the class. Callers pick a cache by CACHER_TYPE or by class, then
 * read and write entries through the wrapper. The wrapper forwards each call to its FileCache; the
 * pix variants first fold the pix value into the key.
 */
package com.raltanor.datas.cache;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.cachers.AvatarsCache;
import com.raltanor.datas.cache.cachers.ComicDataCache;
import com.raltanor.datas.cache.cachers.ComicIconCache;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.cache.cachers.DressingIconCache;
import com.raltanor.datas.cache.cachers.DressingResCache;
import com.raltanor.datas.cache.cachers.EmoticonIconCache;
import com.raltanor.datas.cache.cachers.EmoticonResCache;
import com.raltanor.datas.cache.cachers.StickerIconCache;
import com.raltanor.datas.cache.cachers.StickerResCache;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FileCacher {

    /**
     * The cache that icons or data of one kind of resource are kept in.
     */
    public enum CACHER_TYPE {
        /**
         * Each constant names the FileCache subclass built for it; two constants mapping to the
         * same class would share one cacher.
         */
        COMIC_ICON(ComicIconCache.class), COMIC_RES(ComicDataCache.class),
        EMOTICON_ICON(EmoticonIconCache.class), EMOTICON_RES(EmoticonResCache.class),
        EMOTICON_GIF(EmoticonGifCache.class),
        DRESSING_ICON(DressingIconCache.class), DRESSING_RES(DressingResCache.class),
        STICKER_ICON(StickerIconCache.class), STICKER_RES(StickerResCache.class),
        AVATARS(AvatarsCache.class);

        public final Class<? extends FileCache> cacheClass;

        CACHER_TYPE(Class<? extends FileCache> cacheClass) {
            this.cacheClass = cacheClass;
        }
    }


    /**
     * Created lazily on the first getInstance call. Entries are never removed, so each cacher
     * persists for as long as this class stays loaded.
     */
    private static Map<Class, FileCacher> cacheMap;

    private FileCache fileCache;

    private FileCacher(FileCache fileCache) {
        this.fileCache = fileCache;
    }

    private static FileCache getFileCacheInstance(Class<? extends FileCache> clazz, Context context, BaseClientProvider clientProvider) {
        FileCache fileCache = null;
        try {
            // Takes the first public constructor and passes (context, clientProvider), so each
            // subclass is expected to expose one public constructor with exactly these parameters.
            // Any failure is printed, and null is returned.
            fileCache = (FileCache) clazz.getConstructors()[0].newInstance(context, clientProvider);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileCache;
    }

    /** The cacher of a kind, over the app's data provider. */
    public static FileCacher getInstance(CACHER_TYPE type, Context context) {
        return getInstance(type.cacheClass, context, com.raltanor.headportrait.data.MCClientProvider.instance);
    }

    public static FileCacher getInstance(Class<? extends FileCache> clazz, Context context, BaseClientProvider clientProvider) {
        if (cacheMap == null)
            cacheMap = new HashMap<>();
        // Only the first call for a class builds the cache, so its context and clientProvider are
        // the ones kept and later arguments are ignored. A failed build still stores a wrapper
        // around null, and later calls return that same wrapper.
        if (cacheMap.get(clazz) == null) {
            FileCacher fileCacher = new FileCacher(getFileCacheInstance(clazz, context, clientProvider));
            cacheMap.put(clazz, fileCacher);
        }
        return cacheMap.get(clazz);
    }

    private void checkCache() {
    }


    /**
     * 清空缓存
     */
    public void clearAllCache() {
        checkCache();
        fileCache.clearAllCache();
    }

    /**
     * Unlike the other forwarding methods, this one checks for a null cache and returns null if
     * construction failed.
     */
    public BaseClientProvider clientProvider() {
        if (fileCache != null) {
            return fileCache.clientProvider;
        }
        return null;
    }

    public void deleteFileFromCache(String model, boolean isinfo) {
        checkCache();
        fileCache.deleteFile(model, isinfo);
    }

    public File getFileFromCache(String cte) {
        checkCache();
        File file = fileCache.getFile(cte);
        return file == null ? null : file;
    }

    public String getFilePathFromCache(String cte, String pix) {
        checkCache();
        String filePath = null;
        if (pix != null && !pix.isEmpty()) {
            // The variant key appends ".pix=" and pix: cte "a.png" with pix "120" becomes
            // "a.png.pix=120", which hashes to a different file than "a.png".
            String newCte = String.format("%s.pix=%s", cte, pix);
            filePath = fileCache.getFilePath(newCte);
        } else
            filePath = fileCache.getFilePath(cte);
        return filePath;
    }

    public String getFilePathFromCache(String cte) {
        checkCache();
        String filePath = fileCache.getFilePath(cte);
        return filePath;
    }

    /**
     * Same as getFilePathFromCache(cte), so this read also refreshes the file's modification time.
     */
    public String getFilePath(String cte) {
        return getFilePathFromCache(cte);
    }

    public FileInfo getFileInfoFromCache(String cte) {
        checkCache();
        FileInfo info = fileCache.getFileInfo(cte);
        return info;
    }

    public String getSavePath(String url) {
        checkCache();
        String file = fileCache.getSavePath(url);
        return file;
    }

    /**
     * 保存文件到缓存目录中
     */
    public void saveFile(String file, String cte) {
        checkCache();
        fileCache.saveFile(file, cte);
    }

    public void saveFileInfo(String cte, FileInfo info) {
        checkCache();
        fileCache.saveFileInfo(cte, info);
    }

    public void saveIS(InputStream is, String cte, String pix) {
        checkCache();
        if (pix != null && !pix.isEmpty()) {
            // Must use the same format as getFilePathFromCache(cte, pix), or saved variants cannot
            // be found.
            String newCte = String.format("%s.pix=%s", cte, pix);
            fileCache.saveIS(is, newCte);
        } else
            fileCache.saveIS(is, cte);
    }

    public void saveIS(InputStream is, String cte) {
        checkCache();
        fileCache.saveIS(is, cte);
    }

}
