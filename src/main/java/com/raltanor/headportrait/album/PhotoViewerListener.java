package com.raltanor.headportrait.album;


/**
 * When the photo viewer closes, the album opens the page of the photo last shown.
 */
public class PhotoViewerListener implements PhotoViewer.OnCloseListener {
    private final PortfolioActivity activity;

    public PhotoViewerListener(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed(int currentIndex) {
        activity.setCurrentPage(currentIndex / 6);
    }
}
