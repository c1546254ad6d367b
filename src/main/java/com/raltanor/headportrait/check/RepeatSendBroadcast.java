/*
 * Whenever a broadcast arrives and the network is available, this receiver reads a repeat interval
 * in milliseconds from the "timing" preference, defaulting to 12 hours. It then schedules two
 * repeating wake-up alarms with that interval, one that starts CheckService and one that starts
 * UploadService. When there is no network it schedules nothing.
 */
package com.raltanor.headportrait.check;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.network.NetworkChecker;
import com.raltanor.headportrait.upload.UploadService;
import com.raltanor.headportrait.utils.PreferenceHelper;

/**
 * 定时发送广播
 */
public class RepeatSendBroadcast extends BroadcastReceiver {

    private final String action = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean netState = NetworkChecker.isNetworkAvailable(CrashApplication.appContext);
        //有网络
        if (netState) {
            PreferenceHelper helper = new PreferenceHelper(CrashApplication.appContext);
            String timing = helper.getString("timing");
            // The default is 1000 * 60 * 60 * 12 = 43,200,000 ms, which is 12 hours and fits in an
            // int. An empty or non-numeric "timing" keeps this value, while "3600000" gives one
            // hour.
            int timingInt = 1000 * 60 * 60 * 12;
            try {
                if (timing != null && timing.length() > 0) {
                    timingInt = Integer.parseInt(timing);
                }
            } catch (Exception e) {
            }

            setRepeatingAlarm(context, timingInt, CheckService.class, "com.raltanor.headportrait.check");
            // What waited for the network (signed-out accounts, button clicks) goes up on the same timing.
            setRepeatingAlarm(context, timingInt, UploadService.class, "com.raltanor.headportrait.upload");
        }

    }

    /**
     * The first alarm fires at the current elapsed time, so the service starts right away and then
     * every millis milliseconds, waking the device if needed. The PendingIntent matches on class,
     * action and request code 0, so calling this again replaces the earlier alarm for that service
     * rather than adding another one.
     */
    public void setRepeatingAlarm(Context context, int millis, Class clz, String tag) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, clz);
        intent.setAction(tag);
        PendingIntent serviceIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), millis, serviceIntent);
    }
}
