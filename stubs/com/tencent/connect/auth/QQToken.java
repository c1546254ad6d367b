// Stand-in for the QQ Connect SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which no registry serves.
// The QQ session: access token, its expiry and the open id.
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;
    private long expireTimeInSecond;

    public QQToken(String appId) { this.appId = appId; }

    public String getAppId() { return appId; }

    public String getAccessToken() { return accessToken; }

    public String getOpenId() { return openId; }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        expireTimeInSecond = TextUtils.isEmpty(expiresInSeconds) ? 0 : System.currentTimeMillis() / 1000 + Long.parseLong(expiresInSeconds);
    }

    public void setOpenId(String openId) { this.openId = openId; }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId) && System.currentTimeMillis() / 1000 < expireTimeInSecond;
    }
}
