package com.raltanor.headportrait.buy;

import android.view.View;

class BuyBodyCloseClickListener implements View.OnClickListener {

    private final BuyBodyActivity activity;

    BuyBodyCloseClickListener(BuyBodyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
