package com.raltanor.headportrait.crash.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.crash.CrashHandler;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.start.activity.FirstActivity;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CrashLogUploadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** A crash the app's handler catches, written to the crash log folder (the platform's handler, which ends the process, is left out). */
    private static String crash() {
        String marker = "boom-" + System.nanoTime();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> { });
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(marker));
        return marker;
    }

    /** Waits until the server has kept the crash log with the marker; the upload deletes the file and ends the process. */
    private static void assertSent(String marker) throws Exception {
        boolean sent = false;
        for (int i = 0; i < 1200 && !sent; i++) { // up to 30 s: the launcher's start-up work runs meanwhile
            shadowOf(Looper.getMainLooper()).idle();
            for (Object log : AppServer.start(0).store.table("logs").toArray()) { // the server adds rows meanwhile
                sent |= "addapplog".equals(((JSONObject) log).getString("kind")) && ((JSONObject) log).toJSONString().contains(marker);
            }
            Thread.sleep(25);
        }
        assertTrue(sent);
        TestWait.until(5000, () -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        String[] left = new File(Util.rootDirPath + CrashLogService.logFolder).list();
        assertEquals(0, left == null ? 0 : left.length);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** The launcher loads the older services' addresses at start; the upload job then sends a crash's log to the app's log service. */
    @Test
    public void afterTheLauncherTheJobSendsTheCrashLog() throws Exception {
        SharedPreferencesManager.getInstance().setBoolean("first_open", true); // the terms were accepted on an earlier start
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestWait.until(5000, () -> AllJsonURLRequest.IsInited);
        assertTrue(AllJsonURLRequest.IsInited);
        String marker = crash();

        Robolectric.buildService(CrashLogJobService.class).create().get().onStartJob(null);

        assertSent(marker);
    }

    /** Before Android O the crash handler starts the upload as a service; it sends the log once the older splash loaded the addresses. */
    @Test
    public void theServiceSendsTheCrashLog() throws Exception {
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        String marker = crash();

        Robolectric.buildService(CrashLogService.class, new Intent()).create().startCommand(0, 1);

        assertSent(marker);
    }
}
