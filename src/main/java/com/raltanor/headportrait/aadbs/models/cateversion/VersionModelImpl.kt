/*
 * Stores version records in one table keyed by its type column. saveVersion removes any row with
 * the record's key and inserts a fresh one, getVersion reads back the first row for a type, and
 * updateFlag rewrites only the need-update flag of matching rows. Rows are built by
 * toContentValues on write and rebuilt by readResult, through cursorGetValue, on read. Every
 * database error is caught and printed, so callers never see an exception, only a null result or
 * no change.
 */
package com.raltanor.headportrait.aadbs.models.cateversion

import android.content.ContentValues
import android.database.Cursor
import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.cateversion.DMVersionResult
import com.raltanor.headportrait.crash.CrashApplicationLike

class VersionModelImpl : VersionModel {

    /**
     * Shared helper; each method asks it for a readable or writable database per call instead of
     * holding one open.
     */
    private var dbHelper: DBHelper

    private val tableName: String
    private val columns: SQL.CATEVERSION.DB1

    init {
        dbHelper = DBHelper.getOrCreateInstance(CrashApplicationLike.getAppContext())
        tableName = SQL.CATEVERSION.getTableName()
        this.columns = SQL.CATEVERSION.DB1
    }

    /**
     * Maps a record onto the row layout: newVersion goes into the type column, the same key
     * saveVersion deletes by and getVersion filters on, oldVersion into the version column, and
     * the flag is stored as 1 or 0.
     */
    private fun toContentValues(result: DMVersionResult): ContentValues {
        val values = ContentValues()
        values.put(columns.typeColumn(), result.newVersion)
        values.put(columns.versionColumn(), result.oldVersion)
        values.put(columns.needUpdateColumn(), if (result.isNeedUpdate) 1 else 0)
        return values
    }

    // Reads a column value by the requested type; returns null for unsupported types
    private fun cursorGetValue(clazz: Class<*>, cursor: Cursor, index: Int): Any? {
        // Both the primitive and the boxed class of each type match the same branch; a Boolean
        // comes from an int column, so a stored 1 reads as true and 0 as false.
        return when (clazz) {
            String::class.java -> cursor.getString(index)
            Long::class.java, Long::class.javaObjectType -> cursor.getLong(index)
            Double::class.java, Double::class.javaObjectType -> cursor.getDouble(index)
            Float::class.java, Float::class.javaObjectType -> cursor.getFloat(index)
            Int::class.java, Int::class.javaObjectType -> cursor.getInt(index)
            Boolean::class.java, Boolean::class.javaObjectType -> cursor.getInt(index) > 0
            else -> null
        }
    }

    /**
     * Reverse of toContentValues: the type column fills newVersion and the version column fills
     * oldVersion, so a saved record reads back with the same fields. A null from cursorGetValue is
     * turned into an exception, which getVersion catches.
     */
    private fun readResult(cursor: Cursor): DMVersionResult {
        val result = DMVersionResult()
        var index = cursor.getColumnIndex(columns.typeColumn())
        val type = Int::class.java
        val any = cursorGetValue(type, cursor, index)
        if (any == null)
            throw Exception("not support class T")
        else
            result.newVersion = any as Int
        index = cursor.getColumnIndex(columns.versionColumn())
        val typeclazz1 = Int::class.java
        result.oldVersion = (cursorGetValue(typeclazz1, cursor, index) ?: throw Exception("not support class T")) as Int
        index = cursor.getColumnIndex(columns.needUpdateColumn())
        val typeclazz = Boolean::class.java
        result.isNeedUpdate = (cursorGetValue(typeclazz, cursor, index) ?: throw Exception("not support class T")) as Boolean
        return result
    }

    /**
     * 按类型读取版本记录
     *
     * @param type
     */
    fun getVersion(type: Int): DMVersionResult? {
        var cursor: Cursor? = null
        var result: DMVersionResult? = null
        try {
            // The type is passed as a bound string argument; only the first matching row is read,
            // and no match leaves result null.
            cursor = dbHelper.readableDatabase.query(tableName, null, columns.typeColumn() + " = ?", arrayOf(type.toString()), null, null, null)
            if (cursor != null && cursor.moveToNext()) {
                result = readResult(cursor)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result

    }


    /**
     * 保存版本
     *
     * @param dmResult
     */
    fun saveVersion(dmResult: DMVersionResult) {
        val values = toContentValues(dmResult)
        try {
            // Deleting by the record's newVersion before inserting keeps repeated saves of one key
            // from piling up rows; saving newVersion 3 twice leaves a single row with type 3.
            dbHelper.writableDatabase.delete(tableName, columns.typeColumn() + " = ?", arrayOf(dmResult.newVersion.toString()))
            dbHelper.writableDatabase.insert(tableName, null, values)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 更新flag
     *
     * @param type
     * @param needUp
     */
    fun updateFlag(type: Int, needUp: Boolean) {
        val values = ContentValues()
        values.put(columns.needUpdateColumn(), if (needUp) 1 else 0)
        try {
            // Changes only the flag column of rows whose type matches; if none matches, nothing is
            // written and no row is created.
            dbHelper.writableDatabase.update(tableName, values, columns.typeColumn() + " = ?", arrayOf(type.toString()))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
