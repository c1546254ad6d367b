package com.raltanor.headportrait.newbgmanager;

import android.view.View;
import android.widget.AdapterView;

/** A tapped package shows its picture and name in the popup. */
class PackageItemClickListener implements AdapterView.OnItemClickListener {

    private final WarehouseActivity activity;

    PackageItemClickListener(WarehouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BgManagerInfo info = (BgManagerInfo) parent.getItemAtPosition(position);
        new WarehousePopup(activity, info.getBitmap(), info.getName()).show(activity);
    }
}
