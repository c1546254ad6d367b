package com.raltanor.headportrait.updatapass;

import android.view.View;

/** Empties the e-mail field. */
class ClearClickListener implements View.OnClickListener {
    private final UpdataPassActivty activity;

    ClearClickListener(UpdataPassActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emailInput.setText("");
    }
}
