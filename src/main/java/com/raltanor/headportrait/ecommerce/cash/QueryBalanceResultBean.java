/*
 * Pairs a response error code with the list of balance entries.
 */
package com.raltanor.headportrait.ecommerce.cash;

import java.util.List;

public class QueryBalanceResultBean {
    public int errorCode;
    public List<QueryBalanceResult> balances;
}
