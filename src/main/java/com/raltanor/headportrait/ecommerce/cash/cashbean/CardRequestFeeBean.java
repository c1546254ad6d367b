/*
 * Plain request object holding a bank string and the user token.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

public class CardRequestFeeBean {
    public String bank;
    public String token;
}
