/*
 * Stores hair colour rows (index, code and value) in the dressing hair colour table and reads them
 * back. insertAll uses toContentValues to map each entity to columns, and queryAll uses
 * cursorToColor to map each cursor row back. Both mappings use the same column names from
 * SQL.DRESSING_HAIRCOLOR.DB1. Each public method catches and prints its own exceptions instead of
 * passing them to the caller.
 */
package com.raltanor.headportrait.aadbs.models.dressings

import android.content.ContentValues
import android.database.Cursor
import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.dressings.DMHairColor
import com.raltanor.headportrait.crash.CrashApplicationLike

/**
 * 描述: 发色数据的数据库操作（插入、删除、查询）。
 */
class DMHairColorModelImpl : DMHariColorModel {
    private var dbHelper: DBHelper = DBHelper.getOrCreateInstance(CrashApplicationLike.getContext());
    private val tableName: String = SQL.DRESSING_HAIRCOLOR.tableName()
    private val columns: SQL.DRESSING_HAIRCOLOR.DB1 = SQL.DRESSING_HAIRCOLOR.DB1;

    /**
     * Uses the same columns object that cursorToColor reads, so a row written here maps back field
     * for field.
     */
    private fun toContentValues(hairColor: DMHairColor): ContentValues {
        val contentValues = ContentValues();
        contentValues.apply {
            put(columns.colorIndexColumn(), hairColor.colorIndex);
            put(columns.colorCodeColumn(), hairColor.colorCode);
            put(columns.colorValueColumn(), hairColor.colorValue);
        }
        return contentValues;
    }

    /**
     * Throws when the code or value column is null, and that exception ends the read loop in
     * queryAll.
     */
    @Throws(Exception::class)
    private fun cursorToColor(cursor: Cursor): DMHairColor {
        val hairColor = DMHairColor();
        hairColor.apply {
            colorIndex = cursor.getInt(cursor.getColumnIndex(columns.colorIndexColumn()));
            // 字段为空时视为不支持的值
            colorCode = cursor.getString(cursor.getColumnIndex(columns.colorCodeColumn()))
                ?: throw Exception("not support class T");
            colorValue = cursor.getString(cursor.getColumnIndex(columns.colorValueColumn()))
                ?: throw Exception("not support class T");
        }
        return hairColor;
    }

    /**
     * Each colour is inserted on its own. A failed insert is printed and the loop moves on to the
     * next colour, so rows already written stay in the table. An empty list writes nothing.
     */
    fun insertAll(colors: ArrayList<DMHairColor>) {
        for (hairColor in colors) {
            try {
                dbHelper.writableDatabase.insert(tableName, null, toContentValues(hairColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Passing a null where clause and null arguments deletes every row in the table.
     */
    fun deleteAll() {
        try {
            dbHelper.writableDatabase.delete(tableName, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun queryAll(): ArrayList<DMHairColor> {
        val retList = ArrayList<DMHairColor>()
        // A null column list makes the query return all columns.
        val id = null
        var c: Cursor? = null;
        try {
            val db = dbHelper.readableDatabase
            c = db.query(tableName, id, null, null, null, null, null)
            if (c != null) {
                while (c.moveToNext()) {
                    // If cursorToColor throws, the loop ends and the list holds only the rows read
                    // before that point.
                    retList.add(cursorToColor(c))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closed in finally, so the cursor is released whether the loop finishes or throws.
            c?.close()
        }
        return retList
    }
}
