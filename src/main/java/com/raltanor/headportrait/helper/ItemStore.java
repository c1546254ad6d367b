package com.raltanor.headportrait.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.headportrait.bgManager.BgManagerItemData;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.goods.ProductItem;
import com.raltanor.headportrait.newbgmanager.BgManagerInfo;

import java.util.ArrayList;

/**
 * Where the warehouse keeps which package pictures lie on the phone (items.db); open it, save
 * through dao, close it. The background manager lists the packages stored here as products and
 * stores the unlock states of their items.
 */
public class ItemStore {

    private final SQLiteDatabase db;

    public final Dao dao;

    public ItemStore() {
        db = CrashApplication.appContext.openOrCreateDatabase("items.db", 0, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS item (id INTEGER PRIMARY KEY, image_url TEXT, local_path TEXT, load_state INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS bg_item (item_key TEXT PRIMARY KEY, version TEXT, unlock_state TEXT, path TEXT, file_name TEXT, name TEXT)");
        dao = new Dao();
    }

    /** The stored packages as products: their ids and icon files. */
    public ArrayList queryAll() {
        ArrayList products = new ArrayList();
        Cursor cursor = db.rawQuery("SELECT id, local_path FROM item ORDER BY id", null);
        while (cursor.moveToNext()) {
            ProductItem product = new ProductItem();
            product.setId(cursor.getInt(0));
            product.setIconPath(cursor.getString(1));
            products.add(product);
        }
        cursor.close();
        return products;
    }

    /** Stores a package item with its unlock state, replacing its earlier row. */
    public void update(BgManagerItemData item) {
        ContentValues values = new ContentValues();
        values.put("item_key", item.getKey());
        values.put("version", item.getVersion());
        values.put("unlock_state", item.getUnlockState());
        values.put("path", item.getPath());
        values.put("file_name", item.getFileName());
        values.put("name", item.getName());
        db.insertWithOnConflict("bg_item", null, values, SQLiteDatabase.CONFLICT_REPLACE);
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
