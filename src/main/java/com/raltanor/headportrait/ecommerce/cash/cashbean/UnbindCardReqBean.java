/*
 * User token plus the long id of the card to unbind.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

public class UnbindCardReqBean {
    public String token;
    public long cardId;
}
