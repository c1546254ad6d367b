package com.raltanor.headportrait.course;

import android.view.KeyEvent;
import android.view.View;

/**
 * The course page's close button: it leaves the page as its back key does.
 */
class CloseClickListener implements View.OnClickListener {
    private final CourseNewActivity activity;

    CloseClickListener(CourseNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
