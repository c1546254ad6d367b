/*
 * Finish callback for the click-driven dismissal; when called, it starts
 * CommunityNotificationActivity.
 */
package com.raltanor.headportrait.community.pollingmsg;

import android.content.ContextWrapper;
import android.content.Intent;

import com.raltanor.headportrait.community.activity.CommunityNotificationActivity;
import com.raltanor.headportrait.crash.CrashApplication;

class OpenNotificationListener implements UIUtil.IDissFinishListener {
    final NotificationClickListener outer;
    private final ContextWrapper service;


    OpenNotificationListener(NotificationClickListener notificationClickListener,
                             ContextWrapper service) {
        outer = notificationClickListener;
        this.service = service;
    }

    public void finish() {

        Intent intent = new Intent(CrashApplication.applicationContext, CommunityNotificationActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a ContextWrapper
        // such as a service rather than from an activity. Without it, Android rejects the start
        // with an exception.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
