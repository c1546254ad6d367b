package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 *
 * 获取客服是否工作时间
 */
public class GetIsWorkingBean {
    /*是否工作时间*/
    public boolean isOpen;

    /*工作开始时间*/
    public String openTime;

    /**工作结束时间 */
    public String closeTime;
}
