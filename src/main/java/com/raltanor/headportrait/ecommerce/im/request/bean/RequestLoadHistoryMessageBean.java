package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 请求加载历史消息
 */
public class RequestLoadHistoryMessageBean {
    /**用户id*/
    public String userId;

    /**页数*/
    public int pageNum;

    /**每页记录数*/
    public int pageRecordNum;
}
