package com.raltanor.headportrait.album;

import com.raltanor.headportrait.emoticon.CustomImageView;

/**
 * A tile whose item has no picture shows an empty tile.
 */
public class PhotoPlaceholderRunnable implements Runnable {
    private final CustomImageView imageView;

    public PhotoPlaceholderRunnable(PortfolioActivity activity, CustomImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        imageView.setImageBitmap(null);
    }
}
