/*
 * Casts the success argument to OrderInfo and forwards it to the abstract onCouponCodeSet.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;

public abstract class OnSetCouponCodeCallback extends BaseCallback {

    public abstract void onCouponCodeSet(OrderInfo order);

    @Override
    public void success(Object args) {
        // Arguments of any other type throw ClassCastException; null passes through.
        OrderInfo order = (OrderInfo) args;
        onCouponCodeSet(order);
    }
}
