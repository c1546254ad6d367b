/*
 * Carries skus and callback through the helper's setup for setupAndQuerySkus, then queries sku
 * details and answers with updateAllPrice, one entry per requested sku in order. A failed setup or
 * a failed query gives onFail(null).
 */
package com.raltanor.headportrait.pay.billing;

import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.pay.billing.util.IabHelper;
import com.raltanor.headportrait.pay.billing.util.IabResult;
import com.raltanor.headportrait.pay.billing.util.Inventory;

import java.util.ArrayList;
import java.util.List;

class SetupPricesListener implements IabHelper.OnIabSetupFinishedListener {
    BillingUtil.OnCallback callback;
    List skus;
    @Override
    public void onIabSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            // true asks for sku details; BillingUtil.helper is the shared helper whose startSetup
            // called this listener.
            BillingUtil.helper.queryInventoryAsync(true, skus, new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    SkuDetails tmpDetail = null;
                    List<SkuDetails> list = new ArrayList<SkuDetails>();
                    if (result.isSuccess()) {
                        // 在内部类里面的话，最好不要相互覆盖参数
                        for (String tmpsku : (List<String>) skus) {
                            if (inventory.hasSkuDetails(tmpsku)) {
                                tmpDetail = inventory.getSkuDetails(tmpsku);
                            }
                            list.add(tmpDetail);
                        }
                        callback.updateAllPrice(list);
                    } else {
                        callback.onFail(null);
                    }

                }
            });
        } else {
            callback.onFail(null);
        }
    }
}
