/*
 * Share callbacks, where a successful response is forwarded to onShareSuccess without the
 * BaseResp.
 */
package com.raltanor.weixinutil.listener;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public abstract class OnShareListener extends OnBaseListener {
    @Override
    protected void onSuccess(BaseResp resp) {
        onShareSuccess();
    }

    public abstract void onShareSuccess();

    public abstract void onOperating();

    @Override
    public abstract void onError(String error);
}
