// Stand-in for Google Cloud Messaging and Instance ID (com.google.android.gms.gcm, .iid), which no registry serves.
// Push registers nothing: no token is issued and no message ever arrives.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
    public void onMessageReceived(String from, Bundle data) {}

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
