/*
 * Opens URLs in a Custom Tab and tracks the Custom Tabs service connection. As a
 * ServiceConnectionCallback it receives connect and disconnect events, keeps the client while
 * connected, and relays each event to an optional ConnectionCallback.
 */
package com.raltanor.headportrait.emoticon.customtab;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

public class CustomTabActivityHelper implements ServiceConnectionCallback {

    private CustomTabsSession session;
    private ConnectionCallback connectionCallback;
    private CustomTabsClient client;

    public static void openCustomTab(Activity activity,
                                     CustomTabsIntent customTabsIntent,
                                     Uri uri,
                                     CustomTabFallback fallback){
        String packageName = "com.android.chrome";
        // Pinning the intent to this package makes launchUrl open the tab there, not in a browser
        // the system would choose.
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);

    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        this.client = client;
        // Warmup runs before the listener is notified, with 0 as its flags value.
        client.warmup(0L);
        if(connectionCallback != null)
            connectionCallback.onConnected();
    }

    @Override
    public void onServiceDisconnected() {
        client = null;
        session = null;
        if(connectionCallback != null)
            connectionCallback.onDisconnected();
    }

    public interface CustomTabFallback{
    }

    public interface ConnectionCallback{
        void onDisconnected();
        void onConnected();
    }
}
