package com.raltanor.headportrait.updatapass;

import android.view.View;

/** The header's back button: closes the page. */
class BackClickListener implements View.OnClickListener {
    private final UpdataPassActivty activity;

    BackClickListener(UpdataPassActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
