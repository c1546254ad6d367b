/*
 * Turns matching broadcasts into calls on the listener given at construction; any other action is
 * ignored.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SubBroadCastReciver extends BroadcastReceiver {
    private SubOnSucListerner listener;

    /**
     * Leaves listener null, so every broadcast this instance receives is dropped by the guard in
     * onReceive.
     */
    public SubBroadCastReciver() {
    }

    public SubBroadCastReciver(SubOnSucListerner listener) {
        this.listener = listener;
    }

    /**
     * Hands the subscription screen's result on: "IntentActiong_PaySuc" as a success,
     * "IntentActiong_Cancel" as a cancel.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) return;
        // Calling equals on the constant means an intent with a null action matches neither branch
        // instead of throwing.
        if ("IntentActiong_PaySuc".equals(intent.getAction())) {
            listener.onSubSuc();
        } else if ("IntentActiong_Cancel".equals(intent.getAction())) {
            listener.onCancel();
        }
    }
}
