package com.raltanor.headportrait.updatapass;

import android.view.View;

/** The header's back button: closes the page. */
class CheckBackClickListener implements View.OnClickListener {
    private final UpdataPassCheckActivty activity;

    CheckBackClickListener(UpdataPassCheckActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
