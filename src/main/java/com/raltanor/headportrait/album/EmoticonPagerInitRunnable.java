package com.raltanor.headportrait.album;


/**
 * Fills the page the new emoticon pager opens on, once the pager is laid out.
 */
public class EmoticonPagerInitRunnable implements Runnable {
    private final PortfolioActivity activity;

    public EmoticonPagerInitRunnable(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCurrentEmoticonPage();
    }
}
