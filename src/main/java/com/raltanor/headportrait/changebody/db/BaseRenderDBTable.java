/*
 * Base for tables kept in one SQLite file, ManRenderDB, under a database folder built from
 * Util.appFilesDirPath. Every subclass shares the static connection and table name. prepare
 * creates the folder and the file if needed, then opens the connection only when none is open.
 */
package com.raltanor.headportrait.changebody.db;

import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

public abstract class BaseRenderDBTable extends AbstractDatabaseTable {

    /**
     * The prefix and "database" are joined with no separator in between.
     */
    private static String databasePath;
    private static String databaseDir;

    private static SQLiteDatabase database2 = null;

    /**
     * Static and shared, so each subclass's initializer overwrites it and the last class
     * initialized sets the value.
     */
    public static String tableName;

    static {
        databaseDir = Util.appFilesDirPath + "database";
        databasePath = String.format("%s/%s", databaseDir, "ManRenderDB");
    }

    /**
     * Only recomputes the paths; an already open connection stays in use until it is closed.
     */
    public static void refreshPaths() {
        databaseDir = Util.appFilesDirPath + "database";
        databasePath = String.format("%s/%s", databaseDir, "ManRenderDB");
    }

    private static File ensureDatabaseFile() {
        File direc = new File(databaseDir);
        if (!direc.exists())
            direc.mkdirs();

        File f = new File(databasePath);
        if (!f.exists())
            try {
                // A failure here is only printed, and the file is returned anyway.
                f.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

        return f;
    }

    public static void openDatabase(File f) {
        // After ensureDatabaseFile the file usually exists, even if empty, which SQLite opens as
        // an empty database.
        if (f.exists())
            database2 = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        else
            database2 = SQLiteDatabase.openOrCreateDatabase(f, null);
    }

    @Override
    public void prepare() {
        if (database2 == null || !database2.isOpen())
            openDatabase(ensureDatabaseFile());
    }

    protected BaseRenderDBTable() {
        super(null);
    }

}
