package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 请求会话历史消息基类
 */
public class RequestSessionHistoryBaseBean {
    /** 用户id*/
    public String userId;

    /**客服uid*/
    public String id;

    /**会话id*/
    public String sessionId;

    /**每页记录数*/
    public int pageRecordNum;
}
