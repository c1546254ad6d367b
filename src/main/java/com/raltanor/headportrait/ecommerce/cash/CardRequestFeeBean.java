/*
 * Holds a token and card number as public request fields.
 */
package com.raltanor.headportrait.ecommerce.cash;

public class CardRequestFeeBean {
    public String token;
    public String cardNumber;
}
