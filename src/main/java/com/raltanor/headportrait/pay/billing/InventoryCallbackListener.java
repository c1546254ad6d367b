/*
 * Passes a finished inventory query straight to a BillingUtil.OnCallback1: the whole Inventory on
 * success, or the result's message on failure, after logging code and message under BillingUtil's
 * tag.
 */
package com.raltanor.headportrait.pay.billing;

import com.raltanor.headportrait.pay.billing.util.IabHelper;
import com.raltanor.headportrait.pay.billing.util.IabResult;
import com.raltanor.headportrait.pay.billing.util.Inventory;
import com.raltanor.utils.Print;

class InventoryCallbackListener implements IabHelper.QueryInventoryFinishedListener {
    BillingUtil.OnCallback1 callback;

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Print.i(BillingUtil.getTag(), BillingUtil.getTag(), "IabResult:" + result.getCode() + result.getMessage());
        if (result.isSuccess()) {
            callback.onInventory(inventory);
        } else {
            callback.onFail(result.getMessage());
        }
    }
}
