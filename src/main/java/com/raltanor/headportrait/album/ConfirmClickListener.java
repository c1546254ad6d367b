package com.raltanor.headportrait.album;

import android.view.View;

/**
 * The slot strip's confirm button: once a slot holds a photo, hands the picked photos back to Weishi.
 */
public class ConfirmClickListener implements View.OnClickListener {
    private final PortfolioActivity activity;

    public ConfirmClickListener(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.hasFilledSlot()) {
            activity.sendSelectedPhotos();
        }
    }
}
