package com.raltanor.headportrait.community.util.filecache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashLogFileCacheTest {

    /** Two crash entries logged one after the other are both kept in the log file. */
    @Test
    public void twoEntriesAreBothKept() throws Exception {
        CrashLogFileCache cache = CrashLogFileCache.Inst();
        File log = new File(cache.getDirectory(), "Log.txt");
        log.delete();
        cache.WriteLog("first crash");
        cache.WriteLog("second crash");
        assertEquals("\nfirst crash\nsecond crash", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }
}
