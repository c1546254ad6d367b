package com.raltanor.headportrait.notifys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltanor.headportrait.utils.SharedPreferencesManager;

/**
 * Receives the "closeNotify" broadcast sent by the rlt8 notification slot.
 */
public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("closeNotify")){
            // The close button turns the quick notification off, as the settings' switch does.
            SharedPreferencesManager.getInstance().putBoolean("is_notify_quick_open", false);
            context.stopService(new Intent(context, NotifyService.class));
        }
    }
}
