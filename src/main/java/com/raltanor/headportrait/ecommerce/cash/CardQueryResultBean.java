/*
 * Pairs a response error code with the returned list of cards.
 */
package com.raltanor.headportrait.ecommerce.cash;

import java.util.List;

public class CardQueryResultBean {
    public int errorCode;
    public List<CardQueryResult> cards;
}
