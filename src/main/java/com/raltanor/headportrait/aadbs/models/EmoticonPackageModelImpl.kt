/*
 * Stores emoticon packages as rows of a SQLite table reached through the shared DBHelper, tagging
 * each row with the current language code. insertAll writes rows through toContentValues, which
 * adds that code, and queryByType reads back only rows for the same code through readFromCursor.
 * Failures are printed and returned as false or as a shorter list, never thrown.
 */
package com.raltanor.headportrait.aadbs.models

import android.content.ContentValues
import android.database.Cursor

import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.DMEmoticonPackage
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.language.control.LanguageManager

class EmoticonPackageModelImpl : EmoticonPackageModel {
    /**
     * One DBHelper instance, built from the application context, serves every call.
     */
    private var dbHelper: DBHelper = DBHelper.getOrCreateInstance(CrashApplicationLike.getContext())
    private val tableName = SQL.EPACKAGE.info.tableName
    private val columns = SQL.EPACKAGE.DB1.COLUMNS

    // A missing text column aborts reading the row with an exception
    @Throws(Exception::class)
    private fun readFromCursor(cursor: Cursor): DMEmoticonPackage {
        val emoticonPackage = DMEmoticonPackage()
        emoticonPackage.id = cursor.getInt(cursor.getColumnIndex("id"))
        emoticonPackage.position = cursor.getInt(cursor.getColumnIndex(columns.position))
        emoticonPackage.type = cursor.getInt(cursor.getColumnIndex(columns.type))
        // A NULL stored value throws here; queryByType catches it and returns only the rows read
        // before it.
        emoticonPackage.name = cursor.getString(cursor.getColumnIndex(columns.name))
            ?: throw Exception("not support class T")
        emoticonPackage.icon = cursor.getString(cursor.getColumnIndex(columns.icon))
            ?: throw Exception("not support class T")
        emoticonPackage.cover = cursor.getString(cursor.getColumnIndex(columns.cover))
            ?: throw Exception("not support class T")
        emoticonPackage.path = cursor.getString(cursor.getColumnIndex(columns.path))
            ?: throw Exception("not support class T")
        return emoticonPackage
    }

    override fun queryByType(type: Int): List<DMEmoticonPackage> {
        val list = arrayListOf<DMEmoticonPackage>()
        // Reads and writes both take the language at call time, so rows saved under another
        // language are not returned.
        val currentLanguage = LanguageManager.getCurrentLanguageCode()
        var cursor: Cursor? = null
        try {
            val readableDatabase = dbHelper.readableDatabase
            cursor = readableDatabase.query(tableName, null, "${columns.type} = ? AND ${columns.language} = ? ", arrayOf(type.toString(), currentLanguage), null, null, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(readFromCursor(cursor))
                }
            }
        } catch (e: Exception) {
            // Any failure, including one from readFromCursor, stops reading, and the rows gathered
            // so far are still returned.
            e.printStackTrace()
        } finally {
            // The finally block closes the cursor on both success and failure.
            cursor?.close()
        }
        return list
    }


    /**
     * The id is not put, so the database assigns it, and the stored language comes from
     * LanguageManager, not from the entity.
     */
    private fun toContentValues(emoticonPackage: DMEmoticonPackage): ContentValues {
        val value = ContentValues()
        value.put(columns.type, emoticonPackage.type)
        value.put(columns.position, emoticonPackage.position)
        value.put(columns.name, emoticonPackage.name)
        value.put(columns.icon, emoticonPackage.icon)
        value.put(columns.cover, emoticonPackage.cover)
        value.put(columns.path, emoticonPackage.path)
        value.put(columns.language, LanguageManager.getCurrentLanguageCode())
        return value
    }

    override fun insertAll(packages: List<DMEmoticonPackage>): Boolean {
        var isAllSuccess = true
        var rowId: Long
        packages.forEach {
            try {
                // Each package is its own insert with no transaction, so one failure does not undo
                // or stop the others.
                rowId = dbHelper.writableDatabase.insert(tableName, null, toContentValues(it))
                if (rowId < 0) isAllSuccess = false
                // A failed insert returns -1, so the package's id becomes -1.
                it.id = rowId.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                isAllSuccess = false
            }
        }
        return isAllSuccess
    }

    override fun deleteByType(type: Int): Boolean {
        try {
            // This removes rows of every language, not only the current one, and still returns
            // true when nothing matched.
            dbHelper.writableDatabase.delete(tableName, "${columns.type}=?", arrayOf(type.toString()))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
