// Stand-in for Google Cloud Messaging and Instance ID (com.google.android.gms.gcm, .iid), which no registry serves.
// Push registers nothing: no token is issued and no message ever arrives.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GcmPubSub {
    private GcmPubSub() {}

    public static GcmPubSub getInstance(Context context) { return new GcmPubSub(); }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
