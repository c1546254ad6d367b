/*
 * Reply with only a status code and description, and no payload.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

/** 
 * 添加
 */

public class CashAddCardBeanOut {
    public int statusCode;
    public String description;
}
