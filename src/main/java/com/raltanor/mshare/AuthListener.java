/*
 * Handles the result of a Weibo SDK authorization started from SinaLoginButton, on behalf of the
 * ShareSinaUtil it is built with. A valid token is stored through AccessTokenKeeper before
 * ShareSinaUtil.requestUserInfo runs, and that order matters because the request reads the token
 * back from storage. Errors and cancellations go straight to the shared SinaLoginListener when one
 * is set.
 */
package com.raltanor.mshare;

import android.os.Bundle;

import com.raltanor.headportrait.share.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.text.SimpleDateFormat;
import java.util.Date;

class AuthListener implements WeiboAuthListener {

    final ShareSinaUtil shareSinaUtil;

    AuthListener(ShareSinaUtil shareSinaUtil) {
        this.shareSinaUtil = shareSinaUtil;
    }

    public void onComplete(Bundle values) {
        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        // A missing or invalid token is reported to the listener as a failure.
        if (mAccessToken != null && mAccessToken.isSessionValid()) {
            SimpleDateFormat formAt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            formAt.format(new Date(mAccessToken.getExpiresTime()));
            // The token is stored under the application context that ShareSinaUtil.login captured,
            // so login must have run before this callback arrives.
            AccessTokenKeeper.writeAccessToken(this.shareSinaUtil.context, mAccessToken);
            this.shareSinaUtil.requestUserInfo();
        } else if (this.shareSinaUtil.listener != null) {
            this.shareSinaUtil.listener.onFail();
        }
    }

    public void onWeiboException(WeiboException e) {
        if (this.shareSinaUtil.listener != null) {
            this.shareSinaUtil.listener.onFail();
        }
    }

    public void onCancel() {
        if (this.shareSinaUtil.listener != null) {
            this.shareSinaUtil.listener.onCancel();
        }
    }
}
