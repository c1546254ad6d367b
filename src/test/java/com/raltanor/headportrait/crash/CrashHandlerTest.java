package com.raltanor.headportrait.crash;

import static org.junit.Assert.assertTrue;

import com.raltanor.headportrait.crash.service.CrashLogService;
import com.raltanor.headportrait.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /** A crash that no thread catches is written, with its exception and stack, to the folder the crash log service sends from. */
    @Test
    public void uncaughtCrashIsWrittenToTheCrashLogFolder() throws Exception {
        // On a device the platform's handler, which ends the process, comes after this one.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> { });
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        File[] earlier = new File(Util.rootDirPath + CrashLogService.logFolder).listFiles(); // left by earlier tests: the root folder is kept across tests
        for (int i = 0; earlier != null && i < earlier.length; i++) earlier[i].delete();

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        File[] logs = new File(Util.rootDirPath + CrashLogService.logFolder).listFiles();
        // Util.rootDirPath is kept across tests, so logs of other tests' crashed threads may lie beside this one.
        String log = "";
        for (File file : logs) log += new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(log.contains("java.lang.IllegalStateException"));
        assertTrue(log.contains("boom"));
        assertTrue(log.contains("1.0_r1")); // the version, and the build code the manifest gives
    }
}
