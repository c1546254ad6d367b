package com.raltanor.headportrait.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the body gallery: while the bodies are still loading (the loading layout shows) the
 * gallery takes none; else it scrolls as usual.
 */
class GalleryTouchListener implements View.OnTouchListener {

    private final ChangeBodyActivity activity;

    GalleryTouchListener(ChangeBodyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return ChangeBodyActivity.loadingLayout != null && ChangeBodyActivity.loadingLayout.getVisibility() == View.VISIBLE;
    }
}
