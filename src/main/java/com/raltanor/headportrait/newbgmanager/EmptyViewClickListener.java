package com.raltanor.headportrait.newbgmanager;

import android.view.View;

/** The cover over the warehouse goes at a tap. */
class EmptyViewClickListener implements View.OnClickListener {

    private final WarehouseActivity activity;

    EmptyViewClickListener(WarehouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyView.setVisibility(View.GONE);
    }
}
