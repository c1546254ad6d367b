/*
 * Holds a user token and a card id. The id is long here but int in CardQueryResult.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

public class SetMainCardReqBean {
    public String token;
    public long cardId;
}
