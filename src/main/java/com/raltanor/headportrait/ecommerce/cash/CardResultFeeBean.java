/*
 * Pairs a response error code with a single fee object.
 */
package com.raltanor.headportrait.ecommerce.cash;

public class CardResultFeeBean {
    public int errorCode;
    public CardResultFee fee;
}
