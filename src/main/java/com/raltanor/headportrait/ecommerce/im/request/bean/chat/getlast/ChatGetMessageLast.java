/*
 * Holds the single userId of a last-message query as a public field.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast;

public class ChatGetMessageLast {

    public String userId;
}
