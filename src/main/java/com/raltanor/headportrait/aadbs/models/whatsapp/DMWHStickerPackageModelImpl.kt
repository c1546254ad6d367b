/*
 * Stores sticker package rows (identifier, package name, publisher and tray image URL) in the
 * sticker package table and reads them back. toContentValues serves insert, and cursorToPackage
 * serves queryAll. Both map between DMWSStickerPackage and the columns named by
 * SQL.WHATSAPP_STICKER_PACKAGE.DB1. deleteById matches rows on the identifier column alone. Each
 * public method catches and prints its exceptions instead of passing them on.
 */
package com.raltanor.headportrait.aadbs.models.whatsapp

import android.content.ContentValues
import android.database.Cursor
import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.whatsapp.DMWSStickerPackage
import com.raltanor.headportrait.crash.CrashApplicationLike

class DMWHStickerPackageModelImpl : DMWHStickerPackageModel {

    private var dbHelper: DBHelper = DBHelper.getOrCreateInstance(CrashApplicationLike.getContext());
    private val tableName: String = SQL.WHATSAPP_STICKER_PACKAGE.tableName()
    private val columns: SQL.WHATSAPP_STICKER_PACKAGE.DB1 = SQL.WHATSAPP_STICKER_PACKAGE.DB1;

    /**
     * Writes the four fields that cursorToPackage reads back, under the same column names.
     */
    private fun toContentValues(d: DMWSStickerPackage): ContentValues {
        val contentValues = ContentValues();
        contentValues.apply {
            put(columns.identifierColumn(), d.identifier);
            put(columns.packageNameColumn(), d.packageName);
            put(columns.publisherColumn(), d.publisher);
            put(columns.trayImageUrlColumn(), d.trayImageUrl);
        }
        return contentValues;
    }

    /**
     * Throws if any of the four text columns is null, and that exception ends the read loop in
     * queryAll.
     */
    @Throws(Exception::class)
    private fun cursorToPackage(cursor: Cursor): DMWSStickerPackage {
        val data = DMWSStickerPackage();
        data.apply {
            // 字段为空时视为不支持的值
            identifier = cursor.getString(cursor.getColumnIndex(columns.identifierColumn()))
                ?: throw Exception("not support class T");
            publisher = cursor.getString(cursor.getColumnIndex(columns.publisherColumn()))
                ?: throw Exception("not support class T");
            packageName = cursor.getString(cursor.getColumnIndex(columns.packageNameColumn()))
                ?: throw Exception("not support class T");
            trayImageUrl = cursor.getString(cursor.getColumnIndex(columns.trayImageUrlColumn()))
                ?: throw Exception("not support class T");
        }
        return data;
    }

    /**
     * 插入贴纸包
     *
     */
    fun insert(bean: DMWSStickerPackage) {
        try {
            // Errors are printed and not rethrown, and insert returns nothing in either case.
            dbHelper.writableDatabase.insert(tableName, null, toContentValues(bean))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据包ID删除贴纸包
     */
    fun deleteById(pid: String) {
        try {
            // pid is bound to the ? placeholder as a value. Every row whose identifier equals pid
            // is removed, and none are removed if nothing matches.
            dbHelper!!.writableDatabase.delete(tableName, columns.identifierColumn()+"=?", arrayOf(pid))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 查询数据库中所有的贴纸包
     */
    fun queryAll(): ArrayList<DMWSStickerPackage> {
        var retlist = ArrayList<DMWSStickerPackage>()
        val id: Array<String>? = null;
        var c: Cursor? = null
        try {
            val db = dbHelper!!.readableDatabase
            // A null column array selects all columns. With no selection and no ordering, every
            // row is returned.
            c = db.query(tableName, id, null, null, null, null, null)
            if (c != null) {
                 while (c.moveToNext()) {
                    // If a row has a null field, cursorToPackage throws and the loop ends. The
                    // list then holds only the rows read before that row.
                    retlist.add(cursorToPackage(c))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closed in finally, so the cursor is released whether the loop finishes or is cut
            // short.
            c?.close()
        }
        return retlist
    }
}
