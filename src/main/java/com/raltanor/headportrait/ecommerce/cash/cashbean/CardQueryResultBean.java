/*
 * Wrapper for a card list reply: status code, description and card entries.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

import java.util.List;

public class CardQueryResultBean {
    public int statusCode;
    public String description;

    public List<CardQueryResult> data;
}
