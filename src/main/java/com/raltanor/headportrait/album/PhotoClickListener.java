package com.raltanor.headportrait.album;

import android.view.View;

/**
 * A tap on a photo tile: opens, shares or picks it, as onPhotoClicked decides.
 */
public class PhotoClickListener implements View.OnClickListener {
    private final PortfolioActivity activity;

    public PhotoClickListener(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int index = EmoticonClickListener.tileIndex(view);
        if (index >= 0) {
            activity.onPhotoClicked(index);
        }
    }
}
