package com.raltanor.headportrait.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationBroadcastReceiverTest {

    /**
     * A broadcast addressed to the receiver (as a push SDK addresses it; nothing in the app sends one)
     * finds it in the manifest, and its body (empty in the first commit: it reads the action) takes it.
     */
    @Test
    public void anAddressedBroadcastReachesTheReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, NotificationBroadcastReceiver.class.getName());
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, found.size());
        ((BroadcastReceiver) Class.forName(found.get(0).activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
    }
}
