package com.raltanor.cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One numbered cache of the app (SearchCacheManager.getCache): a single object kept in a file
 * across starts, written as DummyDB writes its rows. load reads it, put replaces it in memory (null
 * empties the cache) and commit writes that back.
 */
public class CacheStore {

    private final File file;

    private Object value;

    private boolean loaded;

    public CacheStore(File file) {
        this.file = file;
    }

    /** The kept object, or defaultValue while the cache holds none. */
    public Object load(Object defaultValue) {
        if (!loaded) {
            try (FileInputStream fin = new FileInputStream(file);
                 ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fin))) {
                value = in.readObject();
            } catch (Exception ex) {
                value = null;
            }
            loaded = true;
        }
        return value != null ? value : defaultValue;
    }

    public void put(Object value) {
        this.value = value;
        loaded = true;
    }

    /** Writes what was put last (an empty cache drops its file); the callback, if any, hears whether it was kept. */
    public void commit(FileCache.Callback<Boolean> callback) {
        boolean kept;
        if (value == null) {
            kept = !file.exists() || file.delete();
        } else {
            try (FileOutputStream fout = new FileOutputStream(file);
                 ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(fout))) {
                out.writeObject(value);
                out.flush();
                kept = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                kept = false;
            }
        }
        if (callback != null) {
            callback.onResult(kept);
        }
    }
}
