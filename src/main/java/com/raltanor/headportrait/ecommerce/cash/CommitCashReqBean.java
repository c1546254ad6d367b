/*
 * Public request fields: amount, currency code, card number, transaction id, withdraw type.
 */
package com.raltanor.headportrait.ecommerce.cash;

public class CommitCashReqBean {
    public double amount;
    public int currencyType;
    public String cardNumber;
    public String transactionId;
    public int withdrawType;
}
