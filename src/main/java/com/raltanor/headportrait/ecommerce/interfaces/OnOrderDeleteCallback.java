/*
 * Callback typed on DeleteOrderResult whose success does nothing, so subclasses override it to act
 * on the result.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.DeleteOrderResult;

public abstract class OnOrderDeleteCallback extends BaseCallback<DeleteOrderResult> {

    @Override
    public void success(DeleteOrderResult result) {

    }
}
