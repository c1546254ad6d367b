package com.raltanor.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.raltanor.headportrait.TestWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

    /** The download pool: a pool made through its constructor runs the work submitted to it. */
    @Test
    public void theDownloadPoolRunsSubmittedWork() throws Exception {
        PrioritiedThreadPool pool = new PrioritiedThreadPool() {};
        try {
            assertEquals("done", pool.submit(() -> "done").get(5, TimeUnit.SECONDS));
        } finally {
            pool.shutdown();
        }
    }

    /** A loader that holds its download until the test reports a result. */
    static class HeldLoader implements FileCache.Loader {
        boolean valid = true;
        boolean refuse;
        String filePath;
        FileCache.Callback<Integer> done;

        @Override public void setPriority(int priority) {}
        @Override public void cancel() {}
        @Override public boolean download(String filePath, FileCache.Callback<Integer> callback) {
            this.filePath = filePath;
            this.done = callback;
            return !refuse;
        }
        @Override public boolean isValid() { return valid; }
    }

    /** A loader replaced as invalid fails later: the new loader's download still reaches every waiting request. */
    @Test
    public void aReplacedLoaderFailingLaterDoesNotLoseTheNewDownload() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "file_cache");
        DummyDB db = new DummyDB();
        db.load();
        FileCache.setStore(db);
        FileCache.setMaxSize(1 << 30);
        FileCache.setDirectory(dir.getAbsolutePath());
        FileCache.open();
        for (int i = 0; i < 100 && !FileCache.initialized; i++) Thread.sleep(20);

        final HeldLoader old = new HeldLoader();
        final HeldLoader fresh = new HeldLoader();
        FileCache.LoaderProvider provider = new FileCache.LoaderProvider() {
            @Override public int nextPriority() { return 0; }
            @Override public FileCache.Loader load(FileCache.Loader loader, FileCache.LoaderToken token) {
                return loader != null ? loader : old.done == null ? old : fresh;
            }
        };
        final List<FileCache.FileCacheItem> got = new ArrayList<>();
        FileCache.fetchItem("photo", 1, provider, got::add);
        old.valid = false;
        FileCache.fetchItem("photo", 1, provider, got::add);

        old.done.onResult(1);
        Files.write(new File(fresh.filePath).toPath(), new byte[]{7});
        fresh.done.onResult(0);
        TestWait.reached(2000, () -> got.size() >= 2);
        FileCache.close();

        assertEquals(2, got.size());
        assertNotNull(got.get(0));
        assertNotNull(got.get(1));
    }

    /** A replacement loader that refuses the download answers null to every waiting request, not just the newest. */
    @Test
    public void aRefusedReplacementAnswersEveryWaitingRequest() throws Exception {
        final HeldLoader old = new HeldLoader();
        final HeldLoader refusing = new HeldLoader();
        refusing.refuse = true;
        FileCache.LoaderProvider provider = new FileCache.LoaderProvider() {
            @Override public int nextPriority() { return 0; }
            @Override public FileCache.Loader load(FileCache.Loader loader, FileCache.LoaderToken token) {
                return loader != null ? loader : old.done == null ? old : refusing;
            }
        };
        FileCache.setDirectory(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath());
        final List<FileCache.FileCacheItem> got = new ArrayList<>();
        FileCache.fetchItem("sticker", 1, provider, got::add);
        old.valid = false;
        FileCache.fetchItem("sticker", 1, provider, got::add);
        FileCache.close();

        assertEquals(2, got.size());
    }
}
