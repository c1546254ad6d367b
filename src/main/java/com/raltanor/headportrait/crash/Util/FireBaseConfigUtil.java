package com.raltanor.headportrait.crash.Util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FireBaseConfigUtil {
    /**
     * Defaults that stay in place until the completion listener overwrites them.
     */
    public long payFlag = 0;
    public long subscriptionLevel = 1;
    public long loginType = 0;
    FirebaseRemoteConfig remoteConfig;
}
