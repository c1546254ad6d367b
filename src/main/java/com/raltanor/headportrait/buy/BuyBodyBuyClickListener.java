package com.raltanor.headportrait.buy;

import android.view.View;

import com.raltanor.headportrait.shop.DownloadTask;

/**
 * The buy button: a paid or free product is downloaded; any other is bought first.
 */
class BuyBodyBuyClickListener implements View.OnClickListener {

    private final BuyBodyActivity activity;

    BuyBodyBuyClickListener(BuyBodyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isPaid || activity.isFree) {
            activity.initDownloadTask();
        } else {
            if (activity.downloadTask == null) {
                activity.downloadTask = new DownloadTask();
            }
            activity.requestPurchase(activity.productId);
        }
    }
}
