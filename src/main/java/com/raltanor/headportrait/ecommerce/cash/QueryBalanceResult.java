/*
 * One balance with its frozen part, status and numeric currency type.
 */
package com.raltanor.headportrait.ecommerce.cash;

public class QueryBalanceResult {
    public double balance;
    public int status;
    public int currencyType;
    public double frozenBalance;
}
