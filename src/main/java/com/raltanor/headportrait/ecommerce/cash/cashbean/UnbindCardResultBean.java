/*
 * Unbind reply with only a status code and description.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

public class UnbindCardResultBean {
    public int statusCode;
    public String description;
}
