/*
 * Callback pair for a bank list request: onSuccess gets the QueryBankResult list and onFail gets a
 * ServerErrorTypes value.
 */
package com.raltanor.headportrait.ecommerce.cash.cashinterface;

import com.raltanor.headportrait.ecommerce.cash.cashbean.QueryBankResult;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface BankInfoInterface {
    public void onSuccess(List<QueryBankResult> result);
    public void onFail(ServerErrorTypes error);
}
