package com.raltanor.headportrait.buy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.networks.BaseRequestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.AppServer;

/**
 * The update download job that the older home schedules ("downloadApkJob"): it fetches the APK at the
 * address the config gives ("Update") and opens the installer on it; with no address it does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAPKJobServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    @Test
    public void downloadsTheUpdateAndOpensTheInstaller() throws Exception {
        SharedPreferencesManager.getInstance().putString("Update", BaseRequestUtil.serverUrl("https://cdn.example/res/C0120.png"));
        Robolectric.buildService(DownloadAPKJobService.class, new Intent()).create().startCommand(0, 1);
        Intent install = null;
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertArrayEquals(Files.readAllBytes(new File(AppServer.start(0).data, "files/res/C0120.png").toPath()),
                RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData()).readAllBytes());
        for (int i = 0; i < 100 && SharedPreferencesManager.getInstance().getBoolean("apk_is_downloading_or_not"); i++) {
            Thread.sleep(10);
        }
        assertFalse(SharedPreferencesManager.getInstance().getBoolean("apk_is_downloading_or_not"));
    }

    @Test
    public void withoutAnAddressNothingIsFetched() throws Exception {
        Robolectric.buildService(DownloadAPKJobService.class, new Intent()).create().startCommand(0, 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
