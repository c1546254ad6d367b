package com.raltanor.headportrait.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.upload.UploadService;
import com.raltanor.headportrait.utils.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CheckJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** The check service shows the newest system message the server holds once, then ends the process. */
    @Test
    public void checkServiceShowsTheNewestSystemMessageOnce() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AllJsonURLRequest.initDefaultConfig(app); // the older services' addresses, as an earlier start of the app stored them

        Robolectric.buildService(CheckService.class, new Intent(app, CheckService.class)).create().startCommand(0, 1);

        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("Welcome to the community!", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, new PreferenceHelper(app).getInt("message_id"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // the same message is not shown again
        notifications.cancelAll();
        Robolectric.buildService(CheckService.class, new Intent(app, CheckService.class)).create().startCommand(0, 2);
        assertEquals(0, shadowOf(notifications).size());
    }

    /** With the network back, the check and the upload are set to run every 12 hours, or as often as the stored timing says. */
    @Test
    public void connectivityChangeSetsTheRepeatingCheck() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        new RepeatSendBroadcast().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        java.util.Map<String, Intent> started = new java.util.HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(12 * 60 * 60 * 1000L, alarm.getIntervalMs());
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            started.put(intent.getComponent().getClassName(), intent);
        }
        assertEquals("com.raltanor.headportrait.check", started.get(CheckService.class.getName()).getAction());
        // what waited for the network (UploadService) goes up on the same timing
        assertEquals("com.raltanor.headportrait.upload", started.get(UploadService.class.getName()).getAction());
        assertEquals(2, started.size());

        new PreferenceHelper(app).putString("timing", "60000");
        new RepeatSendBroadcast().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertEquals(60000L, alarms.peekNextScheduledAlarm().getIntervalMs());
    }

    /** The check broadcast, delivered through the manifest, starts the check service. */
    @Test
    public void checkBroadcastStartsTheCheckService() {
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent("com.raltanor.headportrait.check").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CheckService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
