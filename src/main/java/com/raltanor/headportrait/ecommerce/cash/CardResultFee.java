/*
 * Holds a fee rate and its description as public strings.
 */
package com.raltanor.headportrait.ecommerce.cash;

public class CardResultFee {
    public String feeRate;
    public String feeDescription;
}
