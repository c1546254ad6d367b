/*
 * Opens one SQLite database file for search data and hands out the search history table on it.
 * getInstance builds a single DatabaseTool with double-checked locking, and the constructor opens
 * the database. getTable then creates the history table lazily on that connection. The connection
 * and the table live in static fields shared by every caller. openDatabase can also be called
 * directly without the instance.
 */
package com.raltanor.headportrait.search.db;

import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.headportrait.db.DatabaseUtil;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

/**
 * 搜索数据库工具类
 * 
 * 
 */
public class DatabaseTool {

    // 数据库的路径
    public static String path = Util.appRootPath + "database";

    // 重置数据库路径
    public static void resetPath() {
        // Rebuilds path from the current Util.appRootPath. The static initializer read that root
        // only once, at class load.
        path = Util.appRootPath + "database";
    }

    // 搜索历史表
    public static AbstractDatabaseTable table = null;

    /**
     * volatile, so a thread that sees a non-null instance also sees it fully constructed, which
     * double-checked locking depends on.
     */
    public static volatile DatabaseTool instance;

    /**
     * 单例
     *
     * @return
     */
    public static DatabaseTool getInstance() {
        //Double-Check Locking
        if (instance == null) {
            synchronized (DatabaseTool.class) {
                if (instance == null) {
                    instance = new DatabaseTool();
                }
            }
        }
        return instance;
    }

    /**
     * Database instance
     */
    private static SQLiteDatabase database = null;

    /**
     * 私有化构造函数
     */
    private DatabaseTool() {
        openDatabase();
    }

    public AbstractDatabaseTable getTable(int tableType) {
        // 搜索历史表
        if (tableType == 19000) {
            try {
                // Built and create() run on the first request only. The object is then cached in
                // the static field and returned to all later callers. Any other type value, or an
                // exception while building it, yields null.
                if (table == null) {
                    table = new SearchHistoryTable(database);
                    table.create();
                }
                return table;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 首先拿到数据库的存放路径
    private static File getDatabaseFile() {
        return DatabaseUtil.getDatabaseFile(DatabaseUtil.DATABASE_TYPE.COMIC);
    }

    /**
     * Opens or creates the file only while no connection exists. Later calls keep the existing
     * connection.
     */
    public static void openDatabase() {
        if (database == null) {
            database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(),
                    null);
        }
    }
}
