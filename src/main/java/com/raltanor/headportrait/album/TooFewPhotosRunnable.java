package com.raltanor.headportrait.album;

import android.widget.Toast;

import com.raltanor.headportrait.R;

/**
 * Weishi takes 2 to 8 photos: says so when fewer are picked.
 */
public class TooFewPhotosRunnable implements Runnable {
    private final PortfolioActivity activity;

    public TooFewPhotosRunnable(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.portfolio_pick_at_least_two, Toast.LENGTH_SHORT).show();
    }
}
