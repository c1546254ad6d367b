/*
 * Stress-tests FileCache from an activity. onCreate loads the DummyDB, configures FileCache with
 * it, a size limit and a cache directory, opens it, and starts four threads that share one
 * FetchTask. Each run fetches a random key from 0 to 255, using a per-key counter as the version.
 * The verify callback checks the first two longs of the returned file against that key and
 * counter. It then posts a restart that starts another thread with the same task after a random
 * delay. onPause saves the row store and closes the cache.
 */
package com.raltanor.cache;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class MainActivityTest extends Activity {
    Handler handler;
    /**
     * Per-key counters, one for each key 0 to 255. Every read and increment happens while
     * synchronized on this array.
     */
    int[] counts;
    private DummyDB db;
    Runnable worker;

    public MainActivityTest() {
        DummyDB dummyDB = new DummyDB();
        this.db = dummyDB;
        this.counts = new int[256];
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.handler = new Handler();
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_file_cache/cache").mkdirs();
        // The store is loaded first so its row map exists before FileCache receives it.
        this.db.load();
        FileCache.setStore(this.db);
        // 1048576 is 1024 × 1024.
        FileCache.setMaxSize(1048576L);
        FileCache.setDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_file_cache/cache");
        FileCache.open();
        System.out.println("...0");
        this.worker = new FetchTask(this);
        System.out.println("...1");
        // All four threads run the same FetchTask. Each run builds its own CacheEntry, so the only
        // state they share is the counts array.
        for (int i = 0; i < 4; i++) {
            new Thread(this.worker).start();
        }
        System.out.println("...2");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onPause() {
        this.db.save();
        FileCache.close();
        super.onPause();
    }

    static class FetchTask implements Runnable {
        final MainActivityTest activity;

        FetchTask(MainActivityTest activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            final CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.tag = CacheEntry.MAGIC;
            // The >>> 1 clears the sign bit, so the remainder is 0 to 255. For example, a draw of
            // -1 becomes 2147483647, which gives 255.
            cacheEntry.key = (CacheEntry.random.nextInt() >>> 1) % 256;
            synchronized (this.activity.counts) {
            // In 15 of 16 draws the key's counter is raised. Otherwise the fetch asks again for
            // the version already counted.
            if ((CacheEntry.random.nextInt() >>> 1) % 16 != 0) {
                int[] iArr = this.activity.counts;
                int i = (int) cacheEntry.key;
                iArr[i] = iArr[i] + 1;
            }
            // The counter is read inside the same lock as the increment, so this entry gets the
            // value this run produced.
            cacheEntry.count = this.activity.counts[(int) cacheEntry.key];
            }
            // The key goes to FileCache as its decimal string and the counter as the requested
            // version.
            FileCache.fetch(String.valueOf(cacheEntry.key), (int) cacheEntry.count, new EntryChooser(this, cacheEntry), new VerifyCallback(this, cacheEntry));
        }

        static class EntryChooser implements Chooser {
            final FetchTask task;
            final CacheEntry entry;
            int slot;

            EntryChooser(FetchTask task, CacheEntry entry) {
                this.task = task;
                this.entry = entry;
                this.slot = CacheEntry.random.nextInt() % 8;
            }

            @Override
            public int getSlot() {
                return this.slot;
            }

            @Override
            public CacheItem choose(CacheItem item, Request request) {
                // An existing item is kept. On a miss, this run's CacheEntry becomes the new item.
                return item != null ? item : this.entry;
            }
        }

        static class VerifyCallback implements Callback<CacheFile> {
            final CacheEntry entry;
            final FetchTask task;

            VerifyCallback(FetchTask task, CacheEntry entry) {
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
                            // The file must begin with the key and then a count. A stored count at
                            // or above the requested one counts as right: asking for 4 and reading
                            // 5 logs Right.
                            if (readLong != this.entry.key || readLong2 < this.entry.count) {
                                Log.e(null, "Wrong " + readLong + ":" + this.entry.key + " " + readLong2 + ":" + this.entry.count);
                            } else {
                                Log.e(null, "Right " + readLong + ":" + readLong2);
                            }
                        } finally {
                            dataInputStream.close();
                        }
                    } finally {
                        // Release runs in finally, so it happens even when opening or reading the
                        // file throws.
                        cacheFile.release();
                    }
                } catch (Exception e) {
                    // unreadable cache files are skipped
                }
                // The handler was created in onCreate, so the restart is posted to that thread
                // after 0 to 999 ms.
                this.task.activity.handler.postDelayed(new RestartTask(this), (CacheEntry.random.nextInt() >>> 1) % 1000);
            }

            static class RestartTask implements Runnable {
                final VerifyCallback callback;

                RestartTask(VerifyCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void run() {
                    // Each callback starts one fresh thread with the shared task, continuing the
                    // fetch, verify, restart loop.
                    new Thread(this.callback.task.activity.worker).start();
                }
            }
        }
    }
}
