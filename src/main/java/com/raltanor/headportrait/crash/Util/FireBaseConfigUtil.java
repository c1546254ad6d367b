/*
 * Process-wide singleton holding three remote-config settings. They keep their defaults of 0, 1
 * and 0 until init starts a fetch and the completion listener overwrites them.
 */
package com.raltanor.headportrait.crash.Util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FireBaseConfigUtil {
    public long payFlag = 0;
    public long subscriptionLevel = 1;
    public long loginType = 0;
    /**
     * This stays null until init runs, and the listener reads it.
     */
    FirebaseRemoteConfig remoteConfig;

    private static final FireBaseConfigUtil instance = new FireBaseConfigUtil();

    public static FireBaseConfigUtil getInstance() {
        return instance;
    }

    /**
     * Fetches the remote config and reads the three values once it is activated.
     */
    public void init() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FireBaseConfigUtil$1 listener = new FireBaseConfigUtil$1();
        listener.config = this;
        // The fields update asynchronously, so code that reads them right after init still sees
        // the defaults.
        remoteConfig.fetchAndActivate().addOnCompleteListener(listener);
    }
}
