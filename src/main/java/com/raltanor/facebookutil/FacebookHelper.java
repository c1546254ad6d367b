package com.raltanor.facebookutil;

import android.content.Context;

import com.raltanor.mshare.facebook.MShareSDK;

/**
 * Whether a Facebook account is signed in, as the share module's Facebook SDK keeps it.
 */
public class FacebookHelper {

    private static FacebookHelper instance;

    public static synchronized FacebookHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookHelper();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return MShareSDK.isLoggedIn();
    }
}
