package com.raltanor.headportrait.album;

import com.raltanor.headportrait.emoticon.CustomImageView;

/**
 * Takes the freed bitmap out of a tile of a page that was left.
 */
public class PhotoRecycleRunnable implements Runnable {
    private final CustomImageView imageView;

    public PhotoRecycleRunnable(PortfolioActivity activity, CustomImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        imageView.setImageBitmap(null);
    }
}
