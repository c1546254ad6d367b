/*
 * Once the helper's setup succeeds, runs BillingUtil.queryInventory for the stored activity,
 * productId, sku and callback, logging the setup result first; a failed setup calls
 * callback.onFail(null). It behaves like the setup callback inside BillingUtil.initBilling.
 */
package com.raltanor.headportrait.pay.billing;

import android.app.Activity;

import com.raltanor.headportrait.pay.billing.util.IabHelper;
import com.raltanor.headportrait.pay.billing.util.IabResult;
import com.raltanor.utils.Print;

class SetupQueryListener implements IabHelper.OnIabSetupFinishedListener {
    Activity activity;
    String productId;
    String sku;
    BillingUtil.OnCallback callback;
    @Override
    public void onIabSetupFinished(IabResult result) {
        Print.i(BillingUtil.getTag(), BillingUtil.getTag(), "IabResult:" + result.getCode() + result.getMessage());
        if (result.isSuccess()) {
            BillingUtil.queryInventory(activity, productId, sku, callback);
        } else {
            callback.onFail(null);

        }
    }
}
