/*
 * Reacts to the response of a logout request. When the JSON body's "result" field reads "true" in
 * any letter case, the saved token is cleared and the listener is told of the logout. An empty
 * body or any other result produces no callback, unparseable JSON only prints a trace, and SDK
 * errors are reported as failures.
 */
package com.raltanor.mshare;

import android.text.TextUtils;

import com.raltanor.headportrait.share.AccessTokenKeeper;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

class LogOutRequestListener implements RequestListener {

    final ShareSinaUtil shareSinaUtil;

    LogOutRequestListener(ShareSinaUtil shareSinaUtil) {
        this.shareSinaUtil = shareSinaUtil;
    }

    public void onComplete(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                // getString throws JSONException when the key is absent, and that lands in the
                // catch below.
                response = new JSONObject(response).getString("result");
                if ("true".equalsIgnoreCase(response)) {
                    AccessTokenKeeper.clear(this.shareSinaUtil.context);
                    if (this.shareSinaUtil.listener != null) {
                        this.shareSinaUtil.listener.onLogOut();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onWeiboException(WeiboException e) {
        if (this.shareSinaUtil.listener != null) {
            this.shareSinaUtil.listener.onFail();
        }
    }
}
