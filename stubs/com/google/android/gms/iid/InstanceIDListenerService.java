// Stand-in for Google Cloud Messaging and Instance ID (com.google.android.gms.gcm, .iid), which no registry serves.
// Push registers nothing: no token is issued and no message ever arrives.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    public void onTokenRefresh() {}

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
