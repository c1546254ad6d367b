/*
 * Reply wrapper pairing a status code and description with one CardResultFee.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

public class CardResultFeeBean {
    public int statusCode;
    public CardResultFee data;
    public String description;
}
