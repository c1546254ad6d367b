/*
 * Turns each incoming Firebase Cloud Messaging push into a system notification. showNotification
 * takes title, body and image from the message's notification part and lets the data entries
 * title, body, image and userInfo override them. getActionIntent parses userInfo into a UserInfo
 * and maps its actionType to a target activity. When that gives no intent, a FirstActivity intent
 * carrying the raw userInfo is used. On Android 8.0 and later a channel is registered before
 * posting, and every notification shares one id.
 */
package com.raltanor.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.serverbeans.UserInfo;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity;
import com.raltanor.headportrait.emoticon.dialog.SubscriptionActivity;
import com.raltanor.headportrait.start.activity.FirstActivity;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The new registration token is only logged here; nothing in this class stores it or sends
        // it on.
        Print.d("sqc", "onNewTokenFMC :" + token);
    }

    /**
     * 接收消息回调
     *
     * @param remoteMessage remoteMessage
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // FCM runs this callback off the main thread, which lets showNotification block on the
        // image download.
        showNotification(remoteMessage);
    }

    private void showNotification(RemoteMessage remoteMessage) {
        Map<String, String> params = remoteMessage.getData();
        // A data-only message has no notification part; its title, body and image come from the
        // data entries below.
        RemoteMessage.Notification pushNotification = remoteMessage.getNotification();
        String title = pushNotification == null ? null : pushNotification.getTitle();
        String content = pushNotification == null ? null : pushNotification.getBody();
        String image = String.valueOf(pushNotification == null ? null : pushNotification.getImageUrl());
        String userInfo = "";
        // Entries are checked one at a time, so a data title, body or image replaces the
        // notification-part value; other keys are only logged.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Object key = entry.getKey();
            String value = entry.getValue();
            Print.d("sqc", "onPushMesg key:" + key.toString() + "-----value :" + value);
            if (key.toString().equals("userInfo")) {
                userInfo = value;
                continue;
            }
            if (key.equals("body")) {
                content = value;
                continue;
            }
            if (key.equals("title")) {
                title = value;
                continue;
            }
            if (key.equals("image")) {
                image = value;
            }
        }
        FirebaseMessaging.getInstance().subscribeToTopic("mytopic");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("mytopic");
        Context context = getApplicationContext();
        // Fallback tap target: clears activities above FirstActivity and passes the raw userInfo
        // as fb_push_payload inside a bundle under the push extra, with action
        // FLAG_ACTIVITY_FB_CARD.
        Intent intent = new Intent(this, FirstActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("FLAG_ACTIVITY_FB_CARD");
        Bundle bundle = new Bundle();
        bundle.putString("fb_push_payload", userInfo);
        intent.putExtra("push", bundle);
        NotificationCompat.Builder builder;
        // A null title shows as empty and null content shows as "TelreVan".
        builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.aimee_icon)
                .setContentTitle(title == null ? "" : title)
                .setContentText(content == null ? "TelreVan" : content)
                .setAutoCancel(true);
        // A non-empty image is downloaded and used both as the large icon and as the expanded big
        // picture, with the content text as its summary; a failed download leaves null in both.
        if (image != null && !"".equals(image)) {
            builder.setLargeIcon(downloadBitmap(image));
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(downloadBitmap(image)).setSummaryText(content));
        }
        Intent openIntent = getActionIntent(context, userInfo);
        // A recognised actionType decides where a tap goes; otherwise the FirstActivity intent
        // built above is used.
        if (openIntent != null) {
            // Both branches use request code 0 with FLAG_UPDATE_CURRENT, so a newer push replaces
            // the extras of an earlier PendingIntent for the same target; FLAG_IMMUTABLE is
            // required when targeting Android 12 and later.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManager notification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26: the builder must name the channel, and the channel must
        // be registered before notify. Registering the same id again leaves an existing channel's
        // importance unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel_id_aimee");
            NotificationChannel mChannel = new NotificationChannel(
                    "channel_id_aimee", "channel_name_aimee", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setBypassDnd(true);//可否绕过，请勿打扰模式
            mChannel.canBypassDnd();//检测是否绕过，请勿打扰模式
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
            mChannel.shouldShowLights();//是否会闪光
            mChannel.enableLights(true);//闪光
            mChannel.canShowBadge();
            mChannel.enableVibration(true);
            mChannel.getAudioAttributes();
            mChannel.getGroup();

            notification.createNotificationChannel(mChannel);
        }
        // The fixed id 123 makes each new push replace the previous notification instead of adding
        // another.
        notification.notify(123, builder.build());
    }

    /**
     * 获取功能响应
     * @param context      context
     * @param userInfoJson userInfoJson
     */
    @Nullable
    public Intent getActionIntent(@NonNull Context context, String userInfoJson) {
        // Returns null for empty or unparsable userInfo and for any actionType outside 0 to 3. For
        // example, actionType 1 with parameter "cat" opens EmoticonSearchActivity with content
        // "cat", and 0 opens SubscriptionActivity.
        UserInfo userInfo = parseUserInfo(userInfoJson);
        if (userInfo != null) {
            int actionType = userInfo.actionType;
            if (actionType == 1) {
                return createSearchIntent(context, userInfo);
            } else if (actionType == 0) {
                return createSubscriptionIntent(context);
            } else if (actionType == 2) {
                return createMainHomeIntent(context);
            } else if (actionType == 3) {
                return createMessageIntent(context);
            }
        }
        return null;
    }

    private UserInfo parseUserInfo(String userInfoJson) {
        // TextUtils.isEmpty covers both null and "", so a push without userInfo skips parsing.
        if (TextUtils.isEmpty(userInfoJson)) {
            return null;
        }
        return Util.parseObject(userInfoJson, UserInfo.class);
    }

    private Intent createSubscriptionIntent(Context context) {
        return new Intent(context, SubscriptionActivity.class);
    }

    private Intent createSearchIntent(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, EmoticonSearchActivity.class);
        intent.putExtra("content", userInfo.parameter);
        return intent;
    }

    private Intent createMainHomeIntent(Context context) {
        Intent intent = new Intent(context, MainHomeActivity.class);
        // jumpType is stored as the int 1, while createMessageIntent stores actiontype as the
        // string "3". The receiving activity must read each with the matching getter.
        intent.putExtra("jumpType", 1);
        return intent;
    }

    private Intent createMessageIntent(Context context) {
        Intent intent = new Intent(context, MainHomeActivity.class);
        intent.putExtra("actiontype", "3");
        return intent;
    }

    /**
     * 加载图片的任务
     *
     * @param imageURI 图片地址
     */
    public Bitmap downloadBitmap(String imageURI) {
        Bitmap bitmap = null;
        // Any failure, such as a malformed URL, a non-HTTP connection failing the cast or a
        // network error, is caught and yields a null bitmap; undecodable data also gives null from
        // decodeStream.
        try {
            URL url = new URL(imageURI);
            URLConnection uc = url.openConnection();
            // A known length, say 50000 bytes, sizes the buffer to hold the whole image; an
            // unknown length of -1 falls back to the default buffer size.
            int contentLength = ((HttpURLConnection) uc).getContentLength();
            uc.connect();
            InputStream inputstream = uc.getInputStream();
            BufferedInputStream buffer = contentLength > 0
                    ? new BufferedInputStream(inputstream, contentLength)
                    : new BufferedInputStream(inputstream);
            bitmap = BitmapFactory.decodeStream(buffer);
            buffer.close();
            inputstream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
