/*
 * Posts an ongoing-style custom notification with a row of shortcut buttons when the service
 * starts for the first time, and cancels it when the service is destroyed. loadItems builds eight
 * NotifyItem entries, each pairing a view id in the notification layout with a category id and
 * name. showNotification wires each item to a PendingIntent: items with a non-zero id open
 * NotifyDialogActivity with "id" and "name" extras, the camera item opens CustomCameraActivity,
 * and the close item sends a "closeNotify" broadcast to NotifyReceiver. The notification id 8765
 * and the channel id "10001" tie the posting and cancelling together. The service does not support
 * binding.
 */
package com.raltanor.headportrait.notifys;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.camera.activity.CustomCameraActivity;

import java.util.ArrayList;
import java.util.List;

public class NotifyService extends Service {

    NotificationManager notificationManager;

    /**
     * Puts the item's id and name in the extras that NotifyDialogActivity.handleIntent reads.
     */
    private void addClickIntent(RemoteViews remoteViews, NotifyItem item, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("id", item.id);
        intent.putExtra("name", item.name);
        PendingIntent pendingIntent = PendingIntent.
                getActivity(this, item.id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.
                setOnClickPendingIntent(item.viewId, pendingIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * loadItems replaces this list, and showNotification reads it right after.
     */
    List<NotifyItem> items;

    /**
     * Order here only affects the order in which click handlers are attached. Each item's viewId
     * decides which button it controls.
     */
    void loadItems() {
        items = new ArrayList<>();

        NotifyItem my = new NotifyItem();
        // An id of -1 is not 0, so this item opens the dialog activity. There, -1 fails the
        // categoryId > 0 check and loads the user's own paid packages.
        my.id = -1;
        my.viewId = R.id.rl_notification_item_my;
        my.name = getResources().getString(R.string.dialog_my_stickers);
        items.add(my);

        NotifyItem ar = new NotifyItem();
        ar.id = 374;
        ar.viewId = R.id.rl_notification_item_ar;
        ar.name = getResources().getString(R.string.dialog_home_ar);
        items.add(ar);


        NotifyItem bbMoji = new NotifyItem();
        bbMoji.id = 340;
        bbMoji.viewId = R.id.rl_notification_item_bbmoji;
        bbMoji.name = getResources().getString(R.string.dialog_home_bbmoji);
        items.add(bbMoji);


        NotifyItem bbCap = new NotifyItem();
        bbCap.id = 373;
        bbCap.name = getResources().getString(R.string.dialog_home_bbcap);
        bbCap.viewId = R.id.rl_notification_item_bbcap;
        items.add(bbCap);

        NotifyItem face = new NotifyItem();
        face.id = 372;
        face.name = getResources().getString(R.string.notification_item_face);
        face.viewId = R.id.rl_notification_item_face;
        items.add(face);

        NotifyItem mobile = new NotifyItem();
        mobile.id = 371;
        mobile.name = getResources().getString(R.string.notification_item_mobile);
        mobile.viewId = R.id.rl_notification_item_mobile;
        items.add(mobile);


        NotifyItem camera = new NotifyItem();
        // Id 0 tells showNotification to skip the dialog intent and wire this item by its viewId.
        // It also becomes the request code.
        camera.id = 0;
        camera.name = null;
        camera.viewId = R.id.rl_notification_item_camera;
        items.add(camera);

        NotifyItem close = new NotifyItem();
        close.id = 0;
        close.name = null;
        close.viewId = R.id.rl_notification_item_close;
        items.add(close);


    }

    /**
     * Must run before onDestroy cancels anything, since it is what posts the notification with id
     * 8765.
     */
    void showNotification() {
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        loadItems();
        String id = "10001";
        Notification notification = null;

        // The builder is used only to create a bare Notification. The icon and custom content view
        // are set directly on the result afterwards.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setChannelId(id);
        notification = builder.build();
        notification.icon = R.drawable.zhanweitu_sp;
        RemoteViews customRemoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification_notify);

        for (int i = 0; i < items.size(); i++) {
            NotifyItem item = items.get(i);
            // Any non-zero id opens the dialog. Id 0 items are then matched by viewId, and a
            // zero-id item with any other view id would get no click handler.
            if (item.id != 0) {
                addClickIntent(customRemoteViews, item, NotifyDialogActivity.class);
            } else {
                if (item.viewId == R.id.rl_notification_item_camera) {
                    Intent c = new Intent(this, CustomCameraActivity.class);
                    PendingIntent cp = PendingIntent.getActivity(this, item.id, c, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    customRemoteViews.setOnClickPendingIntent(item.viewId, cp);
                } else if (item.viewId == R.id.rl_notification_item_close) {
                    Intent c = new Intent(this, NotifyReceiver.class);
                    c.setAction("closeNotify");
                    // The close button sends a broadcast instead of opening an activity.
                    // FLAG_ONE_SHOT lets its PendingIntent fire only once. Camera and close share
                    // request code 0 but target different components, so they stay separate
                    // PendingIntents.
                    PendingIntent cp = PendingIntent.getBroadcast(this, item.id, c, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    customRemoteViews.setOnClickPendingIntent(item.viewId, cp);
                }
            }
        }
        notification.contentView = customRemoteViews;

        // Notification channels exist from Android O on. The channel is created with the id
        // already set on the builder, and before notify, so the notification has a channel to post
        // to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(id,
                    "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            //led 闪光
            notificationChannel.setLightColor(Color.RED);
            //设置震动起来
            notificationChannel.enableVibration(true);
            // Values alternate between wait and vibrate times in milliseconds, starting with a 100
            // ms wait. The whole pattern lasts 100+200+300+400+500+400+300+200+400 = 2800 ms.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Reusing id 8765 replaces any earlier notification from this service instead of adding a
        // second one.
        notificationManager.notify(8765, notification);
    }

    @Override
    public void onDestroy() {
        // The manager is null if showNotification never ran, so it is fetched here before
        // cancelling.
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(8765);
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startId is 1 only for the first start of this service instance. Later starts leave the
        // posted notification as it is.
        if (startId == 1) {
            showNotification();
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
