/*
 * Request listener whose success and failure callbacks both do nothing, for calls whose reply is
 * ignored.
 */
package com.raltanor.headportrait.ecommerce.im.util;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

class EmptyRequestListener extends BaseReqListener<Object> {

    @Override
    public void onSuccess(Object obj) {
    }

    @Override
    public void onFail(ServerErrorTypes error) {
    }
}
