// Stand-in for Google Cloud Messaging and Instance ID (com.google.android.gms.gcm, .iid), which no registry serves.
// Push registers nothing: no token is issued and no message ever arrives.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class InstanceID {
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private InstanceID() {}

    public static InstanceID getInstance(Context context) { return new InstanceID(); }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
    }
}
