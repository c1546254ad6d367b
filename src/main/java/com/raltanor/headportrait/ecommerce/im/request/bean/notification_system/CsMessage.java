/*
 * Holds a last-message summary: content, time and content type, id, int sender and unread count.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.notification_system;

import java.math.BigDecimal;

public class CsMessage {

    public String lastMessageContent;
    public BigDecimal lastMessageTime;
    public int id;
    public int sender;
    public int lastMessageContentType;
    public int unreadNum;
}
