package com.raltanor.headportrait.updatapass;

import android.content.Intent;
import android.view.View;

/** Back to the account page, to give another e-mail. */
class HeaderBackClickListener implements View.OnClickListener {
    private final UpdataPassCheckActivty activity;

    HeaderBackClickListener(UpdataPassCheckActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, UpdataPassActivty.class));
        activity.finish();
    }
}
