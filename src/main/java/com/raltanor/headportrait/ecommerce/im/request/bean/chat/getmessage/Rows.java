/*
 * Holds one message record with the same fields and types as gethistory Rows, declared in a
 * different order.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat.getmessage;

import java.math.BigDecimal;

public class Rows {

    public int id;
    public String sessionId;
    public String sender;
    public String receiver;
    public String content;
    public int contentType;
    public String extend;
    public String messageId;
    public BigDecimal createTime;
    public int messageType;
}
