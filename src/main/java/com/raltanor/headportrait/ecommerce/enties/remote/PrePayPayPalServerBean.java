/*
 * Wraps the PayPal pre-pay values in Value, which stays null until assigned.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import com.raltanor.datas.entities.remote.ServerBaseBean;

public class PrePayPayPalServerBean extends ServerBaseBean {
    public PrePayPayPalServerBeanValue Value;
    public static final int USER_NOT_LOGIN = -100;
}
