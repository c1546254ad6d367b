/*
 * Packages a share-details activity, an image path and two flags into a Runnable; all four fields
 * are final and public, so they are fixed at construction.
 */
package com.raltanor.headportrait.emoticon.activity;

public final class EmoticonLoadRunnable implements Runnable {
    public final ShareDetailsActivity activity;
    public final String imagePath;
    public final boolean showProgress;
    public final boolean saveToGallery;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public EmoticonLoadRunnable(final ShareDetailsActivity activity, String imagePath, boolean showProgress, boolean saveToGallery) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.showProgress = showProgress;
        this.saveToGallery = saveToGallery;
    }

    @Override
    public void run() {
    }
}
