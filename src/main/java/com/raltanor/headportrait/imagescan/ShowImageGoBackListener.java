package com.raltanor.headportrait.imagescan;

import android.view.View;

/** The picture screen's back button closes it without a choice. */
class ShowImageGoBackListener implements View.OnClickListener {

    private final ShowImageActivity activity;

    ShowImageGoBackListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
