package com.raltanor.headportrait.updatapass;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps what is typed in the confirm password field. */
class ConfirmPasswordTextWatcher implements TextWatcher {
    private final UpdataPassCheckActivty activity;

    ConfirmPasswordTextWatcher(UpdataPassCheckActivty activity) {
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
