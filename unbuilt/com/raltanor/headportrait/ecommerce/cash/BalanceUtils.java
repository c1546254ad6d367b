/*
 * Queries the user's balance for currency type 3, the code of CNY, and picks the CNY entry from
 * the reply. queryBalance builds the parameter map and sends it to query_credit through
 * MCRequestClient. The listener's handleResult then runs the shared error-code handling before
 * searching the list. The callback, if non-null, receives either the matching QueryBalanceResult,
 * ERROR_DATA, or the network error.
 */
package com.raltanor.headportrait.ecommerce.cash;

import android.content.Context;

import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;
import java.util.Map;

public class BalanceUtils {
    public interface GetBalanceInterface {
        void onBalanceLoaded(QueryBalanceResult result);

        void onError(ServerErrorTypes errorTypes);
    }

    public static void queryBalance(final Context context, final GetBalanceInterface callback) {
        Map<String, String> map = new HashMap<>();
        // The token is read when queryBalance is called, not when the reply arrives.
        map.put("token", UserInfoManager.instance().getUserToken());
        map.put("currencyType", "3");
        MCRequestClient.a().a(NIConstants.query_credit).addParasMap(map).listener(new BaseReqListener<QueryBalanceResultBean>() {
            @Override
            public void onSuccess(QueryBalanceResultBean response) {
                handleResult((QueryBalanceResultBean) response);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            public void handleResult(QueryBalanceResultBean result) {
                int errorCode = result.errorCode;
                // Runs for every response, success or not, before the code is checked.
                ShopNetErrorCode.handleErrorCode(context, errorCode);
                // A non-success code stops here only when the balance list is empty; with entries
                // present, the code falls through and still searches the list.
                if (errorCode != ShopNetErrorCode.SUCCESS.getCode()) {
                    if (result.balances.isEmpty()) {
                        if (callback != null) {
                            callback.onError(ServerErrorTypes.ERROR_DATA);
                        }
                        return;
                    }
                }
                if (callback != null) {
                    QueryBalanceResult rmbResult = null;
                    int rmbCode = CurrencyTypeEnum.CNY.getCode();
                    // the last entry in CNY wins
                    for (QueryBalanceResult item : result.balances) {
                        if (rmbCode == (item.currencyType)) {
                            rmbResult = item;
                        }
                    }
                    // With no CNY entry, onError fires and onBalanceLoaded is not called
                    // afterwards.
                    if (rmbResult == null) {
                        if (callback != null) {
                            callback.onError(ServerErrorTypes.ERROR_DATA);
                        }
                        return;
                    }
                    callback.onBalanceLoaded(rmbResult);
                }
            }
        }).build().startRequest();
    }
}
