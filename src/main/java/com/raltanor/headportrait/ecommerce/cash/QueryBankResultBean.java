/*
 * Pairs a response error code with the returned list of banks.
 */
package com.raltanor.headportrait.ecommerce.cash;

import java.util.List;

public class QueryBankResultBean {
    public int errorCode;
    public List<QueryBankResult> banks;
}
