/*
 * Stores and loads emoticon categories in one SQLite table through Android's database API.
 * insertCates turns each DMEmoticonCate into ContentValues with toContentValues and writes it.
 * queryAll walks a cursor over every row and rebuilds objects with readCate, and deleteAll empties
 * the table. Writing and reading share the column names in columns, so the two sides stay matched.
 * Each public method catches and prints its own exceptions, so callers see a failure only as rows
 * not written, not removed or not returned.
 */
package com.raltanor.headportrait.aadbs.models

import android.content.ContentValues
import android.database.Cursor
import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.DMEmoticonCate
import com.raltanor.headportrait.crash.CrashApplicationLike

class EmoticonCateModelImpl : EmoticonCateModel {
    /**
     * Obtained once when the object is built, from the application context that
     * CrashApplicationLike supplies; every method below goes through it.
     */
    private var dbHelper: DBHelper = DBHelper.getOrCreateInstance(CrashApplicationLike.getContext())
    private val tableName: String = SQL.EMOTICONCATE.tableName
    /**
     * toContentValues and readCate both key on these names, so a column stored under one name is
     * read back under the same name.
     */
    private val columns = SQL.EMOTICONCATE.DB1

    /**
     * Each category gets its own insert inside its own try, so one failing row is printed and
     * skipped while the rest are still written. The rows are not wrapped in a transaction, and an
     * empty list writes nothing.
     */
    fun insertCates(cates: ArrayList<DMEmoticonCate>) {
        for (cate in cates) {
            try {
                // The row id returned by insert is not used, so the caller gets no count of the
                // rows stored.
                dbHelper.writableDatabase.insert(tableName, null, toContentValues(cate))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun deleteAll() {
        try {
            // A null where clause and null arguments delete every row of this table and touch no
            // other table.
            dbHelper.writableDatabase.delete(tableName, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a new list, which is empty when the table is empty or the query fails. Rows come
     * back in whatever order SQLite yields them, because no orderBy is given.
     */
    fun queryAll(): ArrayList<DMEmoticonCate> {
        var cursor: Cursor? = null
        var result: ArrayList<DMEmoticonCate> = ArrayList()
        try {
            // The nulls after the table name select every column and every row, with no grouping
            // and no ordering.
            cursor = dbHelper.readableDatabase.query(tableName, null, null, null, null, null, null)
            if (cursor != null) {
                // The cursor starts before the first row, so moveToNext visits each row once and
                // returns false after the last.
                while (cursor.moveToNext()) {
                    result.add(readCate(cursor))
                }
            }
        } catch (e: Exception) {
            // The catch sits outside the loop: if readCate throws on the third row, the two rows
            // already added are returned and the rest are skipped.
            e.printStackTrace()
        } finally {
            // Closing in finally releases the cursor on success and on failure alike.
            cursor?.close()
        }
        return result
    }

    /**
     * Maps the four stored fields to their column keys; readCate reads back the same four.
     */
    private fun toContentValues(cate: DMEmoticonCate): ContentValues {
        val cv = ContentValues()
        cv.put(columns.cateId, cate.cateId)
        cv.put(columns.cateName, cate.cateName)
        cv.put(columns.sortIndex, cate.sortIndex)
        cv.put(columns.iconUrl, cate.iconUrl)
        return cv
    }

    // Each column is read through a type switch; a null value or an unsupported type throws.
    private fun readCate(c: Cursor): DMEmoticonCate {
        // Starts from a default DMEmoticonCate and overwrites its four fields one after another.
        val data = DMEmoticonCate()
        var index: Int

        // Column positions are looked up by name, so the table's physical column order does not
        // matter.
        index = c.getColumnIndex(columns.cateId)
        // Every test compares fixed classes, so for a String field the first test is already true
        // and the value is c.getString(index). A NULL cell therefore gives null and ends at the
        // throw.
        data.cateId = ((
                if (String::class.java == String::class.java)
                    c.getString(index)
                else if (String::class.java == String::class.java)
                    c.getString(index)
                else if (String::class.java == Long::class.javaPrimitiveType)
                    c.getLong(index)
                else if (String::class.java == Long::class.javaObjectType)
                    c.getLong(index)
                else if (String::class.java == Double::class.javaPrimitiveType)
                    c.getDouble(index)
                else if (String::class.java == Double::class.javaObjectType)
                    c.getDouble(index)
                else if (String::class.java == Float::class.javaPrimitiveType)
                    c.getFloat(index)
                else if (String::class.java == Float::class.javaObjectType)
                    c.getFloat(index)
                else if (String::class.java == Int::class.javaObjectType)
                    c.getInt(index)
                else if (String::class.java == Int::class.javaObjectType)
                    c.getInt(index)
                else if (String::class.java == Boolean::class.javaPrimitiveType)
                    if (c.getInt(index) > 0) true else false
                else if (String::class.java == Boolean::class.javaObjectType)
                    if (c.getInt(index) > 0) true else false
                else null
                ) ?: throw Exception("not support class T")) as String
        index = c.getColumnIndex(columns.cateName)
        data.cateName = ((
                if (String::class.java == String::class.java)
                    c.getString(index)
                else if (String::class.java == String::class.java)
                    c.getString(index)
                else if (String::class.java == Long::class.javaPrimitiveType)
                    c.getLong(index)
                else if (String::class.java == Long::class.javaObjectType)
                    c.getLong(index)
                else if (String::class.java == Double::class.javaPrimitiveType)
                    c.getDouble(index)
                else if (String::class.java == Double::class.javaObjectType)
                    c.getDouble(index)
                else if (String::class.java == Float::class.javaPrimitiveType)
                    c.getFloat(index)
                else if (String::class.java == Float::class.javaObjectType)
                    c.getFloat(index)
                else if (String::class.java == Int::class.javaObjectType)
                    c.getInt(index)
                else if (String::class.java == Int::class.javaObjectType)
                    c.getInt(index)
                else if (String::class.java == Boolean::class.javaPrimitiveType)
                    if (c.getInt(index) > 0) true else false
                else if (String::class.java == Boolean::class.javaObjectType)
                    if (c.getInt(index) > 0) true else false
                else null
                ) ?: throw Exception("not support class T")) as String
        index = c.getColumnIndex(columns.sortIndex)
        // Here the target is Integer: the tests against String, Long, Double and Float all fail,
        // the first Int::class.javaObjectType test matches, and c.getInt(index) is boxed and then
        // cast back to Int.
        data.sortIndex = ((
                if (Int::class.javaObjectType == String::class.java)
                    c.getString(index)
                else if (Int::class.javaObjectType == String::class.java)
                    c.getString(index)
                else if (Int::class.javaObjectType == Long::class.javaPrimitiveType)
                    c.getLong(index)
                else if (Int::class.javaObjectType == Long::class.javaObjectType)
                    c.getLong(index)
                else if (Int::class.javaObjectType == Double::class.javaPrimitiveType)
                    c.getDouble(index)
                else if (Int::class.javaObjectType == Double::class.javaObjectType)
                    c.getDouble(index)
                else if (Int::class.javaObjectType == Float::class.javaPrimitiveType)
                    c.getFloat(index)
                else if (Int::class.javaObjectType == Float::class.javaObjectType)
                    c.getFloat(index)
                else if (Int::class.javaObjectType == Int::class.javaObjectType)
                    c.getInt(index)
                else if (Int::class.javaObjectType == Int::class.javaObjectType)
                    c.getInt(index)
                else if (Int::class.javaObjectType == Boolean::class.javaPrimitiveType)
                    if (c.getInt(index) > 0) true else false
                else if (Int::class.javaObjectType == Boolean::class.javaObjectType)
                    if (c.getInt(index) > 0) true else false
                else null
                ) ?: throw Exception("not support class T")) as Int
        index = c.getColumnIndex(columns.iconUrl)
        // Takes the same String path as cateId and cateName, so a NULL icon URL stops the whole
        // row.
        data.iconUrl = ((
                if (String::class.java == String::class.java)
                    c.getString(index)
                else if (String::class.java == String::class.java)
                    c.getString(index)
                else if (String::class.java == Long::class.javaPrimitiveType)
                    c.getLong(index)
                else if (String::class.java == Long::class.javaObjectType)
                    c.getLong(index)
                else if (String::class.java == Double::class.javaPrimitiveType)
                    c.getDouble(index)
                else if (String::class.java == Double::class.javaObjectType)
                    c.getDouble(index)
                else if (String::class.java == Float::class.javaPrimitiveType)
                    c.getFloat(index)
                else if (String::class.java == Float::class.javaObjectType)
                    c.getFloat(index)
                else if (String::class.java == Int::class.javaObjectType)
                    c.getInt(index)
                else if (String::class.java == Int::class.javaObjectType)
                    c.getInt(index)
                else if (String::class.java == Boolean::class.javaPrimitiveType)
                    if (c.getInt(index) > 0) true else false
                else if (String::class.java == Boolean::class.javaObjectType)
                    if (c.getInt(index) > 0) true else false
                else null
                ) ?: throw Exception("not support class T")) as String
        // Reached only when all four reads succeed; any throw before this ends queryAll's loop.
        return data
    }
}
