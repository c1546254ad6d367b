/*
 * Adds a payment address and an encrypted data string to ServerBaseBean, with -100 reserved as the
 * not-logged-in code.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import com.raltanor.datas.entities.remote.ServerBaseBean;

public class PrePayCmbPayServerBean extends ServerBaseBean {
    /**
     * 招行支付地址
     */
    public String PayApiAddress;
    /**
     * 加密data数据
     */
    public String PayData;
    /**
     * 未登陆状态码
     */
    public static final int USER_NOT_LOGIN = -100;
}
