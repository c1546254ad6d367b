/*
 * Opens or creates an SQLite file named pay_info inside the folder whose path is Util.rootDirPath
 * followed by database, and hands out the order-info cache table built on it. The single instance
 * opens the database in its constructor. getOrderInfoTable passes whichever handle the static
 * field holds at that moment, which may be null if opening failed.
 */
package com.raltanor.headportrait.billing.db;

import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

/**
 * <pre>
 *     desc    : 存储google支付信息
 * </pre>
 */
public class PayDatabaseTool {
    private static volatile PayDatabaseTool instance;
    private static SQLiteDatabase database;
    private static String dataDir = Util.rootDirPath + "database";
    private static String dbFilePath = String.format("%s/%s", dataDir, "pay_info");

    private PayOrderInfoJSONCacheTable orderInfoTable;

    private PayDatabaseTool() {
        openDatabase();
    }

    public static PayDatabaseTool getInstance() {
        if (null == instance) {
            synchronized (PayDatabaseTool.class) {
                if (null == instance) {
                    instance = new PayDatabaseTool();
                }
            }
        }
        return instance;
    }

    /**
     * Reopens only when there is no handle yet or the old one was closed; on failure the error is
     * printed and the previous handle, possibly null, is returned.
     */
    public static SQLiteDatabase openDatabase() {
        if (null == database || (!database.isOpen())) {
            File databaseFile = prepareDatabaseFile();
            try {
                database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return database;
    }

    private static File prepareDatabaseFile() {
        File databaseFile = new File(dbFilePath);
        File dataDirFile = new File(dataDir);
        if (!dataDirFile.exists()) {
            dataDirFile.mkdirs();
        }
        if (!databaseFile.exists()) {
            try {
                databaseFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return databaseFile;
    }

    /**
     * Builds the table once and runs its CREATE TABLE IF NOT EXISTS on first use; any exception is
     * printed and null is returned.
     */
    public AbstractDatabaseTable getOrderInfoTable() {
        try {
            if (null == orderInfoTable) {
                orderInfoTable = new PayOrderInfoJSONCacheTable(database);
                orderInfoTable.create();
            }
            return orderInfoTable;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
