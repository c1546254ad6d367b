package com.calnetec.jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.jar.JarInputStream;

@RunWith(RobolectricTestRunner.class)
public class CreataJarActivityTest {

    /** Opening the screen packs the kept photos, the newest first, into photos.jar beside them. */
    @Test
    public void packsThePhotosNewestFirstIntoAJar() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File folder = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File older = new File(folder, "older.png");
        File newer = new File(folder, "newer.png");
        Files.write(older.toPath(), new byte[]{1, 2});
        Files.write(newer.toPath(), new byte[]{3});
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);

        Robolectric.buildActivity(CreataJarActivity.class).setup();

        // the manager runs its tasks in turn: once a later one runs, the jar is written
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        com.calnetec.task.JarTaskManager.getInstance().addTask(done::countDown);
        done.await(10, java.util.concurrent.TimeUnit.SECONDS);
        File jar = new File(folder, "photos.jar");
        try (JarInputStream in = new JarInputStream(Files.newInputStream(jar.toPath()))) {
            assertEquals("newer.png", in.getNextJarEntry().getName());
            assertEquals(3, in.read());
            assertNotNull(in.getNextJarEntry());
        }
    }
}
