package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 请求会话历史消息
 */
public class RequestCurrentSessionHistoryBean extends RequestSessionHistoryBaseBean {}
