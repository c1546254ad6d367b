package com.raltanor.headportrait.buy;

import com.raltanor.headportrait.shop.PurchaseListener;

/**
 * Hands the store's answer for one product to the screen's handler.
 */
class PurchaseCallback implements PurchaseListener {

    private final BuyBodyActivity activity;
    private final String productId;

    PurchaseCallback(BuyBodyActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onPurchaseFinished(boolean success) {
        activity.handler.obtainMessage(BuyBodyHandler.PURCHASED, success ? 1 : 0, 0, productId).sendToTarget();
    }
}
