/*
 * Waits for the shared helper's setup, then runs BillingUtil.queryAllPrices with the stored
 * context, mode, skus and callback; a failed setup goes to callback.onFail(null). All fields must
 * be set before startSetup receives this listener.
 */
package com.raltanor.headportrait.pay.billing;

import android.content.Context;

import com.raltanor.headportrait.pay.billing.util.IabHelper;
import com.raltanor.headportrait.pay.billing.util.IabResult;
import com.raltanor.utils.Print;

import java.util.List;

class SetupAllPricesListener implements IabHelper.OnIabSetupFinishedListener {
    Context context;
    boolean queryAsync;
    List skus;
    BillingUtil.OnCallback callback;
    @Override
    public void onIabSetupFinished(IabResult result) {
        Print.i(BillingUtil.getTag(), BillingUtil.getTag(), "IabResult:" + result.getCode() + result.getMessage());
        if (result.isSuccess()) {
            BillingUtil.queryAllPrices(context, queryAsync,skus,callback);
        } else {
            callback.onFail(null);
        }
    }
}
