/*
 * Adapts Custom Tabs service connection events to a ServiceConnectionCallback. It holds the
 * callback only weakly, so this connection does not keep the callback's owner alive.
 */
package com.raltanor.headportrait.emoticon.customtab;

import android.content.ComponentName;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class ServiceConnection  extends CustomTabsServiceConnection {

    private WeakReference<ServiceConnectionCallback> callbackRef;

    public ServiceConnection(ServiceConnectionCallback connectionCallback) {
        // With a weak reference, the owner can be garbage-collected while the connection stays
        // registered.
        callbackRef = new WeakReference<>(connectionCallback);
    }

    @Override
    public void onCustomTabsServiceConnected(@NonNull ComponentName componentName, @NonNull CustomTabsClient customTabsClient) {

    ServiceConnectionCallback connectionCallback = callbackRef.get();
    // A null here means the callback was collected, so the connect event is dropped without
    // notice; disconnect is handled the same way.
    if (connectionCallback != null) {
        connectionCallback.onServiceConnected(customTabsClient);
    }
}

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        ServiceConnectionCallback connectionCallback = callbackRef.get();
        if (connectionCallback != null) {
            connectionCallback.onServiceDisconnected();
        }

    }
}
