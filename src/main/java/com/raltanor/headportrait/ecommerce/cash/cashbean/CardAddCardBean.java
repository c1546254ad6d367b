/*
 * Plain request fields for adding a card: bank data, holder name and identity, card number, mobile
 * and token.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

/** 
 * 添加
 */

public class CardAddCardBean {

    public String bank;

    public String bankInfo;

    public String realName;

    public int cardType;

    public String identityCard;

    public String cardNo;

    public String mobile;

    public String token;
}
