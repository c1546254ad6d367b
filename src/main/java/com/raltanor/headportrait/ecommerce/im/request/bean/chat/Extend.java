/*
 * Declares an empty class with no fields, used as ChatSendMessage's extend.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat;

public class Extend {
}
