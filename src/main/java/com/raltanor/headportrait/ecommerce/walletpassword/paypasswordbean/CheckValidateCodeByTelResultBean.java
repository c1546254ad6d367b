/*
 * Data holder pairing a server status code with its text description.
 */
package com.raltanor.headportrait.ecommerce.walletpassword.paypasswordbean;

public class CheckValidateCodeByTelResultBean {

    public String Description;

    public int StatusCode;

}
