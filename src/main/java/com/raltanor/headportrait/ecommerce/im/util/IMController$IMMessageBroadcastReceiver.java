package com.raltanor.headportrait.ecommerce.im.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestSessionIdBean;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;

/**
 * Receives the IM service broadcasts that IMController.connectSocket registers for and turns each
 * one into a controller call. On binding success it requests a session id for the current user,
 * adding the order id only when the im_customer record has an order with a non-null orderID. A
 * pushed message reloads messages. Logout logs out, stops queue polling and finishes the activity.
 * A connection error only stops queue polling. Any other action is ignored.
 */
public class IMController$IMMessageBroadcastReceiver extends BroadcastReceiver {
    final IMController controller;

    public IMController$IMMessageBroadcastReceiver(IMController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context ct, Intent it) {
        switch (it.getAction()) {
            case "IMMESSAGE_BINDING_SUCCESS": {
                //绑定成功，获取session
                RequestSessionIdBean requestSessionIdBean = new RequestSessionIdBean();
                requestSessionIdBean.userId = UserInfoManager.instance().getUserIntId() + "";
                if(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getOrderInfo() != null && UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getOrderInfo().orderID != null) {
                    requestSessionIdBean.sessionOrderId = UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getOrderInfo().orderID;
                }

                this.controller.requestSessionId(requestSessionIdBean);
                break;
            }
            case "IMMESSAGE_GET_ACTION":
                //获取推送消息
                this.controller.reloadMessages();
                break;
            case "IM_LOGOUT":
                // Logout runs before stopQueue and finish, so the activity is still unfinished
                // when it is passed to LogOutManager.
                LogOutManager.getInstance().logOut(this.controller.activity);
                //停止排队
                this.controller.stopQueue();
                this.controller.activity.finish();
                break;
            case "CONNECT_ERROR":
                //停止排队
                this.controller.stopQueue();
                break;
            default:
                break;
        }

    }
}
