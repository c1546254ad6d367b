/*
 * Stores and reads paid emoticon package rows in one SQLite table through the DBHelper instance,
 * mapping DMPayedEmoticonPackage fields to columns and back. buildContentValues turns an entity
 * into column values for the insert in savePackage, and readPackage turns the current cursor row
 * back into an entity for queryByType. Both use the names from SQL.PAYED_EMOTICONPACKAGE.DB1, so a
 * field added to one must be added to the other. Exceptions are caught and printed rather than
 * thrown, and callers learn of failure only through a false result or a shorter list.
 */
package com.raltanor.headportrait.aadbs.models

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.DMPayedEmoticonPackage
import com.raltanor.headportrait.crash.CrashApplicationLike
import java.util.Date

class PayedEmoticonPackageModelImpl : PayedEmoticonPackageModel {
    private var dbHelper: DBHelper = DBHelper.getInstance(CrashApplicationLike.getContext())
    private val tableName = SQL.PAYED_EMOTICONPACKAGE.tableName
    private val columns = SQL.PAYED_EMOTICONPACKAGE.DB1

    private fun buildContentValues(dmpep: DMPayedEmoticonPackage): ContentValues {
        val content = ContentValues()
        content.put(columns.count, dmpep.count)
        content.put(columns.packageId, dmpep.packageId)
        content.put(columns.description, dmpep.description)
        content.put(columns.name, dmpep.name)
        content.put(columns.productId, dmpep.productId)
        content.put(columns.coverUrl, dmpep.coverUrl)
        content.put(columns.type, dmpep.type)
        // A null or empty createTime is replaced by the current time in milliseconds since the
        // epoch, stored as a decimal string.
        var dt = dmpep.createTime
        if (TextUtils.isEmpty(dt)) {
            dt = Date().time.toString()
        }
        content.put(columns.createTime, dt)
        return content
    }

    private fun readPackage(cursor: Cursor): DMPayedEmoticonPackage {
        val dmpep = DMPayedEmoticonPackage()
        // The row id is looked up by the literal name "id", not through columns.
        var index = cursor.getColumnIndex("id")
        dmpep.id = cursor.getInt(index)
        index = cursor.getColumnIndex(columns.packageId)
        dmpep.packageId = cursor.getInt(index)
        index = cursor.getColumnIndex(columns.count)
        dmpep.count = cursor.getInt(index)
        index = cursor.getColumnIndex(columns.description)
        // A NULL in any text column throws here, which stops the loop in queryByType and leaves
        // only the rows read before it.
        dmpep.description = cursor.getString(index) ?: throw Exception("not support class T")
        index = cursor.getColumnIndex(columns.name)
        dmpep.name = cursor.getString(index) ?: throw Exception("not support class T")
        index = cursor.getColumnIndex(columns.productId)
        dmpep.productId = cursor.getString(index) ?: throw Exception("not support class T")
        index = cursor.getColumnIndex(columns.coverUrl)
        dmpep.coverUrl = cursor.getString(index) ?: throw Exception("not support class T")
        index = cursor.getColumnIndex(columns.type)
        dmpep.type = cursor.getInt(index)
        index = cursor.getColumnIndex(columns.createTime)
        dmpep.createTime = cursor.getString(index) ?: throw Exception("not support class T")
        return dmpep
    }

    override fun queryByType(type: Int): List<DMPayedEmoticonPackage> {
        val result = ArrayList<DMPayedEmoticonPackage>()
        var cursor: Cursor? = null
        try {
            // A null column list selects every column, so readPackage can find each one by name.
            cursor = dbHelper.readableDatabase.query(
                    tableName, null,
                    columns.type + " = ?",
                    arrayOf(type.toString()), null, null, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(readPackage(cursor))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The cursor is closed even when reading a row fails.
            cursor?.close()
        }
        return result
    }

    override fun savePackage(packageModel: DMPayedEmoticonPackage): Boolean {
        try {
            val newRowId = dbHelper.writableDatabase.insert(tableName, null,
                    buildContentValues(packageModel))
            // SQLiteDatabase.insert returns -1 when the row could not be written.
            if (newRowId < 0) {
                return false
            }
            // The new row id is written back into the caller's entity, narrowed from Long to Int.
            packageModel.id = newRowId.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun deletePackage(type: Int): Boolean {
        try {
            // Every row of the given type is removed; true is returned even when no row matched,
            // since the deleted count is not checked.
            dbHelper.writableDatabase.delete(tableName,
                    columns.type + "=?", arrayOf(type.toString()))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }
}
