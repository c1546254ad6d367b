/*
 * Turns the profile response requested by ShareSinaUtil.requestUserInfo into a User and reports it
 * together with the stored token string. A response that cannot be parsed, or an SDK error, is
 * reported as a failure. An empty response produces no callback at all.
 */
package com.raltanor.mshare;

import android.text.TextUtils;

import com.raltanor.headportrait.share.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.User;

class UserInfoRequestListener implements RequestListener {

    final ShareSinaUtil shareSinaUtil;

    UserInfoRequestListener(ShareSinaUtil shareSinaUtil) {
        this.shareSinaUtil = shareSinaUtil;
    }

    public void onComplete(String response) {
        if (!TextUtils.isEmpty(response)) {
            User user = User.parse(response);
            if (user != null) {
                if (this.shareSinaUtil.listener != null) {
                    // The token is read again from storage, where AuthListener wrote it before the
                    // profile request was made.
                    Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(this.shareSinaUtil.context);
                    this.shareSinaUtil.listener.onLoginSuccess(user, mAccessToken.getToken());
                }
            } else if (this.shareSinaUtil.listener != null) {
                this.shareSinaUtil.listener.onFail();
            }
        }
    }

    public void onWeiboException(WeiboException e) {
        if (this.shareSinaUtil.listener != null) {
            this.shareSinaUtil.listener.onFail();
        }
    }
}
