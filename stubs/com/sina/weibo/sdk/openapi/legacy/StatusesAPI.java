// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
// Posting a status needs a signed-in user, which no one is here: the upload reports a WeiboException.
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;

public class StatusesAPI {
    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {}

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        UsersAPI.notSignedIn(listener);
    }
}
