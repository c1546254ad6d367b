package com.raltanor.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A table on an open SQLite database, with the plain statements its subclasses build their
 * operations from.
 */
public abstract class AbstractDatabaseTable implements DatabaseTable {
    protected SQLiteDatabase database;

    public AbstractDatabaseTable(SQLiteDatabase database) {
        this.database = database;
    }

    protected void createTable(String sql) {
        database.execSQL(sql);
    }

    protected long insertTable(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    protected Cursor queryTable(String table, String[] columns, String selection, String[] selectionArgs,
                                String groupBy, String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    protected int updateTable(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    protected int deleteTable(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }
}
