/*
 * One bound card. A mainCard value of 1 marks the card the adapter shows as default.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

public class CardQueryResult {

    public long createTime;

    public String bank;

    public String bankName;
    public String cardNo;
    public int id;

    public int mainCard;

    public String bankIcon;//银行图标URL
}
