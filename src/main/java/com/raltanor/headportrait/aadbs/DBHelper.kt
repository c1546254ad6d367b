/*
 * Opens the app's SQLite database at schema version 5 and brings it to that version. A fresh
 * install creates the base tables in onCreate and then replays every onUpgrade step from version
 * 1, so new and upgraded installs end on the same schema. While either callback runs, the
 * connection it was given is kept in pendingDatabase, and getReadableDatabase and
 * getWritableDatabase return that connection instead of asking SQLiteOpenHelper again. One shared
 * helper is handed out through the companion's getOrCreateInstance.
 */
package com.raltanor.headportrait.aadbs

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

class DBHelper(context: Context) : SQLiteOpenHelper(
    context,
    DATABASE_NAME,
    null,
    DATABASE_VERSION
) {

    /**
     * Set only while onCreate or onUpgrade is running; null at all other times.
     */
    private var pendingDatabase: SQLiteDatabase? = null
    private var upgrading: Boolean = false

    /**
     * Runs a plain drop table, so the table must exist when this is called; a null db skips the
     * call.
     */
    private fun dropTable(strTable: String,db: SQLiteDatabase?) {
        db?.execSQL("drop table $strTable")
    }

    //版本2表单
    private fun upgradeToVersion2(db: SQLiteDatabase?) {
        Log.d("sqc", "upgradeToVersion2")
        db?.execSQL(SQL.CONTACKSHEAD.DB1.createTableSql())
    }

    //版本3表单
    private fun upgradeToVersion3(db: SQLiteDatabase?) {
        // Drops and recreates the package, emoticon and home tables, discarding their rows. On a
        // fresh install this also replaces the copies onCreate has just made.
        dropTable(SQL.EMOTICON.tableName(),db)

        dropTable(SQL.EPACKAGE.tableName(),db)

        dropTable(SQL.HOME_CG.tableName(),db)

        db?.execSQL(SQL.EPACKAGE.DB1.createTableSql())
        db?.execSQL(SQL.EMOTICON.DB1.createTableSql())
        db?.execSQL(SQL.HOME_CG.DB1.createTableSql())
    }

    //版本4表单
    private fun upgradeToVersion4(db: SQLiteDatabase?) {
        db?.execSQL(SQL.DRESSING_CATES.DB1.createTableSql())
        db?.execSQL(SQL.DRESSING_RESOURCE.DB1.createTableSql())
        db?.execSQL(SQL.DRESSING_HAIRCOLOR.DB1.createTableSql())
        db?.execSQL(SQL.EMOTICONCATE.DB1.createTableSql())
    }

    //版本5表单
    private fun upgradeToVersion5(db: SQLiteDatabase?) {
        dropTable(SQL.HOME_CG.tableName(),db)
        db?.execSQL(SQL.HOME_CG.DB1.createTableSql())
    }

    /**
     * Inside onCreate or onUpgrade the helper is still opening the database, so code reached from
     * them gets the connection already in hand instead of going back into SQLiteOpenHelper.
     */
    override fun getReadableDatabase(): SQLiteDatabase {
        return if (upgrading && pendingDatabase != null) pendingDatabase!! else super.getReadableDatabase()
    }

    override fun getWritableDatabase(): SQLiteDatabase {
        return if (upgrading && pendingDatabase != null) pendingDatabase!! else super.getWritableDatabase()
    }


    override fun onCreate(db: SQLiteDatabase?) {
        upgrading = true
        pendingDatabase = db
        //初始化创建数据表
        db?.execSQL(SQL.EPACKAGE.DB1.createTableSql())
        db?.execSQL(SQL.EMOTICON.DB1.createTableSql())
        db?.execSQL(SQL.FAVORATE_EMOTICON.DB1.createTableSql())
        db?.execSQL(SQL.FAVORATE_CARTOON.DB1.createTableSql())
        db?.execSQL(SQL.HOME_CG.DB1.createTableSql())
        db?.execSQL(SQL.RECENT_EMOTICON.DB1.createTableSql())
        db?.execSQL(SQL.RECENT_CARTOON.DB1.createTableSql())
        db?.execSQL(SQL.PAYED_EMOTICON.DB1.createTableSql())
        db?.execSQL(SQL.PAYED_EMOTICONPACKAGE.DB1.createTableSql())
        db?.execSQL(SQL.WHATSAPP_STICKER.DB1.createTableSql())
        db?.execSQL(SQL.WHATSAPP_STICKER_PACKAGE.DB1.createTableSql())
        db?.execSQL(SQL.HOTKEYWORD.DB1.createTableSql())
        db?.execSQL(SQL.CATEVERSION.DB1.createTableSql())

        //升级数据表至最新版本
        onUpgrade(db, initialVersion, DATABASE_VERSION)
        // The nested onUpgrade has already cleared both fields when it returns; these lines set
        // the idle state once more.
        upgrading = false
        pendingDatabase = null
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        upgrading = true
        pendingDatabase = db
        // Each pass applies the step for the current version. For example, oldVersion 2 and
        // newVersion 5 run the steps to 3, 4 and 5. A version with no branch only advances.
        var version = oldVersion
        while (version < newVersion) {
            when (version) {
                initialVersion -> upgradeToVersion2(db)
                2 -> upgradeToVersion3(db)
                3 -> upgradeToVersion4(db)
                4 -> upgradeToVersion5(db)
            }
            version++
        }
        upgrading = false
        pendingDatabase = null
    }

    companion object {
        private const val DATABASE_VERSION = 5

        //初始版本
        private const val initialVersion = 1

        //db名称
        private const val DATABASE_NAME = "telrevan2.db"

        /**
         * Holds the context passed on the first call; later calls ignore their context.
         */
        var instance: DBHelper? = null

        @Synchronized
        fun getOrCreateInstance(context: Context): DBHelper {
            if (instance == null) {
                instance = DBHelper(context)
            }
            return instance!!
        }

        fun getInstance(context: Context) = getOrCreateInstance(context)
    }
}
