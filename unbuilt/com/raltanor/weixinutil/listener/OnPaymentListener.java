package com.raltanor.weixinutil.listener;

import com.tencent.mm.sdk.modelbase.BaseResp;

public abstract class OnPaymentListener extends OnBaseListener {
    @Override
    protected void onSuccess(BaseResp resp) {
        onPaymentSuccess();
    }

    public abstract void onPaymentSuccess();

    @Override
    public abstract void onError(String error);
}
