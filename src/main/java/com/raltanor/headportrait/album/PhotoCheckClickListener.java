package com.raltanor.headportrait.album;

import android.view.View;
import android.widget.ImageView;

/**
 * A tap on a photo's check mark toggles the photo as a tap on the photo does.
 */
public class PhotoCheckClickListener implements View.OnClickListener {
    private final PortfolioActivity activity;
    private final int photoIndex;

    public PhotoCheckClickListener(PortfolioActivity activity, Photo photo, ImageView check, int photoIndex) {
        this.activity = activity;
        this.photoIndex = photoIndex;
    }

    @Override
    public void onClick(View view) {
        activity.onPhotoClicked(photoIndex);
    }
}
