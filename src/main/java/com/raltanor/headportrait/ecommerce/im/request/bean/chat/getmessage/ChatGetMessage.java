/*
 * Holds a sender and receiver pair as public string fields.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat.getmessage;

public class ChatGetMessage {

    public String sender;
    public String receiver;
}
