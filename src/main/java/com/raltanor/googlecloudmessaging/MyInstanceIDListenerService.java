/*
 * Whenever Google Play services reports a token refresh, fetches a new GCM token for the
 * configured sender id and hands it to the Facebook app events logger. Any failure is logged and
 * then dropped.
 */
package com.raltanor.googlecloudmessaging;

import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.raltanor.headportrait.R;

/**
 * Passes a refreshed InstanceID token on as the push notification registration id.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {

        try {
            // Holding the service instance's lock makes overlapping refresh calls on this instance
            // run one at a time.
            synchronized (this) {
                InstanceID instanceID = InstanceID.getInstance(this);
                String token = instanceID.getToken(getString(R.string.gcm_senderID), "GCM", null);
                AppEventsLogger.setPushNotificationsRegistrationId(token);
            }
        } catch (Exception e) {
            Log.e("MyInstanceIDListenerService", "Failed to refresh push registration token", e);
        }
    }
}
