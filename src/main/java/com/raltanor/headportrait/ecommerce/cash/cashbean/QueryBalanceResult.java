/*
 * One balance entry: available, frozen and total amounts for a single currency type code.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

/**
 * 查询余额
 */
public class QueryBalanceResult {

    public int status;

    public double availableBalance;
    public double freezeBalance;

    public int currencyType;
    public double totalBalance;
}
