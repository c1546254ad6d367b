package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 加载离线富文本消息执行实体类
 */
public class RequestLoadMessageBean {
    /**用户id*/
    public String userId;
}
