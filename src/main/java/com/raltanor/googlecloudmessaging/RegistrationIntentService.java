/*
 * Runs on the IntentService worker thread, so the blocking token and subscribe calls stay off the
 * main thread. It records in the default shared preferences whether the whole registration
 * succeeded, under "sentTokenToServer". It then broadcasts "registrationComplete" locally either
 * way.
 */
package com.raltanor.googlecloudmessaging;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.LogUtil;

import java.io.IOException;

/**
 * Fetches the GCM registration token, registers it for push notifications
 * and subscribes it to the topics.
 */
public class RegistrationIntentService extends IntentService {

    /**
     * Each name becomes a "/topics/" path in subscribeTopics, here "/topics/global".
     */
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {

        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_senderID), "GCM", null);

            LogUtil.info("RegIntentService", "RegIntentService", "GCM Registration Token received");

            registerPushId(token);
            subscribeTopics(token);

            // The flag is set to true only after both registration and every topic subscription
            // have succeeded.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {

            LogUtil.error("RegIntentService", "Failed to complete token refresh", e.toString());
            // Any failure in fetching, registering or subscribing clears the flag, so a later run
            // is recorded as not yet sent.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        // The broadcast goes out on success and on failure, so listeners must read the preference
        // flag to learn the outcome.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void registerPushId(String token) {

        AppEventsLogger.setPushNotificationsRegistrationId(token);
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {

        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
