/*
 * Payment callbacks, where a successful response reaches a no-argument onSuccess.
 */
package com.raltanor.weixinutil.listener;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public abstract class OnPaymentListener extends OnBaseListener {
    @Override
    protected void onSuccess(BaseResp resp) {
        onSuccess();
    }

    public abstract void onSuccess();

    public abstract void onOperating();

    @Override
    public abstract void onError(String error);
}
