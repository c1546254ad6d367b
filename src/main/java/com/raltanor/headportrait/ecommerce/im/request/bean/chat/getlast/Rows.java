/*
 * Holds one conversation summary: id, session, sender, url, last message time, content and type, a
 * chat UserInfo and an unread count.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast;

import com.raltanor.headportrait.ecommerce.im.request.bean.chat.UserInfo;

import java.math.BigDecimal;

public class Rows {

    public int id;
    public String sessionId;
    public String sender;
    public String url;
    public java.math.BigDecimal lastMessageTime;
    public String lastMessageContent;
    public int lastMessageContentType;
    public UserInfo userInfo;
    //消息未读数
    public int unreadNum;
}
