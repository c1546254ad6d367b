package com.raltanor.headportrait.album;

import android.view.View;
import android.widget.ImageView;

/**
 * Back: while picking it leaves picking, else it closes the album.
 */
public class BackClickListener implements View.OnClickListener {
    private final PortfolioActivity activity;
    private final ImageView back;

    public BackClickListener(PortfolioActivity activity, ImageView back) {
        this.activity = activity;
        this.back = back;
    }

    @Override
    public void onClick(View view) {
        if (activity.isEditing) {
            ModeToggleClickListener.applyMode(activity, back, false, true);
        } else {
            activity.onBackPressed();
        }
    }
}
