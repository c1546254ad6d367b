package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The course page's launch button: opens WeChat, where the course is taken part in (nothing
 * happens when WeChat is not installed).
 */
class CourseLaunchClickListener implements View.OnClickListener {
    private final Activity activity;

    CourseLaunchClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
