/*
 * Loads, caches and hands out the app's data: the class and tips trees, per-class resource lists,
 * colour sets and material image files. Small data entities are stored as compressed JSON under
 * DATA_PATH, in files named by a salted MD5 of their uid and the current language, and each read
 * tries that folder first and then the same name inside assets. The constructor sets the folders
 * from the subclass's clientProvider, creates them and loads the class and tips trees into memory,
 * and later lookups, searches and markTipsInfo edits work on those trees. Material images go
 * through a FileCacher picked by resource id: a cached file is used when it is new enough or the
 * device is offline, otherwise DataFileDownloader fetches it. Remote calls go through
 * MCRequestClient or SSRequestClient and report to the listener passed in.
 */
package com.raltanor.datas;

import android.content.Context;
import android.util.Log;
import android.util.Patterns;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.headportrait.data.entities.DataTipsTreeBean;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.StickerMaterialBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.entities.local.BaseLocalEntity;
import com.raltanor.datas.entities.local.ClassUpdateLocalEntity;
import com.raltanor.datas.entities.local.GroupItem;
import com.raltanor.datas.entities.local.RenderColorLocalEntity;
import com.raltanor.datas.entities.local.ThemeLocalEntity;
import com.raltanor.datas.entities.local.TipsLocalEntity;
import com.raltanor.headportrait.data.entities.remote.GetThemeBean;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.remote.StemsListItem;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.listeners.OnGetRenderColorListener;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.utils.Util;
import com.raltanor.datas.entities.local.ResourceLocalEntity;
import com.raltanor.datas.listeners.OnGetClassInfoListener;
import com.raltanor.datas.listeners.OnGetClassUpdateListener;
import com.raltanor.datas.listeners.OnGetDetailsInfoListener;
import com.raltanor.datas.listeners.OnGetHairColorListener;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.datas.listeners.OnGetTipsInfoListener;
import com.raltanor.datas.request.ResourceRequestBean;
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil;
import com.raltanor.headportrait.data.entities.local.HairColorLocalEntity;
import com.raltanor.headportrait.data.entities.remote.GetResourcesBean;
import com.raltanor.headportrait.data.entities.request.GetResourceReqBean;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据的获取，从assets 到安装包内文件到下载到缓存文件
 * 读取分类 读取资源id 获取材料
 * 一张图  缩略图 大\小
 */
public abstract class BaseDataManager {

    /**
     * Folder names offered to other code; nothing in this class reads them.
     */
    public static final String EMOCTION_RES_PATH = "emoticon/";
    public static final String HAIR_RES_PATH = "hair_c";
    public static final String COMIC_RES_PATH = "comic/";
    public static final String STICKER_RES_PATH = "sticker/";
    public static final String FONT_RES_PATH = "fonts/";

    private boolean loadingTag = false;

    /**
     * 发型颜色  -3 渲染颜色 -2
     */
    private static final int HAIR_COLOR_UID = -3;
    /**
     * Uids of the colour entities kept in the render-colour folder; together with HAIR_COLOR_UID
     * each names its own file there, because the uid is part of the hashed file name.
     * COMIC_UPDATE_UID keys the class-update entity.
     */
    private static final int ND_HAIR_COLOR_UID = -5;
    private static final int RENDER_COLOR_UID = -2;
    private static final int COMIC_UPDATE_UID = -1;
    private static final int ND_RENDER_COLOR_UID = -4;

    /**
     * Passed as the timeout of every material download in doGetDataByFileName and, through the
     * shorter overloads, of the resource and class-detail requests.
     */
    private static final int DOWNLOAD_RESOURCE_TIMEOUT = 30 * 1000;
    private static final int DOWNLOAD_FACE_HAIR_RESOURCE_TIMEOUT = 60 * 1000;

    /*****************************************************每个项目自己定义1************************************************************/
    public static String DATA_PATH = null;

    /**
     * These initializers run while DATA_PATH is still null, so they hold paths that begin with the
     * text null until initPath rebuilds them; the constructor runs initPath before anything reads
     * them.
     */
    public static String TIP_DATA_PATH = DATA_PATH + "/tdatas";
    /**
     * Asset folders are relative to the assets root and end in a slash, because getLocalDataByName
     * appends the hashed file name directly; the disk folders have none, because they are used as
     * the parent of a File.
     */
    public static String TIP_DATA_ASSET_PATH = "datas/tdatas/";

    public static String RES_DATA_PATH = DATA_PATH + "/rdatas";
    public static String RES_DATA_ASSET_PATH = "datas/rdatas/";

    public static String CLASS_DATA_PATH = DATA_PATH + "/cdatas";
    public static String CLASS_DATA_ASSET_PATH = "datas/cdatas/";

    public static String CLASS_UPDATE_PATH = DATA_PATH + "/cupdatas";
    public static String CLASS_UPDATE_ASSET_PATH = "datas/cupdatas/";

    public static String RENDER_COLOR_PATH = DATA_PATH + "/rcdatas";
    public static String RENDER_COLOR_ASSET_PATH = "datas/rcdatas/";

    /**
     * Neither checkPath creates this folder nor clearCache empties it; only its path is set here.
     */
    public static String CONFIG_DATA_PATH = DATA_PATH + "/cfgs";

