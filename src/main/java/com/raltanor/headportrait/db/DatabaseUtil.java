/*
 * Maps each database kind to a file named after it under DatabaseTool.path, creating that
 * directory first if needed. It also empties a table's rows while keeping the table.
 */
package com.raltanor.headportrait.db;

import android.database.sqlite.SQLiteDatabase;

import com.raltanor.headportrait.search.db.DatabaseTool;

import java.io.File;

public class DatabaseUtil {

    public enum DATABASE_TYPE {
        COMIC,
        WORD_RELATIVE
    }

    public static File getDatabaseFile(DATABASE_TYPE type) {
        File dir = new File(DatabaseTool.path);
        if(!dir.exists()) {
            dir.mkdirs();
        }

        switch (type) {
            case COMIC:
                return new File(DatabaseTool.path,"resource_info");
            case WORD_RELATIVE:
                return new File(DatabaseTool.path,"word_relative");
            // This branch is not reached by the current two enum values; a null type fails
            // earlier, when the switch reads it.
            default:
                throw new RuntimeException("必须传一个有效的类型！");
        }
    }

    /** Empties a table, keeping it. */
    public static void clearTable(SQLiteDatabase database, String tableName) {
        // A null where clause makes delete remove every row.
        database.delete(tableName, null, null);
    }

}
