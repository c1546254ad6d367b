/*
 * Request fields identifying a card by both numeric id and number.
 */
package com.raltanor.headportrait.ecommerce.cash;

public class SetMainCardReqBean {
    public long cardId;
    public String cardNumber;
}
