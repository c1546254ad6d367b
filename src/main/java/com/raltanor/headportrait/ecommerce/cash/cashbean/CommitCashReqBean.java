/*
 * Carries the card id, password, currency code, a double amount and the user token.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

/**
 * 提交提现请求
 */

public class CommitCashReqBean {

    public String token;
    public int cardId;
    public String pwd;
    public int currencyType;
    public double money;
}
