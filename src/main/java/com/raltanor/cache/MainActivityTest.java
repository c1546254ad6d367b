package com.raltanor.cache;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;

import java.io.File;

public class MainActivityTest extends Activity {
    Handler handler;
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
        this.db.load();
        FileCache.setStore(this.db);
        FileCache.setMaxSize(1048576L);
        FileCache.setDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_file_cache/cache");
        FileCache.open();
        System.out.println("...0");
        this.worker = new MainActivityTest$1(this);
        System.out.println("...1");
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
}
