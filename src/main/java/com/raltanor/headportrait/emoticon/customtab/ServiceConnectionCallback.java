package com.raltanor.headportrait.emoticon.customtab;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Receives the connection events that ServiceConnection forwards from the Custom Tabs service.
 */
public interface ServiceConnectionCallback {
    /**
     * Called when the service is connected.
     * @param client a CustomTabsClient
     */
    void onServiceConnected(CustomTabsClient client);

    /**
     * Called when the service is disconnected.
     */
    void onServiceDisconnected();
}
