/*
 * Reply with only a status code and description, and no payload.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

public class SetMainCardResultBean {
    public int statusCode;
    public String description;
}
