// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
// Weibo's open API needs a signed-in user, which no one is here: requests report a WeiboException.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {
    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {}

    public void show(long uid, RequestListener listener) { notSignedIn(listener); }

    public static void notSignedIn(RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onWeiboException(new WeiboException("Not signed in to Weibo")));
    }
}
