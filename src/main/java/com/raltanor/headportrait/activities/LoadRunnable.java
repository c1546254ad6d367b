package com.raltanor.headportrait.activities;

import com.raltanor.headportrait.data.BackgroundStore;

/**
 * Reads the won backgrounds from the store, has the screen show the list (30010), then loads each
 * one's picture.
 */
class LoadRunnable implements Runnable {

    private final ScoreBgsActivity activity;

    LoadRunnable(ScoreBgsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bgStore = new BackgroundStore();
        activity.bgList = activity.bgStore.queryAll();
        activity.bgStore.close();
        activity.handler.sendEmptyMessage(30010);
        activity.loadBackgrounds();
    }
}
