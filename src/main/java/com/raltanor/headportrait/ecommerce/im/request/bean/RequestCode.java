package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 * 发送消息的结果返回
 */
public class RequestCode {

    /**编码*/
    public int Code = 20 ;

    /**消息*/
    public String Message;
}
