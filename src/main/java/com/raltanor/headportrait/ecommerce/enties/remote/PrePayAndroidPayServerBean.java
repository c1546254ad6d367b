/*
 * Holds a Braintree pre-pay result and declares its own status fields, since it does not extend
 * ServerBaseBean.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

public class PrePayAndroidPayServerBean {
    public int StatusCode;
    public String Description;
    public String PayNumber;
    public String BrainTreeToken;
    public String PayAmount;
    public String CurrencyIsoCode;
    public static final int USER_NOT_LOGIN = -100;
}
