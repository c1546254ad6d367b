package com.raltanor.headportrait.cache.image;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageFileCacheTest {

    /** A cache whose folder is empty while free space is under its reserve opens, and keeps its folder. */
    @Test
    public void anEmptyFolderShortOfSpaceOpens() {
        Context context = RuntimeEnvironment.getApplication();
        File internal = new File(context.getCacheDir(), "EmptyCach");
        internal.mkdirs();
        if (context.getExternalCacheDir() != null) new File(context.getExternalCacheDir(), "EmptyCach").mkdirs();
        new ImageFileCache(context) {
            @Override
            public void initConfig() {
                dirName = "/EmptyCach";
                // more than any disk holds, so free space is always under it
                reserveMb = Integer.MAX_VALUE;
            }
        };
        assertTrue(internal.isDirectory());
    }
}
