package com.raltanor.headportrait.imagescan;

import android.view.View;

/** The folder screen's back button closes it. */
class ScanGoBackListener implements View.OnClickListener {

    private final ImageScanActivity activity;

    ScanGoBackListener(ImageScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
