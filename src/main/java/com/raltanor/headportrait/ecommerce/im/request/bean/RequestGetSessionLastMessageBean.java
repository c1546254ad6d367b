package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 获取会话最新消息
 */
public class RequestGetSessionLastMessageBean {
    /**用户id*/
    public String userId;

    /**会话id*/
    public String sessionId;
}
