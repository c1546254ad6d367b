package com.raltanor.headportrait.notifys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "closeNotify" broadcast sent by the rlt8 notification slot.
 */
public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("closeNotify")){
        }
    }
}
