/*
 * Finishes a sticker-pack purchase for BillingUtil.startPurchase after its owned-purchase lookup.
 * An owned purchase is reported to the server again as product type StickerPack; otherwise fail
 * launches a new in-app flow on the shared helper and reports the result the same way. Once the
 * server accepts a report, the user's paid emoticons are fetched again, and callback.onSucess
 * follows whether that fetch succeeds or fails.
 */
package com.raltanor.headportrait.pay.billing;

import android.app.Activity;

import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import com.raltanor.headportrait.pay.billing.util.IabHelper;
import com.raltanor.headportrait.pay.billing.util.IabResult;
import com.raltanor.headportrait.pay.billing.util.Purchase;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class StickerPackPurchaseListener implements BillingUtil.QueryPurchasedListener {

    /**
     * Set by BillingUtil.startPurchase before the lookup runs; details supplies the sku, price and
     * currency for the report.
     */
    SkuDetails details;
    Activity activity;
    BillingUtil.OnCallback callback;
    String productId;
    String sku;
    @Override
    public void onPurchased(Purchase purchase) {
        Print.i(BillingUtil.getTag(), BillingUtil.getTag(), "Purchase:" + purchase.toString());
        // Nothing here consumes the owned purchase, so while the store keeps holding it, a later
        // startPurchase for this sku comes back to this path.
        BillingUtil.savePurchaseAndPayback(activity, productId, "StickerPack", purchase, details, new BillingUtil.OnCallback() {
            @Override
            public void onFail(SkuDetails details) {
                callback.onFail(details);
            }

            @Override
            public void updateAllPrice(List<SkuDetails> details) {

            }

            @Override
            public void onSucess() {
                // Either fetch outcome ends in callback.onSucess, so a failed fetch does not turn
                // a reported purchase into a failure.
                SSDataProvider.INSTANCE.getEmoticons4UserPayed(activity,true, new SSDataProvider.UIEmoticons4NorCateListener() {

                    @Override
                    public void onFail(@Nullable ServerErrorTypes errorTypes) {
                        callback.onSucess();
                    }

                    @Override
                    public void onSuccess(@NotNull ArrayList<UIEmoticonPackageWithEmoticon> pkgs) {
                        callback.onSucess();
                    }
                });
            }
        });
    }

    @Override
    public void fail() {
        // Request code 10011, the same as the membership flow; the result reaches this listener
        // through BillingUtil.handleActivityResult.
        BillingUtil.helper.launchPurchaseFlow(activity, sku,
                10011,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result,
                                  final Purchase purchase) {
                        Print.i(BillingUtil.getTag(), BillingUtil.getTag(), "onIabPurchaseFinished " + result.toString());
                        // Unlike BillingUtil.launchPurchaseFlow, the new purchase is reported
                        // without being consumed first.
                        if (result.isSuccess()) {
                            BillingUtil.savePurchaseAndPayback(activity, productId, "StickerPack", purchase, details, new BillingUtil.OnCallback() {
                                @Override
                                public void onFail(SkuDetails details) {
                                    if(callback != null)
                                        callback.onFail(details);
                                }

                                @Override
                                public void updateAllPrice(List<SkuDetails> details) {

                                }

                                @Override
                                public void onSucess() {
                                    SSDataProvider.INSTANCE.getEmoticons4UserPayed(activity,true, new SSDataProvider.UIEmoticons4NorCateListener() {

                                        @Override
                                        public void onFail(@Nullable ServerErrorTypes errorTypes) {
                                            callback.onSucess();
                                        }

                                        @Override
                                        public void onSuccess(@NotNull ArrayList<UIEmoticonPackageWithEmoticon> pkgs) {
                                            callback.onSucess();
                                        }
                                    });
                                }
                            });


                        } else {
                            // A failed flow sends onFail(null) and nothing to the server.
                            callback.onFail(null);
                        }
                    }
                });
    }
}
