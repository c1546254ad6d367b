/*
 * Holds one shared SQLite database file for the community cache and hands out its notification
 * tables. The file path is built from Util.appFilesDirPath. getSingleDatabaseTool creates the
 * single instance, whose constructor opens the static db. getDatabaseTable then creates each table
 * object on first request and passes it that db. deleteAll goes through the same singleton to
 * empty all three tables.
 */
package com.raltanor.headportrait.community.db;

import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

/**
 * 社区 日常操作数据库
 */
public class CommunityDatabaseTool {
    /**
     * Rebuilds both paths from Util.appFilesDirPath. Call this before the first getDatabase(), because an
     * already open db is not reopened when the paths change.
     */
    public static void InitPath() {
        // The parts are joined with no separator, so any trailing slash must already be part of
        // Util.appFilesDirPath; for example "/files/" gives "/files/database".
        DATABASE_PATH = Util.appFilesDirPath
                + "database";
        DATABASE_APP_INFO_PATH_NEW = String.format("%s/%s",
                DATABASE_PATH, "community_info");
    }

    /**
     * Static initializers read Util.appFilesDirPath when the class first loads, so a path set
     * later takes effect only through InitPath.
     */
    private static String DATABASE_PATH = Util.appFilesDirPath
            + "database";
    private static String DATABASE_APP_INFO_PATH_NEW = String.format("%s/%s",
            DATABASE_PATH, "community_info");

    /**
     * Shared by all callers; it stays open and is reused until something closes it.
     */
    private static SQLiteDatabase db = null;
    private static volatile CommunityDatabaseTool databaseTool;

    public static CommunityDatabaseTool getSingleDatabaseTool() {

        // Double-checked locking on the volatile field means only one instance is ever built, even
        // when threads race.
        if (databaseTool == null)
            synchronized (CommunityDatabaseTool.class) {
                if (databaseTool == null)
                    databaseTool = new CommunityDatabaseTool();
            }
        return databaseTool;

    }

    /**
     * Opening the db here ensures the tables created in getDatabaseTable receive a non-null
     * handle.
     */
    private CommunityDatabaseTool() {
        getDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        // A closed handle is replaced by a fresh one on the same file, so a caller can close db
        // and still get a working one on the next call.
        if (db == null || (!db.isOpen())) {

            db = SQLiteDatabase.openOrCreateDatabase(getDatabaseFileNew(), null);

        }

        return db;
    }

    /**
     * 新数据库地址
     *
     * @return
     */

    private static File getDatabaseFileNew() {
        // Creates the folder and an empty file ahead of time. SQLite accepts an empty file as a
        // new database.
        File dbFolder = new File(DATABASE_PATH);
        if (!dbFolder.exists()) {
            dbFolder.mkdirs();
        }
        File dbFile = new File(DATABASE_APP_INFO_PATH_NEW);
        if (!dbFile.exists()) {
            try {
                // A failure here is only printed, and the path is still returned for
                // openOrCreateDatabase to try.
                dbFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dbFile;
    }

    /**
     * 删除所有本地数据
     */
    public static void deleteAll() {
        // Each call goes through getDatabaseTable, so a table that was never requested is first
        // created and then emptied.
        CommunityNotificationJSONCacheTable table = (CommunityNotificationJSONCacheTable)
                CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDBTable.CommunityNotificationCacheTable);
        table.deleteAll();
        IMNotificationJSONCacheTable table2 = (IMNotificationJSONCacheTable)
                CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDBTable.IMNotificationTable);
        table2.deleteAll();
        SystemNotificationJSONCacheTable table3 = (SystemNotificationJSONCacheTable)
                CommunityDatabaseTool.getSingleDatabaseTool().getDatabaseTable(CommunityDBTable.SystemNotificationTable);
        table3.deleteAll();
    }

    /**
     * 本地数据表的枚举
     */
    public enum CommunityDBTable {
        /**
         * Each constant selects one cached table object in getDatabaseTable.
         */
        CommunityNotificationCacheTable,
        IMNotificationTable,
        SystemNotificationTable,
    }

    /**
     * 获取本地数据表，首次获取时创建
     */
    public AbstractDatabaseTable getDatabaseTable(CommunityDBTable dbtable) {
        // Stays null for an unmatched case, or when constructing or creating the table throws,
        // because the exception is only printed.
        AbstractDatabaseTable table = null;
        try {
            switch (dbtable) {
                case CommunityNotificationCacheTable:
                    if (communityNotificationJSONCacheTable == null) {
                        // create() runs CREATE TABLE IF NOT EXISTS, so calling it again on an
                        // existing file leaves the stored rows in place.
                        communityNotificationJSONCacheTable = new CommunityNotificationJSONCacheTable(db);
                        communityNotificationJSONCacheTable.create();
                    }
                    table = communityNotificationJSONCacheTable;
                    break;
                case IMNotificationTable:
                    if (mIMNotificationTable == null) {
                        mIMNotificationTable = new IMNotificationJSONCacheTable(db);
                        mIMNotificationTable.create();
                    }
                    table = mIMNotificationTable;
                    break;
                case SystemNotificationTable:
                    if (mSystemNotificationJSONCacheTable == null) {
                        mSystemNotificationJSONCacheTable = new SystemNotificationJSONCacheTable(db);
                        mSystemNotificationJSONCacheTable.create();
                    }
                    table = mSystemNotificationJSONCacheTable;
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return table;
    }

    /**
     * 本地数据表实例
     */
    private IMNotificationJSONCacheTable mIMNotificationTable;
    private CommunityNotificationJSONCacheTable communityNotificationJSONCacheTable;
    private SystemNotificationJSONCacheTable mSystemNotificationJSONCacheTable;
}
