/*
 * Holds receiver, language, page and rows as public request fields.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.notification_system;

public class NotificationSystemBeanRequest {

    public String receiver;
    public String language;
    public int page;
    public int rows;

}
