/*
 * Opens one SQLite database file on first use and hands out table objects for two tables. Each
 * table object is built and created the first time it is asked for, then reused. getTable passes
 * the static database field to the table constructors, so getInstance or getDatabase must run
 * first, or the tables get a null database. clearTable maps the enum to a fixed table name and
 * empties that table through DatabaseUtil.
 */
package com.raltanor.headportrait.db.word;

import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.DatabaseTable;
import com.raltanor.headportrait.db.DatabaseUtil;
import com.raltanor.headportrait.search.db.ComicTagTable;
import com.raltanor.headportrait.search.db.RComicTagTable;

/**
 * 主要用于初始化并返回数据库对象和每张table对应的对象
 */
public class WordDatabaseTool {

    /**
     * Shared by every caller; it stays null until getDatabase first runs.
     */
    private static SQLiteDatabase database;


    public static DatabaseTable comicTagTable;

    public static DatabaseTable rComicTagTable;





    //单例
    private static WordDatabaseTool instance;

    private WordDatabaseTool()
    {
        getDatabase();
    }

    public static WordDatabaseTool getInstance()
    {
        // The instance is built on first call, and its constructor opens the database.
        if(instance == null)
        {
            instance = new WordDatabaseTool();
        }
        return instance;
    }

    /**
     * 获取Database对象
     */

    public static SQLiteDatabase getDatabase()
    {
        if(database == null)
        {
            // openOrCreateDatabase creates the file if it does not exist yet, so the first call
            // also sets up storage.
            database = SQLiteDatabase.openOrCreateDatabase(DatabaseUtil.getDatabaseFile(DatabaseUtil.DATABASE_TYPE.WORD_RELATIVE), null);
        }
        return database;
    }


    public enum TABLE_TYPE
    {
        TYPE_COMIC_TAG_TABLE,

        TYPE_R_COMIC_TAG_TABLE,
    }

    /**
     * 获取Database对象中的Table对象
     * @param type 获取的是哪张表
     */
    public DatabaseTable getTable(TABLE_TYPE type)
    {
        DatabaseTable table = null;
        // A null type makes the switch throw NullPointerException, since Java switches on an
        // enum's ordinal.
        switch (type)
        {
            case TYPE_COMIC_TAG_TABLE:
                if(comicTagTable == null)
                {
                    comicTagTable = new ComicTagTable(database);
                    // create runs once per process for each table, right after its object is first
                    // built.
                    comicTagTable.create();
                }
                table = comicTagTable;
                break;

            case TYPE_R_COMIC_TAG_TABLE:
                if(rComicTagTable == null)
                {
                    rComicTagTable = new RComicTagTable(database);
                    rComicTagTable.create();
                }
                table = rComicTagTable;
                break;
        }
        return table;
    }




    public void clearTable(TABLE_TYPE type)
    {
        // These names are fixed strings, not read from the table objects, so they must match the
        // tables those objects create.
        String tableName = null;
        switch (type)
        {
            case TYPE_COMIC_TAG_TABLE:
                tableName = "en_comic_tag";
                break;
            case TYPE_R_COMIC_TAG_TABLE:
                tableName = "r_comic_tag";
                break;
        }
        clearTableByName(tableName);
    }

    private void clearTableByName(String tableName)
    {
        DatabaseUtil.clearTable(database, tableName);
    }


}
