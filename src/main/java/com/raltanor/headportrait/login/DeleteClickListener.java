package com.raltanor.headportrait.login;

import android.view.View;

/** Empties the account field. */
class DeleteClickListener implements View.OnClickListener {
    private final LoginActivty activity;

    DeleteClickListener(LoginActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emailInput.setText("");
    }
}
