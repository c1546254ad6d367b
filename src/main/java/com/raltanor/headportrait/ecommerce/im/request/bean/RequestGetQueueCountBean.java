package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 获取排队人数
 */
public class RequestGetQueueCountBean {

    /** 用户id */
    public String userId;

    /**
     * 会话id
     */
    public String sessionId;
}
