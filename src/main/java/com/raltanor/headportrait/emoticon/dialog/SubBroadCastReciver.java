package com.raltanor.headportrait.emoticon.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SubBroadCastReciver extends BroadcastReceiver {
    public SubBroadCastReciver() {
    }

    /**
     * Receiving a broadcast has no effect here; the body is empty.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
