package com.raltanor.headportrait.album;

import android.widget.Toast;

import com.raltanor.headportrait.R;

/**
 * Weishi takes 2 to 8 photos: says so when more are picked.
 */
public class TooManyPhotosRunnable implements Runnable {
    private final PortfolioActivity activity;

    public TooManyPhotosRunnable(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.portfolio_pick_at_most_eight, Toast.LENGTH_SHORT).show();
    }
}
