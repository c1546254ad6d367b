package com.raltanor.fcm;

// A push that arrives while the app runs: the messaging service's notification and where a tap on it leads.

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    private static Notification shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(123);
    }

    /** A new-message push (actionType 3) opens the home screen on its way to the message list, as the launcher does for it. */
    @Test
    public void aTapOnANewMessagePushOpensTheMessages() {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Head Portrait");
        message.putString("gcm.n.body", "You have a new message");
        message.putString("userInfo", "{\"actionType\":3}");
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(message));
        Intent tap = shadowOf(shown().contentIntent).getSavedIntent();
        assertEquals(MainHomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", tap.getStringExtra("actiontype"));
    }

    /** A data-only push (title and body in its data, no notification part) shows its words and opens its search. */
    @Test
    public void aDataOnlyPushShowsItsWordsAndOpensItsSearch() {
        Bundle message = new Bundle();
        message.putString("title", "Head Portrait");
        message.putString("body", "New love emoticons");
        message.putString("userInfo", "{\"actionType\":1,\"parameter\":\"love\"}");
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(message));
        Notification notification = shown();
        assertEquals("New love emoticons", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("love", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("content"));
    }
}
