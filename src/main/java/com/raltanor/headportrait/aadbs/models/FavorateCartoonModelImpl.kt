/*
 * Stores and reads favourite cartoon records in one SQLite table, and each operation is scoped by
 * an integer type so several favourite lists share the table. addFavorate checks a size cap
 * through getFavorates, removes any row with the same resourceCode and type, then inserts, so
 * adding through this class keeps one row per resourceCode and type. Reads go through
 * parseCartoon, which maps each cursor row field by field using getColumnValCursor, while writes
 * build ContentValues in toContentValues. Every public method catches exceptions itself and
 * reports failure as false or as an empty or shorter list instead of throwing.
 */
package com.raltanor.headportrait.aadbs.models

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.DMFavorateCartoon
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import java.util.Date

class FavorateCartoonModelImpl : FavorateCartoonModel {
    /**
     * Set once in init from the shared DBHelper instance. Each call asks it for a readable or
     * writable database rather than holding one.
     */
    private var dbHelper: DBHelper
    private val tableName: String
    /**
     * Supplies the column name strings used as ContentValues keys, selection columns and cursor
     * lookups, so reads and writes use the same names.
     */
    private val columns: SQL.FAVORATE_CARTOON.DB1

    /**
     * Removes rows matching both resourceCode and type. A result of true only means no exception
     * was thrown, so it is also true when no row matched.
     */
    override fun deleteByResourceCode(resourceCode: String, type: Int): Boolean {
        return try {
            val whereClause = columns.resourceCode + "=? AND " + columns.type + "=?"
            // Arguments bind to the ? placeholders in order: resourceCode first, then type as
            // text.
            val whereArgs = arrayOf<String?>(resourceCode,type.toString())
            dbHelper.getWritableDatabase().delete(tableName, whereClause, whereArgs)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Returns the rows for one type, highest id first because of the "id desc" order. On an
     * exception the list holds whatever rows were parsed before it, possibly none.
     */
    override fun getFavorates(type: Int): List<DMFavorateCartoon> {
        val cartoons: MutableList<DMFavorateCartoon> = ArrayList<DMFavorateCartoon>()
        var cursor: Cursor? = null
        try {
            val selection = columns.type + " = ?"
            val selectionArgs = arrayOf<String?>(type.toString())
            cursor = dbHelper.getReadableDatabase().query(tableName, null, selection, selectionArgs, null, null, "id desc")
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    cartoons.add(parseCartoon(cursor))
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // Closing in finally releases the cursor both on the normal path and after a parse
            // error.
            if (cursor != null) cursor.close()
        }
        return cartoons
    }

    override fun addFavorate(favorate: DMFavorateCartoon,type: Int): Boolean {
        try {
            // The cap is checked against the current row count for this type before anything is
            // deleted.
            val favorates=getFavorates(type)
            val favorateCount=favorates.size
            // The limit is 1000 when checkPhoneState() returns true and 200 otherwise. For
            // example, with 200 rows stored and checkPhoneState() false, 200 >= 200 rejects the
            // add and returns false, even when the favourite is already in the list.
            val count=if(GoogleSubscriptionUtil.checkPhoneState()) 1000 else 200
            if(favorateCount>=count){
                return false
            }
            val whereClause = columns.resourceCode + "=? AND " + columns.type + "=?"
            val whereArgs = arrayOf<String?>(favorate.resourceCode,type.toString())
            // Deleting an existing row with the same resourceCode and type before inserting turns
            // a repeated add into a replace instead of a second row.
            dbHelper.getWritableDatabase().delete(tableName, whereClause, whereArgs)
            val cv = toContentValues(favorate)
            // insert returns the new row id, or -1 on failure. toContentValues may also fill in
            // favorate.createTime here.
            val result = dbHelper.getWritableDatabase().insert(tableName, null, cv)
            if (result < 0) return false
            // The caller's object receives the generated id, narrowed from Long to Int.
            favorate.id = result.toInt()
            return true
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }
    }

    /**
     * addFavorate is called on the left of the && so every item is tried even after one fails. The
     * result is true only if all of them succeeded, and it is true for an empty list.
     */
    override fun addFavorates(favorates: List<DMFavorateCartoon>, type: Int): Boolean {
        var isSuc = true
        for (dataModel in favorates) {
            isSuc = (addFavorate(dataModel,type) && isSuc)
        }
        return isSuc
    }

    override fun exists(resourceCode: String, type: Int): Boolean {
        var cursor: Cursor? = null
        try {
            // The order matches the selection below: type binds to the first ?, resourceCode to
            // the second.
            val whereClause = arrayOf<String?>(type.toString(), resourceCode)

            cursor = dbHelper.getReadableDatabase().query(
                tableName,
                null,
                columns.type + " = ? And " + columns.resourceCode + "=?",
                whereClause,
                null,
                null,
                null
            )
            if (cursor != null) {
                // Any first row proves a match, so the loop returns on its first pass. No row, or
                // an exception, falls through to false.
                while (cursor.moveToNext()) return true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            if (cursor != null) cursor.close()
        }
        return false
    }
    /**
     * Clears every row of the given type only, and rows of other types stay. Returns true whenever
     * no exception occurs.
     */
    override fun deleteAll(type: Int): Boolean {
        return try {
            val deleteWhereClause = columns.type + "=?"
            dbHelper.getWritableDatabase().delete(
                tableName, deleteWhereClause, arrayOf<String?>(
                    type.toString()
                )
            )
            true
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

    /**
     * id is left out so the database assigns it. Booleans are stored as 1 or 0, which
     * getColumnValCursor reads back as true for values above 0.
     */
    private fun toContentValues(dataModel: DMFavorateCartoon): ContentValues {
        val cv = ContentValues()
        cv.put(columns.resourceId, dataModel.resourceId)
        cv.put(columns.name, dataModel.name)
        cv.put(columns.iconPath, dataModel.iconPath)
        cv.put(columns.iconUrl, dataModel.iconUrl)
        cv.put(columns.resourceCode, dataModel.resourceCode)
        cv.put(columns.coverUrl, dataModel.coverUrl)
        cv.put(columns.coverPath, dataModel.coverPath)
        // An empty or null createTime is replaced by the current time in milliseconds as a decimal
        // string. It is written back into dataModel, so the caller sees the stored value.
        if(TextUtils.isEmpty(dataModel.createTime)){
            dataModel.createTime = Date().time.toString()
        }
        cv.put(columns.createTime, dataModel.createTime)
        cv.put(columns.type, dataModel.type)
        cv.put(columns.locked, if (dataModel.isLocked) 1 else 0)
        cv.put(columns.vip, if (dataModel.isVip) 1 else 0)
        cv.put(columns.imageUrl, dataModel.imageUrl)
        cv.put(columns.imagePath, dataModel.imagePath)
        cv.put(columns.extra, dataModel.extra)
        return cv
    }

    // Reads the column as T; returns null when T is not a supported column type.
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Any> getColumnValCursor(cursor: Cursor, columnName: String): T? {
        // getColumnIndex gives -1 when the cursor has no column of that name.
        val columnIndex = cursor.getColumnIndex(columnName)
        // The branch is chosen by the reified Java class of T, so both the primitive and the boxed
        // form of each type match. T = Int reads getInt, and T = Boolean reads an integer and
        // compares it with 0.
        val value: Any? = when (T::class.java) {
            String::class.java -> cursor.getString(columnIndex) ?: ""
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> cursor.getLong(columnIndex)
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> cursor.getDouble(columnIndex)
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> cursor.getFloat(columnIndex)
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> cursor.getInt(columnIndex)
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> cursor.getInt(columnIndex) > 0
            else -> null
        }
        return value as T?
    }

    /**
     * A NULL text column reads as an empty string. A null value, from an unsupported type, throws,
     * and getFavorates then stops at that row.
     */
    @Throws(Exception::class)
    private fun parseCartoon(cursor: Cursor): DMFavorateCartoon {
        val dataModel = DMFavorateCartoon()
        // id is looked up by the literal name "id", the same column getFavorates sorts by.
        var obj = getColumnValCursor<Int>(cursor, "id")
        if (obj == null) {
            throw Exception("not support class T")
        } else {
            dataModel.id = obj
        }
        obj = getColumnValCursor<Int>(cursor, columns.resourceId)
        if (obj == null) {
            throw Exception("not support class T")
        } else {
            dataModel.resourceId = obj
        }
        var j_obj_str = getColumnValCursor<String>(cursor, columns.name)
        if (j_obj_str == null) {
            throw Exception("not support class T")
        } else {
            dataModel.name = j_obj_str
        }
        j_obj_str = getColumnValCursor<String>(cursor, columns.iconPath)
        if (j_obj_str == null) {
            throw Exception("not support class T")
        } else {
            dataModel.iconPath = j_obj_str
        }
        j_obj_str = getColumnValCursor<String>(cursor, columns.iconUrl)
        if (j_obj_str == null) {
            throw Exception("not support class T")
        } else {
            dataModel.iconUrl = j_obj_str
        }
        j_obj_str = getColumnValCursor<String>(cursor, columns.resourceCode)
        if (j_obj_str == null) {
            throw Exception("not support class T")
        } else {
            dataModel.resourceCode = j_obj_str
        }
        j_obj_str = getColumnValCursor<String>(cursor, columns.createTime)
        if (j_obj_str == null) {
            throw Exception("not support class T")
        } else {
            dataModel.createTime = j_obj_str
        }
        obj = getColumnValCursor<Int>(cursor, columns.type)
        if (obj == null) {
            throw Exception("not support class T")
        } else {
            dataModel.type = obj
        }
        // locked and vip come back as Boolean from the stored 1 or 0, and any other positive value
        // also reads as true.
        var j_obj_bool = getColumnValCursor<Boolean>(cursor, columns.locked)
        if (j_obj_bool == null) {
            throw Exception("not support class T")
        } else {
            dataModel.isLocked = j_obj_bool
        }
        j_obj_str = getColumnValCursor<String>(cursor, columns.coverUrl)
        if (j_obj_str == null) {
            throw Exception("not support class T")
        } else {
            dataModel.coverUrl = j_obj_str
        }
        j_obj_str = getColumnValCursor<String>(cursor, columns.coverPath)
        if (j_obj_str == null) {
            throw Exception("not support class T")
        } else {
            dataModel.coverPath = j_obj_str
        }
        j_obj_bool = getColumnValCursor<Boolean>(cursor, columns.vip)
        if (j_obj_bool == null) {
            throw Exception("not support class T")
        } else {
            dataModel.isVip = j_obj_bool
        }
        j_obj_str = getColumnValCursor<String>(cursor, columns.imageUrl)
        if (j_obj_str == null) {
            throw Exception("not support class T")
        } else {
            dataModel.imageUrl = j_obj_str
        }
        j_obj_str = getColumnValCursor<String>(cursor, columns.imagePath)
        if (j_obj_str == null) {
            throw Exception("not support class T")
        } else {
            dataModel.imagePath = j_obj_str
        }
        j_obj_str = getColumnValCursor<String>(cursor, columns.extra)
        if (j_obj_str == null) {
            throw Exception("not support class T")
        } else {
            dataModel.extra = j_obj_str
        }
        return dataModel
    }

    init {
        // Runs at construction, so dbHelper, tableName and columns are set before any method can
        // use them.
        this.dbHelper = DBHelper.Companion.getOrCreateInstance(CrashApplicationLike.getContext())
        this.tableName = SQL.FAVORATE_CARTOON.tableName
        this.columns = SQL.FAVORATE_CARTOON.DB1
    }
}
