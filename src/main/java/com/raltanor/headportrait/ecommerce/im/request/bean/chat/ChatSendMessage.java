/*
 * Holds one outgoing chat message as public fields, with extra data in an Extend object.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat;

public class ChatSendMessage {

    public String sender;
    public String receiver;
    public int messageType;
    public String content;
    public int contentType;
    public String sessionId;
    public Extend extend;
    public int actionType;
    public String messageId;
    /**
     * createTime is an int here, while both Rows classes hold it as BigDecimal.
     */
    public int createTime;
    public int status;
    public int notificationType;

}
