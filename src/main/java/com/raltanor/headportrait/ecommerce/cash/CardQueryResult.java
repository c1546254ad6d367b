/*
 * Public fields for one card; isDefault equal to 1 marks the default card.
 */
package com.raltanor.headportrait.ecommerce.cash;

public class CardQueryResult {
    public String cardType;
    public String iconUrl;
    public int isDefault;
    public String cardNumber;
    public String bankName;
    public int id;
}
