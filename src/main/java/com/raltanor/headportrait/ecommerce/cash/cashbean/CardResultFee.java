/*
 * Reply payload with a fee and an expiry date, both kept as unparsed strings.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

public class CardResultFee {
    public String expiryDate;
    public String fee;
}
