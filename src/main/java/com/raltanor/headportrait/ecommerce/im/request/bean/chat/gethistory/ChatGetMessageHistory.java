/*
 * Holds a history query's session id, two user ids and a row count.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat.gethistory;

public class ChatGetMessageHistory {

    //这是返回的messagesessionid
    public String id;
    //请求的userid
    public String sender;
    //请求的reciveid
    public String receiver;
    public int rows;
}
