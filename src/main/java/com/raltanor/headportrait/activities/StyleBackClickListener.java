package com.raltanor.headportrait.activities;

import android.view.View;

/**
 * The style page's back button: closes the page.
 */
class StyleBackClickListener implements View.OnClickListener {
    private final StyleActivity activity;

    StyleBackClickListener(StyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
