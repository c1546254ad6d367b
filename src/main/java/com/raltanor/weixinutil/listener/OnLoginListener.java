/*
 * Login callbacks: the code, the user info and errors each arrive through their own abstract
 * method.
 */
package com.raltanor.weixinutil.listener;

import com.raltanor.weixinutil.entities.WXUserInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public abstract class OnLoginListener extends OnBaseListener {
    /**
     * Does nothing, so a successful response passed to handleResponse triggers no login callback
     * by itself.
     */
    @Override
    protected void onSuccess(BaseResp resp) {
    }

    public abstract boolean onCodeReceived(String appid, String code);

    public abstract void onUserInfo(WXUserInfo info);

    @Override
    public abstract void onError(String error);
}
