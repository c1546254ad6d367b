/*
 * Holds a response code and a list of MessageList entries that starts empty rather than null.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 其他会话历史消息
 */
public class GetOtherSessionHistoryBean {
    public int Code=20;//编码

    /**消息列表*/
    public List<MessageList> messageList = new ArrayList<>();
}
