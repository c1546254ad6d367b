package com.raltanor.headportrait.activities;

import android.view.View;

/**
 * The back button: the screen closes.
 */
class BackClickListener implements View.OnClickListener {

    private final ScoreBgsActivity activity;

    BackClickListener(ScoreBgsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
