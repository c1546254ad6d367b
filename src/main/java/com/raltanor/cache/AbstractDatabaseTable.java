package com.raltanor.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * One table of an SQLite database: the subclass names it, creates it and maps its rows; this
 * class runs the statements on the database it is given. Written from its subclasses.
 */
public abstract class AbstractDatabaseTable implements DatabaseTable {

    /**
     * Held by the subclasses around each operation, so threads sharing one database take turns.
     */
    protected static final Object operateLOCK = new Object();

    protected SQLiteDatabase db;

    public AbstractDatabaseTable(SQLiteDatabase db) {
        this.db = db;
    }

    public abstract void create();

    public abstract String getTableName();

    public abstract long insert(Object... values);

    public abstract Object query(Object params);

    public abstract void update(Object value);

    public abstract void delete(Object value);

    /**
     * Opens the database where a subclass keeps its own; the tables given one need nothing.
     */
    public void prepare() {
    }

    protected void createTable(String sql) {
        db.execSQL(sql);
    }

    protected long insertTable(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    protected long insertTableWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }


    protected Cursor queryTable(String table, String[] columns, String selection, String[] selectionArgs,
                                String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    protected Cursor queryTableWithLimit(String table, String[] columns, String selection, String[] selectionArgs,
                                         String groupBy, String having, String orderBy, String limit) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    protected int updateTable(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    protected int deleteTable(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }
}
