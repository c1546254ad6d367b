/*
 * Has the same fields as NotificationSystemBeanRequest, plus an int actionType.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.notification_system;

public class NotificationSystemDigestBeanRequest {

    public String receiver;
    public String language;
    public int page;
    public int rows;
    public int actionType;
}
