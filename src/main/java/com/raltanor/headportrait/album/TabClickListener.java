package com.raltanor.headportrait.album;

import android.view.View;

/**
 * The older album's header button (the album's or WeChat's, by where it was opened from) goes back.
 */
public class TabClickListener implements View.OnClickListener {
    private final AlbumActivity activity;

    public TabClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
