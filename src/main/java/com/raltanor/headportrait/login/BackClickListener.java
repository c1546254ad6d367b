package com.raltanor.headportrait.login;

import android.view.View;

/** The header's back button: closes the sign-in screen. */
class BackClickListener implements View.OnClickListener {
    private final LoginActivty activity;

    BackClickListener(LoginActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
