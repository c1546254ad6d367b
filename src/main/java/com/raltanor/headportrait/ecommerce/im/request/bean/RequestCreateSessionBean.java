package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 创建会话的请求实体类
 */
public class RequestCreateSessionBean {
    /** 用户id */
    public String userId;
    /** 客服id */
    public String customServiceId;
    /**会话id */
    public String sessionId;
    /**评论内容*/
    public String commentary;
    /**星级*/
    public int gainedStars;

}
