package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 结束聊天执行的实体类
 */
public class RequestCommitSessionBean {
    /**
     * 用户id
     */
    public String userId;

    /**
     * 客服id
     */
    public String customServiceId;

    /**
     * 会话id
     */
    public String sessionId;
    /**评论内容*/
    public String commentary;

    /**星级*/
    public int gainedStars;
}
