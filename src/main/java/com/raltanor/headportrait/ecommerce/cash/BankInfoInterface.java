/*
 * Callback receiving either the loaded bank list or a server error type.
 */
package com.raltanor.headportrait.ecommerce.cash;

import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface BankInfoInterface {
    void onError(ServerErrorTypes errorTypes);

    void onBanksLoaded(List<QueryBankResult> result);
}
