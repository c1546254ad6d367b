package com.raltanor.headportrait.downmanager.downloadapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.raltanor.headportrait.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class DownloadAPKServiceTest {

    /** The service goes to the foreground with its download notification; with no save path set it takes it down and stops itself. */
    @Test
    public void startsInTheForegroundAndStopsWithoutASavePath() {
        Application app = RuntimeEnvironment.getApplication();

        DownloadAPKService service = Robolectric.buildService(DownloadAPKService.class, new Intent(app, DownloadAPKService.class)).create().get();

        ShadowService shadow = shadowOf(service);
        assertEquals(100, shadow.getLastForegroundNotificationId());
        assertTrue(shadow.isStoppedBySelf());
        assertTrue(shadow.isForegroundStopped() && shadow.getNotificationShouldRemoved());
    }

    /** Stopped without a save path, it leaves no download marked as running, so the update check still runs. */
    @Test
    public void stoppingWithoutASavePathClearsTheDownloadingFlag() {
        Application app = RuntimeEnvironment.getApplication();

        Robolectric.buildService(DownloadAPKService.class, new Intent(app, DownloadAPKService.class)).create();

        assertFalse(SharedPreferencesManager.getInstance().getBoolean2("apk_is_downloading_or_not"));
    }
}
