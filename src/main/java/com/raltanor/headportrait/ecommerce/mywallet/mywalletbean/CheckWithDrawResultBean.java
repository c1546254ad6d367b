/*
 * Response with only a status code and description and no data payload.
 */
package com.raltanor.headportrait.ecommerce.mywallet.mywalletbean;

public class CheckWithDrawResultBean {
    public  int              statusCode;
    public  String           description;

}
