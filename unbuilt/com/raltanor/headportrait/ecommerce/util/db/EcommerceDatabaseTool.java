/*
 * Keeps one process-wide handle to the ecommerce SQLite file in the database folder under the app
 * root, and hands out its tables. getInstance builds the single tool on first use, and its
 * constructor opens or creates the file. The product and setting tables are each made on first
 * request, when their create step runs once.
 */
package com.raltanor.headportrait.ecommerce.util.db;

import android.database.sqlite.SQLiteDatabase;

import com.raltanor.headportrait.share.db.ShareDatabaseTool;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

public class EcommerceDatabaseTool {
    private static final String databaseDir = Util.APP_ROOT_PATH + "database";
    private static final String databaseFile = String.format("%s/%s", databaseDir, "ecommerce_database");
    private static SQLiteDatabase database;
    private static volatile EcommerceDatabaseTool instance = null;

    /**
     * Double-checked locking: the volatile instance is read without a lock, then checked again
     * inside the synchronized block so only one tool is built.
     */
    public static EcommerceDatabaseTool getInstance() {
        if (instance == null) {
            synchronized (ShareDatabaseTool.class) {
                if (instance == null) {
                    instance = new EcommerceDatabaseTool();
                }
            }
        }
        return instance;
    }

    private EcommerceDatabaseTool() {
        openDatabase();
    }

    private static SQLiteDatabase openDatabase() {
        // Reopens the database when the handle is missing or closed; otherwise the existing static
        // handle is returned.
        if (database == null || !database.isOpen())
            database = SQLiteDatabase.openOrCreateDatabase(ensureDatabaseFile(), null);
        return database;
    }

    private static File ensureDatabaseFile() {
        File file = new File(databaseDir);
        if (!file.exists())
            file.mkdirs();
        file = new File(databaseFile);
        // If creating the file throws, the stack trace is printed and the File is still returned
        // to openOrCreateDatabase.
        if (!file.exists())
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return file;
    }

    private ProductTable productTable;

    public ProductTable getProductTable() {
        if (productTable == null) {
            productTable = new ProductTable(database);
            productTable.create();
        }
        return productTable;
    }

    private SettingTable settingTable;

    public SettingTable getSettingTable() {
        if (settingTable == null) {
            settingTable = new SettingTable(database);
            settingTable.create();
        }
        return settingTable;
    }
}
