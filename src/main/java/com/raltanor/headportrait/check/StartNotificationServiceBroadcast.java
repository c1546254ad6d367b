/*
 * Starts CheckService when the received intent carries the action
 * "com.raltanor.headportrait.check". Any other action is only logged.
 */
package com.raltanor.headportrait.check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltanor.headportrait.utils.Logger;

public class StartNotificationServiceBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("StartNotificationServiceBroadcast", "1", "StartNotificationServiceBroadcast...........");

        // This is the same action string that RepeatSendBroadcast sets on its CheckService intent.
        if (intent.getAction().equals("com.raltanor.headportrait.check")) {
            Intent service = new Intent(context, CheckService.class);
            context.startService(service);
        }
    }
}
