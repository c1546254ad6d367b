// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
// Signing in with Weibo is not available here: authorize reports onCancel (not signed in).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {}

    public void authorize(WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {}
}
