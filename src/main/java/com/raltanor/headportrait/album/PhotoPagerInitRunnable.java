package com.raltanor.headportrait.album;


/**
 * Fills the page the new photo pager opens on, once the pager is laid out.
 */
public class PhotoPagerInitRunnable implements Runnable {
    private final PortfolioActivity activity;

    public PhotoPagerInitRunnable(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCurrentPhotoPage();
    }
}
