/*
 * Holds a numeric Code and a Message string as public fields.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat;

public class SendMessageReturn {

    public int Code;
    public String Message;
}
