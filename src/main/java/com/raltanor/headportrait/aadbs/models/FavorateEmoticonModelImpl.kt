/*
 * Stores favorite emoticons in one SQLite table, separated by an integer type, through the
 * DBHelper instance held for the app context. Rows are turned into DMFavorateEmoticon objects by
 * readEmoticon with the typed Cursor reader, and objects become rows through toContentValues.
 * saveEmoticon first counts the existing rows of its type through queryByType and refuses to add
 * more past a limit. It then replaces any row with the same resourceCode and type. Database errors
 * are caught and printed, and the methods report them as false, an empty or partial list, or "not
 * contained".
 */
package com.raltanor.headportrait.aadbs.models

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.DMFavorateEmoticon
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import java.util.ArrayList
import java.util.Date

class FavorateEmoticonModelImpl : FavorateEmoticonModel {
    //操作用的对象
    private var dbHelper: DBHelper = DBHelper.getOrCreateInstance(CrashApplicationLike.getContext())
    //表名
    private val tableName = SQL.FAVORATE_EMOTICON.tableName
    //对象
    private val columns = SQL.FAVORATE_EMOTICON.DB1

    /**
     * 按类型读取一列的值,类型不支持时抛出异常,文本列为null时读为空字符串
     */
    private inline fun <reified T> Cursor.readValue(columnIndex: Int): T {
        // T is reified, so this dispatches on T's Class at each call site; both the primitive and
        // the boxed Class are listed so that either form matches.
        val value: Any? = when (T::class.java) {
            String::class.java -> getString(columnIndex) ?: ""
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> getLong(columnIndex)
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> getDouble(columnIndex)
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> getFloat(columnIndex)
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> getInt(columnIndex)
            // Booleans are stored as integers, so 0 reads as false and 1 or 2 read as true.
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> getInt(columnIndex) > 0
            else -> null
        }
        // A NULL text column reads as an empty string, so only an unsupported type throws here.
        if (value == null) {
            throw Exception("not support class T")
        }
        // The cast is unchecked; it holds because each branch produces the type that it matched.
        return value as T
    }

    /**
     * 读取一个实例
     */
    private fun readEmoticon(cursor: Cursor): DMFavorateEmoticon {
        // A NULL text column is read as an empty string.
        val result = DMFavorateEmoticon()
        //转换到对象
        result.id = cursor.readValue<Int>(cursor.getColumnIndex("id"))
        // Each column index is looked up by name, so the order of columns in the table does not
        // matter; emoticonId and type are read as Int.
        result.emoticonId = cursor.readValue<Int>(cursor.getColumnIndex(columns.emoticonId))
        result.title = cursor.readValue<String>(cursor.getColumnIndex(columns.title))
        result.path = cursor.readValue<String>(cursor.getColumnIndex(columns.path))
        result.iconPath = cursor.readValue<String>(cursor.getColumnIndex(columns.iconPath))
        result.resourceCode = cursor.readValue<String>(cursor.getColumnIndex(columns.resourceCode))
        result.createTime = cursor.readValue<String>(cursor.getColumnIndex(columns.createTime))
        result.type = cursor.readValue<Int>(cursor.getColumnIndex(columns.type))
        result.url = cursor.readValue<String>(cursor.getColumnIndex(columns.url))
        result.json = cursor.readValue<String>(cursor.getColumnIndex(columns.json))
        result.extra = cursor.readValue<String>(cursor.getColumnIndex(columns.extra))

        return result
    }

    /**
     * 将对象转换到数据库列
     */
    fun toContentValues(dmFavorateEmoticon: DMFavorateEmoticon): ContentValues {
        // The id column is not put, so each insert gets a new row id from the database.
        val contentValues = ContentValues()
        contentValues.put(columns.emoticonId, dmFavorateEmoticon.emoticonId)
        contentValues.put(columns.title, dmFavorateEmoticon.title)
        contentValues.put(columns.path, dmFavorateEmoticon.path)
        contentValues.put(columns.iconPath, dmFavorateEmoticon.iconPath)
        contentValues.put(columns.resourceCode, dmFavorateEmoticon.resourceCode)
        contentValues.put(columns.url, dmFavorateEmoticon.url)
        contentValues.put(columns.json, dmFavorateEmoticon.json)
        contentValues.put(columns.extra, dmFavorateEmoticon.extra)
        // An empty createTime is filled on the caller's own object with the current epoch
        // milliseconds as a decimal string, such as 1700000000000 becoming "1700000000000".
        if (TextUtils.isEmpty(dmFavorateEmoticon.createTime)) {
            dmFavorateEmoticon.createTime = java.lang.Long.valueOf(Date().time).toString()
        }
        contentValues.put(columns.createTime, dmFavorateEmoticon.createTime)
        contentValues.put(columns.type, dmFavorateEmoticon.type)
        return contentValues
    }

