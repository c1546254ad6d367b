/*
 * Holds one stored message, with extend as a plain string and createTime as BigDecimal.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat.gethistory;

import java.math.BigDecimal;

public class Rows {

    public String sender;
    public String receiver;
    public int messageType;
    public String content;
    public int contentType;
    public String sessionId;
    public String extend;
    public String messageId;
    public BigDecimal createTime;
    public int id;

}
