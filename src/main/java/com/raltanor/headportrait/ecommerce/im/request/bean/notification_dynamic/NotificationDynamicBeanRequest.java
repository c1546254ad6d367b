/*
 * Holds query fields: an int receiver, type, language, page, rows and two further int codes.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic;

public class NotificationDynamicBeanRequest {

    public int receiver;
    public int type;
    public String language;
    public int page;
    public int rows;
    public int notificationType;
    public int actionType;

}
