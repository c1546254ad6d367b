package com.raltanor.headportrait.ecommerce.operators;

import android.app.Activity;

import com.raltanor.headportrait.ecommerce.enties.remote.OrderDetail;
import com.raltanor.headportrait.ecommerce.interfaces.OrderInfoCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.OrderInfo;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * Looks up an order's status on the server.
 */
public class OrderService {
    private static OrderService instance;

    public static synchronized OrderService getInstance() {
        if (instance == null) {
            instance = new OrderService();
        }
        return instance;
    }

    public void checkOrder(Activity activity, String orderId, final OrderInfoCallback callback) {
        MCRequestClient.newBuilder().url(NIConstants.Order_GetOrder_Detail).addKeyValue("OrderId", orderId).listener(new BaseReqListener<OrderDetail>() {
            @Override
            public void onSuccess(OrderDetail detail) {
                if (detail == null || detail.Order == null) {
                    callback.failed();
                    return;
                }
                OrderInfo info = new OrderInfo();
                info.status = detail.Order.OrderStatus;
                callback.onSuccess(info);
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                callback.failed();
            }
        }).build().startRequest();
    }
}
