package com.raltanor.headportrait.activities;

import android.view.View;

/**
 * The close button: the product list closes.
 */
class GoodsCloseListener implements View.OnClickListener {

    private final GoodsActivity activity;

    GoodsCloseListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
