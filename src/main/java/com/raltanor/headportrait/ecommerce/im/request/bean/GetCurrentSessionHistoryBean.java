package com.raltanor.headportrait.ecommerce.im.request.bean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 会话历史消息
 */
public class GetCurrentSessionHistoryBean {
    /**响应代码*/
    public int Code=20;

    /**消息列表*/
    public List<MessageList> messageList = new ArrayList<>();
}
