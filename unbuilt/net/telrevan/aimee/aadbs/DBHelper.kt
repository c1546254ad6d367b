/*
 * Opens and versions the app's SQLite database, currently at version 5, through one shared helper
 * from getOrCreate. A fresh install runs onCreate, which builds the version-1 tables and then runs
 * onUpgrade from version 1, so new and old installs go through the same migration steps. While
 * either callback runs, the database it was given is kept in a field and returned by both getter
 * overrides. That way, code reached during migration that asks for a database gets the one being
 * built.
 */
package net.telrevan.aimee.aadbs

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log


class DBHelper(context: Context) : SQLiteOpenHelper(context,
        DATABASE_NAME, null,
        DATABASE_VERSION) {

    // While creating or upgrading, the database handed to onCreate/onUpgrade is returned by the getters
    private var isUpgrading = false
    /**
     * Non-null only between the start and end of onCreate or onUpgrade; both set it back to null
     * when done.
     */
    private var database: SQLiteDatabase? = null

    override fun getReadableDatabase(): SQLiteDatabase {
        if (isUpgrading) {
            if (database != null) {
                return database!!
            }
        }

        return super.getReadableDatabase()
    }

    override fun getWritableDatabase(): SQLiteDatabase {
        if (isUpgrading) {
            if (database != null) {
                return database!!
            }
        }

        return super.getWritableDatabase()
    }

    override fun onCreate(db: android.database.sqlite.SQLiteDatabase?) {
        isUpgrading = true
        this.database = db
        db?.execSQL(SQL.EPACKAGE.DB1.createTableSql)
        db?.execSQL(SQL.EMOTICON.DB1.createTableSql)
        db?.execSQL(SQL.FAVORATE_EMOTICON.DB1.createTableSql)
        db?.execSQL(SQL.FAVORATE_CARTOON.DB1.createTableSql)
        db?.execSQL(SQL.HOME_CG.DB1.createTableSql)
        db?.execSQL(SQL.RECENT_EMOTICON.DB1.createTableSql)
        db?.execSQL(SQL.RECENT_CARTOON.DB1.createTableSql)
        db?.execSQL(SQL.PAYED_EMOTICON.DB1.createTableSql)
        db?.execSQL(SQL.PAYED_EMOTICONPACKAGE.DB1.createTableSql)
        db?.execSQL(SQL.WHATSAPP_STICKER.DB1.createTableSql)
        db?.execSQL(SQL.WHATSAPP_STICKER_PACKAGE.DB1.createTableSql)
        db?.execSQL(SQL.HOTKEYWORD.DB1.createTableSql)
        db?.execSQL(SQL.CATEVERSION.DB1.createTableSql)

        // Example: on a fresh install the loop runs for versions 1 to 4, calling upgradeToVersion2
        // through upgradeToVersion5, so three of the tables created above are dropped and
        // recreated again. onUpgrade already resets both fields before returning.
        onUpgrade(db, initialVersion, DATABASE_VERSION)
        isUpgrading = false
        this.database = null
    }


    override fun onUpgrade(db: android.database.sqlite.SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        isUpgrading = true
        this.database = db
        var version = oldVersion
        // Each pass moves one version forward. With oldVersion 3 and newVersion 5 it runs
        // upgradeToVersion4 and then upgradeToVersion5. A version with no branch is passed over
        // without error.
        while (version < newVersion) {
            when (version) {
                1 -> upgradeToVersion2(db)
                2 -> upgradeToVersion3(db)
                3 -> upgradeToVersion4(db)
                4 -> upgradeToVersion5(db)
            }
            version++
        }
        isUpgrading = false
        this.database = null
    }


    private fun upgradeToVersion2(db: android.database.sqlite.SQLiteDatabase?) {
        Log.d("sqc", "upgradeToVersion2")
        db?.execSQL(SQL.CONTACKSHEAD.DB1.createTableSql)
    }

    private fun upgradeToVersion3(db: android.database.sqlite.SQLiteDatabase?) {
        // delete table
        dropTable(SQL.EMOTICON.tableName, db)
        dropTable(SQL.EPACKAGE.tableName, db)
        dropTable(SQL.HOME_CG.tableName, db)

        //recreate
        db?.execSQL(SQL.EPACKAGE.DB1.createTableSql)
        db?.execSQL(SQL.EMOTICON.DB1.createTableSql)
        db?.execSQL(SQL.HOME_CG.DB1.createTableSql)
    }

    private fun upgradeToVersion4(db: android.database.sqlite.SQLiteDatabase?) {
        db?.execSQL(SQL.DRESSING_CATES.DB1.createTableSql)
        db?.execSQL(SQL.DRESSING_RESOURCE.DB1.createTableSql)
        db?.execSQL(SQL.DRESSING_HAIRCOLOR.DB1.createTableSql)
        db?.execSQL(SQL.EMOTICONCATE.DB1.createTableSql)
    }

    private fun upgradeToVersion5(db: android.database.sqlite.SQLiteDatabase?) {
        dropTable(SQL.HOME_CG.tableName, db)
        db?.execSQL(SQL.HOME_CG.DB1.createTableSql)
    }

    private fun dropTable(table: String, db: android.database.sqlite.SQLiteDatabase?) {
        // The name is placed into the SQL text as is, so only table names taken from SQL belong
        // here.
        db?.execSQL("drop table $table")
    }

    companion object {

        var instance: DBHelper? = null
        /**
         * 创建初始化的时候数据库修改的次数
         */
        private val initialVersion = 1
        /**
         * 数据库的命名
         */
        private val DATABASE_NAME = "telrevan2.db"
        /**
         * 数据库版本
         */
        private val DATABASE_VERSION = 5

        /**
         * Synchronized, so simultaneous first calls build only one helper. The context from the
         * first call is the one kept; contexts passed on later calls are ignored.
         */
        @Synchronized
        fun getOrCreate(context: Context): DBHelper {
            if (DBHelper.Companion.instance == null) {
                DBHelper.Companion.instance = DBHelper(context)
            }
            return DBHelper.Companion.instance!!
        }
    }
}
