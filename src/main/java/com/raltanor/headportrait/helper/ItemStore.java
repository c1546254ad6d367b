package com.raltanor.headportrait.helper;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.newbgmanager.BgManagerInfo;

/**
 * Where the warehouse keeps which package pictures lie on the phone (items.db); open it, save
 * through dao, close it.
 */
public class ItemStore {

    private final SQLiteDatabase db;

    public final Dao dao;

    public ItemStore() {
        db = CrashApplication.appContext.openOrCreateDatabase("items.db", 0, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS item (id INTEGER PRIMARY KEY, image_url TEXT, local_path TEXT, load_state INTEGER)");
        dao = new Dao();
    }

    public void close() {
        db.close();
    }

    public class Dao {

        /** Stores the package's picture address, file and load state, replacing its earlier row. */
        public void save(BgManagerInfo item) {
            ContentValues values = new ContentValues();
            values.put("id", item.getId());
            values.put("image_url", item.getImageUrl());
            values.put("local_path", item.getLocalPath());
            values.put("load_state", item.getLoadState());
            db.insertWithOnConflict("item", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
