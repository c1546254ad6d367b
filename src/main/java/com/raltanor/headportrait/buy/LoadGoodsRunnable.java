package com.raltanor.headportrait.buy;

import com.raltanor.headportrait.shop.GoodsItem;

/**
 * Loads the product's item list off the main thread and hands it to the screen's handler.
 */
class LoadGoodsRunnable implements Runnable {

    private final BuyBodyActivity activity;

    LoadGoodsRunnable(BuyBodyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.handler.obtainMessage(BuyBodyHandler.GOODS_LOADED, GoodsItem.loadList(activity.productId)).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(BuyBodyHandler.GOODS_FAILED);
        }
    }
}
