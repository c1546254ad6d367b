/*
 * Fetches account balances from the query_credit endpoint, sending the user token and a
 * currencyType parameter. getCnyBalance sends 3, the CNY code, and reports one matching entry
 * through onSuccess. getBalanceList sends 0 and reports all non-null entries through
 * OnListSuccess. In both, each reply's status first goes to ShopNetErrorCode.handleErrorCode and
 * is then compared with the SUCCESS code 0. Transport failures are forwarded unchanged, while a
 * bad status or unusable data becomes ERROR_DATA. A null callback makes every outcome silent.
 */
package com.raltanor.headportrait.ecommerce.cash.cashutils;

import android.content.Context;

import com.raltanor.headportrait.ecommerce.cash.cashbean.QueryBalanceResult;
import com.raltanor.headportrait.ecommerce.cash.cashbean.QueryBalanceResultBean;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceUtils {
    /**
     * Asks for the CNY balance and hands the single matching entry to onSuccess. It passes null
     * instead when the server returns no entries at all.
     */
    public static void getCnyBalance(final Context context, final GetBalanceInterface callback) {

        Map<String, String> params = new HashMap<>();

        params.put("token", UserInfoManager.instance().getUserToken());
        // Sent as text; 3 equals CurrencyTypeEnum.CNY's code, and the reply is matched against the
        // same code.
        params.put("currencyType", "3");

        MCRequestClient.newBuilder().url(NIConstants.query_credit).addParasMap(params).listener(new BaseReqListener<QueryBalanceResultBean>() {
            @Override
            public void onSuccess(QueryBalanceResultBean result) {
                handleCnyResult((QueryBalanceResultBean) result);
            }

            @Override
            public void onFail(ServerErrorTypes errorType) {
                if (callback != null) {
                    callback.onFail(errorType);
                }
            }

            public void handleCnyResult(QueryBalanceResultBean resultBean) {
                int errorCode = resultBean.statusCode;

                // Every status, success included, goes through handleErrorCode before the success
                // check.
                ShopNetErrorCode.handleErrorCode(context, errorCode);

                if (errorCode == ShopNetErrorCode.SUCCESS.getCode()) {
                    if (callback != null) {
                        // An empty or missing list counts as success with a null result. This
                        // differs from getBalanceList, which fails on a missing list.
                        if (resultBean.data == null || resultBean.data.size() == 0) {
                            callback.onSuccess(null);
                            return;
                        }
                        QueryBalanceResult cnyResult = null;
                        int cnyCode = CurrencyTypeEnum.CNY.getCode();
                        // Scans all entries and keeps the last CNY one. For currency types [3, 5,
                        // 3], the entry at index 2 is returned.
                        for (QueryBalanceResult balanceResult : resultBean.data) {
                            if (cnyCode == balanceResult.currencyType) {
                                cnyResult = balanceResult;
                            }
                        }

                        // A non-empty list with no CNY entry is reported as ERROR_DATA.
                        if (cnyResult == null) {
                            if (callback != null) {
                                callback.onFail(ServerErrorTypes.ERROR_DATA);
                            }
                            return;
                        }

                        callback.onSuccess(cnyResult);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(ServerErrorTypes.ERROR_DATA);
                    }
                }
            }
        }).build().startRequest();
    }

    /**
     * Asks for every balance entry and hands the non-null ones to OnListSuccess.
     */
    public static void getBalanceList(final Context context, final GetBalanceInterface callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfoManager.instance().getUserToken());
        params.put("currencyType", "0");

        MCRequestClient.newBuilder().url(NIConstants.query_credit).addParasMap(params).listener(new BaseReqListener<QueryBalanceResultBean>() {
            @Override
            public void onSuccess(QueryBalanceResultBean result) {
                handleBalanceListResult((QueryBalanceResultBean) result);
            }

            @Override
            public void onFail(ServerErrorTypes errorType) {
                if (callback != null) {
                    callback.onFail(errorType);
                }
            }

            public void handleBalanceListResult(QueryBalanceResultBean resultBean) {
                int errorCode = resultBean.statusCode;

                ShopNetErrorCode.handleErrorCode(context, errorCode);
                // A null data list fails here, even with a success status.
                if (errorCode == ShopNetErrorCode.SUCCESS.getCode() && resultBean.data != null) {
                    if (callback != null) {
                        List<QueryBalanceResult> list = new ArrayList<>();
                        for (QueryBalanceResult item : resultBean.data) {
                            // Null entries are dropped, so [null, a] gives [a]. A list of only
                            // nulls leaves nothing and fails with ERROR_DATA.
                            if (item != null) {
                                list.add(item);
                            }
                        }
                        if (list.size() == 0) {
                            callback.onFail(ServerErrorTypes.ERROR_DATA);
                            return;
                        }
                        callback.OnListSuccess(list);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(ServerErrorTypes.ERROR_DATA);
                    }
                }
            }
        }).build().startRequest();
    }

    /**
     * Only onFail must be written. The two success methods do nothing by default, so each caller
     * overrides the one its request calls.
     */
    public abstract static class GetBalanceInterface {
        public void onSuccess(QueryBalanceResult result) {
        }

        public void OnListSuccess(List<QueryBalanceResult> result) {
        }

        public abstract void onFail(ServerErrorTypes errorType);
    }
}
