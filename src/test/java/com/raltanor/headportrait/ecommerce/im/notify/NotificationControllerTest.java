package com.raltanor.headportrait.ecommerce.im.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.raltanor.headportrait.start.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The IM message notifications: a tap (NotificationClickBroadcastReceiver, the click intent every
 * notification carries) clears them all and opens the app from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationControllerTest {

    @Test
    public void aTapClearsTheNotificationsAndOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationController controller = NotificationController.getInstance(app);
        Intent click = controller.createClickIntent();
        controller.showNotification("Helper", "Your order has shipped", 1, System.currentTimeMillis(),
                controller.createPendingIntent(click, PendingIntent.FLAG_IMMUTABLE), 41);
        controller.showNotification("Helper", "A new reply", 1, System.currentTimeMillis(),
                controller.createPendingIntent(click, PendingIntent.FLAG_IMMUTABLE), 42);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).size());

        new NotificationController.NotificationClickBroadcastReceiver().onReceive(app, click);

        assertEquals(0, shadowOf(manager).size());
        assertEquals(FirstActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap after the process was killed reaches the receiver before anything built the controller; it still opens the app. */
    @Test
    public void aTapInANewProcessOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = NotificationController.getInstance(app).createClickIntent();
        java.lang.reflect.Field instance = NotificationController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        NotificationController.context = null;

        new NotificationController.NotificationClickBroadcastReceiver().onReceive(app, click);

        assertEquals(FirstActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
