/*
 * Holds the session id, whether the session is new, and the customer-service id.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 * 获取会话id实体类
 */
public class GetSessionIdBean {
    public String sessionId;
    public boolean isNew;
    public String customServiceId;
}
