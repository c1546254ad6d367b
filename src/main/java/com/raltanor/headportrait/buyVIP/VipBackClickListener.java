package com.raltanor.headportrait.buyVIP;

import android.view.View;

class VipBackClickListener implements View.OnClickListener {

    private final BuyVIPActivity activity;

    VipBackClickListener(BuyVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
