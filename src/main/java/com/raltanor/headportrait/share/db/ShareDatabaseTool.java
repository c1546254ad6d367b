/*
 * Keeps one process-wide SQLite handle for the share data file and hands out table wrappers built
 * on it. getInstance creates the singleton, and its constructor opens the file. getTable builds
 * the share table wrapper once, runs its create step, and reuses it after that. The file location
 * comes from static fields that refreshPaths rebuilds.
 */
package com.raltanor.headportrait.share.db;

import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

/**
 * Database access for the share tables
 *
 */
public class ShareDatabaseTool {

    public enum CommunityDBTable{ShareTable}

    private static volatile ShareDatabaseTool instance;
    private static String dbDirectory = Util.appFilesDirPath+"database";
    private static String dbFilePath = String.format("%s/%s", dbDirectory, "share_info");
    private	static SQLiteDatabase database;

    /**
     * This only recomputes the path strings. A handle that is already open keeps using the old
     * file until it is closed and openDatabase runs again.
     */
    public static void refreshPaths() {
        dbDirectory = Util.appFilesDirPath+"database";
        dbFilePath = String.format("%s/%s", dbDirectory, "share_info");
    }

    /**
     * Open DB. When there is no DB in memory, load DB from storage space
     * @return
     */
    private synchronized static SQLiteDatabase openDatabase() {
        try {
            // A closed handle is replaced here. Open failures are only printed, so the return
            // value can be null or the old closed handle, and callers must check it.
            if (database==null||!database.isOpen()) {
                database = SQLiteDatabase.openOrCreateDatabase(prepareDbFile(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    /**
     * Make sure DB files exist
     * @return
     */
    private static File prepareDbFile(){
        File dbDir = new File(dbDirectory);

        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }

        //Create the database file if it does not exist yet
        File file=new File(dbFilePath);
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Constructor method
     */
    private ShareDatabaseTool(){
        openDatabase();
    }

    public static ShareDatabaseTool getInstance(){
        if(instance==null){
            // The second null check inside the lock stops two threads that both passed the first
            // check from building two instances. The volatile field makes the finished instance
            // visible to other threads.
            synchronized (ShareDatabaseTool.class) {
                if(instance==null){
                    instance = new ShareDatabaseTool();
                }
            }
        }
        return instance;
    }

    private  CommunityContentShareTable shareTable;

    /**
     * Obtain table operations based on the table type
     *
     * @param table
     * @return
     */
    public AbstractDatabaseTable getTable(CommunityDBTable table){
        AbstractDatabaseTable returnTable=null;
        synchronized (this) {
            switch (table) {
                case ShareTable:
                    // The wrapper is built and created once per singleton. Later calls return the
                    // cached wrapper even if its handle has since been closed.
                    if(shareTable == null){
                        SQLiteDatabase db = openDatabase();
                        if (db == null) {
                            throw new IllegalStateException("Could not open database " + dbFilePath);
                        }
                        shareTable = new CommunityContentShareTable(db);
                        shareTable.create();
                    }
                    returnTable = shareTable;
                    break;

                default:
                    break;
            }
        }
        return returnTable;
    }
}
