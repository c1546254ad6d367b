/*
 * Holds one public userId string, the same shape as ChatGetMessageLast.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast;

public class ChatGetMessageLastCount {

    public String userId;
}
