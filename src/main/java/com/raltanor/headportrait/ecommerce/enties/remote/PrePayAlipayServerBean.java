/*
 * Adds an Alipay pay string, its signature and the signature type to ServerBaseBean.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import com.raltanor.datas.entities.remote.ServerBaseBean;

public class PrePayAlipayServerBean extends ServerBaseBean {
    public String PayString;
    public String Sign;
    public String SignType;
    public static final int USER_NOT_LOGIN = -100;

}
