package com.raltanor.cache;

import android.content.Context;

import com.raltanor.headportrait.search.model.CacheRecord;

/**
 * A small numbered key-value cache kept across starts (DataManager.getCache).
 */
public class CacheDao {

    private final Context context;

    private final int id;

    public CacheDao(Context context, int id) {
        this.context = context;
        this.id = id;
    }

    /** Stores the record's value under its key, replacing an earlier one. */
    public void update(CacheRecord record) {
        context.getSharedPreferences("cache_" + id, Context.MODE_PRIVATE).edit()
                .putString(record.getKey(), record.getValue()).apply();
    }
}
