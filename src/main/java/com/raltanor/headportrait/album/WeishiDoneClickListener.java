package com.raltanor.headportrait.album;

import android.view.View;

/**
 * Done in the Weishi picker: hands the picked photos back to Weishi.
 */
public class WeishiDoneClickListener implements View.OnClickListener {
    private final PortfolioActivity activity;

    public WeishiDoneClickListener(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendSelectedPhotos();
    }
}
