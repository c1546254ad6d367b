/*
 * No payload: the outcome comes only from statusCode and description.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

/**
 * 请求提现后返回Bean
 */

public class CommitCashResultBean {
    public int statusCode;
    public String description;
}
