/*
 * Callback typed on BaseBean whose success is empty, so subclasses override it to use the result.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.set.entity.remote.BaseBean;

public abstract class OnSendEmailCallback extends BaseCallback<BaseBean> {

    @Override
    public void success(BaseBean result) {

    }
}