    /**
     * 按类别获取收藏列表
     */
    override fun queryByType(type: Int): List<DMFavorateEmoticon> {
        var cursor: Cursor? = null
        val result: ArrayList<DMFavorateEmoticon> = ArrayList()
        try {
            // Sorting by id descending returns the most recently inserted rows first.
            cursor = dbHelper.readableDatabase.query(tableName, null, columns.type + " = ?", arrayOf(type.toString()), null, null, "id desc")
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(readEmoticon(cursor))
                }
            }
        } catch (ex: Exception) {
            // On a failure, the rows read before it are still returned.
            ex.printStackTrace()
        } finally {
            // The cursor is closed in finally, so it is released even when reading a row throws.
            cursor?.close()
        }
        return result
    }

    /**
     * 保存单个对象,会先删除已有,再插入到最后
     * 单个收藏,数量达到上限(订阅用户1000,其他240)时不保存
     */
    override fun saveEmoticon(favorate: DMFavorateEmoticon, type: Int): Boolean {
        try {
            // The count includes any row with the same resourceCode, which is deleted below only
            // after the limit check passes.
            val favorateListData = queryByType(type)
            val count = favorateListData.size
            // When checkPhoneState returns true the limit is 1000 rows per type; otherwise it is
            // 240. For example, 240 saved rows with false refuse a 241st save.
            if (GoogleSubscriptionUtil.checkPhoneState()) {
                if (count >= 1000) {
                    return false
                }
            } else {
                if (count >= 240) {
                    return false
                }
            }
            // Deleting before inserting leaves at most one row per resourceCode and type, and the
            // re-saved item gets a new, higher id, so queryByType lists it first.
            this.dbHelper.writableDatabase.delete(tableName, columns.resourceCode + "=? AND " + columns.type + "=?", arrayOf(favorate.resourceCode, type.toString()))
            val insertId = dbHelper.writableDatabase.insert(tableName, null, toContentValues(favorate))
            // insert reports a failed write as a negative id instead of throwing.
            if (insertId < 0) {
                return false
            } else {
                favorate.id = insertId.toInt()
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun saveAll(favorates: List<DMFavorateEmoticon>, type: Int): Boolean {
        var flag = true
        // Every item is attempted even after one fails; an empty list returns true.
        favorates.forEach { item ->
            if (!this.saveEmoticon(item, type)) {
                flag = false
            }
        }
        return flag
    }

    /**
     * 通过ResourceCode删除单个收藏
     */
    override fun deleteByResourceCode(resourceCode: String, type: Int): Boolean {
        try {
            // The number of deleted rows is ignored, so true is returned even when nothing
            // matched.
            this.dbHelper.writableDatabase.delete(tableName, columns.resourceCode + "=? AND " + columns.type + "=?", arrayOf(resourceCode, type.toString()))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 通过类别删除
     */
    override fun deleteByType(type: Int): Boolean {
        try {
            // Removes every favorite of this type and leaves other types untouched.
            dbHelper.writableDatabase.delete(tableName, columns.type + "=?", arrayOf(type.toString()))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
    /**
     * 是否包含指定ResourceCode
     */
    override fun contains(resourceCode: String, type: Int): Boolean {
        var cursor: Cursor? = null
        var result: Boolean = false
        try {
            cursor = dbHelper.readableDatabase.query(tableName, null, columns.type + " = ? And " + columns.resourceCode + "=?", arrayOf(type.toString(), resourceCode), null, null, null)
            if (cursor != null) {
                // Any matching row makes the result true; with no rows it stays false.
                while (cursor.moveToNext()) {
                    result = true
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }


}
