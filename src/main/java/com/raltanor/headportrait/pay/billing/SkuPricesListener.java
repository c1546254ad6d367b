/*
 * Turns an inventory query's answer into OnCallback calls for BillingUtil.querySkuDetails:
 * updateAllPrice with one entry per requested sku in request order, or onFail(null) when the query
 * failed.
 */
package com.raltanor.headportrait.pay.billing;

import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.pay.billing.util.IabHelper;
import com.raltanor.headportrait.pay.billing.util.IabResult;
import com.raltanor.headportrait.pay.billing.util.Inventory;

import java.util.ArrayList;
import java.util.List;

class SkuPricesListener implements IabHelper.QueryInventoryFinishedListener {
    List skus;
    BillingUtil.OnCallback callback;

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
            // A one-sku request also gets onSkuDetailsLoaded, after updateAllPrice and only when
            // that entry is non-null; with two or more skus only the list is sent.
            if (list.size() == 1 && list.get(0) != null) {
                callback.onSkuDetailsLoaded(list.get(0));
            }
        } else {
            callback.onFail(null);
        }

    }
}
