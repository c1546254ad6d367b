package com.raltanor.headportrait.album;

import android.view.View;

/**
 * Back in the Weishi picker: returns to Weishi with nothing picked.
 */
public class WeishiBackClickListener implements View.OnClickListener {
    private final PortfolioActivity activity;

    public WeishiBackClickListener(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
