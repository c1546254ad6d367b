package com.raltanor.headportrait.ecommerce.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltanor.headportrait.ecommerce.util.NetWorkListener;
import com.raltanor.headportrait.statistics.GetPhoneInfo;

/**
 * Tells its listener whether the device is connected each time the network changes.
 */
public class NetworkConnectReceiver extends BroadcastReceiver {
    private final NetWorkListener listener;

    public NetworkConnectReceiver(NetWorkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onNetworkChanged(GetPhoneInfo.isNetworkConnected());
    }
}
