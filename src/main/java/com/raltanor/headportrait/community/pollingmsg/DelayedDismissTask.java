/*
 * Runnable that hides the notification view with animation and no follow-up callback.
 * NotificationAnimationListener posts it to run five seconds after its animation ends.
 */
package com.raltanor.headportrait.community.pollingmsg;

import android.content.ContextWrapper;

class DelayedDismissTask implements Runnable {
    final NotificationAnimationListener outer;
    private final ContextWrapper service;


    DelayedDismissTask(NotificationAnimationListener outer, ContextWrapper service) {
        this.outer = outer;
        this.service = service;
    }

    public void run() {
        UIUtil.dismissNotificationView(service, true, null);
    }
}
