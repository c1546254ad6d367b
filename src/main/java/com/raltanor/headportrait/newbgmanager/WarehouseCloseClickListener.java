package com.raltanor.headportrait.newbgmanager;

import android.view.View;

/** The close button acts as the back key. */
class WarehouseCloseClickListener implements View.OnClickListener {

    private final WarehouseActivity activity;

    WarehouseCloseClickListener(WarehouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
