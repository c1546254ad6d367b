package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.view.View;

/**
 * Confirm: the picks stand (they are kept in AppConfig.categorySelections) and the screen closes
 * with RESULT_OK.
 */
class ChangeBodyConfirmClickListener implements View.OnClickListener {

    private final ChangeBodyActivity activity;

    ChangeBodyConfirmClickListener(ChangeBodyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
