package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * Request listener that discards both outcomes; the reply type is left as Object.
 */
class IMUserController$6 extends BaseReqListener<Object>{
    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFail(ServerErrorTypes errorTypes) {
    }
}
