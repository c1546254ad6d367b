/*
 * Persists the hot keyword list in an SQLite table, each row holding a word and a language code.
 * Loading returns the words saved under the current language code, and saving replaces the table's
 * contents with the given words. Both methods catch and print exceptions instead of rethrowing
 * them.
 */
package com.raltanor.headportrait.aadbs.models

import android.content.ContentValues
import android.database.Cursor

import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.language.control.LanguageManager

import java.util.ArrayList

class HotKeyWordModelImpl:HotKeyWordModel {
    private var dbHelper: DBHelper = DBHelper.getInstance(CrashApplicationLike.getContext())
    private val tableName = SQL.HOTKEYWORD.getTableName()
    private val columns = SQL.HOTKEYWORD.DB1

    override fun loadHotKeyWords(): ArrayList<String> {
        var cursor: Cursor? = null
        val list = ArrayList<String>()
        try {
            cursor = dbHelper.readableDatabase.query(
                    tableName,
                    null,
                    columns.language+" = ?",
                    arrayOf(LanguageManager.getCurrentLanguageCode()),
                    null,
                    null,
                    null,
                    null
            )
            if (cursor!=null){
                while (cursor.moveToNext()){
                    val index = cursor.getColumnIndex(columns.word)
                    // A null word throws here; the catch prints it, and the words read before that
                    // row are still returned.
                    val hotkeyworld = cursor.getString(index) ?: throw Exception("not support class T")
                    list.add(hotkeyworld);
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }finally {
            // This runs after success or failure, so the cursor is closed even when a null word
            // stops the loop.
            cursor?.close()
        }
        return list
    }

    override fun saveHotKeyWords(list: ArrayList<String>) {
        try {
            // A null where clause clears the rows of every language code, not only the current
            // one.
            dbHelper.writableDatabase.delete(tableName, null, null)
            for (at in list) {
                val values = ContentValues()
                values.put(columns.word, at)
                values.put(columns.language, LanguageManager.getCurrentLanguageCode())
                // Each word becomes its own row; an exception ends the loop, and the rows already
                // inserted stay.
                dbHelper.writableDatabase.insert(tableName, null, values)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
