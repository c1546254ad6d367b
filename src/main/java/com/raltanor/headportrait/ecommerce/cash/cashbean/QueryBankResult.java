/*
 * One bank entry with a short name, a display name and an icon string.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

/**
 * 查询银行列表
 */
public class QueryBankResult {

    public String shortname;

    public String bankName;
    public String icon;
}
