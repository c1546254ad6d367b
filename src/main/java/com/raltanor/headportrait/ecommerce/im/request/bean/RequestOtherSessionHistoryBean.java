package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 请求其他会话历史消息
 */
public class RequestOtherSessionHistoryBean extends RequestSessionHistoryBaseBean {

}
