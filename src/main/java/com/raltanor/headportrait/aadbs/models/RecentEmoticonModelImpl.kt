/*
 * Keeps a table of recently used emoticons through the shared DBHelper, converting
 * DMRecentEmoticon objects to rows with toContentValues and back with parseEmoticon. insert first
 * removes rows with the same resource code, so a reused emoticon gets a fresh row and time. Errors
 * are printed and reported as false or a shorter list, never thrown to callers.
 */
package com.raltanor.headportrait.aadbs.models

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.DMRecentEmoticon
import com.raltanor.headportrait.crash.CrashApplicationLike
import java.util.ArrayList
import java.util.Date

class RecentEmoticonModelImpl : RecentEmoticonModel {

    private var dbHelper = DBHelper.getOrCreateInstance(CrashApplicationLike.getContext())
    private val tableName: String = SQL.RECENT_EMOTICON.tableName
    private val columns: SQL.RECENT_EMOTICON.DB1 = SQL.RECENT_EMOTICON.DB1

    private fun toContentValues(emoticon: DMRecentEmoticon):ContentValues{
        val values = ContentValues()
        values.put(columns.type, emoticon.type);
        values.put(columns.resourceCode, emoticon.resourceCode);
        values.put(columns.name, emoticon.name);
        values.put(columns.icon, emoticon.icon);
        values.put(columns.path, emoticon.path);
        values.put(columns.extra, emoticon.extra);

        // Fall back to the current time in milliseconds
        var dateStr = emoticon.time
        // A null or empty time is replaced by the current epoch milliseconds, stored as a decimal
        // string.
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = Date().time.toString()
        }
        values.put(columns.time, dateStr);
        return values
    }

    // Reads a column as T; only String, Long, Double, Float, Int and Boolean are supported
    private inline fun <reified T> Cursor.getColumnValue(columnName: String): T {
        val columnIndex = getColumnIndex(columnName)
        val type: Class<*> = T::class.java
        // A reified Int resolves to the boxed Integer class, so each branch matches both the
        // primitive and the boxed class.
        val value: Any? = when (type) {
            String::class.java -> getString(columnIndex)
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> getLong(columnIndex)
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> getDouble(columnIndex)
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> getFloat(columnIndex)
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> getInt(columnIndex)
            // Booleans are stored as integers: any positive value reads as true, while zero or a
            // negative value reads as false.
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> getInt(columnIndex) > 0
            else -> null
        }
        // getString returns null for a SQL NULL, so a NULL text column also ends up here and
        // throws.
        if (value == null) {
            throw Exception("not support class T")
        }
        return value as T
    }

    private fun parseEmoticon(cursor: Cursor):DMRecentEmoticon{
        val emoticon = DMRecentEmoticon()
        // The id column name is a literal here rather than coming from columns.
        emoticon.id = cursor.getColumnValue<Int>("id")
        emoticon.type = cursor.getColumnValue<Int>(columns.type)
        emoticon.resourceCode = cursor.getColumnValue<String>(columns.resourceCode)
        emoticon.name = cursor.getColumnValue<String>(columns.name)
        emoticon.icon = cursor.getColumnValue<String>(columns.icon)
        emoticon.path = cursor.getColumnValue<String>(columns.path)
        emoticon.time = cursor.getColumnValue<String>(columns.time)
        emoticon.extra = cursor.getColumnValue<String>(columns.extra)
        return emoticon
    }

    override fun queryAll(): List<DMRecentEmoticon> {
        var list = ArrayList<DMRecentEmoticon>()
        var cursor: Cursor? = null
        try {
            // With all-null arguments, the query returns every column of every row in the
            // database's default order.
            cursor = dbHelper.readableDatabase.query(tableName, null, null, null, null, null, null)
            if (cursor != null) {
                while (cursor!!.moveToNext()) {
                    val emotion = parseEmoticon(cursor)
                    list.add(emotion)
                }
            }
        } catch (e: Exception) {
            // A parse failure stops the loop, so the returned list keeps only the rows read before
            // the failing row.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return list
    }

    override fun insert(recentEmoticon: DMRecentEmoticon): Boolean {
        try {
            // The delete result is ignored, so insertion is still attempted if the delete fails.
            deleteByResourceCode(recentEmoticon.resourceCode)
            val id = dbHelper.writableDatabase.insert(tableName, null, toContentValues(recentEmoticon))
            // SQLiteDatabase.insert returns -1 when the row cannot be inserted.
            if (id < 0){
                return false
            }
            // The new row id is written back into the caller's object, narrowed from Long to Int.
            recentEmoticon.id = id.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    override fun deleteByResourceCode(resourceCode: String): Boolean {
        try {
            // This deletes every row whose code matches and returns true even when no row matched.
            dbHelper.writableDatabase.delete(tableName, "${columns.resourceCode}=?", arrayOf(resourceCode))
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }
}
