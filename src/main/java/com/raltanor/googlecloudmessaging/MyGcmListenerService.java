/*
 * Turns each incoming GCM message into a notification that opens FirstActivity with the message
 * bundle attached as the "push" extra. The title and body are read from the bundle's "title" and
 * "body" keys.
 */
package com.raltanor.googlecloudmessaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.FirstActivity;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(final String from, final Bundle data) {

        showNotification(data);
    }

    private void showNotification(Bundle data) {

        Context context = getApplicationContext();
            Intent intent = new Intent(this, FirstActivity.class);
        // CLEAR_TOP makes an existing FirstActivity in the task come forward instead of stacking
        // another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("FLAG_ACTIVITY_FB_CARD");
        intent.putExtra("push", data);

            String title = data.getString("title");
            String body = data.getString("body");
        // A missing title shows as empty and a missing body falls back to the fixed text.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_aimee")
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(title == null ? "" : title)
                .setContentText(body == null ? "TelreVan" : body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O, a notification needs a registered channel. Creating it again with the
        // same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("channel_id_aimee", "channel_name_aimee", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed id 123 makes each new message replace the previous notification.
        manager.notify(123, builder.build());
    }
}
