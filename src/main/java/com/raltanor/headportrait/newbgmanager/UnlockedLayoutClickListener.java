package com.raltanor.headportrait.newbgmanager;

import android.view.View;

/** The unlocked tab: the grid shows the unlocked, downloaded packages again. */
class UnlockedLayoutClickListener implements View.OnClickListener {

    private final WarehouseActivity activity;

    UnlockedLayoutClickListener(WarehouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.items = activity.visibleItems;
        activity.items = activity.visibleItems;
        activity.adapter.notifyDataSetChanged();
        activity.downloadImages();
    }
}
