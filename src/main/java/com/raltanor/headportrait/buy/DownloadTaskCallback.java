package com.raltanor.headportrait.buy;

import com.raltanor.headportrait.shop.DownloadTask;

/**
 * Hands the end of the product's download to the screen's handler.
 */
class DownloadTaskCallback implements DownloadTask.DownloadCallback {

    private final BuyBodyActivity activity;

    DownloadTaskCallback(BuyBodyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadFinished(boolean success) {
        activity.handler.obtainMessage(BuyBodyHandler.DOWNLOADED, success ? 1 : 0, 0).sendToTarget();
    }
}
