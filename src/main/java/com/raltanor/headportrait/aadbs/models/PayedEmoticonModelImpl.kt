/*
 * Stores paid emoticon rows in one SQLite table and reads them back, using a DBHelper obtained
 * from the application context. readEmoticon and toContentValues convert between DMPayedEmoticon
 * and the table's columns, and both draw column names from SQL.PAYED_EMOTICON.DB1. No public
 * method throws: each catches exceptions, prints them, and returns an empty list or false instead.
 * insert3 also writes the database-generated row id back into the object it was given.
 */
package com.raltanor.headportrait.aadbs.models

import android.content.ContentValues
import android.database.Cursor

import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.DMPayedEmoticon
import com.raltanor.headportrait.crash.CrashApplicationLike

class PayedEmoticonModelImpl : PayedEmoticonModel {

    private var dbHelper: DBHelper
    private val tableName: String
    private val columns: SQL.PAYED_EMOTICON.DB1

    /**
     * Runs on construction, so CrashApplicationLike must already supply a context before any model
     * is created.
     */
    init {
        val context = CrashApplicationLike.getContext()
        dbHelper = DBHelper.getOrCreateInstance(context)
        tableName = SQL.PAYED_EMOTICON.tableName()
        columns = SQL.PAYED_EMOTICON.DB1
    }

    // A null text column is treated as unreadable and aborts the row
    private fun readEmoticon(cursor: Cursor): DMPayedEmoticon {
        val dmEmoticon = DMPayedEmoticon()

        // The id column is read by the literal name "id", not through columns. toContentValues
        // never writes it, so the database assigns it on insert.
        dmEmoticon.setId(cursor.getInt(cursor.getColumnIndex("id")))
        dmEmoticon.setPackageId(cursor.getInt(cursor.getColumnIndex(columns.packageId())))
        dmEmoticon.setResourceCode(cursor.getString(cursor.getColumnIndex(columns.resourceCode()))
                ?: throw Exception("not support class T"))
        dmEmoticon.setName(cursor.getString(cursor.getColumnIndex(columns.name()))
                ?: throw Exception("not support class T"))
        dmEmoticon.setTitle(cursor.getString(cursor.getColumnIndex(columns.title()))
                ?: throw Exception("not support class T"))
        dmEmoticon.setIconPath(cursor.getString(cursor.getColumnIndex(columns.iconPath()))
                ?: throw Exception("not support class T"))
        dmEmoticon.setFilePath(cursor.getString(cursor.getColumnIndex(columns.filePath()))
                ?: throw Exception("not support class T"))
        dmEmoticon.setType(cursor.getInt(cursor.getColumnIndex(columns.type())))
        dmEmoticon.setEmoticonId(cursor.getInt(cursor.getColumnIndex(columns.emoticonId())))
        dmEmoticon.setExtra(cursor.getString(cursor.getColumnIndex(columns.extra()))
                ?: throw Exception("not support class T"))

        return dmEmoticon
    }

    override fun queryByType(type: Int): List<DMPayedEmoticon> {
        val dmEmoticons = ArrayList<DMPayedEmoticon>()

        var cursor: Cursor? = null

        try {

            val db = dbHelper.readableDatabase

            // A null column list selects all columns, and the type is bound to the placeholder as
            // a string. No order is given, so rows come back in whatever order SQLite returns
            // them.
            cursor = db.query(tableName, null,
                    columns.type() + " = ?" ,
                    arrayOf(type.toString()),
                    null,
                    null,
                    null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // An exception thrown from readEmoticon ends the loop. With three matching
                    // rows where the second has a null name, the caller gets a list holding only
                    // the first.
                    val dmEmoticon = readEmoticon(cursor)
                    dmEmoticons.add(dmEmoticon)
                }
            }
        } catch (e: Exception) {
            // The list filled so far is still returned, so a failure can look like a shorter
            // result.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return dmEmoticons
    }

    private fun toContentValues(dmEmoticon: DMPayedEmoticon): ContentValues {
        val values = ContentValues()

        values.put(columns.packageId(), dmEmoticon.getPackageId())
        values.put(columns.resourceCode(), dmEmoticon.getResourceCode())
        values.put(columns.name(), dmEmoticon.getName())
        values.put(columns.title(), dmEmoticon.getTitle())
        values.put(columns.iconPath(), dmEmoticon.getIconPath())
        values.put(columns.filePath(), dmEmoticon.getFilePath())
        values.put(columns.type(), dmEmoticon.getType())
        values.put(columns.emoticonId(), dmEmoticon.getEmoticonId())
        values.put(columns.extra(), dmEmoticon.getExtra())

        return values
    }

    override fun insert3(dmEmoticon: DMPayedEmoticon): Boolean {
        try {
            val db = dbHelper.writableDatabase
            val values = toContentValues(dmEmoticon)
            val insert = db.insert(tableName, null, values)
            // SQLiteDatabase.insert returns -1 when the row is not written and the new row id
            // otherwise.
            if (insert < 0) return false
            dmEmoticon.setId(insert.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun insertAll(dmEmoticons: List<DMPayedEmoticon>): Boolean {
        var allSuc = true
        // insert3 is evaluated before &&, so every item is still tried after a failure. With three
        // items where the second fails, all three inserts are attempted and false is returned.
        // Each insert stands alone, so earlier rows stay.
        for (dmEmoticon in dmEmoticons) allSuc = insert3(dmEmoticon) && allSuc
        return allSuc
    }

    override fun hasResourceCode(resourceCode: String): Boolean {

        var cursor: Cursor? = null

        try {

            val db = dbHelper.readableDatabase

            cursor = db.query(tableName, null,
                    columns.resourceCode() + " = ?",
                    arrayOf(resourceCode),
                    null,
                    null,
                    null)
            if (cursor != null) {
                // Returns on the first row, since only existence matters. The finally block still
                // closes the cursor.
                while (cursor.moveToNext()) {
                    return true
                }
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        // Reached after an exception, so an error reads the same as "not found".
        return false
    }

    override fun deleteById(id: Int): Boolean {
        try {
            val db = dbHelper.writableDatabase
            // Matches on the emoticonId column, not the row id that insert3 sets. It returns true
            // whether zero or many rows were removed.
            db.delete(tableName, columns.emoticonId() + "=?", arrayOf(id.toString()))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }
}
