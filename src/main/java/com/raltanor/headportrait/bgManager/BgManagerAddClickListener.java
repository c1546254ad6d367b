package com.raltanor.headportrait.bgManager;

import android.content.Intent;
import android.view.View;

import com.raltanor.headportrait.activities.GoodsActivity;

/**
 * The add button: opens the product list, where more background packages are had.
 */
class BgManagerAddClickListener implements View.OnClickListener {

    private final BgManagerActivity activity;

    BgManagerAddClickListener(BgManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, GoodsActivity.class));
    }
}
