/*
 * Holds customer-service profile fields and a response code that starts at 20 in a new instance.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 * 获取客服信息 包括头像 名称 接入方式和错误提示
 */
public class GetCustomerInformation {

    public int Code=20;
    public String errAutoTips;
    public String name;
    public String photo;
    public String queueAutoResponse;
}
