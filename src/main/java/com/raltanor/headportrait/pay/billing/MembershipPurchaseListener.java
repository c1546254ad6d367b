/*
 * Acts as the QueryPurchasedListener for a membership subscription once PurchaseLookupListener has
 * checked for an owned purchase. If the store already holds the sku, that purchase is reported to
 * the server again as product type Membership. Otherwise fail starts a subscription flow on
 * BillingUtil's shared helper, which must already be set up, and reports the new purchase the same
 * way. Server outcomes reach callback through paybackCallback, and the fields must be filled
 * before the lookup runs.
 */
package com.raltanor.headportrait.pay.billing;

import android.app.Activity;

import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.pay.billing.util.IabHelper;
import com.raltanor.headportrait.pay.billing.util.IabResult;
import com.raltanor.headportrait.pay.billing.util.Purchase;
import com.raltanor.utils.Print;

import java.util.List;

class MembershipPurchaseListener implements BillingUtil.QueryPurchasedListener {
    SkuDetails details;
    Activity activity;
    BillingUtil.OnCallback callback;
    String productId;
    /**
     * When non-empty, these skus go to launchSubscriptionPurchaseFlowWithSkus together with sku;
     * null or empty selects the single-sku flow.
     */
    List skus;
    String sku;
    @Override
    public void onPurchased(Purchase purchase) {
        Print.i(BillingUtil.getTag(), BillingUtil.getTag(), "Purchase:" + purchase.toString());
        BillingUtil.savePurchaseAndPayback(activity, productId, "Membership", purchase, details, paybackCallback());
    }

    /**
     * Shared by every report path so that price updates are dropped and only onFail and onSucess
     * reach callback.
     */
    private BillingUtil.OnCallback paybackCallback() {
        return new BillingUtil.OnCallback() {
            @Override
            public void onFail(SkuDetails details) {
                callback.onFail(details);
            }

            @Override
            public void updateAllPrice(List<SkuDetails> details) {

            }

            @Override
            public void onSucess() {
                callback.onSucess();
            }
        };
    }

    @Override
    public void fail() {

        if (skus != null && skus.size() != 0) {
            // Request code 10011 marks this flow's result, which arrives through
            // BillingUtil.handleActivityResult.
            BillingUtil.helper.launchSubscriptionPurchaseFlowWithSkus(activity, sku, skus,
                    10011,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result,
                                      final Purchase purchase) {
                            Print.i(BillingUtil.getTag(), BillingUtil.getTag(), "onIabPurchaseFinished " + result.toString());
                            if (result.isSuccess()) {
                                // The consume is posted to the UI thread with an empty listener,
                                // and the report below starts without waiting for it.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BillingUtil.helper.consumeAsync(purchase,
                                                new IabHelper.OnConsumeFinishedListener() {
                                                    @Override
                                                    public void onConsumeFinished(
                                                            Purchase purchase,
                                                            IabResult result) {
                                                    }
                                                });
                                    }
                                });
                                BillingUtil.savePurchaseAndPayback(activity, productId, "Membership", purchase, details, paybackCallback());
                            } else {
                                // A failed flow sends onFail(null) to callback and nothing to the
                                // server.
                                callback.onFail(null);
                            }
                        }
                    });
        } else {
            BillingUtil.helper.launchSubscriptionPurchaseFlow(activity, sku,
                    10011,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                            Print.i(BillingUtil.getTag(), BillingUtil.getTag(), "onIabPurchaseFinished " + result.toString());
                            if (result.isSuccess()) {
                                // Here the report starts before the consume is posted; neither
                                // step waits on the other.
                                BillingUtil.savePurchaseAndPayback(activity, productId, "Membership", purchase, details, paybackCallback());

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BillingUtil.helper.consumeAsync(purchase,
                                                new IabHelper.OnConsumeFinishedListener() {
                                                    @Override
                                                    public void onConsumeFinished(
                                                            Purchase purchase,
                                                            IabResult result) {
                                                    }
                                                });
                                    }
                                });
                            } else {
                                callback.onFail(null);
                            }
                        }
                    });
        }
    }
}
