package com.raltanor.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FileCacheScreenTest {

    /** The file-cache stress screen: its four workers fetch keys through FileCache; every file read back holds its key at the asked count or newer, and pausing saves the store. */
    @Test
    public void workersReadBackTheirFilesAndTheStoreIsSaved() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), "test_file_cache");
        ActivityController<MainActivityTest> screen = Robolectric.buildActivity(MainActivityTest.class).setup();
        int right = 0;
        for (int i = 0; i < 400 && right < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            right = 0;
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg != null && item.msg.startsWith("Right ")) right++;
                assertFalse(item.msg, item.msg != null && item.msg.startsWith("Wrong "));
            }
        }
        assertTrue(right >= 20);
        File[] files = new File(root, "cache").listFiles();
        assertTrue(files.length > 0);
        try (DataInputStream in = new DataInputStream(new FileInputStream(files[0]))) {
            long key = in.readLong();
            assertTrue(key >= 0 && key < 256);
        }
        screen.pause();
        assertTrue(new File(root, "db.dat").length() > 0);
    }
}
