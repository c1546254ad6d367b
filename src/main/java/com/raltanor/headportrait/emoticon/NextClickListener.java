package com.raltanor.headportrait.emoticon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;

/**
 * The WeChat emoticon tutorial's "make" button: on to the emoticon screen, where the emoticon is
 * made and saved, and the tutorial closes.
 */
class NextClickListener implements View.OnClickListener {
    private final Activity activity;

    NextClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, EmoticonScrollingActivity.class));
        activity.finish();
    }
}
