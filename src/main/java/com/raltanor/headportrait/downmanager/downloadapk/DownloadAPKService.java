/*
 * Runs an APK download as a foreground service that begins work as soon as it is created. onCreate
 * builds a low-importance notification whose tap opens SplashActivity, promotes the service to the
 * foreground, and sets the shared-preferences flag "apk_is_downloading_or_not" to true. It then
 * hands the notification id, manager and builder to a Downloader that runs on a new thread.
 * Success, failure, a blank save path and a setup exception each clear that flag, remove the
 * foreground notification and stop the service. Success also opens the downloaded file with a
 * package-archive view intent.
 */
package com.raltanor.headportrait.downmanager.downloadapk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.start.activity.SplashActivity;
import com.raltanor.headportrait.utils.Util;

import java.io.File;

public class DownloadAPKService extends Service {
    /**
     * 通知管理
     */
    private NotificationManager notificationManager;
    /**
     * 通知构建者
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * 通知ID-常量
     */
    private final int notificationId = 100;
    /**
     * APK文件保存路径
     */
    private String apkSavePath=Util.appDataPath;

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final SharedPreferencesManager sharedPreferencesManager=SharedPreferencesManager.getInstance();
        try {
            //新建通知
            notificationManager = (NotificationManager) CrashApplicationLike.getAppContext().getSystemService(NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26; the builder below uses the same
            // "apk_download" id on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("apk_download",
                        CrashApplicationLike.getAppContext().getString(R.string.mojipop_app_name), NotificationManager.IMPORTANCE_LOW));
            }
            notificationBuilder = new NotificationCompat.Builder(CrashApplicationLike.getAppContext(), "apk_download");
            Intent i=new Intent(CrashApplicationLike.getAppContext(), SplashActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT lets a later identical request update this
            // pending intent, while FLAG_IMMUTABLE keeps its contents fixed.
            PendingIntent pendingIntent=PendingIntent.getActivity(CrashApplicationLike.getAppContext(),
                    0,i,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder
                    .setSmallIcon(R.drawable.aimee_icon)
                    .setContentTitle(CrashApplicationLike.getAppContext().getString(R.string.mojipop_app_name))
                    .setContentIntent(pendingIntent);
            // The service is promoted to the foreground before the long download starts, and the
            // same notificationId is passed to Downloader below.
            startForeground(notificationId,notificationBuilder.build());
            //下载APK
            sharedPreferencesManager.putBoolean("apk_is_downloading_or_not",true);
            // The in-progress flag set just above stays true until one of the exit paths below
            // clears it.
            final Downloader downloader=new Downloader(notificationId,notificationManager,notificationBuilder);
            downloader.setListener(new IDownloadAPKListener() {
                @Override
                public void onDownloadSuccess(final File apkFile) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because a Service is not an Activity
                    // context, and the file Uri comes from Util.getFileUriForIntent.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Util.getFileUriForIntent(DownloadAPKService.this, intent, apkFile), "application/vnd.android.package-archive");
                    startActivity(intent);
                    sharedPreferencesManager.putBoolean("apk_is_downloading_or_not",false);
                    stopForeground(true);
                    stopSelf();
                }

                @Override
                public void fail() {
                    sharedPreferencesManager.putBoolean("apk_is_downloading_or_not",false);
                    stopForeground(true);
                    stopSelf();
                }
            });
            // A null or blank save path skips the download and shuts down exactly as the failure
            // path does.
            if (apkSavePath!=null&&apkSavePath.trim().length()>0){
                // Config is initialised before Util.apkDownloadUrl is read, so the URL is captured
                // after setup.
                Util.initConfig(this);
                final String downloadUrl=Util.apkDownloadUrl;
                // The download runs on a plain thread so onCreate returns without blocking the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloader.download(downloadUrl,"MomanCamera.apk",apkSavePath);
                    }
                }).start();
            }else{
                sharedPreferencesManager.putBoolean("apk_is_downloading_or_not",false);
                stopForeground(true);
                stopSelf();
            }
        }catch (Exception e){
            // Any exception during setup is printed and handled like a failure, resetting the flag
            // and stopping the service.
            e.printStackTrace();
            sharedPreferencesManager.putBoolean("apk_is_downloading_or_not",false);
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * The download is started in onCreate, so repeated start requests while the service lives
     * reach only this default and do not start another download.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
