package com.raltanor.headportrait.register;

import android.view.View;

/** The page's back arrow: back to the sign-in screen. */
class Photo implements View.OnClickListener {
    private final RegisterActivty activity;

    Photo(RegisterActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
