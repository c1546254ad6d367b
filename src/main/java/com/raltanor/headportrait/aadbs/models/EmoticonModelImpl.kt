/*
 * Stores and reads emoticon rows in one SQLite table through a shared DBHelper taken from the
 * application context. toContentValues turns an entity into column values for writes, and
 * readEmoticon turns a cursor row back into an entity for reads. queryEmoticons filters rows by
 * type and emoticon id, insert2 writes one row and copies the generated row id back into the
 * entity, insertAll repeats insert2, and deleteById removes rows by emoticon id. Exceptions are
 * printed and become an empty or partial list or false rather than being thrown to the caller.
 */
package com.raltanor.headportrait.aadbs.models

import android.content.ContentValues
import android.database.Cursor

import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.DMEmoticon
import com.raltanor.headportrait.crash.CrashApplicationLike

class EmoticonModelImpl : EmoticonModel {
    private var dbHelper: DBHelper = DBHelper.getOrCreateInstance(CrashApplicationLike.getContext())
    private val tableName = SQL.EMOTICON.tableName
    private val columns = SQL.EMOTICON.DB1

    private fun toContentValues(emoticon: DMEmoticon): ContentValues {
        val values = ContentValues()
        values.put(columns.emoticonId, emoticon.emoticonId)
        values.put(columns.packageId, emoticon.packageId)
        values.put(columns.name, emoticon.name)
        values.put(columns.iconUrl, emoticon.iconUrl)
        values.put(columns.resourceUrl, emoticon.resourceUrl)
        values.put(columns.typeId, emoticon.typeId)
        values.put(columns.zipUrl, emoticon.zipUrl)
        values.put(columns.thumbnailUrl, emoticon.thumbnailUrl)
        values.put(columns.size, emoticon.size)
        values.put(columns.previewUrl, emoticon.previewUrl)
        // The flag is stored as 1 or 0; readEmoticon turns any value above 0 back into true.
        values.put(columns.downloaded, if (emoticon.isDownloaded) 1 else 0)
        return values
    }

    // A null text column aborts reading the row.
    private fun readEmoticon(cursor: Cursor): DMEmoticon {
        val emoticon = DMEmoticon()

        // The row id column is looked up by the literal name "id" rather than through columns.
        var cid = cursor.getColumnIndex("id")
        emoticon.id = cursor.getInt(cid)

        cid = cursor.getColumnIndex(columns.emoticonId)
        emoticon.emoticonId = cursor.getInt(cid)

        cid = cursor.getColumnIndex(columns.packageId)
        emoticon.packageId = cursor.getInt(cid)

        cid = cursor.getColumnIndex(columns.name)
        emoticon.name = cursor.getString(cid) ?: throw Exception("not support class T")

        cid = cursor.getColumnIndex(columns.iconUrl)
        emoticon.iconUrl = cursor.getString(cid) ?: throw Exception("not support class T")

        cid = cursor.getColumnIndex(columns.resourceUrl)
        emoticon.resourceUrl = cursor.getString(cid) ?: throw Exception("not support class T")

        cid = cursor.getColumnIndex(columns.typeId)
        emoticon.typeId = cursor.getInt(cid)

        cid = cursor.getColumnIndex(columns.zipUrl)
        emoticon.zipUrl = cursor.getString(cid) ?: throw Exception("not support class T")

        cid = cursor.getColumnIndex(columns.thumbnailUrl)
        emoticon.thumbnailUrl = cursor.getString(cid) ?: throw Exception("not support class T")

        cid = cursor.getColumnIndex(columns.downloaded)
        emoticon.isDownloaded = cursor.getInt(cid) > 0

        cid = cursor.getColumnIndex(columns.size)
        emoticon.size = cursor.getString(cid) ?: throw Exception("not support class T")

        cid = cursor.getColumnIndex(columns.previewUrl)
        emoticon.previewUrl = cursor.getString(cid) ?: throw Exception("not support class T")

        return emoticon
    }

    override fun queryEmoticons(emoticonTypeId: Int, emoticonId: Int): MutableList<DMEmoticon> {
        val list = mutableListOf<DMEmoticon>()
        var cursor: Cursor? = null
        try {
            val db = dbHelper.readableDatabase
            // Passing null for the column list selects every column, so readEmoticon can find each
            // one it reads; queryEmoticons(2, 15) binds "2" and "15" to the two placeholders.
            cursor = db.query(tableName, null, columns.typeId + " = ? AND " + columns.emoticonId + " = ?",
                    arrayOf(emoticonTypeId.toString(), emoticonId.toString()),
                    null, null, null
            )
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val emoticon = readEmoticon(cursor)
                    list.add(emoticon)
                }
            }
        } catch (e: Exception) {
            // An exception from readEmoticon also lands here, so the rows read before it stay in
            // the returned list and the later ones are dropped.
            e.printStackTrace()
        } finally {
            // Closing in finally releases the cursor whether the loop ends normally or by an
            // exception.
            cursor?.close()
        }
        return list
    }

    override fun insert2(dmEmoticon: DMEmoticon): Boolean {
        try {
            val db = dbHelper.writableDatabase
            val lastId: Long = db.insert(
                    tableName,
                    null,
                    toContentValues(dmEmoticon)
            )
            // SQLiteDatabase.insert reports failure with -1, in which case the entity's id is left
            // unchanged.
            if (lastId < 0) {
                return false
            }
            // The row id is a Long and is narrowed to Int here.
            dmEmoticon.id = lastId.toInt()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun insertAll(dmEmoticons: List<DMEmoticon>): Boolean {
        var result = true
        // Each row is inserted on its own with no transaction and the loop does not stop on
        // failure, so with three entities where the second fails, the first and third stay stored
        // and false is returned.
        for (dmEmoticon in dmEmoticons) {
            if (!insert2(dmEmoticon)) {
                result = false
            }
        }
        return result
    }

    override fun deleteById(id: Int): Boolean {
        try {
            val db = dbHelper.writableDatabase
            // Matches on the emoticonId column, not the "id" row id, and the deleted-row count is
            // ignored, so true is returned even when nothing matched.
            db.delete(tableName, columns.emoticonId + "=?", arrayOf(id.toString()))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
