package com.raltanor.headportrait.album;


/**
 * Lets the album take taps again once the debounce delay after a tap has passed.
 */
public class ClickResetRunnable implements Runnable {
    private final PortfolioActivity activity;

    public ClickResetRunnable(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.clickEnabled = true;
    }
}
