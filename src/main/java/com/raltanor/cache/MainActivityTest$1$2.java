package com.raltanor.cache;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

class MainActivityTest$1$2 implements Callback<CacheFile> {
    final CacheEntry entry;
    final MainActivityTest$1 task;

    MainActivityTest$1$2(MainActivityTest$1 task, CacheEntry entry) {
        this.task = task;
        this.entry = entry;
    }

    @Override
    public void onFileRead(CacheFile cacheFile) {
        try {
            try {
                DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(cacheFile.getFile())));
                try {
                    long readLong = dataInputStream.readLong();
                    long readLong2 = dataInputStream.readLong();
                    if (readLong != this.entry.key || readLong2 < this.entry.count) {
                        Log.e((String) null, "Wrong " + readLong + ":" + this.entry.key + " " + readLong2 + ":" + this.entry.count);
                    } else {
                        Log.e((String) null, "Right " + readLong + ":" + readLong2);
                    }
                } finally {
                    dataInputStream.close();
                }
            } finally {
                cacheFile.release();
            }
        } catch (Exception e) {
            // unreadable cache files are skipped
        }
        this.task.activity.handler.postDelayed(new MainActivityTest$1$2$1(this), (long) ((CacheEntry.random.nextInt() >>> 1) % 1000));
    }
}
