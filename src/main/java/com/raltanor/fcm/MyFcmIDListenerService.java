/*
 * Receives Firebase instance ID token refreshes, logs the new token, and passes it to the Facebook
 * AppEventsLogger as the push registration ID.
 */
package com.raltanor.fcm;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.raltanor.utils.Print;

public class MyFcmIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Print.i("MyFirebaseIIDService", "MyFirebaseIIDService", "Refreshed token: " + refreshedToken);

        sendTokenToFacebook(refreshedToken);
    }

    // [START send_fcm_deviceToken_Facebook]
    private void sendTokenToFacebook(String deviceToken) {
        // Registers the token so Facebook app events can target this device with push
        // notifications.
        AppEventsLogger.setPushNotificationsRegistrationId(deviceToken);
    }
    // [END send_fcm_deviceToken_Facebook]
}
