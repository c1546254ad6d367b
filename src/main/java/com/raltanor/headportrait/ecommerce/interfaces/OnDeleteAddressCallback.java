/*
 * Redeclares success as abstract, so every concrete subclass must handle the Object result itself.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;

public abstract class OnDeleteAddressCallback extends BaseCallback<Object> {

    @Override
    public abstract void success(Object result);
}
