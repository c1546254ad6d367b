/*
 * Status code and description together with the list of QueryBankResult entries.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

import java.util.List;

/**
 * 查询银行列表
 */
public class QueryBankResultBean {

    public int statusCode;
    public String description;

    public List<QueryBankResult> data;
}
