package com.raltanor.headportrait.register;

import android.view.View;

import com.raltanor.headportrait.login.LoginActivty;

/** The header's close button: leaves sign-up and the sign-in screen under it. */
class CloseClickListener implements View.OnClickListener {
    private final RegisterActivty activity;

    CloseClickListener(RegisterActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (LoginActivty.instance != null) {
            LoginActivty.instance.finish();
        }
        activity.finish();
    }
}
