/*
 * The data list can hold entries for several currencies; BalanceUtils filters them by
 * currencyType.
 */
package com.raltanor.headportrait.ecommerce.cash.cashbean;

import java.util.List;

/**
 * 查询后参数bean
 */

public class QueryBalanceResultBean {
    public int statusCode;
    public String description;

    public List<QueryBalanceResult> data;
}