    /**
     * Lowercase hex digits indexed by a nibble value from 0 to 15, used by byteToHexString.
     */
    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
            "e", "f"};

    /**
     * Folder put in front of every cheek name by getRealCheekPath; nothing in this class assigns
     * it.
     */
    protected String CHEEK_PATH;
    /**
     * Set by managers that read them from the URL config: the resource host, the emoticon source
     * folder and the hair folders.
     */
    protected String DATA_OSS_PATH;
    /**
     * Folder for emoticon GIF sources; when it is null, emoticon100SourcePath uses res/ instead.
     */
    protected String EMOTICON_100_PATH;
    /**
     * getRealHairPath picks HAIR_ICON_PATH for icons, else HAIR_COLOR_PATH for colour images, else
     * HAIR_BLACK_PATH; a folder left null is joined as the text null.
     */
    protected String HAIR_ICON_PATH;
    protected String HAIR_BLACK_PATH;
    protected String HAIR_COLOR_PATH;

    /**
     * 因为无法生成不合法文件名,所以采用这种方式生成key用户存储cacher的key
     */
    public static String ConvertUrlToFileName(String url) {
        // PIX is appended before hashing. MD5 yields 16 bytes, so a successful result is always 32
        // lowercase hex characters; for example, the file of the uid 0 entity is named by the MD5
        // of 0, an underscore, the language and PIX.
        return MD5Encode(url + PIX);
    }

    public static String MD5Encode(String origin) {
        // If hashing fails, for example when MD5 or UTF-8 is not available, the exception is
        // swallowed and the copy of origin made on the next line is returned; a null origin makes
        // that copy throw, so null comes back.
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The text is encoded as UTF-8 before digesting, so the same key gives the same name
            // whatever the device's default charset.
            resultString = byteArrayToHexString(md.digest(resultString.getBytes("UTF-8")));
        } catch (Exception ex) {
        }
        return resultString;
    }

    private static String byteArrayToHexString(byte[] bytes) {
        // Each byte becomes exactly two characters, so the output is twice bytes.length long.
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            resultSb.append(byteToHexString(bytes[i]));
        }
        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        // Java bytes are signed; adding 256 maps -128..-1 onto 128..255. The byte -1 becomes 255,
        // split into 15 and 15 and written ff, while 10 splits into 0 and 10 and is written 0a.
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    protected static BaseDataManager instance;

    /**
     * Fixed suffix added to every key in ConvertUrlToFileName; changing it renames every saved
     * data file, so files written before the change would no longer be found.
     */
    private static final String PIX = "momcam_class_data";

    /**
     * Order matters: the folders must be set before checkPath creates them and before initDataTree
     * reads the class and tips entities from them. clientProvider is called here, before any
     * subclass field initializers have run, so its result must not depend on subclass instance
     * fields.
     */
    protected BaseDataManager(Context context) {
        initPath();
        checkPath();
        initDataTree(context);
    }

    private static String GetBuildinPathByID(String path, String id, boolean isIcon, boolean isColor) {
        // Built-in asset name of a resource: an icon is the id followed by 03.webp, a full image
        // the id followed by 02. For example, path hair/ and id 123 give hair/12303.webp or
        // hair/12302, and isColor does not change the name.
        String resultPath = path + id + (isIcon ? "03.webp" : "02");
        return resultPath;
    }

    private static String GetBuildinPathByIDOld(String path, String id, boolean isIcon, boolean isColor) {
        // Older naming: colour images end in c, icons in i and black images in nothing, and colour
        // wins when both flags are set, so id 123 gives 123c, 123i or 123.
        String path2 = path + id + (isColor ? "c" : isIcon ? "i" : "");
        return path2;
    }

    private static int GetBuildinResVersion(String id) {
        // Every built-in asset reports version 0; checkAndDeleteRes skips built-in entries
        // whatever their version.
        return 0;
    }

    /**
     * Supplies the root folder, language, network state, HTTP client and folder names; it is
     * called afresh each time one of these is needed, and nothing here keeps its result.
     */
    protected abstract BaseClientProvider clientProvider();


    /**
     * 通过clientProvider获取rootpath等值
     */
    public void initPath() {
        // getRootPath is joined directly to datas, so a root without a trailing separator yields a
        // sibling folder whose name ends in datas. These fields are static, so constructing
        // another manager resets them for every user of the class.
        DATA_PATH = clientProvider().getRootPath() + "datas";

        TIP_DATA_PATH = DATA_PATH + "/tdatas";
        TIP_DATA_ASSET_PATH = "datas/tdatas/";

        RES_DATA_PATH = DATA_PATH + "/rdatas";
        RES_DATA_ASSET_PATH = "datas/rdatas/";

        CLASS_DATA_PATH = DATA_PATH + "/cdatas";
        CLASS_DATA_ASSET_PATH = "datas/cdatas/";

        CLASS_UPDATE_PATH = DATA_PATH + "/cupdatas";
        CLASS_UPDATE_ASSET_PATH = "datas/cupdatas/";

        RENDER_COLOR_PATH = DATA_PATH + "/rcdatas";
        RENDER_COLOR_ASSET_PATH = "datas/rcdatas/";

        CONFIG_DATA_PATH = DATA_PATH + "/cfgs";
    }

    /*****************************************************每个项目自己定义1************************************************************/


    /**
     * 检查目录是否存在  结构如下
     * --datas
     * -----cdatas
     * -----rdatas
     * -----tdatas
     * -----cupdatas
     * -----rcdatas
     */
    public void checkPath() {
        // mkdirs also creates missing parents. Its return value is ignored, so a folder that
        // cannot be created shows up only later, as failed reads or writes that are printed and
        // skipped.
        File tFile = new File(DATA_PATH);
        if (!tFile.exists()) {
            tFile.mkdirs();
        }
        tFile = new File(CLASS_DATA_PATH);
        if (!tFile.exists()) {
            tFile.mkdirs();
        }
        tFile = new File(RES_DATA_PATH);
        if (!tFile.exists()) {
            tFile.mkdirs();
        }
        tFile = new File(TIP_DATA_PATH);
        if (!tFile.exists()) {
            tFile.mkdirs();
        }

        tFile = new File(CLASS_UPDATE_PATH);
        if (!tFile.exists()) {
            tFile.mkdirs();
        }

        tFile = new File(RENDER_COLOR_PATH);
        if (!tFile.exists()) {
            tFile.mkdirs();
        }
    }

    /**
     * Both trees are read with uid 0 under the current language. A missing or unreadable entity
     * leaves classTree or tipsTree null; getTipsInfo then fails and the content search finds
     * nothing.
     */
    private void initDataTree(Context context) {
        ThemeLocalEntity themeLocalEntity = (ThemeLocalEntity) getLocalClassDataByName(
                ThemeLocalEntity.class, context, 0);
        if (themeLocalEntity != null) {
            // The class tree root takes classID 0 from the lanID argument and its version from the
            // entity's DataVersion.
            classTree = transServerBeanToClassTree(
                    themeLocalEntity.serverBean, 0);
        }
        TipsLocalEntity tipLocalEntity = (TipsLocalEntity) getLocalTipDataByName(
                TipsLocalEntity.class, context, 0);
        if (tipLocalEntity != null) {
            tipsTree = tipLocalEntity.tipsTree;
        }
    }

    private ClassUpdateLocalEntity lastCheckUpdateServerBean;

    /** The class update the last check answered, null before one did. */
    public ClassUpdateLocalEntity getCheckBean() {
        return lastCheckUpdateServerBean;
    }


    //##################################################  缓存相关 #################################################################//

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Only the five data folders are emptied. The in-memory classTree and tipsTree stay as
        // they are, and later reads of entities fall back to assets until new files are saved.
        File tFile = new File(CLASS_DATA_PATH);
        if (tFile.exists()) {
            clearFilesByPath(CLASS_DATA_PATH);
        }
        tFile = new File(RES_DATA_PATH);
        if (tFile.exists()) {
            clearFilesByPath(RES_DATA_PATH);
        }
        tFile = new File(TIP_DATA_PATH);
        if (tFile.exists()) {
            clearFilesByPath(TIP_DATA_PATH);
        }
        tFile = new File(CLASS_UPDATE_PATH);
        if (tFile.exists()) {
            clearFilesByPath(CLASS_UPDATE_PATH);
        }
        tFile = new File(RENDER_COLOR_PATH);
        if (tFile.exists()) {
            clearFilesByPath(RENDER_COLOR_PATH);
        }
    }

    /**
     * 清除文件夹下各类文件(除去文件夹)
     */
    private void clearFilesByPath(String pathLevel1String) {
        try {
            // Files directly in the folder are deleted; a subfolder goes only if it is empty,
            // since File.delete does not remove a folder that still holds files. A null listing
            // (folder gone or unreadable) means there is nothing to do.
            File rootFile = new File(pathLevel1String);
            File[] tempFiles = rootFile.listFiles();
            if (tempFiles == null)
                return;
            for (File f : tempFiles) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //##################################################  material相关方法 ##############################################################//

    public String getDataPathById(Context context,
                                  MaterialBean material, boolean isIcon, boolean isColor,
                                  boolean isSlice, OnGetDataPathListener listener) {
        // Uses the first group item for stickers.
        return getDataPathById(context, material, isIcon, isColor, 0, isSlice, listener);
    }

    /**
     * Finds or fetches one image of a material: iconPath for icons; otherwise a sticker's group
     * item at index, or materialColorPath or materialBlackPath by isColor. The cache key is the
     * resource id plus _03 for colour or _02 otherwise, for example abc_03, and the cacher is
     * chosen by id and isIcon. With isSlice false the return is always null and the answer goes to
     * the listener; with isSlice true the early failures here skip the listener.
     */
    public String getDataPathById(Context context,
                                  MaterialBean material, boolean isIcon, boolean isColor, int index,
                                  boolean isSlice, OnGetDataPathListener listener) {
        String dataPath = null;
        String theStrPath = null;
        String theStrID = null;
        if (material != null && material.resID != null) {
            int version = 0;

            // 兼容性处理,将本地的对象复制访问字段中
            if (isIcon) {
                // 小图直接地址
                theStrPath = material.iconPath;
            } else {

                // 按颜色从颜色数组中选择合适的
                GroupItem[] items = null;

                if (material instanceof StickerMaterialBean) {
                    // 贴图从实物库数组选择
                    items = ((StickerMaterialBean) material).groupItems;
                }

                if (items != null) {
                    // index is not range-checked: it must lie within groupItems, or this throws
                    // ArrayIndexOutOfBoundsException.
                    GroupItem item = items[index];
                    theStrPath = item.path;
                    // A group item is keyed and cached by its own resID and version, while the
                    // download tag stays the material's resID.
                    theStrID = item.resID + "_" + (isColor ? "03" : "02");
                    version = item.version;

                    return doGetDataByFileName(context, DataUtil.getCacherByRID(item.resID, isIcon, context, clientProvider()),
                            theStrPath, version, theStrID, isSlice, listener, material.resID);
                }

                if (isColor) {
                    // 大图如果有就从materialColorPath 选择，没有就从materialBlackPath
                    theStrPath = material.materialColorPath;
                } else {
                    theStrPath = material.materialBlackPath;
                }
            }

            // A null path, or one that Patterns.WEB_URL does not accept as a whole, ends here as a
            // failure before any cache lookup; the icon path goes through the same check.
            if (theStrPath == null
                    || !Patterns.WEB_URL.matcher(theStrPath).matches()) {
                if (!isSlice && listener != null) {
                    listener.OnFaild();
                }
                return dataPath;
            }

            // Icons also carry _02 or _03 from isColor in their key; they are kept apart from full
            // images by the cacher that isIcon picks.
            theStrID = material.resID + "_" + (isColor ? "03" : "02");

        } else {
            if (!isSlice && listener != null) {
                listener.OnFaild();
            }
            return dataPath;
        }

        FileCacher cacher = DataUtil.getCacherByRID(material.resID, isIcon, context, clientProvider());

        return doGetDataByFileName(context, cacher, theStrPath, material.version,
                theStrID, isSlice, listener, material.resID);
    }

    /**
     * 对矢量表情单独的处理，因为有的矢量表情不需要颜色，就传了一个网络图片，这里就只判断这个图片就可以了
     */
    public String getDataPathByIdEmoticon(Context context,
                                          MaterialBean material, boolean isIcon, boolean isColor,
                                          boolean isSlice, boolean isLargePic, OnGetDataPathListener listener) {

        // Unlike getDataPathById, this fails at once when offline, even if the file is already
        // cached.
        if (!clientProvider().isNetworkConnected()) {
            if (!isSlice && listener != null) {
                listener.OnFaild();
            }
            return null;
        }

        if (material == null || material.resID == null) {
            if (!isSlice && listener != null) {
                listener.OnFaild();
            }
            return null;
        }

        String theStrPath = null;
        String serverPath = null;
        String theStrID = null;

        // 兼容性处理,将本地的对象复制访问字段中
        if (isIcon) {
            // 小图直接地址
            theStrPath = material.iconPath;
            serverPath = "";
        } else {

            // 按颜色从颜色数组中选择合适的
            GroupItem[] items = null;

            if (material instanceof StickerMaterialBean) {
                // 贴图从实物库数组选择
                items = ((StickerMaterialBean) material).groupItems;
            }

            // Stickers always use their first group item here.
            if (items != null) {
                int index = 0;
                GroupItem item = items[index];
                theStrPath = item.path;
                theStrID = item.resID + "_" + (isColor ? "03" : "02");
                return doGetDataByFileName(context,
                        DataUtil.getCacherByRID(item.resID, isIcon, context, clientProvider()),
                        theStrPath, item.version, theStrID, isSlice, listener, material.resID);
            }

            if (isColor) {
                // 大图如果有就从materialColorPath 选择，没有就从materialBlackPath
                theStrPath = material.materialColorPath;
            } else {
                theStrPath = material.materialBlackPath;
            }
        }

        if (theStrPath == null || !Patterns.WEB_URL.matcher(theStrPath).matches()) {
            if (!isSlice && listener != null) {
                listener.OnFaild();
            }
            return null;
        }

        serverPath = theStrPath;
        theStrID = material.resID + "_" + (isColor ? "03" : "02");

        FileCacher cacher = DataUtil.getCacherByRID(material.resID, isIcon, context, clientProvider());

        // Large pictures get their own key under the resource id, for example abc/100_03 instead
        // of abc_03, so both sizes can sit in the cache side by side; the download address is the
        // same.
        if (isLargePic) {
            theStrID = material.resID + "/100_" + (isColor ? "03" : "02");
        }

        return doGetDataByFileName(context, cacher, serverPath, material.version,
                theStrID, isSlice, listener, material.resID);
    }

    private String doGetDataByFileName(Context context, FileCacher cacher, String serverPath, int version,
                                       String fileID, boolean isSlice, OnGetDataPathListener listener) {
        // The empty tag is passed to startDownload in place of a resource id.
        return doGetDataByFileName(context, cacher, serverPath, version, fileID, isSlice, listener, "");
    }

    /**
     * 缓存可用时直接返回路径（无网络时只要有缓存即可），否则下载；
     * isSlice为true时同步返回路径，否则通过listener回调
     */
    private String doGetDataByFileName(Context context, FileCacher cacher, String serverPath, int version,
                                       String fileID, boolean isSlice, final OnGetDataPathListener listener,
                                       Object tag) {
        // With cached version 3: offline, the cached path is used whatever its version; online
        // with a requested version of 3 or lower it is also used; online with version 5 requested,
        // or with nothing cached, a download starts. Offline with nothing cached still tries to
        // download.
        FileInfo cacheInfo = cacher.getFileInfoFromCache(fileID);
        String result = null;
        String cachePath;
        if (cacheInfo == null) {
            cachePath = null;
        } else {
            cachePath = cacheInfo.filePath;
        }
        boolean networkConnected = clientProvider().isNetworkConnected();
        if (cachePath != null && !networkConnected) {
            if (isSlice) {
                return cachePath;
            }
            if (listener != null) {
                listener.OnSuccess(cachePath);
            }
        } else if (cacheInfo != null && cacheInfo.version >= version && cachePath != null) {
            if (isSlice) {
                return cachePath;
            }
            if (listener != null) {
                listener.OnSuccess(cachePath);
            }
        } else {
            // The listener hears a downloaded call with a null path as OnFaild, a slow download as
            // onDownloadSlow, and a cancel not at all.
            new DataFileDownloader(context, serverPath, fileID, version, cacher, isSlice, DOWNLOAD_RESOURCE_TIMEOUT,
                    clientProvider().getOkHttpClient(), new FileDownloader.OnFileDownloadListener() {
                @Override
                public void downloaded(String url, String path) {
                    if (listener != null) {
                        if (path == null) {
                            listener.OnFaild();
                        } else {
                            listener.OnSuccess(path);
                        }
                    }
                }

                @Override
                public void onDownloadSlow() {
                    if (listener != null) {
                        listener.onDownloadSlow();
                    }
                }

                @Override
                public void onCanceled() {
                }
            }).startDownload(tag);
            // With isSlice the path is read back from the cache just after startDownload returns,
            // so it is non-null only if the download has stored the file by then; otherwise null
            // is returned and the listener may still hear later.
            if (isSlice) {
                FileInfo downloadedInfo = cacher.getFileInfoFromCache(fileID);
                if (downloadedInfo != null) {
                    result = downloadedInfo.filePath;
                }
            }
        }
        return result;
    }


    /**
     * Loaded once in the constructor; tipsTree is edited by markTipsInfo and written back by
     * saveTips, while classTree is only read.
     */
    private DataClassTreeBean classTree;
    private DataTipsTreeBean tipsTree;

    //##################################################  文件操作相关方法，直接返回路径 ##############################################################//


    /**
     * 资源的更新或者删除()
     */
    public void checkAndDeleteRes(Context ctx, String key, String value,
                                  int versionCode) {

        // 选择图和原图也都需要按ID来更新
        // 兼容性处理
        FileInfo info = getFileInfoById(ctx, key, value, true, false);
        // The three checks cover the icon, the black image and the colour image; the icon check
        // uses the _02 key in the icon cacher. key is the asset folder probed for a built-in copy,
        // and only cached copies older than versionCode are deleted: cached version 2 against
        // versionCode 3 is removed, 3 against 3 stays.
        if ((info != null && !info.isBuildin && info.version < versionCode)) {
            // 版本低了，删除文件
            deleteRes(ctx, value, true, false);
        }

        info = getFileInfoById(ctx, key, value, false, false);
        if ((info != null && !info.isBuildin && info.version < versionCode)) {
            // 版本低了，删除文件
            deleteRes(ctx, value, false, false);
        }

        info = getFileInfoById(ctx, key, value, false, true);
        if ((info != null && !info.isBuildin && info.version < versionCode)) {
            // 版本低了，删除文件
            deleteRes(ctx, value, false, true);
        }


    }

    public void deleteRes(Context ctx, String value,
                          boolean isIcon, boolean isColor) {

        // The cacher and key are built the same way as in getFileInfoById, so this removes exactly
        // the entry that was checked; the entry is deleted for both values of the second argument.
        FileCacher cacher = DataUtil.getCacherByRID(value, isIcon, ctx, clientProvider());

        String id = value + "_" + (isColor ? "03" : "02");

        cacher.deleteFileFromCache(id, true);
        cacher.deleteFileFromCache(id, false);

    }

    /**
     * path is not consulted; a null id gives null.
     */
    public FileCacher getFileCacherById(Context context, String path, String id, boolean isIcon, boolean isColor) {
        if (id == null) {
            return null;
        }
        return DataUtil.getCacherByRID(id, isIcon, context, clientProvider());
    }

    /**
     * 先查安装包内置资源，没有再查缓存
     */
    public FileInfo getFileInfoById(Context context, String path, String id, boolean isIcon, boolean isColor) {
        if (id == null) {
            return null;
        }
        try {
            // An asset is probed by opening and closing it, and any IOException counts as absent.
            // A built-in hit wins over a cached copy, even a newer one.
            String buildinPath = GetBuildinPathByID(path, id, isIcon, isColor);
            boolean isBuildinExist = false;
            try {
                context.getAssets().open(buildinPath).close();
                isBuildinExist = true;
            } catch (FileNotFoundException e) {
                Log.e("getFileInfoById", e.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (isBuildinExist) {
                FileInfo info = new FileInfo();
                info.filePath = buildinPath;
                info.version = GetBuildinResVersion(id);
                info.isBuildin = true;
                return info;
            }

            FileInfo info = DataUtil.getCacherByRID(id, isIcon, context, clientProvider())
                    .getFileInfoFromCache(id + "_" + (isColor ? "03" : "02"));
            if (info != null && info.filePath != null) {
                // Cached paths that point into the old app folder are rewritten to the new one
                // before being returned; the file itself is not moved here.
                info.filePath = GetNewAbsPathFromOld(info.filePath);
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 只查安装包内置资源
     */
    public FileInfo getFileInfoByIdBeard(Context context, String path, String id) {
        if (id == null) {
            return null;
        }
        try {
            // The asset name is path plus id with no suffix, and no cache is consulted;
            // FileNotFoundException and any other failure both give null.
            String buildinPath = path + id;
            try {
                context.getAssets().open(buildinPath).close();
            } catch (FileNotFoundException e) {
                return null;
            }
            FileInfo info = new FileInfo();
            info.filePath = buildinPath;
            info.version = GetBuildinResVersion(id);
            info.isBuildin = true;
            return info;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 旧版命名规则：先查安装包内置资源，没有再查缓存
     */
    public FileInfo getFileInfoByIdOld(Context context, String path, String id, boolean isIcon, boolean isColor) {
        if (id == null) {
            return null;
        }
        try {
            String buildinPath = GetBuildinPathByIDOld(path, id, isIcon, isColor);
            boolean isBuildinExist = false;
            try {
                context.getAssets().open(buildinPath).close();
                isBuildinExist = true;
            } catch (FileNotFoundException e) {
                // 内置资源不存在，查缓存
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (isBuildinExist) {
                FileInfo info = new FileInfo();
                info.filePath = buildinPath;
                info.version = GetBuildinResVersion(id);
                info.isBuildin = true;
                return info;
            }

            FileInfo info = DataUtil.getCacherByRID(id, isIcon, context, clientProvider())
                    .getFileInfoFromCache(id + "_" + (isColor ? "c" : "b"));
            if (info != null && info.filePath != null) {
                info.filePath = GetNewAbsPathFromOld(info.filePath);
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks up the tips tree after a removal: a node with parID 0 or more whose children list
     * exists but is empty is removed from its parent unless it is a base class, and the parent is
     * then checked the same way. A negative parID, a null children list, a missing parent or a
     * base class ends the walk, and resourceIDs are not looked at.
     */
    private void checkTipsSelfEmpty(DataTipsTreeBean temp) {
        if (temp == null) {
            return;
        }
        if (temp.parID < 0) {
            return;
        }
        if (temp.children == null) {
            return;
        }
        if (!temp.children.isEmpty()) {
            return;
        }
        DataTipsTreeBean parTemp = DataTipsTreeBean.getTipsBeanByID(tipsTree, temp.parID);
        if (parTemp == null) {
            return;
        }
        if (parTemp.children == null) {
            return;
        }

        // 去掉节点
        if (!ClassesConstants.IsBaseClass(temp.classID)) {
            parTemp.children.remove(temp);
            //递归
            checkTipsSelfEmpty(parTemp);
        }
    }

    private void saveLocalTipDataByName(BaseLocalEntity inputObject) {
        saveLocalDataByName(inputObject, BaseDataManager.TIP_DATA_PATH);
    }

    /**
     * Reads and saves use the same hashed name, so an entity saved with uid n is read back by
     * passing n as lanId; that value fills the uid part of the name, and the language is added
     * from the provider.
     */
    private BaseLocalEntity getLocalTipDataByName(
            Class<? extends BaseLocalEntity> inputClass, Context context, int lanId) {
        return getLocalDataByName(inputClass, BaseDataManager.TIP_DATA_ASSET_PATH, BaseDataManager.TIP_DATA_PATH, context, lanId);
    }

    public void saveLocalResDataByName(BaseLocalEntity inputObject) {
        saveLocalDataByName(inputObject, BaseDataManager.RES_DATA_PATH);
    }

    /**
     * 获取分类资源
     */
    public BaseLocalEntity getLocalResDataByName(Class<? extends BaseLocalEntity> inputClass, Context context, int lanId) {
        return getLocalDataByName(inputClass, BaseDataManager.RES_DATA_ASSET_PATH, BaseDataManager.RES_DATA_PATH, context, lanId);
    }

    private void saveLocalClassDataByName(BaseLocalEntity inputObject) {
        saveLocalDataByName(inputObject, BaseDataManager.CLASS_DATA_PATH);
    }

    private BaseLocalEntity getLocalClassDataByName(Class<? extends BaseLocalEntity> inputClass, Context context, int lanId) {
        return getLocalDataByName(inputClass, BaseDataManager.CLASS_DATA_ASSET_PATH, BaseDataManager.CLASS_DATA_PATH, context, lanId);
    }

    private void saveLocalClassUpdateByName(BaseLocalEntity inputObject) {
        saveLocalDataByName(inputObject, BaseDataManager.CLASS_UPDATE_PATH);
    }

    private BaseLocalEntity getLocalClassUpdateByName(Class<? extends BaseLocalEntity> inputClass, Context context) {
        return getLocalDataByName(inputClass, BaseDataManager.CLASS_UPDATE_ASSET_PATH, BaseDataManager.CLASS_UPDATE_PATH, context, COMIC_UPDATE_UID);
    }

    /**
     * 保存本地数据
     */
    private void saveLocalDataByName(BaseLocalEntity inputObject, String path) {
        // The name is the salted MD5 of the uid, an underscore and the provider's language; for
        // uid -2 it hashes -2, an underscore, the language and PIX. Saving under another language
        // writes a separate file.
        String fileName = BaseDataManager.ConvertUrlToFileName(String.valueOf(inputObject.uid) + "_" + clientProvider().getLanguage());
        File tempFile = new File(path, fileName);
        // The old file is deleted before the new one is written, so a failed compress or write
        // leaves the previous content gone; a later read of a missing or unreadable file falls
        // back to assets.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        try {
            // The entity is written as JSON compressed by Util.compress in the platform default
            // charset; getLocalDataByName reverses this with Util.decompress, so both sides must
            // keep the same format.
            byte[] originBytes = Util.compress(Util.toJSONString(inputObject)
                    .getBytes());
            OutputStream os = new FileOutputStream(tempFile);
            try {
                os.write(originBytes);
                os.flush();
            } finally {
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地内容，优先从文件夹获取，再读安装包中获取
     */
    private BaseLocalEntity getLocalDataByName(Class<? extends BaseLocalEntity> inputClass, String assetPath, String filePath, Context context, int lanId) {
        // The name is built as in saveLocalDataByName. A local file that is missing, fails to read
        // or parses to null falls through to the asset of the same hashed name under assetPath; if
        // that is missing too, or any step fails, the result is null.
        String fileName = BaseDataManager.ConvertUrlToFileName(String.valueOf(lanId) + "_" + clientProvider().getLanguage());
        File localFile = new File(filePath, fileName);
        if (localFile.exists()) {
            try {
                InputStream gzi = new FileInputStream(localFile);
                BaseLocalEntity resData;
                try {
                    String json = new String(Util.decompress(gzi));
                    resData = Util.parseObject(json, inputClass);
                } finally {
                    gzi.close();
                }
                if (resData != null) {
                    return resData;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Asset files must carry the same hashed names, so assets shipped for one language are
            // found only while the provider reports that language.
            InputStream gzi = context.getAssets().open(assetPath + fileName);
            try {
                String json = new String(Util.decompress(gzi));
                BaseLocalEntity resData = Util.parseObject(json, inputClass);
                return resData;
            } finally {
                gzi.close();
            }
        } catch (FileNotFoundException e1) {
            // assets里面也没有相应文件
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void saveLocalHairColorByName(BaseLocalEntity inputObject) {
        saveLocalDataByName(inputObject, BaseDataManager.RENDER_COLOR_PATH);
    }

    private BaseLocalEntity getLocalHairColorByName(Class<? extends BaseLocalEntity> inputClass, Context context, int mode) {
        // mode 0 reads the HAIR_COLOR_UID set and any other value reads the ND_HAIR_COLOR_UID set,
        // both from the render-colour folder.
        if (mode == 0) {
            return getLocalDataByName(inputClass, BaseDataManager.RENDER_COLOR_ASSET_PATH,
                    BaseDataManager.RENDER_COLOR_PATH, context, HAIR_COLOR_UID);
        } else {
            return getLocalDataByName(inputClass, BaseDataManager.RENDER_COLOR_ASSET_PATH,
                    BaseDataManager.RENDER_COLOR_PATH, context, ND_HAIR_COLOR_UID);
        }
    }

    private void saveLocalRenderColorByName(BaseLocalEntity inputObject) {
        saveLocalDataByName(inputObject, BaseDataManager.RENDER_COLOR_PATH);
    }

    private BaseLocalEntity getLocalRenderColorByName(Class<? extends BaseLocalEntity> inputClass, Context context) {
        return getLocalDataByName(inputClass, BaseDataManager.RENDER_COLOR_ASSET_PATH, BaseDataManager.RENDER_COLOR_PATH, context, RENDER_COLOR_UID);
    }

    private BaseLocalEntity getLocalRenderColorByNameND(Class<? extends BaseLocalEntity> inputClass, Context context) {
        return getLocalDataByName(inputClass, BaseDataManager.RENDER_COLOR_ASSET_PATH, BaseDataManager.RENDER_COLOR_PATH, context, ND_RENDER_COLOR_UID);
    }

    /** The colours kept on disk (or shipped in assets) serve a remote or full request as well. */
    public void getRenderColorItems(Context context, boolean isRemote, boolean isAll, OnGetRenderColorListener listener) {
        getRenderColorItems(context, listener);
    }

    public void getRenderColorItems(Context context, OnGetRenderColorListener listener) {
        RenderColorLocalEntity renderColorLocalEntity = (RenderColorLocalEntity) getLocalRenderColorByName(
                RenderColorLocalEntity.class, context);
        // When the entity under RENDER_COLOR_UID is in neither the local folder nor assets, the
        // listener gets null. The listener is called on the calling thread before this returns.
        listener.OnSuccess(renderColorLocalEntity == null ? null : renderColorLocalEntity.serverBean);
    }

    /**
     * Turns a theme bean into the in-memory class tree: a root with classID lanID and version
     * DataVersion, whose children are the RootListJson items converted one by one. A null bean
     * gives null, and null items are left out.
     */
    private static DataClassTreeBean transServerBeanToClassTree(GetThemeBean originBean, int lanID) {
        if (originBean == null)
            return null;
        DataClassTreeBean result = new DataClassTreeBean();
        result.classID = lanID;
        // 此处版本号按分类版本号保存
        result.versionCode = originBean.DataVersion;
        result.children = new ArrayList<DataClassTreeBean>();

        if (originBean.RootListJson != null) {
            for (StemsListItem i : originBean.RootListJson) {
                DataClassTreeBean temp = transJsonListToClassTree(i, result);
                if (temp != null) {
                    result.children.add(temp);
                }
            }
        }
        return result;
    }

    /**
     * Copies one stem item and, recursively, its StemsListJson subtree; each node links back to
     * its parent through parentBean. skuId is the PlatFormID of the first SkuIdList entry, or
     * empty when that list is null or empty.
     */
    private static DataClassTreeBean transJsonListToClassTree(
            StemsListItem originBean, DataClassTreeBean parent) {
        if (originBean == null) {
            return null;
        }
        DataClassTreeBean result = new DataClassTreeBean();
        result.classID = originBean.tid;
        result.keyIconPath = originBean.KeyBoardIcoPath;
        result.keySelectICOPath = originBean.KeyBoardSelectIcoPath;
        result.iconPath = originBean.ICOPath;
        result.selectICOPath = originBean.SelectICOPath;
        result.bannerPath = originBean.BannerPath;
        result.versionCode = originBean.Version;

        result.parentBean = parent;
        result.nameStr = originBean.Name;
        result.skuId = originBean.SkuIdList == null || originBean.SkuIdList.isEmpty() ? "" : originBean.SkuIdList.get(0).PlatFormID;
        result.priceItem = originBean.Price;
        result.genderType = originBean.Gender;
        result.Hot = originBean.Hot;

        result.children = new ArrayList<DataClassTreeBean>();

        if (originBean.StemsListJson != null) {
            for (StemsListItem i : originBean.StemsListJson) {
                DataClassTreeBean temp = transJsonListToClassTree(i, result);
                if (temp != null) {
                    result.children.add(temp);
                }
            }
        }
        return result;
    }





    /**
     * With old folder A and new folder B, /root/A/img becomes /root/B/img, while /root/AB/img is
     * left alone because the match needs a separator on both sides. Every occurrence is replaced,
     * and the path comes back unchanged when the provider turns the check off or the path is null.
     */
    private String GetNewAbsPathFromOld(String oldAbsPath) {
        final String root = File.separator;
        String oldParh = root + clientProvider().OLD_APP_FOLDER_NAME() + root;
        String newParh = root + clientProvider().APP_FOLDER_NAME() + root;
        if (!clientProvider().needCheckOldPath() || oldAbsPath == null || oldAbsPath.indexOf(oldParh) < 0) {
            return oldAbsPath;
        }

        String newAbsPath = oldAbsPath.replace(oldParh, newParh);

        return newAbsPath;
    }

    /**
     * Marks a tips class as seen by removing it from the tips tree. With isContainChildren, each
     * child class is marked first and each resource id removed through the String overload,
     * working on copies because those calls remove entries from the lists being walked. The node
     * goes only if it then has no children and no resources and is not a base class; its emptied
     * ancestors follow through checkTipsSelfEmpty, and the tree is saved.
     */
    public boolean markTipsInfo(int classID, boolean isContainChildren) {
        try {
            if (tipsTree == null) {
                return false;
            }
            DataTipsTreeBean temp = DataTipsTreeBean.getTipsBeanByID(
                    tipsTree, classID);
            if (temp == null) {
                return false;
            }
            if (isContainChildren) {
                if (temp.children != null && !temp.children.isEmpty()) {
                    // 递归中会从temp.children里移除节点，所以遍历副本
                    List<DataTipsTreeBean> copyChilds = new ArrayList<DataTipsTreeBean>();
                    copyChilds.addAll(temp.children);
                    for (DataTipsTreeBean i : copyChilds) {
                        markTipsInfo(i.classID, true);
                    }
                }
                if (temp.resourceIDs != null && !temp.resourceIDs.isEmpty()) {
                    List<String> copyRess = new ArrayList<String>();
                    copyRess.addAll(temp.resourceIDs);
                    for (String i : copyRess) {
                        markTipsInfo(temp.classID, i);
                    }
                }
            }
            // false is returned while anything is left under the node, for example when a child
            // was a base class and so stayed.
            if (temp.children != null && !temp.children.isEmpty()) {
                // 不能把普通的分类按没有子分类处理
                return false;
            }
            if (temp.resourceIDs != null && !temp.resourceIDs.isEmpty()) {
                // 不能把普通的分类按没有资源处理
                return false;
            }

            DataTipsTreeBean temp2 = DataTipsTreeBean.getTipsBeanByID(
                    tipsTree, temp.parID);

            if (temp2 == null) {
                return false;
            }
            if (temp2.children == null) {
                return false;
            }

            // 去掉节点
            if (!ClassesConstants.IsBaseClass(temp.classID)) {
                temp2.children.remove(temp);
                checkTipsSelfEmpty(temp2);
                saveTips();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean markTipsInfo(int classID,
                                String resourceID) {
        // Returns true in every case, even when the tree, class or resource is missing. Only the
        // first equal id is removed, and the tree is saved whenever the list exists, whether or
        // not anything was removed.
        if (tipsTree == null) {
            return true;
        }
        DataTipsTreeBean temp = DataTipsTreeBean.getTipsBeanByID(
                tipsTree, classID);
        if (temp == null) {
            return true;
        }

        if (temp.resourceIDs == null) {
            return true;
        }

        // 去掉节点
        temp.resourceIDs.remove(resourceID);
        // checkTipsSelfEmpty decides on the children list alone, so whether this node goes does
        // not depend on the resources left in it.
        checkTipsSelfEmpty(temp);
        saveTips();
        return true;
    }

    private void saveTips() {
        if (tipsTree != null) {
            // The entity's uid is the root's classID, while initDataTree reads the tips entity
            // with uid 0, so a saved tree is read back on the next start only when the root's
            // classID is 0 and the language is the same.
            TipsLocalEntity localEntity = new TipsLocalEntity();
            localEntity.uid = tipsTree.classID;
            localEntity.versionCode = tipsTree.versionCode;
            localEntity.tipsTree = tipsTree;
            saveLocalTipDataByName(localEntity);
        }
    }

    public TipsListBean getCacheTipsInfo(
            Context context, int classID) {
        if (tipsTree == null) {
            return null;
        }

        DataTipsTreeBean temp = DataTipsTreeBean.getTipsBeanByID(
                tipsTree, classID);
        // An unknown classID passes a null bean to TipsListBean.CreateFromTreeBean.
        TipsListBean result = TipsListBean.CreateFromTreeBean(temp);
        return result;
    }


    //##################################################  远程资源 ##############################################################//

    /**
     * The download address of a resource path the server sends: a relative path is joined to the
     * resource host, a full address is kept.
     */
    public String realDataPath(String path) {
        // The prefix test is case-sensitive and the parts are joined with no separator, so
        // res/a.png is appended directly to DATA_OSS_PATH; a null path, a full address or an unset
        // DATA_OSS_PATH goes to ResPathUtil instead.
        if (DATA_OSS_PATH != null && path != null && !path.startsWith("http://") && !path.startsWith("https://")) {
            return DATA_OSS_PATH + path;
        }
        return ResPathUtil.INSTANCE.getDownloadPath(path);
    }

    public String getRealHairPath(String name, boolean isIcon, boolean isColor) {
        // Icon wins over colour, so isIcon with isColor still takes HAIR_ICON_PATH; name h1.png
        // with only isColor gives HAIR_COLOR_PATH followed by h1.png, which is then passed to
        // realDataPath.
        return realDataPath((isIcon ? HAIR_ICON_PATH : isColor ? HAIR_COLOR_PATH : HAIR_BLACK_PATH) + name);
    }

    public String getRealCheekPath(String name, boolean isIcon, boolean isColor) {
        // isIcon and isColor do not change the path; every cheek image comes from CHEEK_PATH.
        return realDataPath(CHEEK_PATH + name);
    }

    /**
     * The GIF source of an emoticon resource, by its name, beside its other files.
     */
    public String emoticon100SourcePath(String resName) {
        // resName abc with no EMOTICON_100_PATH gives res/abc.gif, which realDataPath then joins
        // to the resource host.
        return realDataPath((EMOTICON_100_PATH == null ? "res/" : EMOTICON_100_PATH) + resName + ".gif");
    }

    public void getResourceInfos(Context context, List<String> resNames, OnGetResourceInfosListener listener) {
        getResourceInfosWithTimeout(context, DOWNLOAD_RESOURCE_TIMEOUT, resNames, listener);
    }

    /**
     * Asks the server for the resources of the given names; the listener is called on the main
     * thread with the list, or with the failure.
     */
    public void getResourceInfosWithTimeout(Context context, int timeout, List<String> resNames, final OnGetResourceInfosListener listener) {
        ResourceRequestBean requestBean = new ResourceRequestBean();
        // The body is sent as the extend JSON object carrying the provider's language and the
        // names; coreid is a fixed value of this request.
        requestBean.language = clientProvider().getLanguage();
        requestBean.resNameList = resNames;
        requestBean.coreid = 5;
        MCRequestClient.newBuilder().url(NIConstants.data_resource_data_url).setJsonObj("extend", requestBean)
                .timeout(timeout).listener(new BaseReqListener<GetResourcesBean>() {
            @Override
            public void onSuccess(GetResourcesBean result) {
                // A reply without ResourceLst counts as bad data even though the call itself
                // succeeded; an empty list is still passed on as success.
                if (result == null || result.ResourceLst == null) {
                    listener.OnFaild(ServerErrorTypes.ERROR_DATA);
                } else {
                    listener.OnSuccess(result.ResourceLst);
                }
            }

            @Override
            public void onFail(com.raltanor.networks.ServerErrorTypes types) {
                // Errors from the request client are passed on by enum name.
                listener.OnFaild(ServerErrorTypes.valueOf(types.name()));
            }
        }).build().startRequest();
    }

    /**
     * The search's hot words, most searched first (the server's hot keywords).
     */
    public void getSearchHotWordList(Context context, boolean isRemote, int pageNo, final com.raltanor.datas.listeners.OnGetHotWordListListener listener) {
        // The empty filter text matches every keyword, since every string contains the empty
        // string, so the whole hot-keyword list becomes hot words in the order the server sends
        // them. pageNo and isRemote are passed along, but getSearchFilterList does not use them.
        getSearchFilterList(context, pageNo, "", isRemote, new com.raltanor.datas.listeners.OnGetSearchFilterListListener() {
            @Override
            public void OnSuccess(List<com.raltanor.datas.entities.local.SearchFilterEntity> entityList) {
                List<com.raltanor.datas.entities.local.HotWordEntity> words = new ArrayList<>();
                for (com.raltanor.datas.entities.local.SearchFilterEntity entity : entityList) {
                    com.raltanor.datas.entities.local.HotWordEntity word = new com.raltanor.datas.entities.local.HotWordEntity();
                    word.id = entity.id;
                    word.content = entity.content;
                    words.add(word);
                }
                listener.OnSuccess(words);
            }

            @Override
            public void OnFaild(ServerErrorTypes errorType) {
                listener.OnFaild(errorType);
            }
        });
    }

    /**
     * The hot keywords that hold the typed text, offered while the user types a search.
     */
    public void getSearchFilterList(Context context, int pageIndex, final String content, boolean isRemote, final com.raltanor.datas.listeners.OnGetSearchFilterListListener listener) {
        // Filtering happens here, after the full hot-keyword list arrives: a keyword is kept when
        // its lower-cased text contains the lower-cased content, so content ca keeps Cat and Scar.
        // content must not be null, and pageIndex and isRemote are not sent.
        com.raltanor.headportrait.aanewrequest.SSRequestClient.newBuilder().api(com.raltanor.headportrait.aanewrequest.SSConstants.GetHotKeyword)
                .listener(new BaseReqListener<com.raltanor.headportrait.anewrequests.serverbeans.search.HotKeyResult>() {
            @Override
            public void onSuccess(com.raltanor.headportrait.anewrequests.serverbeans.search.HotKeyResult result) {
                List<com.raltanor.datas.entities.local.SearchFilterEntity> entities = new ArrayList<>();
                if (result != null && result.getResponse() != null) {
                    for (com.raltanor.headportrait.anewrequests.serverbeans.search.HotKey key : result.getResponse()) {
                        if (key.getKeyword() != null && key.getKeyword().toLowerCase().contains(content.toLowerCase())) {
                            com.raltanor.datas.entities.local.SearchFilterEntity entity = new com.raltanor.datas.entities.local.SearchFilterEntity();
                            entity.id = key.getId();
                            entity.content = key.getKeyword();
                            entities.add(entity);
                        }
                    }
                }
                // A null reply or null response list gives an empty list as success, not a
                // failure.
                listener.OnSuccess(entities);
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                listener.OnFaild(types);
            }
        }).build().startRequest();
    }

    /**
     * Which of the named emoticon packages the signed-in user has paid for (check_expressions).
     */
    public void checkResourcePaid(List<String> resNames, final com.raltanor.datas.listeners.OnGetEmoticonResourcePaidListener listener, Context context) {
        // Names are sent as one comma-separated resnumbers value, so a and b become a,b, and an
        // empty list sends an empty value.
        MCRequestClient.newBuilder().url(NIConstants.check_expressions)
                .addKeyValue("resnumbers", android.text.TextUtils.join(",", resNames))
                .listener(new BaseReqListener<com.raltanor.headportrait.data.entities.remote.ResourcePaidState>() {
            @Override
            public void onSuccess(com.raltanor.headportrait.data.entities.remote.ResourcePaidState result) {
                if (result == null || result.Items == null) {
                    listener.OnFaild(ServerErrorTypes.ERROR_DATA);
                } else {
                    listener.OnSuccess(result.Items);
                }
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                listener.OnFaild(types);
            }
        }).build().startRequest();
    }

    /**
     * The emoticon packages the signed-in user has bought (get_user_expression_packages_url).
     */
    public void getUserEmoticonPackage(Context context, final com.raltanor.headportrait.data.listeners.OnGetUserExpressionPackagesListener listener) {
        MCRequestClient.newBuilder().url(NIConstants.get_user_expression_packages_url)
                .listener(new BaseReqListener<com.raltanor.headportrait.data.entities.remote.GetUserExpressionPackagesResp>() {
            @Override
            public void onSuccess(com.raltanor.headportrait.data.entities.remote.GetUserExpressionPackagesResp result) {
                // Only the status code is checked, so a successful reply with null Items passes
                // null to the listener.
                if (result == null || result.StatusCode != com.raltanor.headportrait.data.entities.remote.GetUserExpressionPackagesResp.STATUS_CODE_SUCCESS) {
                    listener.onFail(ServerErrorTypes.ERROR_DATA);
                } else {
                    listener.OnSuccess(result.Items);
                }
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                listener.onFail(types);
            }
        }).build().startRequest();
    }

    /** A check_expression_packages reply. */
    public static class PackagePaidState {
        /**
         * Filled from the reply; checkResourcePackagePaid reads Items but not StatusCode.
         */
        public int StatusCode;
        public List<com.raltanor.datas.entities.remote.Items> Items;
    }

    /**
     * Which of the given emoticon packages the signed-in user has (check_expression_packages).
     */
    public void checkResourcePackagePaid(List<String> packageIds, final com.raltanor.datas.listeners.OnGetEmoPackagePaidListener listener, Context context) {
        // Package ids go as one comma-separated packageids value. This listener's failure carries
        // no error type, so bad data and request errors look the same.
        MCRequestClient.newBuilder().url(NIConstants.check_expression_packages)
                .addKeyValue("packageids", android.text.TextUtils.join(",", packageIds))
                .listener(new BaseReqListener<PackagePaidState>() {
            @Override
            public void onSuccess(PackagePaidState result) {
                if (result == null || result.Items == null) {
                    listener.OnFaild();
                } else {
                    listener.OnSuccess(result.Items);
                }
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                listener.OnFaild();
            }
        }).build().startRequest();
    }

    /**
     * The class of the given id from the class tree kept on disk (or shipped in assets).
     */
    public void getClassInfo(Context context, int classID, String platform, boolean isRemote, boolean isAll, OnGetClassInfoListener listener) {
        // Looks only in the classTree loaded by the constructor; platform, isRemote and isAll are
        // not used, and a hit is always reported as not from remote.
        DataClassTreeBean bean = DataClassTreeBean.getClassBeanByID(classTree, classID);
        if (bean == null) {
            listener.OnFaild(ServerErrorTypes.ERROR_DATA);
        } else {
            listener.OnSuccess(bean, false);
        }
    }

    /** getClassInfo in the older form (the theme screen's): the class, or failure, to listener.result. */
    public void getClassInfo(Context context, int classID, boolean isRemote, boolean isAll, final com.raltanor.headportrait.data.DataManager.RequestListener<DataClassTreeBean> listener) {
        // Adapts to RequestListener: the bean with true on success, null with false on any
        // failure, and the error type is dropped.
        getClassInfo(context, classID, null, isRemote, isAll, new OnGetClassInfoListener() {
            @Override
            public void OnSuccess(DataClassTreeBean bean, boolean isFromRemote) {
                listener.result(true, bean);
            }

            @Override
            public void OnFaild(ServerErrorTypes errorType) {
                listener.result(false, null);
            }
        });
    }

    /** getDetailsInfo in the older form: the class's resources as DetailsInfoModel.Item. */
    public void getDetailsInfo(Context context, final int classID, boolean isRemote, boolean isAll, final com.raltanor.headportrait.data.DataManager.RequestListener<com.raltanor.headportrait.data.entities.remote.DetailsInfoModel> listener) {
        getDetailsInfo(context, classID, isRemote, isAll, new OnGetDetailsInfoListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resources, boolean isFromRemote) {
                // The resources are wrapped in a GetResourcesBean that carries the requested
                // classID as ThemeID.
                com.raltanor.headportrait.data.entities.remote.DetailsInfoModel model = new com.raltanor.headportrait.data.entities.remote.DetailsInfoModel();
                model.Item = new GetResourcesBean();
                model.Item.ThemeID = classID;
                model.Item.ResourceLst = resources;
                listener.result(true, model);
            }

            @Override
            public void OnFaild(ServerErrorTypes errorType) {
                listener.result(false, null);
            }
        });
    }

    /** A theme's resources as a product (no price is kept with them), for the older theme screen. */
    public void getProductDetailsInfo(Context context, final int classID, final com.raltanor.headportrait.data.DataManager.RequestListener<com.raltanor.headportrait.data.entities.remote.PayItemDetails> listener) {
        // isRemote false and isAll true are passed but not consulted; the product's Item holds
        // only ThemeID and the resources.
        getDetailsInfo(context, classID, false, true, new OnGetDetailsInfoListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resources, boolean isFromRemote) {
                com.raltanor.headportrait.data.entities.remote.PayItemDetails details = new com.raltanor.headportrait.data.entities.remote.PayItemDetails();
                details.Item = new com.raltanor.headportrait.data.entities.remote.GetProductResourcesBean();
                details.Item.ThemeID = classID;
                details.Item.ResourceLst = resources;
                listener.result(true, details);
            }

            @Override
            public void OnFaild(ServerErrorTypes errorType) {
                listener.result(false, null);
            }
        });
    }

    /** getUserEmoticonPackage in the older form: whether the user's packages could be read. */
    public <T> void getUserEmoticonPackage(Context context, final com.raltanor.headportrait.data.DataManager.RequestListener<T> listener) {
        getUserEmoticonPackage(context, new com.raltanor.headportrait.data.listeners.OnGetUserExpressionPackagesListener() {
            @Override
            public void OnSuccess(List<com.raltanor.headportrait.data.entities.remote.PackageItem> packageItems) {
                // The package list itself is dropped; only success or failure reaches the
                // listener, with null data both times.
                listener.result(true, null);
            }

            @Override
            public void onFail(ServerErrorTypes errorType) {
                listener.result(false, null);
            }
        });
    }

    /**
     * The resources of a class kept on disk (or shipped in assets), null when there are none.
     */
    public List<ResourceLst> getDetailsInfoLocal(Context context, int classID) {
        // A class's resource entity is stored in the rdatas folders with the class id as its uid;
        // a missing file or a bean without serverBean gives null, while an empty list is returned
        // as it is.
        ResourceLocalEntity entity = (ResourceLocalEntity) getLocalResDataByName(ResourceLocalEntity.class, context, classID);
        return entity == null || entity.serverBean == null ? null : entity.serverBean.ResourceLst;
    }

    public void getDetailsInfo(Context context, int classID, boolean isRemote, boolean isAll, OnGetDetailsInfoListener listener) {
        getDetailsInfoWithTimeOut(context, classID, DOWNLOAD_RESOURCE_TIMEOUT, isRemote, isAll, listener);
    }

    /**
     * The resources of a class from the data kept on disk (or shipped in assets) under its id,
     * else as the server lists the class (data_detail_info_url).
     */
    public void getDetailsInfoWithTimeOut(Context context, int classID, int timeout, boolean isRemote, boolean isAll, final OnGetDetailsInfoListener listener) {
        // Local data always wins and isRemote and isAll are not consulted, so the server is asked
        // only when no entity exists on disk or in assets for this class and language; its list is
        // handed on without being saved here.
        List<ResourceLst> resources = getDetailsInfoLocal(context, classID);
        if (resources != null) {
            listener.OnSuccess(resources, false);
            return;
        }
        GetResourceReqBean requestBean = new GetResourceReqBean(context);
        requestBean.themeid = classID;
        MCRequestClient.newBuilder().url(NIConstants.data_detail_info_url).setJsonObj("extend", requestBean)
                .timeout(timeout).listener(new BaseReqListener<GetResourcesBean>() {
            @Override
            public void onSuccess(GetResourcesBean result) {
                // Success depends on the status code alone; the ResourceLst passed on may still be
                // null.
                if (result == null || result.StatusCode != GetResourcesBean.STATUS_CODE_SUCCESS) {
                    listener.OnFaild(ServerErrorTypes.ERROR_DATA);
                } else {
                    listener.OnSuccess(result.ResourceLst, true);
                }
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                listener.OnFaild(types);
            }
        }).build().startRequest();
    }

    /** The comics of a theme (a class of the tree kept on disk). */
    public void getSearchBeansInfoById(Context context, int themeId, com.raltanor.datas.listeners.SearchBeansListener listener) {
        // Only resources on disk or in assets are used; a theme with none fails with ERROR_DATA
        // without asking the server.
        List<ResourceLst> resources = getDetailsInfoLocal(context, themeId);
        if (resources == null) {
            listener.onFaild(com.raltanor.networks.ServerErrorTypes.ERROR_DATA);
            return;
        }
        List<com.raltanor.datas.request.ComicBean> comics = new java.util.ArrayList<>();
        for (ResourceLst res : resources) {
            com.raltanor.datas.request.ComicBean comic = new com.raltanor.datas.request.ComicBean(clientProvider());
            comic.resID = res.Name;
            comic.version = res.Version;
            comic.parID = themeId;
            // Server paths go through realDataPath here, before getDataPathById checks them with
            // Patterns.WEB_URL.
            comic.iconPath = realDataPath(res.ICOPath);
            comic.materialBlackPath = realDataPath(res.BlackSourcePath);
            comic.materialColorPath = realDataPath(res.ColorSourcePath);
            comic.resItem = res;
            comics.add(comic);
        }
        listener.complete(comics);
    }

    /**
     * The resources kept on disk whose name, tags or title hold the key word, the given page
     * (from 1) of pageSize of them, as the callers ask (language, page number, 50).
     */
    public void getSearchBeansInfoByContent(Context context, int langId, int pageNo, int pageSize, String keyWord, String searchKey, String detailsName,
                                            String resourceFindType, com.raltanor.datas.listeners.SearchBeansByContentListener listener) {
        com.raltanor.datas.entities.remote.SearchGetResourcesBean result = new com.raltanor.datas.entities.remote.SearchGetResourcesBean();
        // A null key word becomes empty, which matches every resource; lower-casing uses
        // Locale.ROOT, so the result does not depend on the device language.
        String word = keyWord == null ? "" : keyWord.toLowerCase(java.util.Locale.ROOT);
        List<DataClassTreeBean> classes = new java.util.ArrayList<>();
        if (classTree != null) {
            classes.add(classTree);
        }
        // Breadth-first walk over the class tree: the list grows while it is walked, which an
        // index loop allows where an iterator would throw ConcurrentModificationException. Each
        // class's resource file is read from disk or assets once per visit.
        for (int i = 0; i < classes.size(); i++) {
            DataClassTreeBean bean = classes.get(i);
            if (bean.children != null) {
                classes.addAll(bean.children);
            }
            List<ResourceLst> resources = getDetailsInfoLocal(context, bean.classID);
            for (int j = 0; resources != null && j < resources.size(); j++) {
                ResourceLst res = resources.get(j);
                // Name, tags, tag names and title are searched as one lower-cased text joined by
                // spaces, so a word that spans two fields can match, and null fields appear as the
                // text null.
                String text = (res.Name + " " + res.Tags + " " + res.ResTagNames + " " + res.RTitle).toLowerCase(java.util.Locale.ROOT);
                if (text.contains(word)) {
                    // ThemeID ends up as the class of the last match.
                    result.ThemeID = bean.classID;
                    result.ResourceLst.add(res);
                }
            }
        }
        // Pages count from 1: pageNo 3 with pageSize 50 over 120 hits gives from 100 and to 120,
        // so 20 items. pageNo 0 or below starts at 0, a page past the end is empty, and a negative
        // pageSize gives an empty page; the sublist is copied so the page does not stay a view of
        // the full list.
        int from = Math.min(Math.max((pageNo - 1) * pageSize, 0), result.ResourceLst.size());
        result.ResourceLst = new java.util.ArrayList<>(result.ResourceLst.subList(from, Math.min(result.ResourceLst.size(), from + Math.max(pageSize, 0))));
        listener.complete(result);
    }

    public void getTipsInfo(Context context, int classID, boolean isRemote, boolean isAll, OnGetTipsInfoListener listener) {
        TipsListBean result = getCacheTipsInfo(context, classID);
        // A null tipsTree, or a null from TipsListBean.CreateFromTreeBean, is reported as
        // ERROR_DATA; isRemote and isAll are not used.
        if (result == null) {
            listener.OnFaild(ServerErrorTypes.ERROR_DATA);
        } else {
            listener.OnSuccess(result);
        }
    }

    public void getComicTipsInfo(Context context, boolean isRemote, OnGetTipsInfoListener listener) {
        // The tips root's own classID is used, or 0 when no tips tree was loaded, in which case
        // getTipsInfo fails.
        getTipsInfo(context, tipsTree == null ? 0 : tipsTree.classID, isRemote, false, listener);
    }

    /**
     * The classes on hand are the ones in use, so there is nothing to update.
     */
    public void checkClassUpdate(Context context, boolean isRemote, boolean isPackage, boolean isAll, OnGetClassUpdateListener listener) {
        // Always answers no update with SHOW_TYPE_NORMAL, without reading the class-update folder.
        listener.OnSuccess(false, OnGetClassUpdateListener.SHOW_TYPE_NORMAL);
    }

    /**
     * The face (face == 1) and hair (hair == 1) recommend and identity lists are read from the
     * files kept on disk (NDAgeManager.buildResourceKey); those on hand are the ones in use, so no
     * file is fetched, and the listener hears so through OnFaild.
     */
    public void checkFaceHairRecommendIdentityData(Context context, String platform, int face, int hair, String language, boolean isRemote, com.raltanor.datas.listeners.OnGetDataListener listener) {
        listener.OnFaild();
    }

    /**
     * The hair colours kept on disk (or shipped in assets); mode 0 the first set, others the new one.
     */
    public void getRenderHairColorItems(Context context, int mode, boolean isRemote, boolean isAll, OnGetHairColorListener listener) {
        HairColorLocalEntity entity = (HairColorLocalEntity) getLocalHairColorByName(HairColorLocalEntity.class, context, mode);
        // A missing entity reaches the listener as null, not as a failure; isRemote and isAll are
        // not used.
        listener.OnSuccess(entity == null ? null : entity.hairColorJson);
    }

    public void getRenderColorItemsND(Context context, boolean isRemote, boolean isAll, OnGetRenderColorListener listener) {
        // Reads the ND_RENDER_COLOR_UID set from the render-colour folder; when that set is
        // absent, the listener gets null.
        RenderColorLocalEntity renderColorLocalEntity = (RenderColorLocalEntity) getLocalRenderColorByNameND(
                RenderColorLocalEntity.class, context);
        listener.OnSuccess(renderColorLocalEntity == null ? null : renderColorLocalEntity.serverBean);
    }

}
