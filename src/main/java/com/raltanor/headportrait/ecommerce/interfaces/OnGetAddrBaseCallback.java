/*
 * Callback typed on GetAddrBaseResult whose success has an empty body, so subclasses override it
 * only when they need the result.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetAddrBaseResult;

public abstract class OnGetAddrBaseCallback extends BaseCallback<GetAddrBaseResult> {

    @Override
    public void success(GetAddrBaseResult result) {

    }
}
