package com.raltanor.headportrait.downmanager.downloadapk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.networks.BaseRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.nio.file.Files;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadAPKServiceTest {

    /** The service goes to the foreground with its download notification; with no update address the download fails, and it takes the notification down and stops itself. */
    @Test
    public void startsInTheForegroundAndStopsWithoutAnAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance().putString("Update", "");

        DownloadAPKService service = Robolectric.buildService(DownloadAPKService.class, new Intent(app, DownloadAPKService.class)).create().get();

        ShadowService shadow = shadowOf(service);
        assertEquals(100, shadow.getLastForegroundNotificationId());
        TestWait.until(5000, () -> shadow.isStoppedBySelf());
        assertTrue(shadow.isForegroundStopped() && shadow.getNotificationShouldRemoved());
    }

    /** Stopped without an address, it leaves no download marked as running, so the update check still runs. */
    @Test
    public void stoppingWithoutAnAddressClearsTheDownloadingFlag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance().putString("Update", "");

        DownloadAPKService service = Robolectric.buildService(DownloadAPKService.class, new Intent(app, DownloadAPKService.class)).create().get();

        TestWait.until(5000, () -> shadowOf(service).isStoppedBySelf());
        assertFalse(SharedPreferencesManager.getInstance().getBoolean2("apk_is_downloading_or_not"));
    }

    /** With the update address the config gives ("Update"), it fetches the package into the app's cache folder and opens the installer on it, handed through the app's file provider. */
    @Test
    public void downloadsTheUpdateAndOpensTheInstaller() throws Exception {
        AppServer.start(0);
        SharedPreferencesManager.getInstance().putString("Update", BaseRequestUtil.serverUrl("https://cdn.example/res/C0120.png"));

        Robolectric.buildService(DownloadAPKService.class, new Intent(RuntimeEnvironment.getApplication(), DownloadAPKService.class)).create();

        Intent[] install = new Intent[1];
        TestWait.until(5000, () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        assertArrayEquals(Files.readAllBytes(new File(AppServer.start(0).data, "files/res/C0120.png").toPath()),
                RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install[0].getData()).readAllBytes());
    }
}
