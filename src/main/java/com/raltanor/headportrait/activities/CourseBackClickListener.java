package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.view.View;

/**
 * The course page's back button: closes the page.
 */
class CourseBackClickListener implements View.OnClickListener {
    private final Activity activity;

    CourseBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
