package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.interfaces.beans.OrderInfo;

/**
 * The outcome of an order status check.
 */
public interface OrderInfoCallback {
    void onSuccess(OrderInfo orderInfo);

    void failed();
}
