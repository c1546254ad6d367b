/*
 * Compares the server's version description with a locally cached VersionBean and, for emoticon,
 * color and word data, downloads and imports either an incremental or a full package. checkVersion
 * uses the static loading flag to drop overlapping checks, resolves URLs through initUrls, and
 * passes the fetched VersionBean to handleServerVersion. That method reads the local record from
 * cache table 21000, runs the three updaters in order, writes the record back and clears the flag.
 * Each updater names a package and calls downloadDb, which decodes the file, imports it inside a
 * database transaction and reports through a CompletionCallback that copies server numbers into
 * the local record and signals UI handlers.
 */
package com.raltanor.headportrait.search.down;

import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.CacheTable;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.config.AppFlags;
import com.raltanor.headportrait.community.util.PackageAndComponentInfoSingleton;
import com.raltanor.headportrait.db.DatabaseUtil.DATABASE_TYPE;
import com.raltanor.headportrait.db.word.WordDatabaseTool;
import com.raltanor.headportrait.emoticon.theme.EmoticonActivity;
import com.raltanor.headportrait.emoticon.theme.EmoticonThemeLoader;
import com.raltanor.headportrait.search.data.DatabaseManager;
import com.raltanor.headportrait.search.data.SearchItemBean;
import com.raltanor.headportrait.search.data.VersionBean;
import com.raltanor.headportrait.search.cache.SearchCacheHelper;
import com.raltanor.headportrait.utils.LogUtil;
import com.raltanor.headportrait.utils.PreferenceUtil;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GetDBVersionHelper {
    VersionFetcher versionFetcher = new VersionFetcher();

    /**
     * Null until initUrls runs; updateWordUrl is loaded along with the others but is not part of
     * initUrls' null check.
     */
    private String rootUrl;
    String updateUrl;
    private String updateWordUrl;
    private String emoticonUrl;
    private String versionJsonUrl;

    /**
     * Static, so it is shared by every instance: while one check is in flight, checkVersion on any
     * instance returns at once, until a fetch callback or handleServerVersion's finally block
     * resets it.
     */
    public static boolean loading = false;

    /**
     * Loads the URLs only while one of the four checked fields is still null, so later calls on
     * the same instance keep the values already resolved, including any test override.
     */
    private void initUrls() {
        if (rootUrl == null || updateUrl == null || versionJsonUrl == null || emoticonUrl == null) {
            rootUrl = PreferenceUtil.getInstance().getString("oss_root_urlStr");
            updateUrl = PreferenceUtil.getInstance().getString("oss_update_urlStr");
            updateWordUrl = PreferenceUtil.getInstance().getString("oss_update_urlStr_word");
            emoticonUrl = PreferenceUtil.getInstance().getString("oss_update_emotcion_urlStr");
            versionJsonUrl = PreferenceUtil.getInstance().getString("versionJSONDownloadUrlStr");

            LogUtil.info("GetDBVersionHelper", "", "正式..oss_root_urlStr:" + rootUrl);
            LogUtil.info("GetDBVersionHelper", "", "正式..oss_update_urlStr:" + updateUrl);
            LogUtil.info("GetDBVersionHelper", "", "正式..oss_emoticon_update_urlStr:" + emoticonUrl);
            LogUtil.info("GetDBVersionHelper", "", "正式..versionTxtDownloadUrlStr:" + versionJsonUrl);

            // release matches no case in setUrlType, so the preference values stand; with
            // Util.useTestUrl set, the read_directly_test_new set replaces them.
            TEST_URL_TYPE url_type = TEST_URL_TYPE.release;
            if (Util.useTestUrl) {
                url_type = TEST_URL_TYPE.read_directly_test_new;
            }
            setUrlType(url_type);
        }
    }

    /**
     * Each non-release case overwrites all five URL fields and writes four of them back to
     * preferences; versionJsonUrl lives only in the field, so a new instance reads it from its own
     * preference key and overrides it again only if the test flag is still set.
     */
    private void setUrlType(TEST_URL_TYPE type) {
        switch (type) {
            case read_directly:
                rootUrl = "http://res.cdn.example/";
                updateUrl = "http://res.cdn.example/update_color/";
                updateWordUrl = "http://res.cdn.example/update_color/";
                emoticonUrl = "http://res.cdn.example/update_emoticon/";
                versionJsonUrl = "http://res.cdn.example/update_color/version.json";
                PreferenceUtil.getInstance().putString("oss_root_urlStr", rootUrl);
                PreferenceUtil.getInstance().putString("oss_update_urlStr", updateUrl);
                PreferenceUtil.getInstance().putString("oss_update_urlStr_word", updateWordUrl);
                PreferenceUtil.getInstance().putString("oss_update_emotcion_urlStr", emoticonUrl);
                break;
            case test_read_directly:
                rootUrl = "http://res.cdn.example/";
                updateUrl = "http://res.cdn.example/test_update_color/";
                updateWordUrl = "http://res.cdn.example/test_update_color/";
                emoticonUrl = "http://res.cdn.example/test_update_emoticon/";
                versionJsonUrl = "http://res.cdn.example/test_update_color/version.json";
                PreferenceUtil.getInstance().putString("oss_root_urlStr", rootUrl);
                PreferenceUtil.getInstance().putString("oss_update_urlStr", updateUrl);
                PreferenceUtil.getInstance().putString("oss_update_urlStr_word", updateWordUrl);
                PreferenceUtil.getInstance().putString("oss_update_emotcion_urlStr", emoticonUrl);
                break;
            // Same hosts and folders as read_directly; only the version file name differs.
            case read_directly_test_new:
                rootUrl = "http://res.cdn.example/";
                updateUrl = "http://res.cdn.example/update_color/";
                updateWordUrl = "http://res.cdn.example/update_color/";
                emoticonUrl = "http://res.cdn.example/update_emoticon/";
                versionJsonUrl = "http://res.cdn.example/update_color/test_version.json";
                PreferenceUtil.getInstance().putString("oss_root_urlStr", rootUrl);
                PreferenceUtil.getInstance().putString("oss_update_urlStr", updateUrl);
                PreferenceUtil.getInstance().putString("oss_update_urlStr_word", updateWordUrl);
                PreferenceUtil.getInstance().putString("oss_update_emotcion_urlStr", emoticonUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Sets loading before the fetch, so a call made while the fetch or its handling is still
     * running is dropped, not queued.
     */
    public void checkVersion() {
        if (loading) {
            LogUtil.info("GetDBVersionHelper", "", "正在加载数据。。。。");
            return;
        }
        loading = true;
        initUrls();

        versionFetcher.fetchVersion(versionJsonUrl, new JsonCallback() {
            @Override
            public void onSuccess(Object returnObj) {
                // An unusable result ends the check here without touching the local record.
                if (returnObj == null || !(returnObj instanceof VersionBean)) {
                    loading = false;
                    return;
                }
                VersionBean serverVersion = (VersionBean) returnObj;
                LogUtil.info("GetDBVersionHelper", "", "serverVersionBean:" + serverVersion);
                // handleServerVersion clears loading in its own finally block, so this path does
                // not reset the flag itself.
                handleServerVersion(serverVersion);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Clearing the flag lets the next checkVersion call try again.
                loading = false;
            }
        });
    }

    /**
     * 版本比较
     *
     * @param serverVersion
     */
    private void handleServerVersion(VersionBean serverVersion) {
        // Cache table 21000 holds the local version record; only its first row is used, and when
        // the table is empty a new VersionBean is compared instead.
        CacheTable cacheTable = DatabaseManager.getInstance().getCacheTable(21000);
        ArrayList<VersionBean> data = (ArrayList<VersionBean>) cacheTable.query(null);
        if (data.size() == 0) {
            data.add(new VersionBean());
        }
        VersionBean localVersion = data.get(0);

        LogUtil.info("GetDBVersionHelper", "", "localVersionBean:" + localVersion);

        // Runs emoticon, then color, then word; an exception in one skips the ones after it, but
        // the finally block still saves the record and clears loading.
        try {
            updateEmoticonVersion(serverVersion, localVersion);
            updateColorVersion(serverVersion, localVersion);
            updateWordVersion(serverVersion, localVersion);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                DatabaseManager.getInstance().releaseCacheTable(21000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saves localVersion with whatever version numbers the download callbacks have copied
            // into it by this point.
            cacheTable.insert(localVersion);
            loading = false;
        }
    }

    /**
     * Incremental when the local end version lies inside the server's range, full when it is below
     * the server's start. Example: local to 5 with server from 3 to 8 gives the package "5-8";
     * local to 2 gives the full package "8"; local to 8 or more downloads nothing, sets the idle
     * state and sends message 120.
     */
    private void updateEmoticonVersion(final VersionBean serverVersion, final VersionBean localVersion) {
        if (localVersion.getEmoticonTo() >= serverVersion.getEmoticonFrom()) {
            if (localVersion.getEmoticonTo() < serverVersion.getEmoticonTo()) {
                //增量包更新
                downloadEmoticonDb(serverVersion, localVersion, localVersion.getEmoticonTo() + "-" + serverVersion.getEmoticonTo(), false);
            } else {
                EmoticonActivity.loadState = EmoticonActivity.STATE_IDLE;
                if (EmoticonActivity.instance != null) {
                    EmoticonActivity.instance.handler.sendEmptyMessage(120);
                }
            }
        } else {
            if (localVersion.getEmoticonTo() < serverVersion.getEmoticonFrom()) {
                //全包更新
                downloadEmoticonDb(serverVersion, localVersion, serverVersion.getEmoticonTo() + "", true);
            } else {
                LogUtil.info("GetDBVersionHelper", "", "...should not reach here........!!!!!!!!!!!!!!!!!!!!!!!!!!.");
                if (EmoticonActivity.instance != null) {
                    EmoticonActivity.instance.handler.sendEmptyMessage(120);
                }
                EmoticonActivity.loadState = EmoticonActivity.STATE_IDLE;
            }
        }
    }

    /**
     * Imports the emoticon package into the comic database from emoticonUrl. The local range and
     * download path change only on success, so after a failure the next check requests the same
     * package again.
     */
    private void downloadEmoticonDb(final VersionBean serverVersion, final VersionBean localVersion, final String range, final boolean full) {
        downloadDb(DATABASE_TYPE.COMIC, emoticonUrl, range, full, new CompletionCallback() {
            @Override
            public void onSuccess() {
                // When the emoticon screen's instance exists it gets message 110 and the ready
                // state; otherwise themes, categories and icons are loaded on a new background
                // thread.
                if (EmoticonActivity.instance != null) {
                    EmoticonActivity.instance.handler.sendEmptyMessage(110);
                    EmoticonActivity.loadState = EmoticonActivity.STATE_READY;
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            EmoticonThemeLoader.loadThemes(false);
                            EmoticonThemeLoader.loadCategories(true);
                            EmoticonThemeLoader.loadIcons(true);
                        }
                    }).start();
                }

                localVersion.setEmoticonFrom(serverVersion.getEmoticonFrom());
                localVersion.setEmoticonTo(serverVersion.getEmoticonTo());
                localVersion.setDownloadPath(serverVersion.getDownloadPath());
            }

            @Override
            public void onFailure() {
                EmoticonActivity.loadState = EmoticonActivity.STATE_IDLE;
                if (EmoticonActivity.instance != null) {
                    EmoticonActivity.instance.handler.sendEmptyMessage(130);
                }
            }
        });
    }

    /**
     * Same incremental-or-full choice as the emoticon update, keyed on word versions, with "-word"
     * appended to the package name. Example: local 4, server minimum 3 and version 7 give
     * "4-7-word"; local 2 gives the full "7-word"; local 7 or more downloads nothing. Failures are
     * only logged and send no UI message.
     */
    private void updateWordVersion(final VersionBean serverVersion, final VersionBean localVersion) {
        if (localVersion.getWordVersion() >= serverVersion.getWordMinVersion()) {
            if (serverVersion.getWordVersion() > localVersion.getWordVersion()) {
                //增量包更新
                final String range = localVersion.getWordVersion() + "-" + serverVersion.getWordVersion() + "-" + "word";
                downloadDb(DATABASE_TYPE.WORD_RELATIVE, updateWordUrl, range, false, new CompletionCallback() {
                    @Override
                    public void onSuccess() {
                        localVersion.setWordVersion(serverVersion.getWordVersion());
                        localVersion.setDownloadPath(serverVersion.getDownloadPath());
                    }

                    @Override
                    public void onFailure() {
                        LogUtil.info("GetDBVersionHelper", "", "download...." + updateUrl + ".." + range + "..failed...");
                    }
                });
            }
        } else {
            //全包更新
            final String range = serverVersion.getWordVersion() + "-" + "word";
            downloadDb(DATABASE_TYPE.WORD_RELATIVE, updateWordUrl, range, true, new CompletionCallback() {
                @Override
                public void onSuccess() {
                    // A full package also takes over the server minimum, so the next check
                    // compares against that new lower bound.
                    localVersion.setWordMinVersion(serverVersion.getWordMinVersion());
                    localVersion.setWordVersion(serverVersion.getWordVersion());
                    localVersion.setDownloadPath(serverVersion.getDownloadPath());
                }

                @Override
                public void onFailure() {
                    LogUtil.info("GetDBVersionHelper", "", "download...." + updateUrl + ".." + range + "..failed...");
                }
            });
        }
    }

    /**
     * Incremental when the local color version is at least the server minimum and below the server
     * version, full when it is below the minimum. Example: local 10, minimum 8, server 12 gives
     * "10-12"; local 5 gives "12"; local 12 or more downloads nothing and publishes no status.
     */
    private void updateColorVersion(final VersionBean serverVersion, final VersionBean localVersion) {
        if (serverVersion.getColorMinVersion() <= localVersion.getColorVersion()) {
            if (serverVersion.getColorVersion() > localVersion.getColorVersion()) {
                //增量包更新
                downloadColorDb(serverVersion, localVersion, localVersion.getColorVersion() + "-" + serverVersion.getColorVersion(), false);
            }
        } else {
            if (serverVersion.getColorMinVersion() > localVersion.getColorVersion()) {
                //全包更新
                downloadColorDb(serverVersion, localVersion, serverVersion.getColorVersion() + "", true);
            }
        }
    }

    /**
     * Publishes a load status before downloading: 200 when the server main version is newer, 400
     * otherwise, each marked loaded and announced to MyActivityGroup with message 10045, which
     * also follows every later status change.
     */
    private void downloadColorDb(final VersionBean serverVersion, final VersionBean localVersion, String range, final boolean full) {
        if (serverVersion.getMainVersion() > localVersion.getMainVersion()) {
            MyActivityGroup.loadStatus.setStatus(200);
            MyActivityGroup.loadStatus.setLoaded(true);
            if (MyActivityGroup.instance != null)
                MyActivityGroup.instance.handler.sendEmptyMessage(10045);
        } else {
            MyActivityGroup.loadStatus.setStatus(400);
            MyActivityGroup.loadStatus.setLoaded(true);
            if (MyActivityGroup.instance != null)
                MyActivityGroup.instance.handler.sendEmptyMessage(10045);
        }
        // The color package goes into the same comic database as emoticons, but from updateUrl.
        downloadDb(DATABASE_TYPE.COMIC, updateUrl, range, full, new CompletionCallback() {
            @Override
            public void onSuccess() {
                // Sets the global AppFlags.themeChanged when the server theme is newer; of the two
                // paths below, only the background thread clears it again.
                if (serverVersion.getThemeVersion() > localVersion.getThemeVersion()) {
                    AppFlags.themeChanged = true;
                }
                if (serverVersion.getMainVersion() > localVersion.getMainVersion()) {
                    // When isInSpecificActivity accepts MyActivityGroup.instance, the record and
                    // status 100 are set right away; otherwise a new thread sets status 400 and
                    // also refreshes the search cache.
                    if (PackageAndComponentInfoSingleton.getInstance().isInSpecificActivity(MyActivityGroup.instance)) {
                        localVersion.setMainVersion(serverVersion.getMainVersion());
                        localVersion.setDownloadPath(serverVersion.getDownloadPath());
                        MyActivityGroup.loadStatus.setStatus(100);
                        MyActivityGroup.loadStatus.setLoaded(true);
                        if (AppFlags.themeChanged) {
                            localVersion.setThemeVersion(serverVersion.getThemeVersion());
                            localVersion.setDownloadPath(serverVersion.getDownloadPath());
                        }
                        if (MyActivityGroup.instance != null)
                            MyActivityGroup.instance.handler.sendEmptyMessage(10045);
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                localVersion.setMainVersion(serverVersion.getMainVersion());
                                localVersion.setDownloadPath(serverVersion.getDownloadPath());
                                MyActivityGroup.loadStatus.setStatus(400);
                                MyActivityGroup.loadStatus.setLoaded(true);
                                if (MyActivityGroup.instance != null)
                                    MyActivityGroup.instance.handler.sendEmptyMessage(10045);
                                SearchCacheHelper.refresh();
                                if (MyActivityGroup.instance != null)
                                    MyActivityGroup.instance.cacheReady = true;
                                if (AppFlags.themeChanged) {
                                    localVersion.setThemeVersion(serverVersion.getThemeVersion());
                                    localVersion.setDownloadPath(serverVersion.getDownloadPath());
                                    // Only the search items whose type id equals the current id
                                    // are written back to cache table 13000.
                                    int currentId = SearchCacheHelper.getCurrentId();
                                    for (SearchItemBean bean : SearchCacheHelper.items) {
                                        if (bean.getTypeId() == currentId) {
                                            DatabaseManager.getInstance().getCacheTable(13000).update(bean);
                                        }
                                    }
                                    AppFlags.themeChanged = false;
                                }
                            }
                        }).start();
                    }
                } else {
                    // Main version not newer: status 400 is published again after the import.
                    MyActivityGroup.loadStatus.setStatus(400);
                    MyActivityGroup.loadStatus.setLoaded(true);
                    if (MyActivityGroup.instance != null)
                        MyActivityGroup.instance.handler.sendEmptyMessage(10045);
                }
                // Color numbers and the path are copied on every successful import, whichever
                // main-version branch ran.
                localVersion.setColorMinVersion(serverVersion.getColorMinVersion());
                localVersion.setColorVersion(serverVersion.getColorVersion());
                localVersion.setDownloadPath(serverVersion.getDownloadPath());
            }

            @Override
            public void onFailure() {
                // Status 300 marks a failed download or import; the local color version is left as
                // it was, so the same package is requested next time.
                MyActivityGroup.loadStatus.setStatus(300);
                MyActivityGroup.loadStatus.setLoaded(true);
                if (MyActivityGroup.instance != null)
                    MyActivityGroup.instance.handler.sendEmptyMessage(10045);
            }
        });
    }

    /**
     * 下载并导入数据库
     *
     * @param url
     * @param full       是否为全量更新
     * @param completion
     */
    private void downloadDb(final DATABASE_TYPE type, String url, final String range, final boolean full, final CompletionCallback completion) {
        // Downloads the package named by range from url; on success it reads the whole file,
        // decodes it and imports it, and reports the outcome through completion.
        FileDownloader downloader = new FileDownloader();
        downloader.download(url, range, new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                LogUtil.info("GetDBVersionHelper", "", "donwnload......." + range + "..........succeedfully........");
                LogUtil.info("GetDBVersionHelper", "", "............." + file.getAbsolutePath() + ".......................succeedfully......................" + file.length());

                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    //获取byte压缩数据
                    byte[] data = Util.readBytes(fis);
                    // A null result from decodeBytes counts as a failed update; the finally block
                    // below still closes the stream and deletes the file.
                    data = Util.decodeBytes(data);
                    if (data == null) {
                        if (completion != null) {
                            completion.onFailure();
                        }
                        return;
                    }
                    /**
                     * 导入数据库
                     */
                    SQLiteDatabase db = null;
                    // The transaction is opened on the database chosen by type, COMIC or
                    // WORD_RELATIVE, and wraps the import.
                    DataImporter importer = new DataImporter();
                    if (type == DATABASE_TYPE.COMIC) {
                        db = DatabaseManager.getComicDatabase();
                    } else if (type == DATABASE_TYPE.WORD_RELATIVE) {
                        db = WordDatabaseTool.getDatabase();
                    }
                    db.beginTransaction();
                    LogUtil.info("GetDBVersionHelper", "", "..............beginTransaction...............");
                    // setTransactionSuccessful is reached only if the import returns normally, so
                    // after an exception endTransaction rolls the changes back and the rethrow
                    // sends the outer catch to completion.onFailure.
                    try {
                        if (full) {
                            importer.importFull(data);
                        } else {
                            importer.importIncremental(data);
                        }
                        db.setTransactionSuccessful();
                        LogUtil.info("GetDBVersionHelper", "", "..............setTransactionSuccessful...............");
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    } finally {
                        db.endTransaction();
                        LogUtil.info("GetDBVersionHelper", "", "..............endTransaction...............");
                    }
                    if (completion != null) {
                        completion.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (completion != null) {
                        completion.onFailure();
                    }
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The downloaded file is deleted in every outcome, so a retry downloads it
                    // again.
                    file.delete();
                }
            }

            @Override
            public void onFailure() {
                LogUtil.info("GetDBVersionHelper", "", "donwnload......." + range + "..........fail........");
                if (completion != null) {
                    completion.onFailure();
                }
            }
        });
    }
}
