package com.raltanor.headportrait.register;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps what is typed in the confirm password field. */
class ConfirmPasswordTextWatcher implements TextWatcher {
    private final RegisterActivty activity;

    ConfirmPasswordTextWatcher(RegisterActivty activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.confirmPassword = s.toString();
    }
}
