package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCode;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * Request listener for a RequestCode reply that ignores both success and failure.
 */
class IMUserController$4 extends BaseReqListener<RequestCode> {
    @Override
    public void onSuccess(RequestCode result) {
        handleResult(result);
    }

    @Override
    public void onFail(ServerErrorTypes errorTypes) {

    }

    public void handleResult(RequestCode rc) {
    }
}
