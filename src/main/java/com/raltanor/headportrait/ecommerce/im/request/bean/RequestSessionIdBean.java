/*
 * Carries the user id and order id used to request a session.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

public class RequestSessionIdBean {
    /** 用户id */
    public String userId;

    /**订单入站id*/
    public String sessionOrderId;
}
