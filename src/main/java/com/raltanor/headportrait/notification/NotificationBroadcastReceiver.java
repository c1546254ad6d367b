/*
 * Handles incoming broadcasts by reading the action of each non-null intent.
 */
package com.raltanor.headportrait.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Any exception from reading the intent is caught and printed, so onReceive does not
            // propagate it.
            try {
                intent.getAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
