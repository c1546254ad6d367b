/*
 * Callback typed on ServerBaseBean; subclasses must supply success, while cancel does nothing
 * unless overridden.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.headportrait.ecommerce.BaseCallback;

public abstract class OnChoosePaymentCallback extends BaseCallback<ServerBaseBean> {

    public void cancel() {

    }

    @Override
    public abstract void success(ServerBaseBean result);

}
