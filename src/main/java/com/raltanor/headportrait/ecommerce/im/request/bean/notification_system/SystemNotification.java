/*
 * Holds one notification: int sender and receiver, content with type and language, and BigDecimal
 * start and end times. It also has every CsMessage field with the same type.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.notification_system;

import java.math.BigDecimal;

public class SystemNotification {

    public int receiver;
    public int contentType;
    public String language;
    public String content;
    public int sender;
    public BigDecimal startTime;
    public BigDecimal endTime;
    public String messageID;
    public int actionType;
    public String lastMessageContent;
    public int id;
    public BigDecimal lastMessageTime;
    public int lastMessageContentType;
    public int unreadNum;
}
