package com.raltanor.headportrait.updatapass;

import android.view.View;

/** Empties the code field. */
class CheckClearClickListener implements View.OnClickListener {
    private final UpdataPassCheckActivty activity;

    CheckClearClickListener(UpdataPassCheckActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.oldPasswordInput.setText("");
    }
}
