/*
 * Reads and writes sticker rows in one SQLite table through a DBHelper instance obtained when the
 * object is constructed. toContentValues turns a sticker's three strings into a row, and
 * readSticker turns a cursor row back into a sticker. The emoji value is stored in the pid column,
 * which is the column that deleteByPid and queryByPid match on. Each of the three public methods
 * catches and prints its exceptions, so callers never see a failure.
 */
package com.raltanor.headportrait.aadbs.models.whatsapp

import android.content.ContentValues
import android.database.Cursor
import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.whatsapp.DMWSSticker
import com.raltanor.headportrait.crash.CrashApplicationLike

class DMWSStickerModelImpl : DMWSStickerModel {

    private var dbHelper: DBHelper = DBHelper.getOrCreateInstance(CrashApplicationLike.getAppContext())

    private val tableName = SQL.WHATSAPP_STICKER.tableName()
    private val columns = SQL.WHATSAPP_STICKER.DB1

    /**
     * The keys come from the same column definitions that readSticker reads, so a sticker written
     * here is read back field for field.
     */
    private fun toContentValues(dmStickers: DMWSSticker): ContentValues {
        val result = ContentValues()
        result.put(columns.pid(), dmStickers.stickerEmoji)
        result.put(columns.fileName(), dmStickers.stickerFileName)
        result.put(columns.imageUrl(), dmStickers.stickerImageUrl)
        return result
    }

    // A NULL column value is rejected like an unsupported type
    private fun readSticker(cursor: Cursor): DMWSSticker {
        val result = DMWSSticker()
        result.stickerEmoji = cursor.getString(cursor.getColumnIndex(columns.pid()))
                ?: throw Exception("not support class T")

        result.stickerFileName = cursor.getString(cursor.getColumnIndex(columns.fileName()))
                ?: throw Exception("not support class T")

        result.stickerImageUrl = cursor.getString(cursor.getColumnIndex(columns.imageUrl()))
                ?: throw Exception("not support class T")

        return result
    }

    //增添
    override fun insertStickers(stickers: ArrayList<DMWSSticker>) {
        // Each sticker is inserted on its own with no transaction, so a failure on one row leaves
        // the rows before it stored and does not stop the rows after it.
        stickers.forEach {
            try {
                dbHelper.writableDatabase.insert(tableName, null, toContentValues(it))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //通过外句id删除
    override fun deleteByPid(pid: String) {
        try {
            // This deletes every row whose pid equals the argument; if no row matches, nothing
            // changes.
            dbHelper.writableDatabase.delete(tableName, columns.pid() + "=?", arrayOf(pid))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {

        }
    }

    //通过外句id查询
    override fun queryByPid(pid: String): ArrayList<DMWSSticker> {
        val result = ArrayList<DMWSSticker>()
        var cursor: Cursor? = null
        try {
            // 取出数据库的实例
            cursor = dbHelper.readableDatabase.query(tableName, null,
                    columns.pid() + " = ? ",
                    arrayOf(pid), null, null, null);
            // Any exception, including the one readSticker throws for a NULL column, ends this
            // loop in the catch below, and the rows read before it are still returned.
            while (cursor!= null && cursor.moveToNext()) {
                result.add(readSticker(cursor))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The cursor is closed on both paths, including when the query itself throws and the
            // cursor is still null.
            cursor?.close()
        }
        // An empty list can mean either that no row matched or that the query failed.
        return result
    }
}
