/*
 * Stores one integer version in the en_ver table and reads it back, returning 0 when the table has
 * no rows.
 */
package com.raltanor.headportrait.db.word;

import android.content.ContentValues;
import android.database.Cursor;

import com.raltanor.cache.AbstractDatabaseTable;

/**
 * 词库版本
 */

public class WordDBVersionTable extends AbstractDatabaseTable {

    /**
     * IF NOT EXISTS lets create() run repeatedly; row_id autoincrements, so each insert adds a new
     * row rather than replacing an old one.
     */
    @Override
    public void create() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("en_ver");
        sb.append("(");
        sb.append("row_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        sb.append("ver").append(" INTEGER");
        sb.append(")");
        createTable(sb.toString());
    }

    @Override
    public long insert(Object... ob) {
        ContentValues values = new ContentValues();
        values.put("ver", (Integer) ob[0]);
        insertTable("en_ver", null, values);
        return 0;
    }

    @Override
    public Object query(Object o) {
        Cursor cursor = queryTable("en_ver", null, null, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("ver"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    @Override
    public void update(Object o) {

    }

    @Override
    public void delete(Object o) {

    }

    @Override
    public String getTableName() {
        return "en_ver";
    }

    protected WordDBVersionTable() {
        super(null);
    }
}
