/*
 * Checks an inventory query for an owned purchase of one sku and hands the outcome to a
 * QueryPurchasedListener: onPurchased with that purchase, or fail.
 */
package com.raltanor.headportrait.pay.billing;

import com.raltanor.headportrait.pay.billing.util.IabHelper;
import com.raltanor.headportrait.pay.billing.util.IabResult;
import com.raltanor.headportrait.pay.billing.util.Inventory;
import com.raltanor.headportrait.pay.billing.util.Purchase;

class PurchaseLookupListener implements IabHelper.QueryInventoryFinishedListener {
    String sku;
    BillingUtil.QueryPurchasedListener listener;

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // A null or failed result, no purchase, or a null purchase all reach fail, which launches
        // a new flow in the listeners here.
        if (result != null && result.isSuccess()) {
            if (inventory.hasPurchase(sku)) {
                Purchase purchase = inventory.getPurchase(sku);
                if (purchase != null) {
                    listener.onPurchased(purchase);
                    return;
                }
            }
        }
        listener.fail();
    }
}
