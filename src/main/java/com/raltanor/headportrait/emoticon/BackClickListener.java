package com.raltanor.headportrait.emoticon;

import android.app.Activity;
import android.view.View;

/**
 * The WeChat emoticon tutorial's back button: it closes the tutorial.
 */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
