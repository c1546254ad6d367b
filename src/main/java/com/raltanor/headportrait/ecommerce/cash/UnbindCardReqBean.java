/*
 * Request fields identifying a card by both its number and id.
 */
package com.raltanor.headportrait.ecommerce.cash;

public class UnbindCardReqBean {
    public String cardNumber;
    public long cardId;
}
