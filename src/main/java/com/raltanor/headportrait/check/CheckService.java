/*
 * Runs one check each time the service is started. If the network is up, it loads a push message
 * and reads its numeric id. It posts a notification that opens SplashActivity only when that id is
 * greater than the "message_id" kept in preferences and the content is not empty. The service then
 * stops itself and ends its own process. The only thing carried from one start to the next is that
 * stored id.
 */
package com.raltanor.headportrait.check;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.SplashActivity;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.push.PushMessage;
import com.raltanor.headportrait.push.PushMessageLoader;
import com.raltanor.headportrait.network.NetworkChecker;
import com.raltanor.headportrait.utils.AppStrings;
import com.raltanor.headportrait.utils.Logger;
import com.raltanor.headportrait.utils.PreferenceHelper;

/**
 * 检查服务
 */
public class CheckService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The whole check runs synchronously inside this call. Without a network no load is
        // attempted.
        boolean netState = NetworkChecker.isNetworkAvailable(this);
        Logger.log("CheckService", "2", "check_service............" + netState);

        if (netState) {
            pushNotification(this);
        }
        // stopSelf ends the service and killProcess then ends the whole app process, so nothing
        // else in this process outlives the check.
        stopSelf();
        android.os.Process.killProcess(android.os.Process.myPid());
        return super.onStartCommand(intent, flags, startId);
    }

    //显示通知
    public void pushNotification(Context context) {
        // This stays null if loading throws, and then nothing is shown.
        PushMessage pushMessage = null;
        try {
            pushMessage = new PushMessageLoader().load(context);
        } catch (Exception e) {

        }

        Logger.log("CheckService", "pushNotification", "check_service............" + pushMessage);

        if (pushMessage != null) {
            String idNow = pushMessage.getId();
            // A non-numeric id leaves idNew at 0. That value passes the comparison below only when
            // the stored id is negative.
            int idNew = 0;
            try {
                idNew = Integer.parseInt(idNow);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            PreferenceHelper preferenceHelper = new PreferenceHelper(context);
            int idOld = preferenceHelper.getInt("message_id");

            Logger.log("CheckService", "2", "check_service............" + idNew + "   " + idOld);

            // Only strictly newer ids are shown. With 5 stored, a message with id 5 is skipped,
            // while id 6 is shown and 6 is stored, so repeated messages appear once.
            if (idNew > idOld) {
                String info = pushMessage.getContent();
                if (info != null && info.length() > 0) {
                    // The id is recorded only when there is content to show, so an empty message
                    // does not use up its id.
                    preferenceHelper.putInt("message_id", idNew);
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Notification channels exist only from API 26. Creating a channel with an id
                    // that already exists keeps the existing channel, so calling this on every run
                    // is harmless.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        manager.createNotificationChannel(new NotificationChannel("check_messages",
                                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                    }
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "check_messages");
                    Intent enterIntent = new Intent(context, SplashActivity.class);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                    // notification. FLAG_IMMUTABLE is required from API 31.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, enterIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    int resId = R.drawable.ic_launcher;

                    builder.setSmallIcon(resId);
                    // The title is read from application resources into the shared static
                    // AppStrings.appName. That value is then used both for the builder title and
                    // for the custom view.
                    AppStrings.appName = CrashApplication.appContext.getResources().getString(R.string.APPNAME_TITLE);
                    builder.setContentTitle(AppStrings.appName);
                    builder.setContentText(info);
                    builder.setAutoCancel(true);
                    builder.setContentIntent(pendingIntent);

                    // The custom status-bar layout repeats the title, the text and the launcher
                    // icon. The builder fields still carry the same values.
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_statusbar_msgshow);
                    views.setTextViewText(R.id.doc_content, AppStrings.appName);
                    views.setTextViewText(R.id.content, info);
                    views.setImageViewResource(R.id.doc_header_iv_online, resId);
                    builder.setContent(views);

                    // The notification id is always 0, so a newer message replaces the previous
                    // notification instead of stacking beside it.
                    manager.notify(0, builder.build());
                }
            }
        }
    }
}
