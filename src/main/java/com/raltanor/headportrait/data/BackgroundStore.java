package com.raltanor.headportrait.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.headportrait.crash.CrashApplication;

import java.util.ArrayList;

/**
 * The backgrounds won by score, kept on the phone (items.db, table score_bg): the address of each
 * one's picture, in the order they were won.
 */
public class BackgroundStore {

    private final SQLiteDatabase db;

    public BackgroundStore() {
        db = CrashApplication.appContext.openOrCreateDatabase("items.db", 0, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS score_bg (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT)");
    }

    public ArrayList queryAll() {
        ArrayList items = new ArrayList();
        Cursor cursor = db.rawQuery("SELECT url FROM score_bg ORDER BY id", null);
        while (cursor.moveToNext()) {
            BackgroundItem item = new BackgroundItem();
            item.setUrl(cursor.getString(0));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    public void close() {
        db.close();
    }
}
