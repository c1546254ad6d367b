package com.raltanor.headportrait.login;

import android.view.View;

/** Empties the password field. */
class ClearPasswordClickListener implements View.OnClickListener {
    private final LoginActivty activity;

    ClearPasswordClickListener(LoginActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.passwordInput.setText("");
    }
}
