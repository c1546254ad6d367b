package com.raltanor.headportrait.imagescan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Confirming hands the checked pictures back to the caller ("data") and closes the screen. */
class DetermineClickListener implements View.OnClickListener {

    private final ShowImageActivity activity;

    DetermineClickListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putStringArrayListExtra("data", activity.adapter.selected);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
