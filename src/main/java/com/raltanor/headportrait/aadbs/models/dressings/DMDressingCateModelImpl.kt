/*
 * Caches dressing categories per gender and language in one table. saveAll writes each category
 * tagged with the current language code, queryCates returns those matching a gender and the
 * current language, and deleteAll clears the table. Rows are turned back into DMDressingCate
 * objects by readCate through cursorGetValue. Database errors are printed, not thrown, so a failed
 * query yields an empty or partial list.
 */
package com.raltanor.headportrait.aadbs.models.dressings

import android.content.ContentValues
import android.database.Cursor
import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.dressings.DMDressingCate
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.language.control.LanguageManager
import java.util.ArrayList

class DMDressingCateModelImpl : DMDressingCateModel {


    private var dbHelper: DBHelper

    private val tableName: String
    private val columns: SQL.DRESSING_CATES.DB1

    init {
        dbHelper = DBHelper.getOrCreateInstance(CrashApplicationLike.getAppContext())
        tableName = SQL.DRESSING_CATES.getTableName()
        this.columns = SQL.DRESSING_CATES.DB1
    }

    // Reads a column value by the requested type; returns null for unsupported types
    private fun cursorGetValue(clazz: Class<*>, cursor: Cursor, index: Int): Any? {
        // Both the primitive and the boxed class of each number type match the same branch, so
        // Int::class.java and Integer are read alike.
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
     * The position field is read from the gender column, mirroring saveAll, which writes position
     * there, so queryCates(gender) returns the categories whose position equals that gender value.
     * A null from cursorGetValue for any column becomes an exception that queryCates catches.
     */
    private fun readCate(cursor: Cursor): DMDressingCate {
        val cate = DMDressingCate()
        var index = cursor.getColumnIndex(columns.nameColumn())
        val clazz = String::class.java
        cate.cateName = (cursorGetValue(clazz, cursor, index) ?: throw Exception("not support class T")) as String
        index = cursor.getColumnIndex(columns.idColumn())
        val classclazz = Int::class.java
        cate.cateId = (cursorGetValue(classclazz, cursor, index) ?: throw Exception("not support class T")) as Int
        index = cursor.getColumnIndex(columns.countColumn())
        val clazz5 = Int::class.java
        cate.dressingCount = (cursorGetValue(clazz5, cursor, index) ?: throw Exception("not support class T")) as Int
        index = cursor.getColumnIndex(columns.coverColumn())
        val clazz2 = String::class.java
        cate.coverUrl = (cursorGetValue(clazz2, cursor, index) ?: throw Exception("not support class T")) as String
        index = cursor.getColumnIndex(columns.iconColumn())
        val clazz1 = String::class.java
        cate.iconUrl = (cursorGetValue(clazz1, cursor, index) ?: throw Exception("not support class T")) as String
        index = cursor.getColumnIndex(columns.genderColumn())
        val clazz4 = Int::class.java
        cate.position = (cursorGetValue(clazz4, cursor, index) ?: throw Exception("not support class T")) as Int
        return cate
    }

    /**
     * 查询当前语言下指定性别的分类
     */
    fun queryCates(gender: Int): ArrayList<DMDressingCate> {
        val cates = ArrayList<DMDressingCate>()
        var cursor: Cursor? = null
        try {
            // Both filters are bound arguments: the gender as its decimal string and the language
            // code read from LanguageManager at call time, so rows saved under another language
            // are never returned.
            cursor = dbHelper.readableDatabase.query(tableName, null, columns.genderColumn() + " = ? and " + columns.languageColumn() + " = ?", arrayOf("" + gender, LanguageManager.getCurrentLanguageCode()), null, null, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    cates.add(readCate(cursor))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return cates
    }

    /**
     * Stores each category under the current language, the rows queryCates reads back.
     */
    fun saveAll(cates: ArrayList<DMDressingCate>) {
        // Each category is inserted on its own; a failing insert is printed and the loop moves on
        // to the next, so part of the list can be saved while the rest is not.
        for (cate in cates) {
            try {
                val values = ContentValues()
                values.put(columns.nameColumn(), cate.cateName)
                values.put(columns.idColumn(), cate.cateId)
                values.put(columns.countColumn(), cate.dressingCount)
                // A null cover is stored as an empty string, so reading this column later yields a
                // String rather than null.
                values.put(columns.coverColumn(), cate.coverUrl ?: "")
                values.put(columns.iconColumn(), cate.iconUrl)
                values.put(columns.genderColumn(), cate.position)
                // The language is captured at save time, so rows saved before a language change
                // stay under the old code and queryCates no longer finds them afterwards.
                values.put(columns.languageColumn(), LanguageManager.getCurrentLanguageCode())
                dbHelper.writableDatabase.insert(tableName, null, values)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun deleteAll() {
        try {
            // A null selection removes every row, across all genders and languages.
            dbHelper.writableDatabase.delete(tableName, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
