/*
 * Carries a numeric item id, a user id and an extend string.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 物流信息跟踪
 */
public class RequestItemTraceBean {
    public int itemId;
    public String userId;
    public String extend;
}
