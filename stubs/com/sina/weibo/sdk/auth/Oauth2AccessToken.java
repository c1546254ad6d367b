// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
// A Weibo access token, read from the values a sign-in returns.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) return null;
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = values.getString("uid", "");
        accessToken.token = values.getString("access_token", "");
        String expiresIn = values.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return accessToken;
    }

    public boolean isSessionValid() { return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis(); }

    public String getUid() { return uid; }

    public String getToken() { return token; }

    public long getExpiresTime() { return expiresTime; }
}
