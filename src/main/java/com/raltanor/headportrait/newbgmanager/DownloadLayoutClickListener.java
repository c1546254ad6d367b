package com.raltanor.headportrait.newbgmanager;

import android.view.View;

import com.raltanor.headportrait.utils.AppConfig;

/** The download tab: the grid shows the packages not downloaded yet and loads their pictures. */
class DownloadLayoutClickListener implements View.OnClickListener {

    private final WarehouseActivity activity;

    DownloadLayoutClickListener(WarehouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.items = AppConfig.downloadablePackages;
        activity.items = AppConfig.downloadablePackages;
        activity.adapter.notifyDataSetChanged();
        activity.downloadImages();
    }
}
