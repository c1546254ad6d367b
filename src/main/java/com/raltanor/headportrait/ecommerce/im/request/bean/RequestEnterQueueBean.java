/*
 * Carries the user id, user name and session id for a queue-join request.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 用户拥挤的时候，进入排队执行实体类
 */
public class RequestEnterQueueBean {

    /** 用户id */
    public String userId;

    public String userName;

    /**
     * 会话id
     */
    public String sessionId;
}
